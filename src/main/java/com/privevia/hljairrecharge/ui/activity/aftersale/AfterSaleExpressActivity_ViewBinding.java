/*
 * Connects the nine views of AfterSaleExpressActivity to its fields by resource id when
 * ButterKnife binds the activity, and clears them again on unbind. Each lookup is required, so a
 * missing view or one of the wrong type makes findRequiredViewAsType throw, naming the field in
 * its message.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class AfterSaleExpressActivity_ViewBinding implements Unbinder {
    private AfterSaleExpressActivity target;

    @UiThread
    public AfterSaleExpressActivity_ViewBinding(AfterSaleExpressActivity target, View source) {
        this.target = target;

        // The quoted field description only appears in the exception thrown when the view is
        // absent or has another type.
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'mTvOrderNo'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mTvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'mTvExpress'", TextView.class);
        target.mLlExpress = Utils.findRequiredViewAsType(source, R.id.ll_express, "field 'mLlExpress'", LinearLayout.class);
        target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLlAddress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works once: target is set to null before the fields are cleared, so a second call
        // throws IllegalStateException.
        AfterSaleExpressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the view references the activity held, so it no longer points
        // at its views after unbinding.
        target.mTvOrderNo = null;
        target.mTvType = null;
        target.mTvName = null;
        target.mTvPrice = null;
        target.mTvTime = null;
        target.mTvAddress = null;
        target.mTvExpress = null;
        target.mLlExpress = null;
        target.mLlAddress = null;
    }
}
