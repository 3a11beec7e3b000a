/*
 * Calls PageRouter.startTargetActivity with each code and reads the started intent from the
 * activity's shadow. Every MAP row is split on single spaces into code, screen class under UI, and
 * an optional expected int extra. The second loop checks that each NO_SCREEN code starts nothing.
 */
package com.privevia.hljairrecharge.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each feature code the screens pass opens the screen it names; codes without a screen open nothing. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    /**
     * This prefix is put before each screen name in MAP to build the expected class name.
     */
    private static final String UI = "com.privevia.hljairrecharge.ui.activity.";
    /** code, screen, and the page it opens on (page_view, or other_params for the outlets screen) */
    private static final String[] MAP = {
            "0 index.CardRechargeActivity", "1 mine.CardOperationActivity 1", "2 index.CardAccountOrderQueryWebViewActivity 1",
            "3 index.CardBillQueryWebViewActivity 2", "4 index.CardBillQueryWebViewActivity 3", "5 index.CardBillQueryWebViewActivity 4",
            "6 index.MonthBillQueryActivity", "7 refund.RefundQueryActivity", "8 index.PreCardRechargeActivity",
            "9 index.ApplyOrderListActivity", "10 aftersale.AfterSaleActivity", "11 purse.PurseCheckActivity",
            "12 purse.CCBManagerH5Activity", "13 purse.CCBManagerH5Activity", "16 index.CardRechargeGuideActivity 1",
            "17 index.ApplyPreCardWebViewActivity", "18 index.CardSignOBUActivateActivity", "32 index.SalesQueryActivity 1",
            "36 index.ETCBusinessWebViewActivity 1", "38 index.SalesQueryActivity 1", "42 index.SalesQueryActivity",
            "43 index.SearchActivity", "47 mine.MineOperationActivity 1", "51 mine.MineOperationActivity 2"};
    private static final int[] NO_SCREEN = {14, 15, 37, 40, 41, 45, 46, 48, 49, 50, 52, 53};

    @Test
    public void eachCodeOpensTheScreenItNames() {
        // A built activity that is never set up is enough, because its shadow only records
        // startActivity calls.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        for (String row : MAP) {
            String[] r = row.split(" ");
            PageRouter.startTargetActivity(app, Integer.parseInt(r[0]));
            // getNextStartedActivity consumes the intent, so each row sees only its own launch.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(row, UI + r[1], intent.getComponent().getClassName());
            if (r.length > 2) {
                // SalesQueryActivity rows are checked under other_params and all others under
                // page_view. The default of -1 makes a missing extra fail.
                assertEquals(row, Integer.parseInt(r[2]), intent.getIntExtra(r[1].endsWith("SalesQueryActivity") ? "other_params" : "page_view", -1));
            }
        }
        for (int code : NO_SCREEN) {
            PageRouter.startTargetActivity(app, code);
            // Every earlier intent was consumed, so null here means this code started nothing.
            assertNull("code " + code, shadowOf(app).getNextStartedActivity());
        }
    }
}
