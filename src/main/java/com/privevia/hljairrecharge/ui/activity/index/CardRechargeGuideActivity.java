/*
 * Shows the recharge procedure guide in the base class's web view. pageType, taken from the intent
 * or from saved state, decides whether the app bar is shown. The page's script can call back into
 * the activity to go back.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;

import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;

public class CardRechargeGuideActivity extends WebBasicActivity {

    /**
     * Per instance. Each onCreate sets it from the intent or the
     * saved state.
     */
    private int pageType = 1 ;//页面类型，来自 page_view

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void loadFromIntent(Intent intent){
        // Without the extra, the page type is 1, which keeps the app bar visible.
        pageType = intent.getIntExtra("page_view", 1);
        setupViews();

    }

    private void loadFromBundle(Bundle bundle){
        // A missing key yields 0, which takes the non-1 branch in setupViews and hides the app
        // bar.
        pageType  = bundle.getInt("page_view");
        setupViews();
    }

    private void setupViews(){
        // The bridge is added before loadUrl so the page's script can reach backActivity under the
        // name "android".
        webviewUser.addJavascriptInterface(new JsInterface(),"android");

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        titleView.setVisibility(View.VISIBLE);
        // Both branches set the same title and URL. Any type other than 1 hides the app bar and
        // makes the status bar transparent.
        if (pageType != 1) {
            titleView.setText(getResources().getString(R.string.card_recharge_procedure));
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent));
            appBarLayout.setVisibility(View.GONE);
            currentUrl = "https://www.card-service.example/issueWeb/guidePage.html";
        } else {
            titleView.setText(getResources().getString(R.string.card_recharge_procedure));
            appBarLayout.setVisibility(View.VISIBLE);
            currentUrl = "https://www.card-service.example/issueWeb/guidePage.html";
        }
        webviewUser.loadUrl(currentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Saved state takes priority over the intent, so the page type survives recreation.
        if (savedInstanceState != null) {
            loadFromBundle(savedInstanceState);
        } else {
            loadFromIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("page_view", pageType);
        super.onSaveInstanceState(outState);
    }

    private final class JsInterface extends BaseJsInterface {

        private void goBack() {
            onBackPressed();
        }

        /**
         * WebView calls bridge methods off the UI thread, so navigation is posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        public void backActivity() {
            runOnUiThread(
                    () -> goBack()
            );
        }
    }


}
