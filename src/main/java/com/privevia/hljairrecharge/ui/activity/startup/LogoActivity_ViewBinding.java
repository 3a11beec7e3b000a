/*
 * Binds LogoActivity's clLogo field to the cl_logo view, which must exist and be a
 * ConstraintLayout. unbind clears the field and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class LogoActivity_ViewBinding implements Unbinder {
  private LogoActivity target;

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target, View source) {
    this.target = target;

    target.clLogo = Utils.findRequiredViewAsType(source, R.id.cl_logo, "field 'clLogo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLogo = null;
  }
}
