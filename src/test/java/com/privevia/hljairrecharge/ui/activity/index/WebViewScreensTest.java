/*
 * Drives the app's H5 screens under Robolectric. Each test opens a screen through a PageRouter
 * code, a button or a built intent, then checks the URL its WebView last loaded on the backend's
 * host. It then calls the screen's JavaScript bridge methods the way the page would, and checks
 * what they return, load or start. follow and started each consume the next intent a screen
 * started, so the steps must run in the order the screens start them. Screens started for a result
 * (UnionPay, the picture selector, the ABC bank pages) are run and their answers handed back to
 * the caller.
 */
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
import android.net.Uri;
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
import com.privevia.hljairrecharge.ui.fragment.index.CardStripTest;
import com.privevia.hljairrecharge.ui.fragment.index.HomeEntriesTest;
import com.privevia.hljairrecharge.ui.fragment.mine.MineTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import stubs.backend.BackendStandIn;

/** The H5 screens: each opens from its caller on the page the setting's host serves, and its bridge does its jobs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    private BackendStandIn backend;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        // Logs the seed user in, so bridge getters such as getToken and getUserId answer with that
        // session's values.
        backend = MineTestSupport.loggedIn();
        // A bare Activity acts as the launcher: PageRouter.openPage needs a context to start from,
        // and its started intents can then be read from this activity's shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Every test starts from the UnionPay control's own answer: unpaid. */
    @After
    public void tearDown() {
        UPPayAssistEx.setAnswer("cancel", null);
    }

    @Test
    public void pageRouterCodesOpenTheirPagesOnTheSettingsHost() {
        // Each row holds a PageRouter code, the activity that code must start, and the path that
        // activity must load.
        Object[][] table = {
                {2, CardAccountOrderQueryWebViewActivity.class, "/hljIssueWeb/orderCheck.html"},
                {3, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/cardInfo_spend.html"},
                {4, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/complaint/complaintOption.html"},
                {5, CardBillQueryWebViewActivity.class, "/hljIssueWeb/hljH5/complaint/complaintOrder.html"},
                {16, CardRechargeGuideActivity.class, "/issueWeb/guidePage.html"},
                {17, ApplyPreCardWebViewActivity.class, "/issueWeb/bidEtc/index.html"},
                {36, ETCBusinessWebViewActivity.class, "/issueWeb/issue/lostReport.html"}};
        for (Object[] row : table) {
            // Each openPage start is consumed at once by follow, so each row reads only its own
            // intent.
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
        // These three values come from the session that MineTestSupport.loggedIn stores.
        assertEquals("T10001SEED", js(query, "android", "getToken"));
        assertEquals("10001", js(query, "android", "getUserId"));
        assertEquals("13800000001", js(query, "android", "getAccountTel"));
        js(query, "android", "setTilte", "充值订单");
        assertEquals("充值订单", title(query));
        // toCardRehargeList loads another page in the same WebView rather than starting an
        // activity.
        js(query, "android", "toCardRehargeList");
        assertEquals(page("/hljIssueWeb/ltRechargeCheck.html"), url(query));
        // The third argument comes back as the execption_list_no extra and the screen opens at
        // page_view 4, as the next asserts show.
        js(query, "android", "doExceptionCardRechargeOrder", "2301230100000001", "100", "L9", "1");
        Intent retry = started(query, CardRechargeActivity.class);
        assertEquals(4, retry.getIntExtra("page_view", 0));
        assertEquals("L9", retry.getBundleExtra("other_params_data").getString("execption_list_no"));
        js(query, "android", "toBindCardActivity");
        assertEquals(2, started(query, CardOperationActivity.class).getIntExtra("page_view", 0));
        // With the detail flag set, back runs closeDeatilView in the page and the activity stays
        // open; the next two asserts check both.
        js(query, "android", "setDeatilStatus", true);
        query.onBackPressed();
        assertEquals("javascript:closeDeatilView()", shadowOf((WebView) query.findViewById(R.id.wv_WebView)).getLastEvaluatedJavascript());
        assertFalse(query.isFinishing());
        // backLogin starts LoginActivity and leaves the stored exit-clear token empty.
        js(query, "android", "backLogin");
        started(query, LoginActivity.class);
        assertEquals("", MmkvPreference.getExitClear().getString("token", ""));
    }

    @Test
    public void billPagesGoBindACardOnlyWhenThePageAsks() throws Exception {
        PageRouter.openPage(from, 4);
        Activity bills = follow(from, CardBillQueryWebViewActivity.class);
        // Any htmlCallJava argument other than go_bind starts nothing, so the next started
        // activity is null.
        js(bills, "callJava", "htmlCallJava", "other");
        assertNull(shadowOf(bills).getNextStartedActivity());
        js(bills, "android", "setTilte", "投诉");
        assertEquals("投诉", title(bills));
        // go_bind starts the card screen at page_view 2 and also finishes the bill page.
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
        // Code 18 opens the OBU activation screen, whose btn_web_view button leads to the guide
        // page.
        PageRouter.openPage(from, 18);
        Activity activate = follow(from, CardSignOBUActivateActivity.class);
        activate.findViewById(R.id.btn_web_view).performClick();
        Activity guide = follow(activate, OBUBusinessWebViewActivity.class);
        assertEquals(page("/hljIssueWeb/issue/guide.html"), url(guide));
        // finishToApplyActivity closes the guide and starts a new OBU web screen on the apply
        // list.
        js(guide, "android", "finishToApplyActivity");
        assertTrue(guide.isFinishing());
        Activity apply = follow(guide, OBUBusinessWebViewActivity.class);
        assertEquals(page("/hljIssueWeb/issue/obuList.html"), url(apply));
        js(apply, "android", "hideTitleView");
        assertEquals(View.GONE, apply.findViewById(R.id.tv_title).getVisibility());
        js(apply, "android", "setTitle", "申请");
        assertEquals("申请", title(apply));

        // The picture selector run by answer returns the file named in the pictureselector.picture
        // property, so the photo's bytes decide the data URI the page gets back.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("pictureselector.picture", photo.getPath());
        js(apply, "android", "openCamera");
        answer(apply, PictureSelectorActivity.class);
        // The picture result reaches the page as a javascript: URL carrying the file as a base64
        // data URI.
        assertEquals("javascript:window.photoBack('" + ImageBase64Utils.fileToBase64DataUri(photo.getPath()) + "')", url(apply));

        // Makes the UnionPay screen answer as paid; tearDown sets it back to cancel.
        UPPayAssistEx.setAnswer("success", null);
        js(apply, "android", "unionpay", "{\"tnNo\":\"TN1\",\"orderNo\":\"P1\",\"payListNo\":\"PL1\"}");
        answer(apply, UPPayActivity.class);
        // After a paid result the list loads the success page; payTime varies, so only the prefix
        // is checked.
        assertTrue(url(apply).startsWith(page("/hljIssueWeb/issue/obuApply_success.html?payTime=")));
        // After the UnionPay payment getPayWay answers the integer 3.
        assertEquals(3, js(apply, "android", "getPayWay"));
        apply.onBackPressed();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void etcLossAndReplacementPagesPayAndShowTheRecords() throws Exception {
        PageRouter.openPage(from, 36);
        Activity loss = follow(from, ETCBusinessWebViewActivity.class);
        // The right-hand title text on the loss page opens the loss records in another ETC screen.
        loss.findViewById(R.id.tv_right_text).performClick();
        assertEquals(page("/issueWeb/issue/lostRecord.html"), url(follow(loss, ETCBusinessWebViewActivity.class)));
        // Built directly with page_view 3, the ETC screen loads the replacement page.
        Activity replace = Robolectric.buildActivity(ETCBusinessWebViewActivity.class,
                new Intent().putExtra("page_view", 3)).setup().get();
        assertEquals(page("/issueWeb/issue/replacement.html"), url(replace));
        UPPayAssistEx.setAnswer("success", null);
        js(replace, "android", "unionpay", "{\"tnNo\":\"TN2\",\"orderNo\":\"R1\",\"payListNo\":\"PL2\"}");
        answer(replace, UPPayActivity.class);
        // The payListNo from the unionpay JSON, PL2, is passed on in the success page's query.
        assertEquals(page("/issueWeb/issue/replacementSuccess.html?payListNo=PL2"), url(replace));
        // finishToReplacementActivity starts an ETC screen at page_view 2.
        js(replace, "android", "finishToReplacementActivity");
        assertEquals(2, started(replace, ETCBusinessWebViewActivity.class).getIntExtra("page_view", 0));
    }

    @Test
    public void accountTopUpFromTheCardPackageKeepsThePagesValuesAndPays() throws Exception {
        // Code 1 opens the card package, where the seed user's card row offers the account top-up.
        PageRouter.openPage(from, 1);
        CardOperationActivity cards = follow(from, CardOperationActivity.class);
        // the seed user's stored-value card (22/01, normal) offers the account top-up in its row
        CardStripTest.await(() -> HomeEntriesTest.find(CardStripTest.row(cards, 1), "账户充值"), 300).performClick();
        Activity topUp = follow(cards, AccountRechargeWebViewActivity.class);
        assertEquals(page("/issueWeb/accountRecharge.html"), url(topUp));
        // The card number and plate are those of the card row that was tapped.
        assertEquals("2301220100000704", js(topUp, "android", "getCardNo"));
        assertEquals("黑A22704", js(topUp, "android", "getCardPlate"));
        // Each setter stores a page value in the screen, and the matching getter returns the same
        // string.
        js(topUp, "android", "setBalance", "50.00");
        assertEquals("50.00", js(topUp, "android", "getBalance"));
        js(topUp, "android", "setRecharegeMoney", "100");
        assertEquals("100", js(topUp, "android", "getLastRechargeMoney"));
        js(topUp, "android", "setAccountPayType", "3");
        assertEquals("3", js(topUp, "android", "getAccountPayType"));
        // WeChat is not installed under Robolectric, so WXpay only toasts.
        js(topUp, "android", "WXpay", "{\"appid\":\"wx1\",\"orderNo\":\"A9\"}");
        assertEquals("没有安装微信或版本过低，请换其它方式！", ShadowToast.getTextOfLatestToast());
        UPPayAssistEx.setAnswer("success", null);
        js(topUp, "android", "unionpay", "{\"tnNo\":\"TN3\",\"orderNo\":\"A9\"}");
        answer(topUp, UPPayActivity.class);
        // The success URL combines orderNo A9 from the unionpay JSON with the balance 50.00 set
        // earlier.
        assertEquals(page("/issueWeb/successRecharge.html?payType=1&orderNo=A9&balance=50.00"), url(topUp));
        js(topUp, "android", "openCardListActivity");
        // The card list is told it was opened from a recharge through the come_form_recharge flag.
        assertTrue(started(topUp, CardOperationActivity.class).getBundleExtra("other_params_data").getBoolean("come_form_recharge"));
        // openCardRechargeActivity starts the recharge screen and finishes the top-up screen.
        js(topUp, "android", "openCardRechargeActivity");
        started(topUp, CardRechargeActivity.class);
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void abcApplicationSignsWithTheBankOncePaysAndTakesThePhoto() throws Exception {
        Activity apply = Robolectric.buildActivity(ApplyABCWebViewActivity.class, ApplyABCWebViewActivity.createIntent(from, 1)).setup().get();
        assertEquals(page("/issueWeb/bidEtc_ABC/index.html"), url(apply));
        assertEquals("49", js(apply, "android", "getOrgCode"));
        // The inner bank call asks to sign order A1 and opens the bank's login page. The outer
        // call returns that page's code and state and opens the signing page.
        Activity sign = bank(apply, bank(apply, apply));
        assertTrue(url(sign).startsWith(page("/issueWeb/intermediateAccountOpen/bankNoti_ABC.html?listNo=A1")));
        // The signing page's answer goes back to apply through the intent that bank last stored in
        // signing.
        js(sign, "android", "bankNotiABC", "%7B%7D");
        shadowOf(apply).receiveResult(signing.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        // Waits until apply has processed the result and told its page that signing succeeded.
        MineTestSupport.waitFor(() -> "javascript:window.appNotiSignSuccess()".equals(url(apply)));
        // The backend's ABC sign record for order A1 carries the org code 49 that the page read.
        assertEquals("49", backend.find("abcSigns", "signedListNo", "A1").get("orgCode").getAsString());
        assertNull(bank(apply, bank(apply, apply)));
        assertEquals("javascript:window.androidNotiSignSuccess('')", url(apply));

        UPPayAssistEx.setAnswer("success", null);
        // On this screen the UnionPay request comes through the callJava bridge, and success is
        // reported as androidNotiUnionPaySuccess.
        js(apply, "callJava", "toUnionPay", "{\"payListNo\":\"PL4\",\"tnNo\":\"TN4\"}");
        answer(apply, UPPayActivity.class);
        assertEquals("javascript:window.androidNotiUnionPaySuccess('')", url(apply));
        File photo = File.createTempFile("idcard", ".jpg");
        System.setProperty("pictureselector.picture", photo.getPath());
        // The picture comes back as a data:image URI passed to androidNotiCarmaSuccess.
        js(apply, "android", "toCameraAlbum", 1);
        answer(apply, PictureSelectorActivity.class);
        assertTrue(url(apply).startsWith("javascript:window.androidNotiCarmaSuccess('data:image"));
        js(apply, "android", "toActive", "");
        started(apply, CardSignOBUActivateActivity.class);
        // bidSuccessful, sent through htmlCallJava, finishes the application screen.
        js(apply, "android", "htmlCallJava", "bidSuccessful");
        assertTrue(apply.isFinishing());
    }

    /**
     * The last for-result start seen by bank; bank sets it, and both bank and the test use its
     * intent to return a bank page's result to apply.
     */
    private ShadowActivity.IntentForResult signing;

    /** The page asks to sign order A1 (from), or the bank's login page (from) hands its code back: the next bank page opens. */
    private Activity bank(Activity apply, Activity from) throws Exception {
        // When from is apply, the page asks to sign order A1, sent URL-encoded the way the bridge
        // receives it.
        if (from == apply) {
            js(apply, "android", "toSignABCBank", URLEncoder.encode("{\"listNo\":\"A1\"}", "utf-8"));
        } else {
            // The bank page's URL carries code and state; they are passed back through
            // bankNotiABC, and that page's result is then handed to apply.
            Uri back = Uri.parse(url(from));
            js(from, "android", "bankNotiABC", URLEncoder.encode("{\"code\":\"" + back.getQueryParameter("code")
                    + "\",\"state\":\"" + back.getQueryParameter("state") + "\"}", "utf-8"));
            shadowOf(apply).receiveResult(signing.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
        // Either apply starts the next bank page for a result, or it reports the signing done
        // straight to its page.
        MineTestSupport.waitFor(() -> shadowOf(apply).peekNextStartedActivityForResult() != null || url(apply).contains("androidNotiSignSuccess"));
        // The start is null when the page was told of success instead, and then bank returns null.
        signing = shadowOf(apply).getNextStartedActivityForResult();
        // Each bank page is another ApplyABCWebViewActivity, built from the intent apply started.
        return signing == null ? null : Robolectric.buildActivity(ApplyABCWebViewActivity.class, signing.intent).setup().get();
    }
}
