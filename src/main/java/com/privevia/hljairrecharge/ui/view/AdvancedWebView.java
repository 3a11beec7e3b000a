/*
 * A WebView that installs its own WebViewClient and WebChromeClient in init and keeps the clients
 * callers set in fields. Each event first updates this view's state or its Listener, then goes on
 * to the caller's client. Page start clears an error flag and an error sets it, so a finish
 * reaches the Listener only when no error came since the last start. File chooser requests launch
 * a picker through the registered Fragment or Activity; the host must pass results back through
 * onActivityResult, which answers the stored callback. URLs given to loadUrl(String) pass through
 * ApiUrls.pageUrl first.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.privevia.hljairrecharge.config.ApiUrls;

/**
 * WebView that reports page start, finish and error to a Listener, passes downloads on, picks files
 * for upload through the host's onActivityResult, and keeps the clients set by the caller working
 * behind its own.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Request code used when launching the picker; onActivityResult ignores results with any other
     * code.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    private Activity activity;
    private Fragment fragment;
    private Listener listener;
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;
    /**
     * Pending answer for the page's file input; it is non-null only between onShowFileChooser and
     * the matching result.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Set by a load error and cleared at the next page start, so a failed page isn't also reported
     * as finished.
     */
    private boolean pageError;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * When both a Fragment and an Activity have been set, the Fragment launches the picker.
     */
    public void setListener(Fragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The client is only stored, not installed: the internal client set in init stays on the
        // WebView and forwards to this one.
        customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customWebChromeClient = client;
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    /** Pages load from the host the backend setting points at (ApiUrls.pageUrl); other URLs as given. */
    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload is rerouted; loadUrl with extra headers goes to WebView
        // unchanged.
        super.loadUrl(ApiUrls.pageUrl(url));
    }

    /** A link the page's bridge may follow in place: https, on the host of the page the view shows. */
    public static boolean isOnPageHost(WebView view, String url) {
        // Both tests must pass: the link starts with https and has the same authority (host and
        // port) as the shown page. A same-host link on another port, or over http, fails. With no
        // page shown, getUrl's null becomes the text "null", which has no authority, so any https
        // link with a host fails.
        return url.startsWith("https://") && TextUtils.equals(Uri.parse(url).getAuthority(), Uri.parse(String.valueOf(view.getUrl())).getAuthority());
    }

    /**
     * @return true when there is no page to go back to (the host may close), false after going back
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // Detaching from the parent before destroy keeps the layout from holding a destroyed view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileUploadCallback == null) {
            return;
        }
        // parseResult turns the picker result into the Uri array, or null when the picker was
        // cancelled. Clearing the field afterwards means each callback is answered once.
        fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        fileUploadCallback = null;
    }

    private void init() {
        // guessFileName derives a name from the URL, the Content-Disposition header and the MIME
        // type before the Listener gets the download.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                listener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType),
                        mimeType, contentLength, contentDisposition, userAgent);
            }
        });
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageError = false;
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish that follows an error goes only to the caller's client, not to the
                // Listener.
                if (listener != null && !pageError) {
                    listener.onPageFinished(url);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onPageFinished(view, url);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageError = true;
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (customWebViewClient != null) {
                    customWebViewClient.onReceivedSslError(view, handler, error);
                } else {
                    // Without a caller's client, an SSL error always cancels the load; with one,
                    // the choice is left to that client.
                    handler.cancel();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, so only the caller's
                // client can take over navigation.
                return customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, url);
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                if (customWebChromeClient != null) {
                    customWebChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                } else {
                    // With no caller's client, the database keeps its current quota.
                    quotaUpdater.updateQuota(quota);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileUploadCallback != null) {
                    // If a chooser is still open, its callback gets null first and is released
                    // before the new one replaces it.
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = callback;
                if (fragment != null) {
                    fragment.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                } else if (activity != null) {
                    activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                }
                // The request is claimed even when neither host is set; the callback then waits
                // until the next chooser request or result.
                return true;
            }
        });
    }
}
