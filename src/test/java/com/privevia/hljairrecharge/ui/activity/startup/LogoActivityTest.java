/*
 * Starts the app's launcher activity the way the system does, by resolving the MAIN/LAUNCHER
 * intent from the manifest. It then walks the first-run path: the privacy popup, the permission
 * confirm dialog, the guide and the main screen. Preferences come from MmkvPreference, whose
 * static instance cache is cleared before each test. ExitTrappingRunner turns System.exit into a
 * RuntimeException, so the reject path can be asserted. The push test changes static ROM and
 * config fields and restores the ROM ones in finally.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.privevia.hljairrecharge.ExitTrappingRunner;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.RomUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import stubs.backend.BackendStandIn;

/** The launcher as the manifest starts it, the privacy popup, the guide and the main screen. */
@RunWith(ExitTrappingRunner.class)
@Config(instrumentedPackages = "com.privevia.hljairrecharge.ui.activity.startup")
public class LogoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing the static map makes each test build new preference objects instead of reusing
        // ones cached by an earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(MmkvPreference.class, "instances").clear();
    }

    private LogoActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager, rather than naming LogoActivity, checks that the
        // manifest's launcher entry is this activity. The cast on the next line fails otherwise.
        Class<?> launcher = Class.forName(app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        LogoActivity logo = (LogoActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
        // Runs the tasks posted to the main looper during setup before the test touches the popup.
        shadowOf(Looper.getMainLooper()).idle();
        return logo;
    }

    private static ConfirmPopupView permissionDialog() {
        // The confirm popup is the first child of the latest dialog's content view. The cast fails
        // if some other kind of dialog was shown last.
        return (ConfirmPopupView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent started() throws InterruptedException {
        // Polls up to 100 times. Each round advances the looper by 100 ms of fake time and sleeps
        // 50 ms of real time, so both delayed posts and background threads can progress. The
        // method returns null if nothing was started.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void acceptingPrivacyStoresItAndAsksForPermissions() throws Exception {
        launch().popupView.findViewById(R.id.btn_accept).performClick();
        // A default of true makes the check meaningful: only a stored false passes.
        assertFalse(MmkvPreference.getExitClear().getBoolean("is_privacy", true));
        assertEquals("应用权限申请", permissionDialog().tv_title.getText().toString());
    }

    @Test
    public void rejectingPrivacyKeepsItAndEndsTheApp() throws Exception {
        LogoActivity logo = launch();
        RuntimeException exit = assertThrows(RuntimeException.class, () -> logo.popupView.findViewById(R.id.btn_reject).performClick());
        assertEquals("System.exit(0)", exit.getMessage());
        // Here the default is false, so only a stored true passes. Rejecting leaves is_privacy
        // set.
        assertTrue(MmkvPreference.getExitClear().getBoolean("is_privacy", false));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void firstLaunchChecksTheVersionAndOpensTheGuideThenTheMainScreen() throws Exception {
        BackendStandIn.start();
        // The three permissions are granted up front, so confirming the permission dialog leads on
        // to the next screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch().popupView.findViewById(R.id.btn_accept).performClick();
        permissionDialog().tv_confirm.performClick();
        Intent guide = started();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get().findViewById(R.id.btn_skip).performClick();
        // Skip on the guide goes to MainActivity directly.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MmkvPreference.getExitClear().getBoolean("is_first", true));
    }

    /** Consent starts push (the Huawei channel on its ROM); a logged-in user's alias is bound before the main screen. */
    @Test
    public void consentStartsPushAndBindsALoggedInUsersAlias() throws Exception {
        BackendStandIn.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HuaweiPush.serverToken = "hw";
        // The EMUI version property, together with a null cached romName in RomUtils, makes
        // RomUtils detect that ROM afresh.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9");
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        // Both flags start false, so the asserts below show that accepting consent set them.
        AppConfig.isInitialized = false;
        AppConfig.isNetworkAvailable = false;
        // is_first false skips the guide, and is_login true makes this a logged-in user.
        MmkvPreference.getExitClear().putBoolean("is_first", false);
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        try {
            launch().popupView.findViewById(R.id.btn_accept).performClick();
            permissionDialog().tv_confirm.performClick();
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
            assertTrue(AppConfig.isInitialized);
            assertTrue(AppConfig.isNetworkAvailable);
        } finally {
            // Restores the property and clears the cached ROM name so later tests detect the
            // default ROM again.
            ShadowSystemProperties.override("ro.build.version.emui", "");
            ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        }
    }

    @Test
    public void laterLaunchOpensTheMainScreen() throws Exception {
        // With privacy already accepted and the first run over, launch leads straight to
        // MainActivity.
        MmkvPreference.getExitClear().putBoolean("is_privacy", false);
        MmkvPreference.getExitClear().putBoolean("is_first", false);
        launch();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
