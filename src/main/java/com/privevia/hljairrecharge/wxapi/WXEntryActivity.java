package com.privevia.hljairrecharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.a.a_2;
import com.privevia.hljairrecharge.data.bean.WxPayResult;
import com.privevia.log.LogUtil;

import d.e.b.a.b.b_2;
import d.e.b.a.c.o;
import d.e.b.a.f.c_2;
import d.e.b.a.f.d_2;
import d.e.b.a.f.f_2;

/**
 * Receives the result through onResp and passes it on as one of three in-app broadcasts.
 */
public class WXEntryActivity extends Activity implements d_2 {

    public static final String cancel_action = "weipay.broadcast.cancel.action";
    public static final String success_action = "weipay.broadcast.success.action";
    public static final String fail_action = "weipay.broadcast.fail.action";
    private static final String TAG = "WXPayEntryActivity";
    private c_2 api;

    public static final String EXTRA_ORDERNO = "extra_orderno";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2131492939);

        api = f_2.a(this, a_2.i);
        // api must be assigned before this call and before onNewIntent, which reuses it.
        api.e(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest intent.
        setIntent(intent);
        api.e(intent, this);
    }

    @Override
    public void onReq(d.e.b.a.b.a_2 baseReq) {
    }

    @Override
    public void onResp(b_2 baseResp) {


        Intent intentBroadcast;
        LogUtil.d(TAG, "onPayFinish, errCode = " + baseResp.a + ",type=" + baseResp.b());

        // Only type 5 with code 0, -1 or -2, and type 19, are handled; any other response leaves
        // this activity open.
        if (baseResp.b() == 5 && baseResp.a == 0) {
            //支付成功
            intentBroadcast = new Intent(success_action);
            // Restricts delivery to receivers in this app's own package.
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.b() == 5 && baseResp.a == -1) {
            //异常失败
            intentBroadcast = new Intent(fail_action);
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.b() == 5 && baseResp.a == -2) {
            //取消
            intentBroadcast = new Intent(cancel_action);
            intentBroadcast.setPackage(getPackageName());
            sendBroadcast(intentBroadcast);
            finish();
            finish();
        } else if (baseResp.b() == 19) {
            //拉取微信app支付结果
            o resp = (o) baseResp;

            String log = "onResp: " + (resp).b;

            try {
                Gson gson = new Gson();
                // A null or empty payload yields a null result; the next line then throws, the
                // catch absorbs it, and no broadcast is sent.
                WxPayResult result = gson.fromJson(resp.b, WxPayResult.class);
                if (result.getResult() == 1) {

                    // Assigned before the success broadcast goes out.
                    a_2.j = result.getOrderNo();
                    intentBroadcast = new Intent(success_action);
                } else {
                    //取消
                    intentBroadcast = new Intent(cancel_action);
                }
                intentBroadcast.setPackage(getPackageName());
                sendBroadcast(intentBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when parsing failed, so the activity closes either way.
            finish();
            finish();
        }
    }


}
