package com.privevia.hljairrecharge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.detail.DetailWebViewActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandIn;

/** The main screen against the backend stand-in, logged in as the seed user unless a test logs out. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", "10001");
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
    }

    static MainActivity launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on OkHttp's threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static Intent started(Activity a) {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The view of the tab's fragment, once the tab is selected. */
    static View tab(MainActivity main, int menuItem, Class<?> fragment) {
        main.bottomNavigationView.setSelectedItemId(menuItem);
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    /** Taps the view showing the text (or its nearest clickable parent), as a user would. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Intent click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerNoticesFeaturesOutletsAndTheRechargePrompt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity main = launch();
        View home = tab(main, R.id.menu_index, com.privevia.hljairrecharge.ui.fragment.index.IndexFragmentNew.class);
        await(() -> texts(home).contains("南岗服务网点") && texts(home).contains("R202612050001"));
        await(() -> texts(home).contains("ETC卡圈存操作指引"));

        await(() -> image(home.findViewById(R.id.fb_banner)) != null);
        image(home.findViewById(R.id.fb_banner)).performClick();
        Intent banner = started(main);
        assertOpens(DetailWebViewActivity.class, banner);
        assertEquals("https://www.highway-toll.example/app-web/news/etc-guide.html", banner.getStringExtra("show_url"));
        tap(home, main.getString(R.string.text_card_manager));
        assertOpens(com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity.class, started(main));
        Intent handle = click(home, R.id.ll_recharge_layout);
        assertOpens(com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity.class, handle);
        assertEquals("R202612050001", handle.getBundleExtra("other_params_data").getString("execption_list_no"));
        tap(home, "0451-80000000");
        assertEquals("tel:0451-80000000", started(main).getDataString());
        assertEquals(2, click(home, R.id.iv_message).getIntExtra("page_view", 0));
    }

    @Test
    public void homeShowsTheBoundCardWhenNoRechargeIsPending() throws Exception {
        backend.state.getAsJsonArray("preRecharges").get(0).getAsJsonObject().addProperty("state", 1);
        View home = tab(launch(), R.id.menu_index, com.privevia.hljairrecharge.ui.fragment.index.IndexFragmentNew.class);
        await(() -> texts(home).contains("黑A12345"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_recharge_layout).getVisibility());
        assertOpens(com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity.class, click(home, R.id.index_card_manage));
    }

    /** The banner's first page (FlyBanner shows each image as a clickable ImageView). */
    static View image(View v) {
        if (v instanceof android.widget.ImageView && v.isClickable()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void discoverShowsThePagedNewsAndAnItemOpensItsPage() throws Exception {
        MainActivity main = launch();
        View found = tab(main, R.id.menu_found, com.privevia.hljairrecharge.ui.fragment.found.FoundInfoNewFragment.class);
        await(() -> texts(found).contains("冬季行车安全须知"));
        assertTrue(!texts(found).contains("服务网点营业时间调整"));
        tap(found, "元旦假期高速通行提示");
        Intent detail = started(main);
        assertOpens(DetailWebViewActivity.class, detail);
        assertEquals("https://www.highway-toll.example/app-web/news/holiday.html", detail.getStringExtra("show_url"));
    }

    @Test
    public void mineShowsTheUserAndLoggedOutOpensLogin() throws Exception {
        View mine = tab(launch(), R.id.menu_mine, com.privevia.hljairrecharge.ui.fragment.mine.MineFragment.class);
        await(() -> texts(mine).contains("138****0001"));

        MmkvPreference.getExitClear().putBoolean("is_login", false);
        MainActivity main = launch();
        View out = tab(main, R.id.menu_mine, com.privevia.hljairrecharge.ui.fragment.mine.MineFragment.class);
        assertOpens(com.privevia.hljairrecharge.ui.activity.account.LoginActivity.class, click(out, R.id.fragment_mine_name_ll));
    }

    @Test
    public void shellKeepsNavigationAndPagerInStepAndDoubleBackExits() throws Exception {
        MainActivity main = launch();
        main.bottomNavigationView.setSelectedItemId(R.id.menu_shop);
        assertEquals(1, main.bottomViewPager.getCurrentItem());
        main.bottomViewPager.setCurrentItem(2);
        assertEquals(R.id.menu_found, main.bottomNavigationView.getSelectedItemId());

        SecurityManager platform = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
            main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
            throw new AssertionError("second Back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(platform);
        }
    }
}
