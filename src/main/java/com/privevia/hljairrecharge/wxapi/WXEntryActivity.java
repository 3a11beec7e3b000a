/*
 * Receives WeChat SDK callbacks and turns payment outcomes into in-app broadcasts. onCreate and
 * onNewIntent pass the intent to the IWXAPI, which calls back onResp with the response. onResp
 * maps the response type and error code to one of three action strings and sends that broadcast
 * restricted to this package. For a mini program response it parses the extMsg JSON into a
 * WxPayResult and, on success, stores the order number in the static AppConfig.pendingParams
 * before broadcasting. Each handled branch then finishes the activity.
 */
package com.privevia.hljairrecharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.WxPayResult;
import com.privevia.log.LogUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Receivers elsewhere in the app listen for these action names; the strings must match theirs
     * exactly.
     */
    public static final String cancel_action = "weipay.broadcast.cancel.action";
    public static final String success_action = "weipay.broadcast.success.action";
    public static final String fail_action = "weipay.broadcast.fail.action";
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    public static final String EXTRA_ORDERNO = "extra_orderno";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_wx_pay_entry);

        // The API must be created with the app id before handleIntent can dispatch to onReq or
        // onResp.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the old intent, so later getIntent calls see the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {


        Intent intentBroadcast;
        LogUtil.d(TAG, "onPayFinish, errCode = " + baseResp.errCode + ",type=" + baseResp.getType());

        // Only type 5 with error codes 0, -1 or -2 gets a broadcast here; any other type 5 code
        // falls through every branch, so nothing is sent and the activity is not finished.
        if (baseResp.getType() == 5 && baseResp.errCode == 0) {
            //支付成功
            intentBroadcast = new Intent(success_action);
            // setPackage limits delivery to receivers in this app.
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.getType() == 5 && baseResp.errCode == -1) {
            //异常失败
            intentBroadcast = new Intent(fail_action);
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.getType() == 5 && baseResp.errCode == -2) {
            //取消
            intentBroadcast = new Intent(cancel_action);
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.getType() == 19) {
            //拉取微信app支付结果
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;

            String log = "onResp: " + (resp).extMsg;

            try {
                Gson gson = new Gson();
                // A null or empty payload yields a null result; the next line then throws, the
                // catch absorbs it, and the fail broadcast is sent.
                WxPayResult result = gson.fromJson(resp.extMsg, WxPayResult.class);
                // For example, extMsg {"orderNo":"A1","result":1} sets pendingParams to "A1" and
                // sends the success broadcast; any other result sends the cancel broadcast.
                if (result.getResult() == 1) {

                    // The order number is written before the broadcast is sent, so receivers can
                    // read it when they handle the success action.
                    AppConfig.pendingParams = result.getOrderNo();
                    intentBroadcast = new Intent(success_action);
                } else {
                    //取消
                    intentBroadcast = new Intent(cancel_action);
                }
                intentBroadcast.setPackage(getPackageName());
                sendBroadcast(intentBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
                intentBroadcast = new Intent(fail_action);
                intentBroadcast.setPackage(getPackageName());
                sendBroadcast(intentBroadcast);
            }

            // Reached after either the try or the catch, so a mini program response always closes
            // the activity.
            finish();
            finish();
        }
    }


}
