package com.privevia.hljairrecharge.ui.fragment.mine;

import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.clickAndFollow;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.mineTab;
import static com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.activity.mine.MineOperationActivity;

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

import stubs.backend.BackendStandIn;

/** The personal centre, from the mine tab as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = MineTestSupport.loggedIn();
    }

    @Test
    public void profileSavesAvatarAddressAgeAndGenderToTheBackend() throws Exception {
        MineOperationActivity mine = clickAndFollow(mineTab(), R.id.fragment_mine_name_ll, MineOperationActivity.class);
        assertEquals("138****0001", ((TextView) mine.findViewById(R.id.tv_account_value)).getText().toString());

        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        System.setProperty("pictureselector.picture", picture.getPath());
        mine.findViewById(R.id.rl_user_avatar).performClick();
        popup().getContentView().findViewById(R.id.btn_select_photo).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        shadowOf(mine).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        PopupWindow avatar = popup();
        waitFor(() -> mine.findViewById(R.id.tv_select_address).performClick() && popup() != avatar);
        click(popup().getContentView(), "确定");
        mine.findViewById(R.id.tv_select_age).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.age_option_3));
        mine.findViewById(R.id.rb_female).performClick();
        mine.findViewById(R.id.btn_save).performClick();

        JsonObject user = backend.find("users", "userId", "10001");
        waitFor(mine::isFinishing);
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals(mine.getString(R.string.age_option_3), user.get("age").getAsString());
        assertEquals(((TextView) mine.findViewById(R.id.tv_select_address)).getText().toString(), user.get("address").getAsString());
        String image = user.get("image").getAsString();
        assertEquals(7, backend.files.get(image.substring(image.indexOf("/app-web"))).length);
        assertTrue(AppConfig.isLoggedOut);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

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
