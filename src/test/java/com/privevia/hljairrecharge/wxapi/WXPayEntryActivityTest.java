/*
 * Simulates WeChat's reply to a payment. A PayResp with a chosen errCode is sent through
 * MMessageActV2 to the app's WXPayEntryActivity, which is then built from the recorded intent. An
 * OBUBusinessWebViewActivity opened first stands as the paying screen. A success answer loads its
 * result page in the web view, and errCode -2 makes it start CardSignOrderActivity and finish.
 */
package com.privevia.hljairrecharge.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOrderActivity;
import com.privevia.hljairrecharge.ui.activity.index.OBUBusinessWebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's pay result reaches the paying H5 screen through WXPayEntryActivity's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** WeChat answers the app's pay request the way its SDK channel sends answers. */
    static Activity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is WXPayEntryActivity in the application's own package.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx0000000000000001";
        args.bundle = new Bundle();
        // The response fields go into the same bundle the SDK channel carries.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts an activity, which Robolectric records. That recorded intent builds the
        // entry activity.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        // Drains the looper so broadcasts sent by the entry activity reach the paying page.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void payResultsAreRelayedToThePayingScreen() {
        // page_view 1 selects the page this screen shows.
        OBUBusinessWebViewActivity page = Robolectric.buildActivity(OBUBusinessWebViewActivity.class,
                new Intent().putExtra("page_view", 1)).setup().get();
        // The entry activity finishes itself after passing on the result.
        assertTrue(weChatAnswers(0).isFinishing());
        String shown = shadowOf((WebView) page.findViewById(R.id.wv_WebView)).getLastLoadedUrl();
        assertTrue(shown, shown.contains("/hljIssueWeb/issue/obuApply_success.html?payTime="));

        // -2 is the WeChat SDK's user-cancel code.
        weChatAnswers(-2);
        assertEquals(CardSignOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
