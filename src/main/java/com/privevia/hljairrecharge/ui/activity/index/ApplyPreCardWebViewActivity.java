/*
 * Shows the apply web flow in the base activity's web view. Each intent, at creation or
 * redelivered later, picks a URL from page_view and show_url, stores it in currentUrl, sets the
 * fixed title and loads it.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.WebBasicActivity;

/**
 * 建行（预存卡）在线申办页：page_view 1 打开申办首页，其它 page_view 加载调用方给的 show_url
 * （确认订单、选择产品、订单详情）。
 */
public class ApplyPreCardWebViewActivity extends WebBasicActivity {

    private int currentPageView = 1;

    public static Intent createIntent(Context context, int page_view) {
        Intent intent = new Intent(context, ApplyPreCardWebViewActivity.class);
        intent.putExtra("page_view", page_view);
        return intent;
    }

    /**
     * Alias of createIntent; PageRouter calls this one.
     */
    public static Intent newIntent(Context context, int page_view) {
        return createIntent(context, page_view);
    }

    private void handleIntent(Intent intent) {
        currentPageView = intent.getIntExtra("page_view", 1);
        currentUrl = intent.getStringExtra("show_url");
        // page_view 1 always loads the index page and ignores show_url. Any other page_view
        // without show_url also falls back to it, for example page_view 3 with no URL.
        if (currentPageView == 1 || currentUrl == null) {
            currentUrl = "https://www.etc-portal.example/issueWeb/bidEtc/index.html";
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.service_apply_ccb));
        webviewUser.loadUrl(currentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A redelivered intent reloads the page; getIntent() still returns the first intent,
        // because setIntent is not called.
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
