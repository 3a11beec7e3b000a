/*
 * ButterKnife binding that sets the activity's email field from the inflated view and clears it on
 * unbind. The constructor looks up R.id.mEtEmail and casts it to AppCompatEditText; unbind nulls
 * the reference once and rejects a second call.
 */
package com.privevia.hljairrecharge.ui.activity.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class ExportBillActivity_ViewBinding implements Unbinder {
    private ExportBillActivity target;

    @UiThread
    public ExportBillActivity_ViewBinding(ExportBillActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the layout has no view with this id or it is of another
        // type.
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.mEtEmail, "field 'mEtEmail'", AppCompatEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExportBillActivity target = this.target;
        // A second unbind fails because the target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtEmail = null;
    }
}
