/*
 * Shows a fixed privacy page in a centred popup with accept and reject buttons. Both buttons share
 * the listener given to the constructor, so that listener tells them apart by view id. The popup
 * library calls getImplLayoutId to inflate the content and onCreate once it exists, and that is
 * where the WebView is found and the page loaded. The size and animation overrides return the base
 * values, apart from the two popup dimensions, which return 0.
 */
package com.privevia.hljairrecharge.ui.view;

import com.privevia.hljairrecharge.R;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class PrivacyPropView extends CenterPopupView {
    private String TAG = "PrivacyProp";
    WebView webView;
    Context context;
    View.OnClickListener clickListener;

    /**
     * The listener is stored here and attached to both buttons in onCreate, so it must be supplied
     * at construction.
     */
    public PrivacyPropView(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_privacy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The field is null until the popup has been created.
        webView = findViewById(R.id.wv_privacy);
        findViewById(R.id.btn_accept).setOnClickListener(clickListener);
        findViewById(R.id.btn_reject).setOnClickListener(clickListener);

        // The page loads with whatever settings the WebView has at this point.
        webView.loadUrl("https://portal.example/issue/privacy.html");
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Unlike the full-screen dialog's settings, these turn caching on: the app cache goes in the
     * context's cache directory and the database files in a private "database" directory, DOM
     * storage is on, and LOAD_DEFAULT lets cached copies be used.
     */
    private void setWebSetting(WebSettings webSettings) {
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true); //开启或禁用H5缓存功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //使用缓存
        webSettings.setDomStorageEnabled(true); //开启DomStorage
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true); //开启或禁用数据库缓存功能
        webSettings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        webSettings.setBuiltInZoomControls(true); //支持缩放
        webSettings.setSupportZoom(false); //是否开启对缩放功能的支持
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }
}
