/*
 * Wires WebBasicActivity's view fields to the views with matching ids in a given root view, and
 * clears them again on unbind.
 */
package com.privevia.hljairrecharge.ui.activity.base;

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

/**
 * Holds the bound activity until unbind; a null target marks the bindings as cleared.
 */
public class WebBasicActivity_ViewBinding implements Unbinder {
  private WebBasicActivity target;

  @UiThread
  public WebBasicActivity_ViewBinding(WebBasicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view has another type,
    // naming the field in the message.
    target.webviewUser = Utils.findRequiredViewAsType(source, R.id.wv_WebView, "field 'webviewUser'", AdvancedWebView.class);
    target.pbWebViewLoad = Utils.findRequiredViewAsType(source, R.id.cpl_progress, "field 'pbWebViewLoad'", ContentLoadingProgressBar.class);
    target.refreshWebView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshWebView'", SmartRefreshLayout.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'rlWebView'", RelativeLayout.class);
    target.rlErrorView = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'rlErrorView'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.bt_refresh, "field 'btnRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBasicActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewUser = null;
    target.pbWebViewLoad = null;
    target.refreshWebView = null;
    target.rlWebView = null;
    target.rlErrorView = null;
    target.btnRefresh = null;
  }
}
