/*
 * Receives WeChat Pay results from the WeChat SDK and passes them on inside the app as broadcasts
 * limited to this package. onCreate and onNewIntent both hand the delivering intent to an IWXAPI
 * built with the configured app id, and the SDK calls back onResp. onResp maps the response to one
 * of three action strings, sends it, and closes the activity.
 */
package com.privevia.hljairrecharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.log.LogUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private final static String TAG = "WXPayEntryActivity";
    /**
     * Receivers must register for these exact action strings; setPackage in onResp limits delivery
     * to receivers in this app.
     */
    public static final String success_action = "weipay.broadcast.success.action";
    public static final String fail_action = "weipay.broadcast.fail.action";
    public static final String cancel_action = "weipay.broadcast.cancel.action";
    /**
     * Created in onCreate; onNewIntent relies on it already being set when a later result arrives.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wx_pay_entry);
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest result rather than the intent that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {


    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent;
        LogUtil.d(TAG, "onPayFinish, errCode = " + baseResp.errCode
                + ",type=" + baseResp.getType());
        // Only type 5 responses with error code 0, -1 or -2 send a broadcast and finish; any other
        // type or code leaves the activity open and sends nothing.
        if (baseResp.getType() == 5 && baseResp.errCode == 0) {//支付成功
            intent = new Intent(success_action);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            finish();
        } else if (baseResp.getType() == 5 && baseResp.errCode == -1) {//微信支付失败
            intent = new Intent(fail_action);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            finish();
        } else if (baseResp.getType() == 5 && baseResp.errCode == -2) {//支付取消
            intent = new Intent(cancel_action);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            finish();
        }
    }
}
