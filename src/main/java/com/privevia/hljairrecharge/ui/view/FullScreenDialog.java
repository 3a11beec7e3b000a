/*
 * Shows a web page inside a dialog, with a title bar, a close button, a load progress bar and an
 * error panel that has a refresh button. onCreate inflates the layout, binds the views, tints the
 * status bar and then calls initWebView, which wires the views, configures the WebView and loads
 * showUrl. The title, URL and close listener are read only in that one pass, so their setters take
 * effect only if called before the dialog is first shown. Web events toggle the WebView, progress
 * bar and error panel between them, and page script can change the title through a bridge object.
 */
package com.privevia.hljairrecharge.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevia.hljairrecharge.R;
import com.githang.statusbar.StatusBarCompat;
import com.privevia.hljairrecharge.impl.BaseJsInterface;
import com.privevia.log.LogUtil;

public class FullScreenDialog extends AppCompatDialog {
    @BindView(R.id.imgDialogFullscreenClose)
    ImageView imgDialogFullscreenClose;
    @BindView(R.id.fullDialogTitle)
    TextView fullDialogTitle;
    @BindView(R.id.cardDialogFullscreen)
    CardView cardDialogFullscreen;
    @BindView(R.id.webviewUser)
    WebView webviewUser;
    @BindView(R.id.pbWebViewLoad)
    ContentLoadingProgressBar pbWebViewLoad;
    @BindView(R.id.rlWebView)
    RelativeLayout rlWebView;
    @BindView(R.id.ivImageHint)
    ImageView ivImageHint;
    @BindView(R.id.tvWebviewErrorHint)
    TextView tvWebviewErrorHint;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.rlError)
    RelativeLayout rlError;

    /**
     * Listener for the close icon; it is attached in initWebView, so a listener set after onCreate
     * never reaches the button.
     */
    private View.OnClickListener onClickListener;

    /**
     * URL to load first; onPageStarted overwrites it on every navigation, so a refresh reloads the
     * page that last began loading, not the one passed in.
     */
    private String showUrl = "";
    private String dialogTitle = "";

    /**
     * Kept for starting outside activities and, in JsInterface, for a cast to Activity, so the
     * context must be an Activity once page script calls the bridge.
     */
    private Context mContext;

    public FullScreenDialog(Context context) {
        super(context);
        mContext = context;
    }

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public FullScreenDialog(Context context, String showUrl, String dialogTitle) {
        super(context);
        mContext = context;
        this.showUrl = showUrl;
        this.dialogTitle = dialogTitle;
    }

    public FullScreenDialog(Context context, int theme, String showUrl, String dialogTitle) {
        super(context, theme);
        mContext = context;
        this.showUrl = showUrl;
        this.dialogTitle = dialogTitle;
    }

    protected FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String showUrl, String dialogTitle) {
        super(context, cancelable, cancelListener);
        mContext = context;
        this.showUrl = showUrl;
        this.dialogTitle = dialogTitle;
    }

    /**
     * Refresh handler; it only starts a new load, and the error panel is hidden later by
     * onPageFinished if that load gets no error.
     */
    private void reloadPage(View v) {
        webviewUser.loadUrl(showUrl);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        fullDialogTitle.setText(dialogTitle);
        imgDialogFullscreenClose.setOnClickListener(onClickListener);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Turns off remote inspection of this WebView's contents on API 19 and up, where the
            // static setter exists.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        setWebSetting(webviewUser.getSettings());
        // Exposes JsInterface to page script as the global object "android"; on API 17 and up only
        // its methods marked @JavascriptInterface can be called.
        webviewUser.addJavascriptInterface(new JsInterface(), "android");
        webviewUser.setWebViewClient(new WebViewClient() {
            // Per-load error flag: cleared when a page starts and set on error, because
            // onPageFinished still fires after a failed load and would otherwise show the WebView
            // over the error panel.
            private boolean loadFailed = false;

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                loadFailed = false;
                showUrl = url;
                pbWebViewLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                pbWebViewLoad.setVisibility(View.INVISIBLE);
                if (!loadFailed) {
                    webviewUser.setVisibility(View.VISIBLE);
                    rlError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Any reported load error swaps the WebView for the error panel until a later load
                // finishes cleanly.
                loadFailed = true;
                pbWebViewLoad.setVisibility(View.INVISIBLE);
                webviewUser.setVisibility(View.GONE);
                rlError.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // An https link on the current page's host stays inside this WebView; any other opens
                // outside it. Returning true means WebView does not handle the URL itself.
                if (AdvancedWebView.isOnPageHost(webView, url)) {
                    webviewUser.loadUrl(url);
                } else try {
                    // If no installed app handles the link, for example an unknown scheme, the
                    // exception is logged and the tap is ignored.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("异常信息", "错误信息打印：" + e.getMessage());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error aborts that load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        webviewUser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only calls super, so the title bar keeps dialogTitle unless page script sets it
                // through the bridge.
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress arrives as 0 to 100 and is passed straight to the bar.
                pbWebViewLoad.setProgress(newProgress);
            }
        });
        // Reload is done with showUrl as it stands at click time.
        btnRefresh.setOnClickListener(this::reloadPage);

        webviewUser.loadUrl(showUrl);
    }

    /**
     * JavaScript is on, while the app cache is off and the cache mode is LOAD_NO_CACHE, so each
     * load goes to the network; DOM storage is off. TEXT_AUTOSIZING is used only on API 19 and up,
     * with NORMAL below that.
     */
    private void setWebSetting(WebSettings webSetting) {
        webSetting.setJavaScriptEnabled(true); //允许加载Javascript
        webSetting.setUseWideViewPort(true); //设置加载进来的页面自适应手机屏幕
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(false); //开启或禁用H5缓存功能
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webSetting.setDomStorageEnabled(false); //禁用DomStorage
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true); //开启或禁用数据库缓存功能
        webSetting.setBuiltInZoomControls(true); //支持缩放
        webSetting.setSupportZoom(false); //是否开启对缩放功能的支持
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fullscreen);
        ButterKnife.bind(this, this);
        // Sets the status bar colour to the white colour resource for as long as the dialog's
        // window is shown.
        StatusBarCompat.setStatusBarColor(getWindow(), mContext.getResources().getColor(R.color.white), true);
        initWebView();
    }

    @Override
    protected void onStart() {
        // Resumes the WebView when the dialog starts and pauses it in onStop, so page timers and
        // media follow the dialog's visibility.
        webviewUser.onResume();
        super.onStart();
    }

    @Override
    protected void onStop() {
        webviewUser.onPause();
        super.onStop();
    }

    /**
     * Read only during onCreate; call it before the first show.
     */
    public void setImgDialogFullscreenCloseListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Read only during onCreate; after that the title changes only through JsInterface.
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * Read only for the first load in onCreate; later loads use the URL recorded by onPageStarted.
     */
    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * Bridge reachable from page script as "android". setTilte is called off the UI thread, so it
     * posts the text change to the Activity's UI thread before touching the TextView.
     */
    private final class JsInterface extends BaseJsInterface {
        private void updateTitle(String title) {
            fullDialogTitle.setText(title);
        }

        @android.webkit.JavascriptInterface
        public void setTilte(String showUrl) {
            ((Activity) mContext).runOnUiThread(() -> updateTitle(showUrl));
        }
    }
}
