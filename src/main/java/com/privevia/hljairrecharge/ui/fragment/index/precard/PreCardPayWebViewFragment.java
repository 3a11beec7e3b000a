/*
 * Hosts a recharge payment page in an AdvancedWebView inside a pull-to-refresh layout, with an
 * error panel and a retry button. onCreate copies the start URL from the "show_url" argument into
 * the static currentUrl. onCreateView binds the views, configures the WebView and loads that URL,
 * and each page start updates currentUrl, so both refresh paths reload the latest page. The
 * AdvancedWebView.Listener callbacks switch between the progress bar, the page and the error
 * panel. A JavaScript bridge named "android" lets the page read the stored user's phone number.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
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
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.ui.view.AdvancedWebView;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 充值
 */
public class PreCardPayWebViewFragment extends BaseDialogFragment implements AdvancedWebView.Listener  {

    /**
     * Static, so every instance of this fragment shares it and it outlives each one; it holds the
     * URL from the last onPageStarted, or the argument URL before any load starts.
     */
    public static String currentUrl = "";

    @BindView(R.id.webview_user)
    protected AdvancedWebView webviewUser;
    @BindView(R.id.pb_web_view_load)
    protected ContentLoadingProgressBar pbWebViewLoad;
    @BindView(R.id.refresh_web_view)
    protected SmartRefreshLayout refreshWebView;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.rl_web_view)
    RelativeLayout rlWebView;
    @BindView(R.id.rl_error_view)
    RelativeLayout rlErrorView;

    /**
     * Obtained in onCreateView; until then hideKeyboard does nothing.
     */
    protected InputMethodManager inputMethodManager;

    private Unbinder unbinder;

    @Override
    public void onLoadingHandled() {
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        // Registering this fragment as the AdvancedWebView listener is what drives onPageStarted,
        // onPageFinished and onPageError further down.
        webviewUser.setListener(this, this);
        webviewUser.setGeolocationEnabled(false);
        webviewUser.setMixedContentAllowed(false);
        webviewUser.setCookiesEnabled(true);
        webviewUser.setThirdPartyCookiesEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        configureSettings(webviewUser.getSettings());
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, does not run.
        webviewUser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        webviewUser.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the URL at page start means a refresh reloads the page actually being
                // shown after link clicks or redirects, not only the first URL.
                currentUrl = url;
                LogUtil.d("PreCardPayWebViewFragme","请求的URL："+currentUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same host as the current page stay in this WebView; the load is
                // issued here and true is returned, so the WebView does not load it a second time.
                if (AdvancedWebView.isOnPageHost(view, url)) {
                    webviewUser.loadUrl(url);
                    return true;
                }
                // Other links go to an external app through ACTION_VIEW; if no app can handle the
                // link, the exception is logged and returning false lets the WebView load it
                // itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    LogUtil.e("异常信息","错误信息打印："+e.getMessage());
                    return false;
                }
            }

        });
        webviewUser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress value, from 0 to 100, is passed straight to the bar.
                pbWebViewLoad.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants nine times the estimated database size; for example, an estimate of 1,000
                // bytes gets a quota of 9,000.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 9);
            }

        });

        // Only pull-down refresh is used; load-more is switched off, so the footer never triggers.
        refreshWebView.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshWebView.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshWebView.setEnableAutoLoadMore(false);
        refreshWebView.setEnableLoadMore(false);
        refreshWebView.setEnableOverScrollBounce(true);
        refreshWebView.setNestedScrollingEnabled(true);
        // Pull-to-refresh and the error panel's retry button both reload currentUrl, the last page
        // started, rather than the original argument.
        refreshWebView.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        btnRefresh.setOnClickListener(view -> onRefreshButtonClick(view));
        // Page scripts see this bridge as window.android; JsInterface lists the methods it
        // exposes.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
    }

    /**
     * The refresh header is finished later by onPageFinished or onPageError, not here.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        webviewUser.loadUrl(currentUrl);
    }

    private void onRefreshButtonClick(View view) {
        webviewUser.loadUrl(currentUrl);
    }


    /**
     * Arguments should carry "show_url"; without arguments, currentUrl keeps whatever value an
     * earlier instance left in the static field.
     */
    public static PreCardPayWebViewFragment newInstance(Bundle params) {
        PreCardPayWebViewFragment fragment = new PreCardPayWebViewFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the bundle exists but lacks the key, currentUrl becomes null.
            currentUrl = getArguments().getString("show_url");
        }

    }

    /**
     * Turns on JavaScript, DOM storage, databases and the app cache. The cache is stored under the
     * activity's cache directory and the databases under a private app directory named "database",
     * so an attached activity is required.
     */
    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        //设置可以支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);//是否可以缩放，默认true
        // API 19 is KitKat, where TEXT_AUTOSIZING became available; earlier versions fall back to
        // NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Does nothing for a null token or before inputMethodManager is set, and asks to hide the
     * keyboard only while the input method is active; any exception is logged and swallowed.
     */
    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            try {
                if(this.inputMethodManager == null) {
                    return;
                }

                if (this.inputMethodManager.isActive()) {
                    this.inputMethodManager.hideSoftInputFromWindow(token, 0);
                }
            } catch (Exception e) {
                LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_card_pay_web_view, container, false);

        unbinder = ButterKnife.bind(this, view);


        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager)getActivity().getSystemService("input_method");
        // The views must be bound before initWebView configures the WebView, refresh layout and
        // button; only after that is currentUrl loaded.
        initWebView();
        webviewUser.loadUrl(currentUrl);

        return view;
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onDestroy() {
        // Lets the AdvancedWebView release its resources before the fragment itself is destroyed.
        webviewUser.onDestroy();
        super.onDestroy();
    }


    /**
     * Hides the page and the progress bar, shows the error panel with its retry button, and ends
     * any pull-to-refresh still in progress.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        pbWebViewLoad.setVisibility(View.INVISIBLE);
        webviewUser.setVisibility(View.GONE);
        rlErrorView.setVisibility(View.VISIBLE);
        refreshWebView.finishRefresh();
    }

    /**
     * Undoes onPageError, so a successful retry brings the page back and hides the error panel.
     */
    @Override
    public void onPageFinished(String url) {
        pbWebViewLoad.setVisibility(View.INVISIBLE);
        refreshWebView.finishRefresh();
        webviewUser.setVisibility(View.VISIBLE);
        rlErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        pbWebViewLoad.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        // Pauses the WebView and, if the activity has a focused view, hides the soft keyboard for
        // that view's window before the base pause runs.
        webviewUser.onPause();
        if(getActivity().getCurrentFocus() != null) {
            this.hideKeyboard(getActivity().getCurrentFocus().getWindowToken());
        }

        super.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        webviewUser.onResume();
    }

    private final class JsInterface extends BaseJsInterface {
        @JavascriptInterface
        public void setTilte(final String title) {

        }

        @JavascriptInterface
        public String getUserTel() {
            // Reads the stored user info from MmkvPreference and returns an empty string when none
            // is stored.
            UserInfoRes userInfoRes = (UserInfoRes) MmkvPreference.getExitClear().getObject("user_info");
            return userInfoRes!=null?userInfoRes.getTel():"";
        }

        @JavascriptInterface
        public void bankNoti() {
            onBankNotify();
        }
        @JavascriptInterface
        public void bankNotiABC(String amount) {
            onBankNotify();
        }
    }

    private void onBankNotify() {

    }
}
