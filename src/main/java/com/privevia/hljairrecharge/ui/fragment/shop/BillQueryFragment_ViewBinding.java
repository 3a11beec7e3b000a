/*
 * Connects a BillQueryFragment to its inflated layout. The constructor finds seven required views
 * by id and stores them in the fragment's fields. Clicks on the type label and both date labels
 * reach the fragment's onClick through DebouncingOnClickListener. The three clickable views are
 * kept here so unbind can detach their listeners. unbind then nulls every field it set and works
 * only once.
 */
package com.privevia.hljairrecharge.ui.fragment.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class BillQueryFragment_ViewBinding implements Unbinder {
    private BillQueryFragment target;

    private View view2131297628;

    private View view2131297605;

    private View view2131297406;

    @UiThread
    public BillQueryFragment_ViewBinding(final BillQueryFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the
        // view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mTvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'mTvDiscountMoney'", TextView.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTvTotalCount'", TextView.class);
        target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
        // Found once and then cast, because the same view both fills a field and receives the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'onClick'");
        target.mTvType = Utils.castView(view, R.id.tv_type, "field 'mTvType'", TextView.class);
        view2131297628 = view;
        // The debouncing listener ignores more clicks until the current one is handled, so a quick
        // double tap doesn't open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate' and method 'onClick'");
        target.mTvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
        view2131297605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate' and method 'onClick'");
        target.mTvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
        view2131297406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillQueryFragment target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mTvDiscountMoney = null;
        target.mTvTotalCount = null;
        target.mTvTotalMoney = null;
        target.mTvType = null;
        target.mTvStartDate = null;
        target.mTvEndDate = null;

        // Removing the listeners stops these views from reaching the fragment through the
        // forwarding callbacks.
        view2131297628.setOnClickListener(null);
        view2131297628 = null;
        view2131297605.setOnClickListener(null);
        view2131297605 = null;
        view2131297406.setOnClickListener(null);
        view2131297406 = null;
    }
}
