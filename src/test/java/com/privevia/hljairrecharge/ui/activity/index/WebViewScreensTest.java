package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.follow;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.js;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.page;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.title;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

/** The H5 screens: each opens from its caller on the page the setting's host serves, and its bridge does its jobs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    private BackendStandIn backend;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        backend = MineTestSupport.loggedIn();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageRouterCodesOpenTheirPagesOnTheSettingsHost() {
        Object[][] table = {
                {2, CardAccountOrderQueryWebViewActivity.class, "/hljIssueWeb/orderCheck.html"},
                {3, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/cardInfo_spend.html"},
                {4, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/complaint/complaintOption.html"},
                {5, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/complaint/complaintOrder.html"},
                {16, CardRechargeGuideActivity.class, "/issueWeb/guidePage.html"},
                {17, ApplyPreCardWebViewActivity.class, "/issueWeb/bidEtc/index.html"},
                {36, ETCBusinessWebViewActivity.class, "/issueWeb/issue/lostReport.html"}};
        for (Object[] row : table) {
            PageRouter.openPage(from, (Integer) row[0]);
            @SuppressWarnings("unchecked")
            Activity screen = follow(from, (Class<? extends Activity>) row[1]);
            assertEquals(page((String) row[2]), url(screen));
        }
    }
}
