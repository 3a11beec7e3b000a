package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.follow;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.js;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.page;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.title;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.url;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.answer;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.util.ImageBase64Utils;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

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

    @Test
    public void orderQueryBridgeReadsTheSessionAndOpensWhatThePageNames() throws Exception {
        PageRouter.openPage(from, 2);
        Activity query = follow(from, CardAccountOrderQueryWebViewActivity.class);
        assertEquals("T10001SEED", js(query, "android", "getToken"));
        assertEquals("10001", js(query, "android", "getUserId"));
        assertEquals("13800000001", js(query, "android", "getAccountTel"));
        js(query, "android", "setTilte", "充值订单");
        assertEquals("充值订单", title(query));
        js(query, "android", "toCardRehargeList");
        assertEquals(page("/hljIssueWeb/ltRechargeCheck.html"), url(query));
        js(query, "android", "doExceptionCardRechargeOrder", "2301230100000001", "100", "L9", "1");
        Intent retry = started(query, CardRechargeActivity.class);
        assertEquals(4, retry.getIntExtra("page_view", 0));
        assertEquals("L9", retry.getBundleExtra("other_params_data").getString("execption_list_no"));
        js(query, "android", "toBindCardActivity");
        assertEquals(2, started(query, CardOperationActivity.class).getIntExtra("page_view", 0));
        js(query, "android", "setDeatilStatus", true);
        query.onBackPressed();
        assertEquals("javascript:closeDeatilView()", shadowOf((WebView) query.findViewById(R.id.wv_WebView)).getLastEvaluatedJavascript());
        assertFalse(query.isFinishing());
        js(query, "android", "backLogin");
        started(query, LoginActivity.class);
        assertEquals("", MmkvPreference.getExitClear().getString("token", ""));
    }

    @Test
    public void billPagesGoBindACardOnlyWhenThePageAsks() throws Exception {
        PageRouter.openPage(from, 4);
        Activity bills = follow(from, CardBillQueryWebViewActivity.class);
        js(bills, "callJava", "htmlCallJava", "other");
        assertNull(shadowOf(bills).getNextStartedActivity());
        js(bills, "android", "setTilte", "投诉");
        assertEquals("投诉", title(bills));
        js(bills, "callJava", "htmlCallJava", "go_bind");
        assertEquals(2, started(bills, CardOperationActivity.class).getIntExtra("page_view", 0));
        assertTrue(bills.isFinishing());
    }

    @Test
    public void guidePageClosesWhenThePageGoesBack() throws Exception {
        PageRouter.openPage(from, 16);
        Activity guide = follow(from, CardRechargeGuideActivity.class);
        js(guide, "android", "backActivity");
        assertTrue(guide.isFinishing());
    }

    @Test
    public void obuGuideFromActivationTakesPhotoAndPaysOnTheApplyList() throws Exception {
        PageRouter.openPage(from, 18);
        Activity activate = follow(from, CardSignOBUActivateActivity.class);
        activate.findViewById(R.id.btn_web_view).performClick();
        Activity guide = follow(activate, OBUBusinessWebViewActivity.class);
        assertEquals(page("/hljIssueWeb/issue/guide.html"), url(guide));
        js(guide, "android", "finishToApplyActivity");
        assertTrue(guide.isFinishing());
        Activity apply = follow(guide, OBUBusinessWebViewActivity.class);
        assertEquals(page("/hljIssueWeb/issue/obuList.html"), url(apply));
        js(apply, "android", "hideTitleView");
        assertEquals(View.GONE, apply.findViewById(R.id.tv_title).getVisibility());
        js(apply, "android", "setTitle", "申请");
        assertEquals("申请", title(apply));

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("pictureselector.picture", photo.getPath());
        js(apply, "android", "openCamera");
        answer(apply, PictureSelectorActivity.class);
        assertEquals("javascript:window.photoBack('" + ImageBase64Utils.fileToBase64DataUri(photo.getPath()) + "')", url(apply));

        UPPayAssistEx.setAnswer("success", null);
        js(apply, "android", "unionpay", "{\"tnNo\":\"TN1\",\"orderNo\":\"P1\",\"payListNo\":\"PL1\"}");
        answer(apply, UPPayActivity.class);
        assertTrue(url(apply).startsWith(page("/hljIssueWeb/issue/obuApply_success.html?payTime=")));
        assertEquals(3, js(apply, "android", "getPayWay"));
        apply.onBackPressed();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void etcLossAndReplacementPagesPayAndShowTheRecords() throws Exception {
        PageRouter.openPage(from, 36);
        Activity loss = follow(from, ETCBusinessWebViewActivity.class);
        loss.findViewById(R.id.tv_right_text).performClick();
        assertEquals(page("/issueWeb/issue/lostRecord.html"), url(follow(loss, ETCBusinessWebViewActivity.class)));
        Activity replace = Robolectric.buildActivity(ETCBusinessWebViewActivity.class,
                new Intent().putExtra("page_view", 3)).setup().get();
        assertEquals(page("/issueWeb/issue/replacement.html"), url(replace));
        UPPayAssistEx.setAnswer("success", null);
        js(replace, "android", "unionpay", "{\"tnNo\":\"TN2\",\"orderNo\":\"R1\",\"payListNo\":\"PL2\"}");
        answer(replace, UPPayActivity.class);
        assertEquals(page("/issueWeb/issue/replacementSuccess.html?payListNo=PL2"), url(replace));
        js(replace, "android", "finishToReplacementActivity");
        assertEquals(2, started(replace, ETCBusinessWebViewActivity.class).getIntExtra("page_view", 0));
        UPPayAssistEx.setAnswer("cancel", null);
    }
}
