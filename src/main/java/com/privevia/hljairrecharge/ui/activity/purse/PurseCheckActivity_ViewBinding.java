/*
 * Fills PurseCheckActivity's two input fields from the layout by id, and each view must exist with
 * the expected type. unbind nulls those fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.privevia.hljairrecharge.ui.activity.purse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class PurseCheckActivity_ViewBinding implements Unbinder {
  private PurseCheckActivity target;

  @UiThread
  public PurseCheckActivity_ViewBinding(PurseCheckActivity target, View source) {
    this.target = target;

    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mEtNumber'", AppCompatEditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'mEtName'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurseCheckActivity target = this.target;
    // target doubles as the bound flag: it is non-null only between construction and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNumber = null;
    target.mEtName = null;
  }
}
