/*
 * Connects the payment WebView fragment's fields to views in its inflated layout: the web view,
 * progress bar, refresh layout, both panels and the retry button. Unlike the success screen's
 * binding, it installs no click listener, because the fragment wires the retry button itself in
 * initWebView. unbind nulls the same fields and throws if it is called a second time.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.AdvancedWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreCardPayWebViewFragment_ViewBinding implements Unbinder {
  private PreCardPayWebViewFragment target;

  @UiThread
  public PreCardPayWebViewFragment_ViewBinding(PreCardPayWebViewFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, during ButterKnife.bind in
    // onCreateView, before initWebView touches any field.
    target.webviewUser = Utils.findRequiredViewAsType(source, R.id.webview_user, "field 'webviewUser'", AdvancedWebView.class);
    target.pbWebViewLoad = Utils.findRequiredViewAsType(source, R.id.pb_web_view_load, "field 'pbWebViewLoad'", ContentLoadingProgressBar.class);
    target.refreshWebView = Utils.findRequiredViewAsType(source, R.id.refresh_web_view, "field 'refreshWebView'", SmartRefreshLayout.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rl_web_view, "field 'rlWebView'", RelativeLayout.class);
    target.rlErrorView = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rlErrorView'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCardPayWebViewFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first is what makes a repeated unbind throw above.
    this.target = null;

    target.webviewUser = null;
    target.pbWebViewLoad = null;
    target.refreshWebView = null;
    target.rlWebView = null;
    target.rlErrorView = null;
    target.btnRefresh = null;
  }
}
