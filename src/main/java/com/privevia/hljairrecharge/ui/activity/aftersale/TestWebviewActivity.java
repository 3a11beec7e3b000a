/*
 * Loads a fixed test address in the inherited WebView and exposes a JavaScript bridge. Through the
 * bridge, page script can launch a mini program with the WXAPI SDK, start a payment, open the OBU
 * activation screen or open the card-operation screen. onCreate and onNewIntent reach initWebView
 * through initFromIntent, which sets currentUrl, or through restoreFromBundle on recreation.
 * initWebView registers the pay callback, adds the bridge under "callJava" and "android", sets a
 * fixed title and loads currentUrl. A successful payment is reported to the page through a window
 * function.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.TestResBean;
import com.privevia.hljairrecharge.data.bean.TestWebviewBean;
import com.privevia.hljairrecharge.data.bean.UnionPayBean;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.util.ToastUtil;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TestWebviewActivity extends WebBasicActivity {
    //页面类型
    private int pageType = 1;
    /**
     * Registered with setCallback in initWebView; success is posted to the WebView so the script
     * call runs on the UI thread.
     */
    private PayBasicActivity.PayCallback payCallback = new PayBasicActivity.PayCallback() {
        @Override
        public void onSuccess() {
            webviewUser.post(new Runnable() {
                @Override
                public void run() {
                    webviewUser.loadUrl("javascript:window.androidNotiUnionPaySuccess('" + "成功" + "')");
                }
            });
        }

        @Override
        public void onFailure(String resultMessage) {
            String message = "onFailure: " + resultMessage;
        }
    };

    /*
     * 加载url
     * */
    private void initFromIntent(Intent intent) {
        // The Intent is not read here; every pass through this method loads the same address.
        currentUrl = "https://203.0.113.10:8089/xztest/#/";

        initWebView();
    }

    private void restoreFromBundle(Bundle bundle) {
        pageType = bundle.getInt("page_view");
        initWebView();
    }

    /**
     * Bridge methods are called on a WebView background thread; the title update and the
     * card-operation jump are posted with runOnUiThread.
     */
    private final class JsInterface extends BaseJsInterface {

        //设置标题
        @JavascriptInterface
        public void setTilte(String title) {
            runOnUiThread(() -> updateTitle(title));
        }


        @JavascriptInterface
        public void htmlCallJava(String jsonParam) {
            String message = "htmlCallJava: " + jsonParam;
            Gson gson = new Gson();
            // Expects JSON that Gson maps to TestWebviewBean; its res field is itself a JSON
            // string, parsed a second time into TestResBean.
            TestWebviewBean testWebviewBean = gson.fromJson(jsonParam, TestWebviewBean.class);

            TestResBean testResBean = gson.fromJson(testWebviewBean.getRes(), TestResBean.class);
            // The SDK handle is created with AppConfig.wxAppId; if the app is not installed a
            // toast is shown and no request is sent.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(TestWebviewActivity.this.context, AppConfig.wxAppId);
            boolean installed = wxApi.isWXAppInstalled();
            if (!installed) {
                ToastUtil.showToastOnUiThread(context,"请先安装微信");
                return;
            }

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = testWebviewBean.getAppId();
            // Example: path "p" with tokenId t, clientKey k, issueOrgCode o and businessFlowNo b
            // gives "p?tokenId=t&clientKey=k&issueOrgCode=o&businessFlowNo=b&enType=app"; the
            // values are joined as they are.
            req.path = testWebviewBean.getPath() + "?tokenId=" + testResBean.getTokenId()
                    + "&clientKey=" + testResBean.getClientKey()
                    + "&issueOrgCode=" + testResBean.getIssueOrgCode()
                    + "&businessFlowNo=" + testResBean.getBusinessFlowNo() + "&enType=app";
            // The raw res string is also passed as extData, so the mini program receives the whole
            // payload.
            req.extData = testWebviewBean.getRes();
            req.miniprogramType = 2;

            wxApi.sendReq(req);
        }


        @JavascriptInterface
        public void toUnionPay(final String result) {
            String message = "toUnionPay: " + result;
            Gson gson = new Gson();
            // Expects JSON that Gson maps to UnionPayBean; its pay list number and tn number form
            // the PayResponse handed to startUnionPay, whose result returns through payCallback.
            UnionPayBean unionPayBean = gson.fromJson(result, UnionPayBean.class);
            PayResponse payResponse = new PayResponse();
            payResponse.setOrderNo(unionPayBean.getPayListNo());
            payResponse.setTnNo(unionPayBean.getTnNo());
            startUnionPay(payResponse);
        }

        @JavascriptInterface
        public void toActive(String params) {
            String message = "toActive: " + params;
            startActivity(new Intent(context, CardSignOBUActivateActivity.class));
        }

        @JavascriptInterface
        public void toBindCardActivity() {
            runOnUiThread(() -> openCardOperationPage());
        }

        /**
         * 设置标题
         */
        private void updateTitle(String title) {
            titleView.setText(title);
        }

        /**
         * 加载银行卡页面
         */
        private void openCardOperationPage() {
            Intent intent = new Intent(TestWebviewActivity.this, CardOperationActivity.class);
            // Hands page type 2 to CardOperationActivity, then finish removes this page from the
            // back stack.
            intent.putExtra("page_view", 2);
            startActivity(intent);
            finish();
        }


    }


    /**
     * 初始化webview
     */
    private void initWebView() {
        setCallback(payCallback);
        // Two bridge instances are registered so page script can call either window.callJava or
        // window.android.
        webviewUser.addJavascriptInterface(new JsInterface(), "callJava");
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //开启“返回”按钮菜单
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        titleView.setVisibility(View.VISIBLE);

        // The title is fixed here and does not depend on pageType.
        titleView.setText("测试");
        webviewUser.loadUrl(currentUrl);
    }


    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState);
        } else {
            initFromIntent(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent re-runs the fixed-address load and registers the bridges again.
        TestWebviewActivity.this.initFromIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pageType is saved so restoreFromBundle can read it back after recreation.
        outState.putInt("page_view", pageType);
        super.onSaveInstanceState(outState);
    }
}
