/*
 * Covers AfterSaleWebviewActivity and TestWebviewActivity through the WebTestSupport helpers,
 * after MineTestSupport.loggedIn has run. js calls a named method on a named script interface, url
 * and title read what the activity shows, and started checks the next started activity and returns
 * its intent. UPPayAssistEx.setAnswer decides how the UnionPay step ends, and answer is called
 * after that step has been started. The last test checks that a WeChat mini-program request
 * without WeChat installed ends in a toast.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.answer;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.js;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.page;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.started;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.title;
import static com.privevia.hljairrecharge.ui.activity.index.WebTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The after-sale and test pages (no caller in the program: opened from their manifest entries). */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleWebviewActivityTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both activities start with a logged-in store.
        MineTestSupport.loggedIn();
    }

    @Test
    public void afterSalePagePaysActivatesAndGoesBindACard() throws Exception {
        // show_url names the etc-portal address, but the loaded URL must equal the same path
        // passed through page().
        Activity web = Robolectric.buildActivity(AfterSaleWebviewActivity.class, new Intent().putExtra("page_view", 3)
                .putExtra("show_url", "https://www.etc-portal.example/issueWeb/bidEtc/etcOrderDetail.html?listNo=A1")).setup().get();
        assertEquals(page("/issueWeb/bidEtc/etcOrderDetail.html?listNo=A1"), url(web));
        js(web, "android", "setTilte", "物流");
        assertEquals("物流", title(web));
        // The payment answer is set to success just for this call and then put back to cancel, so
        // later payments do not see success.
        UPPayAssistEx.setAnswer("success", null);
        js(web, "callJava", "toUnionPay", "{\"payListNo\":\"PL6\",\"tnNo\":\"TN6\"}");
        answer(web, UPPayActivity.class);
        UPPayAssistEx.setAnswer("cancel", null);
        // The success result reaches the page as a javascript: URL that calls
        // androidNotiUnionPaySuccess, which is why it shows as the last loaded URL.
        assertEquals("javascript:window.androidNotiUnionPaySuccess('成功')", url(web));
        js(web, "android", "toActive", "");
        started(web, CardSignOBUActivateActivity.class);
        js(web, "android", "htmlCallJava", "go_bind");
        // go_bind must start CardOperationActivity with page_view 2 and also finish the after-sale
        // page.
        assertEquals(2, started(web, CardOperationActivity.class).getIntExtra("page_view", 0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideThePageAndItsBridge() throws Exception {
        Activity web = Robolectric.buildActivity(AfterSaleWebviewActivity.class, new Intent().putExtra("page_view", 3)
                .putExtra("show_url", "https://www.etc-portal.example/issueWeb/bidEtc/etcOrderDetail.html?listNo=A1")).setup().get();
        WebView view = web.findViewById(R.id.wv_WebView);
        // A link on the host page() uses returns true and is loaded inside the WebView, so the
        // bridge stays with it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page("/issueWeb/next.html")));
        assertEquals(page("/issueWeb/next.html"), url(web));
        // A link to another host also returns true, but the WebView URL does not change. An
        // ACTION_VIEW intent with that address is started instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/a.html"));
        assertEquals(page("/issueWeb/next.html"), url(web));
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/a.html", outside.getDataString());
    }

    @Test
    public void testPageLoadsFromTheSettingsHostNotItsFixedAddress() throws Exception {
        // The activity is built without extras and still loads /xztest/#/ on the host page() uses.
        Activity web = Robolectric.buildActivity(TestWebviewActivity.class).setup().get();
        assertEquals(page("/xztest/#/"), url(web));
        // The payload nests res as a JSON string inside the JSON string. With no WeChat app
        // present, the call ends in a toast.
        js(web, "callJava", "htmlCallJava", "{\"appId\":\"gh_1\",\"path\":\"pages/index\",\"res\":\"{\\\"tokenId\\\":\\\"t1\\\"}\"}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
