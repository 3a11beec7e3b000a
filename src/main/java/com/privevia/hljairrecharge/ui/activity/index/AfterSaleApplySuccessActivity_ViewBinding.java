/*
 * Butter Knife binding for AfterSaleApplySuccessActivity: the constructor finds tv_notice in the
 * source view and assigns it to mTvNotice, and unbind clears it.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class AfterSaleApplySuccessActivity_ViewBinding implements Unbinder {
    private AfterSaleApplySuccessActivity target;
    @UiThread
    public AfterSaleApplySuccessActivity_ViewBinding(AfterSaleApplySuccessActivity target, View source) {
        this.target = target;
        // Throws if tv_notice is missing or is not a TextView.
        target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        AfterSaleApplySuccessActivity target = this.target;
        // Target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvNotice = null;
    }
}
