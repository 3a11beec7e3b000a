/*
 * Connects ShopInfoFragment's view fields and click handler to an inflated layout, and later
 * disconnects them. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the fragment. It also attaches debounced click listeners to four views, each
 * forwarding to the fragment's onClick. It keeps those four views so unbind can remove their
 * listeners. unbind sets every bound field to null, and a second call throws.
 */
package com.privevia.hljairrecharge.ui.fragment.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;
import com.google.android.material.tabs.TabLayout;

public class ShopInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, and a second unbind detects that.
     */
    private ShopInfoFragment target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View cardNumView;
    private View rechargeLayoutView;
    private View queryView;
    private View rechargeView;

    @UiThread
    public ShopInfoFragment_ViewBinding(final ShopInfoFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes findRequiredViewAsType throw. The quoted
        // text names the field in the error message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.llNoCard = Utils.findRequiredViewAsType(source, R.id.ll_no_card, "field 'llNoCard'",
                RelativeLayout.class);
        target.llCardNum = Utils.findRequiredViewAsType(source, R.id.ll_card_num, "field 'llCardNum'",
                ConstraintLayout.class);
        target.llMile = Utils.findRequiredViewAsType(source, R.id.ll_miles, "field 'llMile'", ConstraintLayout.class);
        // The card number view is both a bound field and a click target, so it is found once, cast
        // into the field and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_card_num, "field 'mTvCardNum' and method 'onClick'");
        target.mTvCardNum = Utils.castView(view, R.id.tv_card_num, "field 'mTvCardNum'", TextView.class);
        cardNumView = view;
        // The debouncing listener skips rapid repeat clicks before calling doClick, so one tap
        // opens a single card picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvObuNum = Utils.findRequiredViewAsType(source, R.id.tv_obu_num, "field 'mTvObuNum'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mTvMaxMile = Utils.findRequiredViewAsType(source, R.id.tv_max_mile, "field 'mTvMaxMile'", TextView.class);
        target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
        // ll_recharge is only a click target and is not stored in any fragment field.
        view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onClick'");
        rechargeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_query, "method 'onClick'");
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails the null check
        // and throws.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.llNoCard = null;
        target.llCardNum = null;
        target.llMile = null;
        target.mTvCardNum = null;
        target.mTvObuNum = null;
        target.mTvTotal = null;
        target.mTvMaxMile = null;
        target.mTvSpeed = null;

        // Removing the listeners stops the views from holding a reference to the fragment through
        // target.onClick.
        cardNumView.setOnClickListener(null);
        cardNumView = null;
        rechargeLayoutView.setOnClickListener(null);
        rechargeLayoutView = null;
        queryView.setOnClickListener(null);
        queryView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
    }
}
