/*
 * Binds the six TextView fields of the activation activity to views looked up by id in a source
 * view, and clears them again in unbind. The constructor fills the fields and keeps the target.
 * unbind nulls the fields and the stored target, so a second unbind call throws instead of
 * clearing twice.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class CardSignOBUActivateActivity_ViewBinding implements Unbinder {
  private CardSignOBUActivateActivity target;

  @UiThread
  public CardSignOBUActivateActivity_ViewBinding(CardSignOBUActivateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView; the quoted
    // field name is used in that failure message.
    target.viewProgressLeft = Utils.findRequiredViewAsType(source, R.id.view_progress_left, "field 'viewProgressLeft'", TextView.class);
    target.viewProgressRight = Utils.findRequiredViewAsType(source, R.id.view_progress_right, "field 'viewProgressRight'", TextView.class);
    target.tvObuActivateStep1 = Utils.findRequiredViewAsType(source, R.id.tv_obu_activate_step1, "field 'tvObuActivateStep1'", TextView.class);
    target.tvObuActivateStep2 = Utils.findRequiredViewAsType(source, R.id.tv_obu_activate_step2, "field 'tvObuActivateStep2'", TextView.class);
    target.tvObuActivateStep3 = Utils.findRequiredViewAsType(source, R.id.tv_obu_activate_step3, "field 'tvObuActivateStep3'", TextView.class);
    target.tvObuActivateStep4 = Utils.findRequiredViewAsType(source, R.id.tv_obu_activate_step4, "field 'tvObuActivateStep4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSignOBUActivateActivity target = this.target;
    // The stored target is the once-only marker: it is nulled before the fields are, so only the
    // first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewProgressLeft = null;
    target.viewProgressRight = null;
    target.tvObuActivateStep1 = null;
    target.tvObuActivateStep2 = null;
    target.tvObuActivateStep3 = null;
    target.tvObuActivateStep4 = null;
  }
}
