/*
 * Connects the view fields of WebBaseFragment to the views of an inflated layout and later clears
 * them. The constructor finds each view by id in the source view and assigns it to the matching
 * field, and it fails at once if a view is missing or has the wrong type. unbind sets every field
 * back to null and forgets the target, so the binding can be cleared only once.
 */
package com.privevia.hljairrecharge.ui.fragment.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.view.AdvancedWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebBaseFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private WebBaseFragment target;

  @UiThread
  public WebBaseFragment_ViewBinding(WebBaseFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted field name
    // appears in that error.
    target.webviewUser = Utils.findRequiredViewAsType(source, R.id.webview_user, "field 'webviewUser'", AdvancedWebView.class);
    target.refreshWebView = Utils.findRequiredViewAsType(source, R.id.refresh_webview, "field 'refreshWebView'", SmartRefreshLayout.class);
    target.pbWebViewLoad = Utils.findRequiredViewAsType(source, R.id.pb_webview_load, "field 'pbWebViewLoad'", ContentLoadingProgressBar.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rl_webview, "field 'rlWebView'", RelativeLayout.class);
    target.ivImageHint = Utils.findRequiredViewAsType(source, R.id.iv_image_hint, "field 'ivImageHint'", ImageView.class);
    target.tvWebviewErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_webview_error_hint, "field 'tvWebviewErrorHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.rlErrorView = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rlErrorView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBaseFragment target = this.target;
    // A second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewUser = null;
    target.refreshWebView = null;
    target.pbWebViewLoad = null;
    target.rlWebView = null;
    target.ivImageHint = null;
    target.tvWebviewErrorHint = null;
    target.btnRefresh = null;
    target.rlErrorView = null;
  }
}
