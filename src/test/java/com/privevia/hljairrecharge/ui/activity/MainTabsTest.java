/*
 * Exercises MainActivity's four tabs, and the screens they open, against BackendStandIn, with
 * setUp logging in seed user 10001. The static helpers form a small driver. launch builds the
 * activity and idles; tab selects a bottom-navigation item and returns that fragment's view; await
 * polls until backend answers are rendered; texts flattens visible text for matching; tap, click
 * and started trigger a view and fetch the next started Intent. Tests edit backend.state or swap
 * handlers before or during a run to reach each branch.
 */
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
        // The backend is started, then the exit-clear store is cleared so no earlier test's values
        // remain. is_login, user_id and token together form the logged-in seed user.
        backend = BackendStandIn.start();
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", "10001");
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
    }

    static MainActivity launch() {
        // setup() drives the activity to the resumed state, and idle runs the work posted during
        // creation before the activity is returned.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls answer on OkHttp's threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 15 s, about 750 rounds, idling the main looper each round
        // so callbacks posted from network threads run. Once the deadline passes with the
        // condition still false, the assertion fails the test.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * Collects the text of every shown TextView in depth-first order, each followed by '|'. The
     * separator lets a pattern such as "￥133.00|" match only a text that ends with that amount.
     */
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
        // Selecting the item and idling lets the pager and fragment transactions settle before the
        // fragment manager is searched. The first fragment of the requested class wins; if none is
        // found, an AssertionError is thrown.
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
        // Climbs the parent chain to the nearest clickable view, so tapping a label inside a list
        // row clicks the row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * Depth-first search over shown TextViews for one whose text contains the string. It returns
     * null when nothing matches, which tap turns into an assertion failure.
     */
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

    /**
     * Clicks the view with the given id, idles, and returns the next activity start the
     * application recorded, or null if the click started none.
     */
    static Intent click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerNoticesFeaturesOutletsAndTheRechargePrompt() throws Exception {
        // CALL_PHONE is granted up front because the test later taps the service number and
        // expects a started intent with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity main = launch();
        View home = tab(main, R.id.menu_index, com.privevia.hljairrecharge.ui.fragment.index.IndexFragmentNew.class);
        // The two awaits wait for separate backend answers: first the outlets together with
        // pending recharge R202612050001, then the notice title.
        await(() -> texts(home).contains("南岗服务网点") && texts(home).contains("R202612050001"));
        await(() -> texts(home).contains("ETC卡圈存操作指引"));

        // The banner fills its pages asynchronously, so the test waits until a clickable ImageView
        // exists inside fb_banner before clicking the first one.
        await(() -> image(home.findViewById(R.id.fb_banner)) != null);
        image(home.findViewById(R.id.fb_banner)).performClick();
        Intent banner = started(main);
        assertOpens(DetailWebViewActivity.class, banner);
        assertEquals("https://www.highway-toll.example/app-web/news/etc-guide.html", banner.getStringExtra("show_url"));
        tap(home, main.getString(R.string.text_card_manager));
        assertOpens(com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity.class, started(main));
        // With a recharge pending, the recharge layout opens PreCardRechargeActivity and passes
        // the list number in the other_params_data bundle under the key execption_list_no.
        Intent handle = click(home, R.id.ll_recharge_layout);
        assertOpens(com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity.class, handle);
        assertEquals("R202612050001", handle.getBundleExtra("other_params_data").getString("execption_list_no"));
        tap(home, "0451-80000000");
        assertEquals("tel:0451-80000000", started(main).getDataString());
        // The message icon must start a screen with page_view 2; the default of 0 makes a missing
        // extra fail.
        assertEquals(2, click(home, R.id.iv_message).getIntExtra("page_view", 0));
    }

    @Test
    public void homeShowsTheBoundCardWhenNoRechargeIsPending() throws Exception {
        // Setting state 1 on the first pre-recharge before launch leaves nothing pending, so the
        // home page hides the recharge layout and shows the bound card's plate instead.
        backend.state.getAsJsonArray("preRecharges").get(0).getAsJsonObject().addProperty("state", 1);
        View home = tab(launch(), R.id.menu_index, com.privevia.hljairrecharge.ui.fragment.index.IndexFragmentNew.class);
        await(() -> texts(home).contains("黑A12345"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_recharge_layout).getVisibility());
        assertOpens(com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity.class, click(home, R.id.index_card_manage));
    }

    /** The banner's first page (FlyBanner shows each image as a clickable ImageView). */
    static View image(View v) {
        // Returns the first clickable ImageView found depth-first, or null while the banner has
        // none yet.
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
        // Only the first page of news is loaded, so an item from a later page must not be shown
        // yet.
        assertTrue(!texts(found).contains("服务网点营业时间调整"));
        tap(found, "元旦假期高速通行提示");
        Intent detail = started(main);
        assertOpens(DetailWebViewActivity.class, detail);
        assertEquals("https://www.highway-toll.example/app-web/news/holiday.html", detail.getStringExtra("show_url"));
    }

    @Test
    public void mineShowsTheUserAndLoggedOutOpensLogin() throws Exception {
        View mine = tab(launch(), R.id.menu_mine, com.privevia.hljairrecharge.ui.fragment.mine.MineFragment.class);
        // The phone 13800000001 appears masked as 138****0001, with its middle four digits
        // replaced.
        await(() -> texts(mine).contains("138****0001"));

        // With is_login false, a freshly launched MainActivity's Mine tab starts LoginActivity
        // when the name row is clicked.
        MmkvPreference.getExitClear().putBoolean("is_login", false);
        MainActivity main = launch();
        View out = tab(main, R.id.menu_mine, com.privevia.hljairrecharge.ui.fragment.mine.MineFragment.class);
        assertOpens(com.privevia.hljairrecharge.ui.activity.account.LoginActivity.class, click(out, R.id.fragment_mine_name_ll));
    }

    @Test
    public void shellKeepsNavigationAndPagerInStepAndDoubleBackExits() throws Exception {
        MainActivity main = launch();
        // Navigation and pager stay in step in both directions: selecting the shop item moves the
        // pager to page 1, and moving the pager to page 2 selects the found item.
        main.bottomNavigationView.setSelectedItemId(R.id.menu_shop);
        assertEquals(1, main.bottomViewPager.getCurrentItem());
        main.bottomViewPager.setCurrentItem(2);
        assertEquals(R.id.menu_found, main.bottomNavigationView.getSelectedItemId());

        SecurityManager platform = System.getSecurityManager();
        // The replacement SecurityManager permits every permission check but turns System.exit
        // into a SecurityException carrying the status. An exit on the second Back press therefore
        // surfaces as an exception instead of ending the test JVM.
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
            // Reached only if neither Back press exited. An AssertionError is not a
            // SecurityException, so it passes through the catch and fails the test.
            throw new AssertionError("second Back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The platform SecurityManager is restored on every path, so later tests run under the
            // original one.
            System.setSecurityManager(platform);
        }
    }

    /** The shop tab's page of the given class (bill query or monthly bills), once the card is shown. */
    static View billPage(MainActivity main, Class<?> page) throws Exception {
        // The bill pages are child fragments of the activity's fragments. After waiting for plate
        // 黑A12345 and balance 300.5, the search goes one level into each fragment's child manager.
        View shop = tab(main, R.id.menu_shop, com.privevia.hljairrecharge.ui.fragment.shop.ShopInfoFragment.class);
        await(() -> texts(shop).contains("黑A12345") && texts(shop).contains("300.5"));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** Sets the date range and picks a bill type in the type dialog (which queries). */
    static void queryBills(MainActivity main, View bills, String start, String end, int type) {
        ((TextView) bills.findViewById(R.id.tv_start_date)).setText(start);
        ((TextView) bills.findViewById(R.id.tv_end_date)).setText(end);
        // Dates are written to the views directly rather than through pickers. Clicking the type
        // field opens the type dialog; the chosen option is then looked up from the activity
        // window's decor view and clicked, which starts the query.
        bills.findViewById(R.id.tv_type).performClick();
        idle();
        main.getWindow().getDecorView().findViewById(type).performClick();
        idle();
    }

    @Test
    public void billsSplitTollFromOtherConsumptionAndMonthlyBillsOpenTheirDetails() throws Exception {
        MainActivity main = launch();
        View bills = billPage(main, com.privevia.hljairrecharge.ui.fragment.shop.BillQueryFragment.class);
        // The toll type for November totals ￥133.00 and lists a 大庆站 entry; the other-consumption
        // type totals ￥12.00 and must not list that entry.
        queryBills(main, bills, "2026-11-01", "2026-11-30", R.id.tv_highway);
        await(() -> texts(bills).contains("￥133.00|") && texts(bills).contains("大庆站"));
        queryBills(main, bills, "2026-11-01", "2026-11-30", R.id.tv_expand);
        await(() -> texts(bills).contains("￥12.00|") && !texts(bills).contains("大庆站"));

        // the monthly page shows the current year: a toll passed this month
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The first stored bill is deep-copied, stamped with the current time and appended, so the
        // current month has a toll without changing the existing bills.
        com.google.gson.JsonObject bill = backend.state.getAsJsonArray("bills").get(0).getAsJsonObject().deepCopy();
        bill.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime()));
        backend.state.getAsJsonArray("bills").add(bill);
        // Calendar.MONTH is zero-based, so 1 is added: in December the value 11 gives "12月结账单".
        String month = (now.get(java.util.Calendar.MONTH) + 1) + "月结账单";
        View monthly = billPage(main, com.privevia.hljairrecharge.ui.fragment.shop.MonthlyBillFragment.class);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await(() -> texts(monthly).contains(month));
        tap(monthly, month);
        Intent detail = started(main);
        assertOpens(com.privevia.hljairrecharge.ui.activity.index.MonthBillDetailsActivity.class, detail);
        // The month extra plus the label suffix must rebuild exactly the label that was tapped.
        assertEquals(month, detail.getExtras().get("month") + "月结账单");
    }

    @Test
    public void billRangePastHalfAYearIsRefused() throws Exception {
        // Counts only backend queries whose startDate is 2026-01-01, the start of the over-long
        // range.
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        BackendStandIn.Handler query = backend.handlers.get("consume/queryDeductionRecordDetailNew");
        MainActivity main = launch();
        View bills = billPage(main, com.privevia.hljairrecharge.ui.fragment.shop.BillQueryFragment.class);
        // The handler is swapped after billPage has finished its own loads. The wrapper still
        // delegates to the original, so any call that did arrive would be answered normally.
        backend.handlers.put("consume/queryDeductionRecordDetailNew", call -> {
            calls.addAndGet("2026-01-01".equals(call.param("startDate")) ? 1 : 0);
            return query.answer(call);
        });
        // 2026-01-01 to 2026-11-30 spans about eleven months, past the half-year limit. No query
        // may reach the backend, and a toast must be shown.
        queryBills(main, bills, "2026-01-01", "2026-11-30", R.id.tv_highway);
        // Nothing signals a refused query, so the test sleeps 300 ms to give any stray request
        // time to arrive before idling and counting.
        Thread.sleep(300);
        idle();
        assertEquals(0, calls.get());
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    }

    @Test
    public void detailPageLoadsItsUrlAndAnswersThePagesCalls() throws Exception {
        MainActivity main = launch();
        View mine = tab(main, R.id.menu_mine, com.privevia.hljairrecharge.ui.fragment.mine.MineFragment.class);
        // The test waits until the Mine tab has shown the masked phone, so the user's details were
        // fetched before the detail page's getUserTel is expected to return 13800000001.
        await(() -> texts(mine).contains("138****0001"));
        Intent intent = new Intent(main, DetailWebViewActivity.class).putExtra("page_view", 2)
                .putExtra("show_url", "https://www.highway-toll.example/app-web/news/holiday.html");
        DetailWebViewActivity detail = Robolectric.buildActivity(DetailWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = webView(detail.getWindow().getDecorView());
        assertEquals("https://www.highway-toll.example/app-web/news/holiday.html", shadowOf(web).getLastLoadedUrl());
        // The page-facing object is the one registered under the JavaScript name android. setTilte
        // is invoked by that exact name, and its argument must then appear in the screen's text.
        Object js = shadowOf(web).getJavascriptInterface("android");
        assertEquals("13800000001", call(js, "getUserTel"));
        call(js, "setTilte", "元旦假期");
        idle();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("元旦假期"));
    }

    /**
     * Depth-first search for the first WebView under the given view, or null if there is none.
     */
    static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls a page-facing method as the page's script would. */
    static Object call(Object js, String name, String... args) throws Exception {
        // Every parameter type is String and their count matches the arguments, so a call with one
        // argument looks up name(String).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = js.getClass().getMethod(name, types);
        // setAccessible lets invoke succeed even when the object's class itself is not public,
        // such as a nested or anonymous class.
        m.setAccessible(true);
        return m.invoke(js, (Object[]) args);
    }
}
