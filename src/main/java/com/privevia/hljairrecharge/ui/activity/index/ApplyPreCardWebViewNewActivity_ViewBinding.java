/*
 * Attaches an ApplyPreCardWebViewNewActivity to its container frame, its error layout and its
 * error button by looking each one up by id under the source view. unbind sets those three fields
 * and the stored target back to null.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class ApplyPreCardWebViewNewActivity_ViewBinding implements Unbinder {
  private ApplyPreCardWebViewNewActivity target;

  @UiThread
  public ApplyPreCardWebViewNewActivity_ViewBinding(ApplyPreCardWebViewNewActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails here, naming the field, if the id is absent or the view has
    // another type.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
    target.mRlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'mRlError'", RelativeLayout.class);
    target.mBtnError = Utils.findRequiredViewAsType(source, R.id.btn_error_layout, "field 'mBtnError'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyPreCardWebViewNewActivity target = this.target;
    // Calling unbind twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mRlError = null;
    target.mBtnError = null;
  }
}
