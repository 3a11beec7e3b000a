/*
 * Hosts an AdvancedWebView inside a pull-to-refresh layout with an error panel, as a base activity
 * that subclasses give a URL to load. onCreate inflates the layout, binds the views and runs
 * initWebView, which sets up the web settings, a WebViewClient, a WebChromeClient and the refresh
 * controls. Each page start records its URL in pageUrl and in the shared currentUrl. Both the
 * pull-to-refresh gesture and the error panel's button reload pageUrl. The listener callbacks at
 * the end switch between the web view and the error panel, and stop the refresh animation when a
 * load ends or fails.
 */
package com.privevia.hljairrecharge.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.AdvancedWebView;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class WebBasicActivity extends PayBasicActivity implements AdvancedWebView.Listener {
    private static final String TAG2 = WebBasicActivity.class.getSimpleName();

    @BindView(R.id.wv_WebView)
    protected AdvancedWebView webviewUser;
    @BindView(R.id.cpl_progress)
    protected ContentLoadingProgressBar pbWebViewLoad;
    @BindView(R.id.refresh)
    protected SmartRefreshLayout refreshWebView;
    protected InputMethodManager inputMethodManager;
    @BindView(R.id.web_layout)
    RelativeLayout rlWebView;
    @BindView(R.id.error_layout)
    RelativeLayout rlErrorView;
    @BindView(R.id.bt_refresh)
    Button btnRefresh;
    /**
     * Static, so it is shared by every instance and holds the URL of the most recent page start in
     * any of them.
     */
    public static String currentUrl = "";
    /**
     * URL of the last page start in this instance; empty until the first load starts, and the
     * target of both reload paths.
     */
    private String pageUrl = "";


    /**
     * 重新加载网络页面
     */
    private void reloadPage(View v) {
        // Bound to the error panel's button; onPageFinished hides the panel again once the reload
        // succeeds.
        webviewUser.loadUrl(pageUrl);
    }

    /**
     * 设置 webSettings参数
     */
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Database files go into an app-private "database" directory.
        webSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        // 添加支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Back on the toolbar goes through onBackClick, which asks the web view before closing.
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
        // Registers this activity as the listener whose callbacks are implemented at the end of
        // this class.
        webviewUser.setListener(this, this);
        webviewUser.setGeolocationEnabled(false);
        webviewUser.setMixedContentAllowed(false);
        webviewUser.setCookiesEnabled(true);
        webviewUser.setThirdPartyCookiesEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebSettings webSettings = webviewUser.getSettings();
        configureWebSettings(webSettings);
        //移除长按事件
        webviewUser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webviewUser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both URL fields are updated when each page starts, so a refresh or retry targets
                // the page the user navigated to rather than the first one.
                currentUrl = url;
                pageUrl = url;
                LogUtil.d(TAG2, "请求的URL：" + currentUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AdvancedWebView.isOnPageHost(view, url)) { // 与当前页同一主机的https地址在本页打开，其余交给系统
                    // Loading it here keeps same-host navigation inside this web view.
                    webviewUser.loadUrl(url);
                    return true;
                }
                try {
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                    return true;
                }
                // Every path returns true, so the web view never follows a link by itself; only
                // the explicit loadUrl above loads it.
                return true;
            }
        });

        webviewUser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants nine times the estimated size, e.g. an estimate of 1,000,000 bytes raises
                // the quota to 9,000,000.
                quotaUpdater.updateQuota(estimatedSize * 9);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress as 0 to 100.
                pbWebViewLoad.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        refreshWebView.setRefreshHeader(new ClassicsHeader(context));
        refreshWebView.setRefreshFooter(new ClassicsFooter(context));
        // Only pull-down refresh is used; loading more at the bottom is off.
        refreshWebView.setEnableAutoLoadMore(false);
        refreshWebView.setEnableLoadMore(false);
        refreshWebView.setEnableOverScrollBounce(true);
        refreshWebView.setNestedScrollingEnabled(true);
        // The spinner started here is stopped by onPageFinished or onPageError.
        refreshWebView.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        btnRefresh.setOnClickListener(this::reloadPage);
    }

    private void onBackClick(View view) {
        // finish() runs only when webviewUser.onBackPressed() returns true; a false result leaves
        // the activity open.
        if (!webviewUser.onBackPressed()) {
            return;
        }
        finish();
    }


    private void onRefreshRequested(RefreshLayout refreshlayout) {
        webviewUser.loadUrl(pageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The web view sees the result before the superclass handles it.
        webviewUser.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackClick, but a true result falls through to the default back handling.
        if (!webviewUser.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_basic_layout);
        ButterKnife.bind(this);
        // Fetched before the activity can pause, so hideKeyboard has a manager to use.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Must run after ButterKnife.bind, because initWebView uses the bound view fields.
        initWebView();
    }


    @Override
    protected void onDestroy() {
        webviewUser.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Swaps the web view for the error panel, whose button reloads pageUrl.
        pbWebViewLoad.setVisibility(View.INVISIBLE);
        webviewUser.setVisibility(View.GONE);
        rlErrorView.setVisibility(View.VISIBLE);
        refreshWebView.finishRefresh();
    }

    @Override
    public void onPageFinished(String url) {
        pbWebViewLoad.setVisibility(View.INVISIBLE);
        refreshWebView.finishRefresh();
        // Shows the web view and hides the error panel, undoing onPageError after a successful
        // retry.
        webviewUser.setVisibility(View.VISIBLE);
        rlErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        pbWebViewLoad.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webviewUser.onPause();
        if (getCurrentFocus() != null) {
            // The focused view's window token identifies the window whose keyboard is hidden,
            // before the superclass pause.
            hideKeyboard(getCurrentFocus().getWindowToken());
        }
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        webviewUser.onResume();
    }

    protected void hideKeyboard(IBinder token) {
        // A null token or a missing manager makes this a no-op; any exception from the manager is
        // logged instead of thrown.
        if (token == null) return;
        try {
            InputMethodManager inputManager = inputMethodManager;
            if (inputManager == null) return;
            // Hides only while an input method is active, with no flags.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(token, 0);
            }
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
        }
    }


    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }


}
