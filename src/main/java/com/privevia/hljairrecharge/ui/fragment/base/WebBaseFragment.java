/*
 * Shows web pages in a WebView inside a pull-to-refresh layout, with a progress bar and an error
 * panel, on top of the dialog helpers inherited from BaseDialogFragment. onCreateView inflates the
 * layout and binds the views, then onActivityCreated fetches the input method service and sets up
 * the WebView, its clients and the refresh layout. Page events from the AdvancedWebView listener
 * switch between the page and the error panel. The WebViewClient stores each started URL in the
 * static currentUrl, which pull-to-refresh and the retry button both reload. onPause and onResume
 * forward to the WebView, and onPause also hides the soft keyboard.
 */
package com.privevia.hljairrecharge.ui.fragment.base;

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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.AdvancedWebView;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class WebBaseFragment extends BaseDialogFragment {

    private static final String TAG = WebBaseFragment.class.getSimpleName();
    /**
     * Bound in onCreateView and set back to null in onDestroyView through the Unbinder, which is
     * why the listener callbacks check pbWebViewLoad first.
     */
    @BindView(R.id.webview_user)
    protected AdvancedWebView webviewUser;
    @BindView(R.id.refresh_webview)
    protected SmartRefreshLayout refreshWebView;
    @BindView(R.id.pb_webview_load)
    protected ContentLoadingProgressBar pbWebViewLoad;
    @BindView(R.id.rl_webview)
    RelativeLayout rlWebView;
    @BindView(R.id.iv_image_hint)
    ImageView ivImageHint;
    @BindView(R.id.tv_webview_error_hint)
    TextView tvWebviewErrorHint;
    @BindView(R.id.rl_error_view)
    RelativeLayout rlErrorView;
    /**
     * Static, so the last started URL is shared by all instances of this class and its subclasses.
     */
    public static String currentUrl = "";
    /**
     * Kept from ButterKnife.bind; its unbind clears the view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    protected InputMethodManager inputMethodManager;
    /**
     * Receives page events from AdvancedWebView once initWebView registers it.
     */
    private AdvancedWebView.Listener webViewListener = new AdvancedWebView.Listener() {
        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            // Callbacks can arrive after onDestroyView has cleared the bound views, hence the null
            // check.
            if (pbWebViewLoad != null) {
                pbWebViewLoad.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(String url) {
            // Unbind clears all view fields together, so a null progress bar means the others are
            // null too and none are touched.
            if (pbWebViewLoad == null) {
                return;
            }
            // A finished load hides the progress bar, ends any running pull-to-refresh and shows
            // the page in place of the error panel.
            pbWebViewLoad.setVisibility(View.INVISIBLE);
            refreshWebView.finishRefresh();
            webviewUser.setVisibility(View.VISIBLE);
            rlErrorView.setVisibility(View.GONE);
        }

        @Override
        public void onPageError(int errorCode, String description, String failingUrl) {
            if (pbWebViewLoad == null) {
                return;
            }
            // A failed load shows the error panel in place of the page and ends the refresh; the
            // panel's retry button reloads currentUrl.
            pbWebViewLoad.setVisibility(View.INVISIBLE);
            webviewUser.setVisibility(View.GONE);
            rlErrorView.setVisibility(View.VISIBLE);
            refreshWebView.finishRefresh();
        }

        @Override
        public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        }

        @Override
        public void onExternalPageRequest(String url) {

        }
    };


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webviewUser.setListener(getActivity(), webViewListener);
        webviewUser.setGeolocationEnabled(false);
        webviewUser.setMixedContentAllowed(false);
        webviewUser.setCookiesEnabled(true);
        webviewUser.setThirdPartyCookiesEnabled(true);
        /*
         * 关闭 WebView 远程调试
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        /*
         * 配置 WebView 设置
         */
        configureWebSettings(webviewUser.getSettings());
        webviewUser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start overwrites the static currentUrl that refresh and retry reload.
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /*
                 * 自定义 跳转链接处理：与当前页同一主机的https地址在本页打开，其余交给系统
                 */
                if (!AdvancedWebView.isOnPageHost(view, url)) {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        //防止没有安装的情况
                        LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                        return true;
                    }
                    // Both off-host paths return true, so the WebView never loads those URLs
                    // itself.
                    return true;
                } else {
                    // Same-host links are loaded by this WebView directly, and returning true
                    // stops the default navigation from running as well.
                    webviewUser.loadUrl(url);
                    return true;
                }
            }
        });

        webviewUser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress from 0 to 100 drives the bar while the view is still bound.
                if (pbWebViewLoad != null) {
                    pbWebViewLoad.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        refreshWebView.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshWebView.setRefreshFooter(new ClassicsFooter(getContext()));
        // Only pull-to-refresh is used; load-more is off, both as an automatic trigger and as a
        // gesture.
        refreshWebView.setEnableAutoLoadMore(false);

        refreshWebView.setEnableLoadMore(false);
        refreshWebView.setEnableOverScrollBounce(true);
        refreshWebView.setNestedScrollingEnabled(true);
        /*
         * 监听
         */
        refreshWebView.setOnRefreshListener(refreshLayout -> {
            onRefreshLoad(refreshLayout);
        });

        btnRefresh.setOnClickListener(v -> {
            onRetryClick(v);
        });
    }

    /**
     * Reloads the static currentUrl; the refresh indicator stops in onPageFinished or onPageError.
     */
    private void onRefreshLoad(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        LogUtil.d(TAG, "showUrl:" + currentUrl);
        webviewUser.loadUrl(currentUrl);
    }

    /**
     * The error panel's retry button does the same reload as pull-to-refresh.
     */
    private void onRetryClick(View v) {
        LogUtil.d(TAG, "showUrl:" + currentUrl);
        webviewUser.loadUrl(currentUrl);
    }

    private void configureWebSettings(WebSettings settings) {
        // JavaScript, DOM storage and databases are enabled, and LOAD_NO_CACHE makes every load go
        // to the network even though an app cache path is set.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        //不进行缩放
        settings.setSupportZoom(false);
        // API level 19 is KITKAT; from there text autosizing is used, and earlier versions use the
        // NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Does nothing for a null token or before onActivityCreated has set inputMethodManager, and
     * hides the keyboard only while an input method is active.
     */
    protected void hideKeyboard(IBinder naToken) {
        if (naToken == null) {
            return;
        }
        try {
            if (inputMethodManager == null) {
                return;
            }
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(naToken, 0);
            }
        } catch (Exception e) {
            //防止无IME项目空指针异常
            LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched before initWebView so that hideKeyboard can use it from the first onPause.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after onCreateView has bound the views that initWebView uses.
        initWebView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_base, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, and listener callbacks that fire later see
        // the nulls.
        unbinder.unbind();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // The WebView is paused before the fragment itself, then the keyboard of whichever view
        // has focus in the activity is hidden.
        webviewUser.onPause();
        /*
         * 对于隐藏 键盘的相关操作
         */
        if (getActivity().getCurrentFocus() != null) {
            hideKeyboard(getActivity().getCurrentFocus().getWindowToken());
        }
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView after the base class has let loading callbacks run again.
        webviewUser.onResume();
    }

    /**
     * Replaces the base hook with an empty body, so dismissals of the loading dialog cause no
     * extra work here.
     */
    @Override
    public void onLoadingHandled() {

    }

}
