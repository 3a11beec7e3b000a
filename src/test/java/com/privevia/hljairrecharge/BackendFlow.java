package com.privevia.hljairrecharge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.hljairrecharge.util.MmkvPreference;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandIn;

/** Shared steps of the tests that run screens against the backend stand-in. */
public class BackendFlow {
    /** A fresh backend and an empty exit store; with userId, that seed user is logged in. */
    public static BackendStandIn start(String userId) throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // the stack is static: screens of earlier tests would be "top" for toasts and switches
        com.privevia.hljairrecharge.app.ActivityStackManager.getInstance().finishAllActivities();
        // and their calls still in flight would answer into this test (signed for a token it has replaced)
        com.privevia.hljairrecharge.data.http.manager.RequestManager.getInstance().cancelAllCalls();
        MmkvPreference.getExitClear().clear();
        if (userId != null) {
            MmkvPreference.getExitClear().putBoolean("is_login", true);
            MmkvPreference.getExitClear().putString("user_id", userId);
            MmkvPreference.getExitClear().putString("token", "T" + userId + "SEED");
        }
        return backend;
    }

    /** Runs the main looper until done holds (answers arrive on okhttp's threads). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Clicks the view showing text, in the latest dialog. */
    public static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
