package com.privevia.hljairrecharge.ui.fragment.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandIn;

/** The personal-centre tests' start: the backend stand-in, the seed user's session as LoginActivity stores it, the mine tab. */
public class MineTestSupport {
    public static BackendStandIn loggedIn() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("account_tel", "13800000001");
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        MmkvPreference.getExitClear().putString("user_id", "10001");
        return backend;
    }

    /** MainActivity on the mine tab, once the tab has shown the seed user from user/query. */
    public static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_mine);
        waitFor(() -> MmkvPreference.getExitClear().getObject("user_info") != null);
        return main;
    }

    /** Clicks a view as a user would (ButterKnife lets the next click through once the main looper has run). */
    public static void tap(Activity on, int id) {
        on.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and returns the activity it starts, set up. */
    public static <T extends Activity> T clickAndFollow(Activity from, int id, Class<T> type) {
        tap(from, id);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
