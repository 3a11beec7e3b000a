/*
 * Attaches an ApplyOrderListActivity to its refresh layout, order list and empty view by looking
 * each one up by id under the source view and casting it. unbind sets those three fields and the
 * stored target back to null.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyOrderListActivity_ViewBinding implements Unbinder {
    private ApplyOrderListActivity target;

    @UiThread
    public ApplyOrderListActivity_ViewBinding(ApplyOrderListActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here with a
        // message that names the field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyOrderListActivity target = this.target;
        // A second unbind throws, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecycleView = null;
        target.mLlEmpty = null;
    }
}
