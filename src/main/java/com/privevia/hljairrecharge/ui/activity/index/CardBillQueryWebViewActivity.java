/*
 * Shows one of four card service web pages, the bill list, spending history, complaint form or
 * complaint orders, chosen by page_view from the intent or the saved state. initPage maps the
 * number to a title and URL, registers the JavaScript bridge and loads the page. Through the
 * bridge the page can retitle the screen or send the user to card binding, which also closes this
 * activity.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;

/**
 * 账单查询、投诉建议
 */
public class CardBillQueryWebViewActivity extends WebBasicActivity  {

    /**
     * Held per instance.
     */
    private int pageView = 1;

    private void unpackPage(Intent intent) {
        // Defaults to 1 when the launching intent has no page_view extra.
        pageView = intent.getIntExtra("page_view", 1);

        initPage();
    }

    private void restorePage(Bundle savedInstanceState) {
        // getInt yields 0 for a missing key, which initPage's default branch turns into page 1.
        pageView = savedInstanceState.getInt("page_view");

        initPage();
    }

    private void initPage() {
        // The bridge is registered under two names, callJava and android, each with its own
        // instance, so page scripts can call it through either.
        webviewUser.addJavascriptInterface(new JsInterface(), "callJava");
        webviewUser.addJavascriptInterface(new JsInterface(), "android");

        ActionBar actionBar = CardBillQueryWebViewActivity.this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow goes through onBackPressed, like the system Back key.
        toolbar.setNavigationOnClickListener(view -> this.onNavigateUp(view));

        titleView.setVisibility(View.VISIBLE);

        // Example: 3 opens the complaint form and 4 the complaint orders; 1, 0 or anything above 4
        // loads the bill list and resets pageView to 1 so a later save stores a page that exists.
        switch (pageView) {
            case 2:
                titleView.setText(getResources().getString(R.string.card_history_tilte));
                currentUrl = "https://www.card-service.example/hljIssueWeb/hljH5/cardInfo_spend.html";
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.card_suggest_tilte));
                currentUrl = "https://www.card-service.example/hljIssueWeb/hljH5/complaint/complaintOption.html";
                break;
            case 4:
                titleView.setText(getResources().getString(R.string.card_suggest_check_tilte));
                currentUrl = "https://www.card-service.example/hljIssueWeb/hljH5/complaint/complaintOrder.html";
                break;
            case 1:
            default:
                pageView = 1;
                titleView.setText(getResources().getString(R.string.card_bill_tilte));
                currentUrl = "https://www.card-service.example/hljIssueWeb/ltBills.html";
                break;
        }
        webviewUser.loadUrl(currentUrl);
    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Saved state takes precedence over the intent, so recreation reopens the page last shown.
        if (savedInstanceState != null) {
            restorePage(savedInstanceState);
        } else {
            unpackPage(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running instance reloads the page named by its page_view.
        unpackPage(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the resolved page so restorePage reopens the same one.
        outState.putInt("page_view", pageView);

        super.onSaveInstanceState(outState);
    }

    /**
     * Bridge methods run on a WebView background thread, so view updates and activity starts are
     * posted with runOnUiThread.
     */
    private final class JsInterface extends BaseJsInterface {

        //------------- js interface implementation ---------------
        @JavascriptInterface
        public void htmlCallJava(String msg) {
            // Only the exact message go_bind acts; any other string, including null, is ignored
            // because equals is called on the literal.
            if ("go_bind".equals(msg)) {
                runOnUiThread(() -> openCardOperationAndFinish());
            }
        }

        @JavascriptInterface
        public void setTilte(String tilte) {
            runOnUiThread(() -> setTitleText(tilte));
        }

        @JavascriptInterface
        public void toBindCardActivity() {
            runOnUiThread(() -> openBindCardPage());
        }

        //--------- js interface implementation ends --------------

        private void openCardOperationAndFinish() {
            Intent intent = new Intent(CardBillQueryWebViewActivity.this,
                    CardOperationActivity.class);
            intent.putExtra("page_view", 2);

            startActivity(intent);
            // Finishing after the start means Back from the card operation screen does not return
            // to this web page.
            finish();
        }

        /**
         * Same steps as openCardOperationAndFinish, reached through toBindCardActivity instead of
         * a message.
         */
        private void openBindCardPage() {
            Intent intent = new Intent(CardBillQueryWebViewActivity.this,
                    CardOperationActivity.class);
            intent.putExtra("page_view", 2);

            startActivity(intent);
            finish();
        }

        private void setTitleText(String tilte) {
            titleView.setText(tilte);
        }
    }
}
