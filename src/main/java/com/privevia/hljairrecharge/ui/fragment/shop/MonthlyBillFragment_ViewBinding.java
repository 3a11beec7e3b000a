/*
 * Binds MonthlyBillFragment to its layout. The constructor stores four required views in the
 * fragment's fields and sends clicks on the date label to onClick through a debouncing listener.
 * unbind clears those fields and that listener once, and throws if called again.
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

public class MonthlyBillFragment_ViewBinding implements Unbinder {
    private MonthlyBillFragment target;

    private View view2131297605;

    @UiThread
    public MonthlyBillFragment_ViewBinding(final MonthlyBillFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTvTotalCount'", TextView.class);
        // The date label is both a field and a click target, so it is found once and kept in
        // view2131297605 for unbind.
        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = Utils.castView(view, R.id.tv_start_date, "field 'mTvDate'", TextView.class);
        view2131297605 = view;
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
        MonthlyBillFragment target = this.target;
        // The target is nulled right after this check, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mTvTotalMoney = null;
        target.mTvTotalCount = null;
        target.mTvDate = null;

        // Detaching the listener lets the view drop its reference to the fragment.
        view2131297605.setOnClickListener(null);
        view2131297605 = null;
    }
}
