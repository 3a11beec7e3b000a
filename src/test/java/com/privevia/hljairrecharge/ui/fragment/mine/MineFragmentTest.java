/*
 * Robolectric tests of the personal centre reached from MainActivity's mine tab: profile editing,
 * the checks on the profile form, logout, and the about screen with the hotline, agreements and
 * version checks. setUp signs in the seed user through MineTestSupport.loggedIn and keeps the
 * returned backend. Screens open with clickAndFollow, clicks go through tap so the looper drains
 * between them, and waitFor polls for asynchronous results. Saved values are checked in the
 * backend's users record and stored files. The local helpers popup and click return the latest
 * popup window and click views by their text.
 */
package com.privevia.hljairrecharge.ui.fragment.mine;

import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.clickAndFollow;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.mineTab;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.tap;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.ui.activity.account.UserOperationWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.mine.MineOperationActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import stubs.backend.BackendStandIn;

/** The personal centre, from the mine tab as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Backend returned by loggedIn. The tests read and edit its users record directly.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = MineTestSupport.loggedIn();
    }

    @Test
    public void profileSavesAvatarAddressAgeAndGenderToTheBackend() throws Exception {
        // The account row shows the seed phone number with its middle digits masked.
        MineOperationActivity mine = clickAndFollow(mineTab(), R.id.fragment_mine_name_ll, MineOperationActivity.class);
        assertEquals("138****0001", ((TextView) mine.findViewById(R.id.tv_account_value)).getText().toString());

        // Seven bytes, so the upload can later be matched by the stored file's length.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The pictureselector.picture system property is set to the temporary file's path.
        System.setProperty("pictureselector.picture", picture.getPath());
        tap(mine, R.id.rl_user_avatar);
        popup().getContentView().findViewById(R.id.btn_select_photo).performClick();
        // The photo button starts the picker for a result. The intent is taken from the profile
        // activity's own record.
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // Returns the picker's result code and intent to the profile screen, as a real result
        // delivery would.
        shadowOf(mine).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The avatar popup is kept so the loop can tell when the address click has opened a
        // different popup. performClick returns true only if a click listener handled it.
        PopupWindow avatar = popup();
        waitFor(() -> mine.findViewById(R.id.tv_select_address).performClick() && popup() != avatar);
        click(popup().getContentView(), "确定");
        tap(mine, R.id.tv_select_age);
        // Picks the third age option from the latest dialog by its string-resource text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.age_option_3));
        tap(mine, R.id.rb_female);
        tap(mine, R.id.btn_save);

        // user is the live backend record, so it is read only after waitFor sees the save finish.
        JsonObject user = backend.find("users", "userId", "10001");
        waitFor(mine::isFinishing);
        // Choosing female stores sex as 0.
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals(mine.getString(R.string.age_option_3), user.get("age").getAsString());
        assertEquals(((TextView) mine.findViewById(R.id.tv_select_address)).getText().toString(), user.get("address").getAsString());
        String image = user.get("image").getAsString();
        // image holds a path containing /app-web. The backend file stored under the part from
        // /app-web on has the seven bytes written above. If /app-web were missing, substring(-1)
        // would throw.
        assertEquals(7, backend.files.get(image.substring(image.indexOf("/app-web"))).length);
        // After the save, AppConfig.isLoggedOut is true.
        assertTrue(AppConfig.isLoggedOut);
    }

    @Test
    public void profileFormRefusesAMissingAddressThenAMissingAgeBeforeAnyRequest() throws Exception {
        JsonObject user = backend.find("users", "userId", "10001");
        // Blanking address and age makes the form fail validation on its first two checks.
        user.addProperty("address", "");
        user.addProperty("age", "");
        MineOperationActivity mine = clickAndFollow(mineTab(), R.id.fragment_mine_name_ll, MineOperationActivity.class);
        tap(mine, R.id.btn_save);
        // The missing address is reported first.
        assertEquals(mine.getString(R.string.hint_select_address), ShadowToast.getTextOfLatestToast());
        PopupWindow none = popup();
        waitFor(() -> mine.findViewById(R.id.tv_select_address).performClick() && popup() != none);
        click(popup().getContentView(), "确定");
        tap(mine, R.id.btn_save);
        // Once an address is chosen, the missing age is reported next.
        assertEquals(mine.getString(R.string.hint_select_age), ShadowToast.getTextOfLatestToast());
        // No phoneModel field was ever added to the record.
        assertFalse(user.has("phoneModel"));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        MainActivity main = mineTab();
        tap(main, R.id.fragment_mine_exit_ll);
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out sets is_login to false and leaves an empty token in the exit store.
        assertFalse(MmkvPreference.getExitClear().getBoolean("is_login", true));
        assertEquals("", MmkvPreference.getExitClear().getString("token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionDialsAHotlineOpensTheAgreementsAndChecksForUpdates() {
        MineOperationActivity mine = clickAndFollow(mineTab(), R.id.fragment_mine_operation_rl, MineOperationActivity.class);
        // The version label shows this exact version text.
        assertEquals("2302.2313.200", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(mine, R.id.rl_hot_line);
        // The hotline tap asks first; confirming the dialog places the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals("tel:" + mine.getString(R.string.service_hotline), shadowOf(mine).getNextStartedActivity().getDataString());
        // Each pair is a row id and the page_view value expected on the web screen it opens. The
        // default of 0 makes a missing extra fail the check.
        for (int[] page : new int[][]{{R.id.rl_service_agreement, 4}, {R.id.rl_privacy_agreement, 5}}) {
            tap(mine, page[0]);
            Intent web = shadowOf(mine).getNextStartedActivity();
            assertEquals(UserOperationWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getIntExtra("page_view", 0));
        }
        tap(mine, R.id.rl_version_check);
        // When the backend reports no newer version, the check ends with the no-update toast.
        waitFor(() -> mine.getString(R.string.upgrade_firmware_no_advise).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backWhileAForcedUpdateIsPendingWarnsThenExits() {
        // With this version set, the check sets mine.forceUpdate, which the waitFor below relies
        // on.
        backend.setVersion("9.9.9", 1);
        MineOperationActivity mine = clickAndFollow(mineTab(), R.id.fragment_mine_operation_rl, MineOperationActivity.class);
        tap(mine, R.id.rl_version_check);
        waitFor(() -> mine.forceUpdate);
        // The first back press is consumed and shows the press-again toast.
        assertTrue(mine.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A SecurityManager that allows everything except exit, which it turns into an exception.
        // The second back press's System.exit can then be caught without stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            mine.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press did not call System.exit.
            fail();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removes the manager even when the test fails, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        // The activity was finished before it exited.
        assertTrue(mine.isFinishing());
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application, or null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks every TextView in the tree whose text equals text, not only the first one. The looper
     * is drained after each visited view.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
