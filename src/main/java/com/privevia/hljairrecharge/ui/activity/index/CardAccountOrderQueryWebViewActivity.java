/*
 * Shows one of two web pages listing account recharge orders and bridges the page's JavaScript
 * back into the app. The page number comes from the launching intent or, after recreation, from
 * the saved state, and initPage maps it to a title and URL and loads it. The page calls the inner
 * JsInterface, whose methods move to the UI thread to retitle the screen, switch between the two
 * order lists or open native card screens. deatilstatus is shared between the page and Back
 * handling: while the page reports its detail view open, Back closes that view instead of leaving.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.log.LogUtil;

/**
 * 账户订单查询
 */
public class CardAccountOrderQueryWebViewActivity extends WebBasicActivity {
    /**
     * Set by the web page through setDeatilStatus; true means a detail view is open in the page,
     * so the next Back press or exception recharge closes it first.
     */
    private boolean deatilstatus = false;
    /**
     * Held per instance. onSaveInstanceState writes it back into the saved state.
     */
    private int pageView = 1;

    /**
     * Defaults to 1 when the launching intent carries no page_view extra.
     */
    private void unpackPage(Intent intent) {
        pageView = intent.getIntExtra("page_view", 1);

        initPage();
    }

    private void restorePage(Bundle savedInstanceState) {
        // getInt yields 0 when the key is missing, which the default branch of initPage turns into
        // page 1.
        pageView = savedInstanceState.getInt("page_view");

        initPage();
    }

    private void initPage() {
        // Exposes JsInterface to page scripts under the name android; it is registered before
        // loadUrl below so the page being loaded can reach it.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");

        ActionBar actionBar = CardAccountOrderQueryWebViewActivity.this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow goes through onBackPressed, so it also closes an open detail view
        // before leaving.
        toolbar.setNavigationOnClickListener(view -> this.onNavigateUp(view));

        titleView.setVisibility(View.VISIBLE);

        // Example: page_view 2 shows the LT card recharge list; 1, 0 or any other value takes the
        // default branch, which also resets pageView to 1 so a later save stores a page that
        // exists.
        switch (pageView) {
            case 2:
                titleView.setText(getResources().getString(R.string.rechargeList_ltcard));
                currentUrl = "https://www.card-service.example/hljIssueWeb/ltRechargeCheck.html";
                break;
            case 1:
            default:
                pageView = 1;
                titleView.setText(getResources().getString(R.string.rechargeList_ordinarycard));
                currentUrl = "https://www.card-service.example/hljIssueWeb/orderCheck.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the page's detail view is open, Back only asks the page to close it and clears the
        // flag; the activity stays on screen.
        if (deatilstatus) {
            deatilstatus = false;
            // The callback receives the script's return value as a JSON string and only logs it.
            webviewUser.evaluateJavascript("javascript:closeDeatilView()", value -> {
                LogUtil.d("CardAccountOrder", "js执行结果:" + value);
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A saved state takes precedence over the intent, so recreation reopens the page that was
        // last shown rather than the one first requested.
        if (savedInstanceState != null) {
            restorePage(savedInstanceState);
        } else {
            unpackPage(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to a running instance reloads the page named by its page_view.
        unpackPage(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("page_view", pageView);
        super.onSaveInstanceState(outState);
    }

    /**
     * Bridge methods are called on a WebView background thread, so each one that touches views or
     * starts an activity posts its work with runOnUiThread.
     */
    private final class JsInterface extends BaseJsInterface {

        //------------- js interface implementation ---------------
        @JavascriptInterface
        public void htmlCallJava(String msg) {
            runOnUiThread(() -> openCardOperation());
        }

        @JavascriptInterface
        public void setTilte(String tilte) {
            runOnUiThread(() -> setTitleText(tilte));
        }

        @JavascriptInterface
        public void doExceptionCardRechargeOrder(String cardNumber, String cardRechargeMoney, String execptionListNo, String execptionRechargeWay) {
            runOnUiThread(() -> openExceptionRecharge(cardNumber, cardRechargeMoney, execptionListNo, execptionRechargeWay));
        }

        @JavascriptInterface
        public void toCardRehargeList() {
            // Switches the web view to the LT card recharge list, the same URL as page 2, without
            // changing pageView or the title.
            runOnUiThread(() -> webviewUser.loadUrl("https://www.card-service.example/hljIssueWeb/ltRechargeCheck.html"));
        }

        @JavascriptInterface
        public void toAccountRechargeList() {
            runOnUiThread(() -> webviewUser.loadUrl("https://www.card-service.example/hljIssueWeb/orderCheck.html"));
        }

        @JavascriptInterface
        public void setDeatilStatus(boolean status) {
            // Only records the flag; nothing on screen changes until Back or an exception recharge
            // reads it.
            deatilstatus = status;
        }

        @JavascriptInterface
        public void toBindCardActivity() {
            runOnUiThread(() -> openCardOperationLater());
        }

        //--------- js interface implementation ends --------------

        private void openCardOperation() {
            Intent intent = new Intent(CardAccountOrderQueryWebViewActivity.this,
                    CardOperationActivity.class);
            intent.putExtra("page_view", 2);

            startActivity(intent);
        }

        private void openExceptionRecharge(String cardNumber, String cardRechargeMoney, String execptionListNo, String execptionRechargeWay) {
            // Closes an open detail view before leaving, so the list is showing when the user
            // returns here.
            if (deatilstatus) {
                deatilstatus = false;
                webviewUser.evaluateJavascript("javascript:closeDeatilView()", value -> {
                    LogUtil.d("CardAccountOrder", "js执行结果:" + value);
                });
            }
            Intent intent = new Intent(CardAccountOrderQueryWebViewActivity.this,
                    CardRechargeActivity.class);
            // CardRechargeActivity is opened as page 4, with the exception order details packed in
            // a nested bundle under other_params_data and marked by execption_request.
            intent.putExtra("other_params", true);
            intent.putExtra("page_view", 4);
            Bundle data = new Bundle();
            data.putString("card_number", cardNumber);
            data.putString("card_recharge_money", cardRechargeMoney);
            data.putString("execption_list_no", execptionListNo);
            data.putString("execption_recharge_way", execptionRechargeWay);
            data.putBoolean("execption_request", true);
            intent.putExtra("other_params_data", data);

            startActivity(intent);
        }

        private void openCardOperationLater() {
            Intent intent = new Intent(CardAccountOrderQueryWebViewActivity.this,
                    CardOperationActivity.class);
            intent.putExtra("page_view", 2);

            startActivity(intent);
        }

        private void setTitleText(String tilte) {
            titleView.setText(tilte);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Only delegates to the base class.
        super.onPageStarted(url, favicon);
    }
}
