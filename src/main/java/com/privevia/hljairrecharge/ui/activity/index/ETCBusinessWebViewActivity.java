/*
 * Shows one of three web pages in the activity's WebView, chosen by the integer "page_view" (1, 2
 * or 3). onCreate and onNewIntent read that number from the saved state or from the intent.
 * setupPage then registers the pay callback and the "android" JavaScript bridge, sets the title
 * and the toolbar's right text, and loads the page URL. Moving to page 2 always finishes this
 * instance and starts a new one with page_view 2. This happens from toolbar clicks, from the
 * page's JavaScript, or after a failed payment. The back key walks the WebView's history before it
 * closes the activity.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;

/**
 * 补领、换领、挂失
 */
public class ETCBusinessWebViewActivity extends WebBasicActivity {


    private final static String TAG = ETCBusinessWebViewActivity.class.getSimpleName();

    /**
     * Held per instance. onCreate and onNewIntent
     * overwrite it before each page setup. setupPage resets any value outside 1 to 3 to 1.
     */
    private int pageView	= 1;// 1-挂失	2-挂失记录	3-补换领



    /**
     * Set as the payment callback on every setupPage. On success it loads the success page for
     * payListNo in the current WebView. On failure it replaces this activity with a new one on
     * page 2.
     */
    private PayBasicActivity.PayCallback payResultListener =new PayBasicActivity.PayCallback() {

        @Override
        public void onSuccess() {
            currentUrl = "https://portal.example/issueWeb/issue/replacementSuccess.html?payListNo="+payListNo;

            webviewUser.loadUrl(currentUrl);

        }

        @Override
        public void onFailure(String message) {

            Intent intent = new Intent(ETCBusinessWebViewActivity.this,ETCBusinessWebViewActivity.class);
            intent.putExtra("page_view",2);
            startActivity(intent);
            finish();

        }

    };



    private void loadPageFromIntent(Intent intent) {
        // A missing extra yields 1, so an intent without page_view opens page 1.
        pageView = intent.getIntExtra("page_view", 1);
        setupPage();
    }


    private void restorePageFromBundle(Bundle savedInstanceState) {

        // getInt returns 0 when the key is absent, and setupPage's default branch then turns that
        // into page 1.
        pageView = savedInstanceState.getInt("page_view");
        setupPage();
    }



    private void setupPage() {


        setCallback(payResultListener);

        // Added before the loadUrl at the end of setupPage so the loaded page can call it. Each
        // call of setupPage, including one from onNewIntent, registers a new JsInterface under the
        // same name.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");

        ActionBar supportList = getSupportActionBar();
        if (supportList != null) {
            supportList.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(ETCBusinessWebViewActivity.this::onNavigationClick);
        titleView.setVisibility(View.VISIBLE);

        switch (pageView) {
            case 1:
                titleView.setText(getResources().getString(R.string.issue_title));
                currentUrl = "https://portal.example/issueWeb/issue/lostReport.html";
                setRightText(getResources().getString(R.string.lost_report), 0);

                setRightTextClickListener((v)->{
                    onLostReportClick(v);
                });
                break;
            // Page 2 sets no right text and no right-text listener.
            case 2:
                titleView.setText(getResources().getString(R.string.lost_record_title));
                currentUrl = "https://portal.example/issueWeb/issue/lostRecord.html";
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.replacement_title));
                currentUrl = "https://portal.example/issueWeb/issue/replacement.html";
                setRightText(getResources().getString(R.string.replacement_record), 0);
                setRightTextClickListener((v)->{
                    onReplacementClick(v);
                });
                break;
            // Catches 0 from a bundle without the key as well as any other value. It shows the
            // lost_title string rather than issue_title, which page 1 uses.
            default:
                titleView.setText(getResources().getString(R.string.lost_title));
                pageView = 1;
                currentUrl = "https://portal.example/issueWeb/issue/lostReport.html";

                setRightText(getResources().getString(R.string.lost_report), 0);

                setRightTextClickListener((v)->{
                    onLostRecordClick(v);
                });
                break;
        }
        webviewUser.loadUrl(currentUrl);



    }


    private void onNavigationClick(View view) {
        onBackPressed();
    }


    private void onLostReportClick(View view) {
        // finish only marks this instance to close, so the startActivity call below still runs and
        // opens the new page.
        finish();
        Intent intent = new Intent(ETCBusinessWebViewActivity.this,ETCBusinessWebViewActivity.class);
        intent.putExtra("page_view",2);
        startActivity(intent);
    }

    private void onReplacementClick(View view) {
        finish();
        Intent intent = new Intent(ETCBusinessWebViewActivity.this,ETCBusinessWebViewActivity.class);
        intent.putExtra("page_view",2);
        startActivity(intent);
    }

    private void onLostRecordClick(View view) {
        finish();
        Intent intent = new Intent(ETCBusinessWebViewActivity.this,ETCBusinessWebViewActivity.class);
        intent.putExtra("page_view",2);
        startActivity(intent);
    }


    // 截获返回操作
    @Override
    public void onBackPressed() {

        // When the WebView has no history left, the activity closes instead of going back.
        if (!webviewUser.canGoBack()) {
            finish();
            return;

        }
        webviewUser.goBack();// 跳转到上一页
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            restorePageFromBundle(savedInstanceState);
        } else {
            loadPageFromIntent(getIntent());
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the page from the new intent. Without a page_view extra it falls back to page
        // 1.
        loadPageFromIntent(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the page number after setupPage has normalised it, so recreation restores the same
        // page.
        outState.putInt("page_view", pageView);
        super.onSaveInstanceState(outState);
    }



    private final class JsInterface extends PayBasicActivity.PayJsInterface{

        @JavascriptInterface
        public void finishToReplacementActivity(){
            runOnUiThread(() -> {
                ETCBusinessWebViewActivity.this.finish();
                Intent intent = new Intent(ETCBusinessWebViewActivity.this,ETCBusinessWebViewActivity.class);
                intent.putExtra("page_view",2);
                ETCBusinessWebViewActivity.this.startActivity(intent);
            });

        }

        @JavascriptInterface
        public void hideTitleView() {
            runOnUiThread(() -> setTitleBarVisibility(View.GONE));
        }

        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(() -> titleView.setText(title));
        }

        @JavascriptInterface
        public void showTitleView() {
            runOnUiThread(() -> setTitleBarVisibility(View.VISIBLE));
        }

    }
}
