/*
 * Hosts an after-sale web page whose URL arrives in the "show_url" Intent extra, along with a page
 * type that only chooses the toolbar title. onCreate and onNewIntent go through initFromIntent, or
 * restoreFromBundle on recreation, into initWebView. initWebView registers the pay callback,
 * exposes the bridge class under "callJava" and "android", and loads the URL. Page script can set
 * the title, jump to the card-operation screen and finish this one, start a payment from a JSON
 * payload, or open the OBU activation screen. A successful payment is reported back to the page by
 * calling a window function.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.UnionPayBean;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;

public class AfterSaleWebviewActivity extends WebBasicActivity {
    //页面类型
    private int pageType = 1;
    /**
     * Registered with setCallback in initWebView; on success it posts to the WebView so the script
     * call runs on the UI thread, which WebView methods require.
     */
    private PayBasicActivity.PayCallback payCallback = new PayBasicActivity.PayCallback() {
        @Override
        public void onSuccess() {
            webviewUser.post(new Runnable() {
                @Override
                public void run() {
                    // Calls window.androidNotiUnionPaySuccess with a fixed success string, so the
                    // page has to define that function.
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
        pageType = intent.getIntExtra("page_view",
                1);
        currentUrl = intent.getStringExtra("show_url");
        initWebView();
    }

    private void restoreFromBundle(Bundle bundle) {
        pageType = bundle.getInt("page_view");
        // The URL is not part of saved state, so it is read again from the Intent that created the
        // activity.
        currentUrl = getIntent().getStringExtra("show_url");
        initWebView();
    }

    /**
     * Bridge methods are called on a WebView background thread; the title update and the
     * card-operation jumps are therefore posted with runOnUiThread.
     */
    private final class JsInterface extends BaseJsInterface {

        //设置标题
        @JavascriptInterface
        public void setTilte(String title) {
            runOnUiThread(() -> updateTitle(title));
        }

        @JavascriptInterface
        public void toBindCardActivity() {
            runOnUiThread(() -> openCardOperationAfterBind());
        }

        @JavascriptInterface
        public void htmlCallJava(String action) {
            String message = "htmlCallJava: " + action;
            // Only the action "go_bind" is handled; any other value does nothing.
            if ("go_bind".equals(action)) {
                runOnUiThread(() -> openCardOperationForBind());
            }
        }

        @JavascriptInterface
        public void toUnionPay(final String result) {
            String message = "toUnionPay: " + result;
            Gson gson = new Gson();
            // Expects JSON that Gson maps to UnionPayBean; its pay list number and tn number
            // become the PayResponse passed to startUnionPay, whose result returns through
            // payCallback.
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

        /**
         * 设置标题
         */
        private void updateTitle(String title) {
            titleView.setText(title);
        }


        /**
         * 加载银行卡页面
         */
        private void openCardOperationAfterBind() {
            Intent intent = new Intent(AfterSaleWebviewActivity.this, CardOperationActivity.class);
            // Hands page type 2 to CardOperationActivity, then finish removes this page from the
            // back stack.
            intent.putExtra("page_view", 2);
            startActivity(intent);
            finish();
        }

        /**
         * 加载银行卡页面
         */
        private void openCardOperationForBind() {
            Intent intent = new Intent(AfterSaleWebviewActivity.this, CardOperationActivity.class);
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

        // Only the title depends on pageType. 1 and 2 share one string and 3 uses the logistics
        // string. Anything else shows the first title and resets pageType to 1, so the saved state
        // stays consistent.
        switch (pageType) {
            case 1:
                titleView.setText(getResources().getString(R.string.aftersale_verification));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.aftersale_verification));
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.logistics_information));
                break;
            default:
                titleView.setText(getResources().getString(R.string.aftersale_verification));
                pageType = 1;
                break;
        }

        String message = "initWebView: " + currentUrl;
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
        // A new Intent delivered to a running instance re-reads the page type and URL, runs
        // initWebView again and reloads.
        AfterSaleWebviewActivity.this.initFromIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only pageType is saved; restoreFromBundle recovers the URL from the Intent.
        outState.putInt("page_view", pageType);
        super.onSaveInstanceState(outState);
    }
}
