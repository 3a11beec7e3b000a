/*
 * Covers the version check that LogoActivity runs after first-run consent. BackendStandIn's
 * setVersion reports a version with a forced flag of 0 or 1. launch accepts privacy and confirms
 * the permission dialog, and the tests then wait for the upgrade popup window or the next started
 * activity. On the no-update path the queued log service is run by hand, because Robolectric only
 * records started services. On the optional path the download is confirmed, and the test expects
 * an install view intent through the file provider and a finished download notification.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import static com.privevia.hljairrecharge.BackendFlow.clickInDialog;
import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.service.LogIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
/** Self-update (no, optional, forced; download and install) and the log upload, from the first launch. */
public class LogoUpdateAndLogTest {
    private BackendStandIn backend;
    private LogoActivity logo;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new backend from BackendFlow.start with id 10001.
        backend = BackendFlow.start("10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** First launch: privacy accepted, permissions asked; then the version check and the log service. */
    private void launch() {
        logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The privacy popup is the latest dialog at this point. Its accept button leads to the
        // permission dialog, whose confirm button clickInDialog finds by its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        clickInDialog("确定");
    }

    @Test
    public void noUpdateGoesOnAndTheLogIsUploaded() throws Exception {
        launch();
        // Waits until the launcher has started its next screen before the queued service intent is
        // inspected.
        until(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent service = shadowOf(logo).getNextStartedService();
        assertEquals(LogIntentService.class.getName(), service.getComponent().getClassName());
        // The recorded intent is handed to a built LogIntentService, and handleIntent runs it on
        // this thread. One upload must reach the backend.
        Robolectric.buildIntentService(LogIntentService.class, service).handleIntent();
        assertEquals(1, backend.uploads.size());
    }

    private PopupWindow upgradePopup() throws Exception {
        // The popup window appears only after the version reply, so this polls for it before
        // returning it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void optionalUpdateDownloadsThenInstallsThroughTheFileProvider() throws Exception {
        // 1.0.1 with forced flag 0 is newer than the installed 1.0.0 but optional.
        backend.setVersion("1.0.1", 0);
        launch();
        PopupWindow popup = upgradePopup();
        popup.getContentView().findViewById(R.id.btn_upgradeSofware).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs after the dialog's positive button. The install intent is the next
        // activity the logo screen starts.
        until(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent install = shadowOf(logo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK's URI is served through the app's file provider authority.
        assertEquals("com.privevia.hljairrecharge.fileProvider", install.getData().getAuthority());
        // the progress handler ends the download's notification once all bytes are in
        assertEquals(logo.getString(R.string.download_complete), shadowOf(shadowOf(logo.notificationManager).getNotification(9)).getContentText());
    }

    @Test
    public void dismissingAnOptionalUpdateGoesOn() throws Exception {
        backend.setVersion("1.0.1", 0);
        launch();
        upgradePopup().getContentView().findViewById(R.id.ib_close).performClick();
        // Closing the optional popup carries on to the guide, as on any first launch.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionWithFewerDigitsIsOffered() throws Exception {
        // 1.1 is newer than the installed 1.0.0 although "11" < "100" once the dots are dropped
        backend.setVersion("1.1", 0);
        launch();
        assertTrue(upgradePopup().isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndBackExits() throws Exception {
        // Forced flag 1 changes the popup's behaviour.
        backend.setVersion("1.0.1", 1);
        launch();
        PopupWindow popup = upgradePopup();
        // A forced popup hides its close button and is not focusable.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ib_close).getVisibility());
        assertFalse(popup.isFocusable());
        // Back on the forced popup finishes the launcher and starts no further screen.
        logo.onBackPressed();
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
    }
}
