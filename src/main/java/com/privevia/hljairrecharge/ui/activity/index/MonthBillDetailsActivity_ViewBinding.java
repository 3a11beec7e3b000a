/*
 * Connects MonthBillDetailsActivity's view fields to the views of a layout by id and routes clicks
 * back to the activity. The constructor looks up the view for each field and checks its type. For
 * the month label and the two arrow images, it also keeps the view and attaches a
 * DebouncingOnClickListener: the label calls onClick() and the arrows call onClick(View). unbind
 * reverses this by clearing every field and listener, and it works only once per binding.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class MonthBillDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private MonthBillDetailsActivity target;

    /**
     * Kept only so that unbind can remove the click listeners attached to these views.
     */
    private View tvSelectMonthView;
    private View ivPassExpandView;
    private View ivExpandExpandView;

    @UiThread
    public MonthBillDetailsActivity_ViewBinding(MonthBillDetailsActivity target, View source) {
        this.target = target;

        // Reused for each view that also gets a click listener, because the listener goes on the
        // raw View before the cast.
        View view;
        // findRequiredView throws when the id is missing from source, and the quoted text names
        // the field in that error. vvHeadLine stays a plain View, so its type is not checked.
        target.vvHeadLine = Utils.findRequiredView(source, R.id.vv_head_line, "field 'vvHeadLine'");
        // findRequiredViewAsType also checks the view's class and throws if the view is not an
        // AppCompatTextView.
        target.tvVehiclePlateColor = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_plate_color, "field 'tvVehiclePlateColor'", AppCompatTextView.class);
        target.tvCardNoHint = Utils.findRequiredViewAsType(source, R.id.tv_card_no_hint, "field 'tvCardNoHint'", AppCompatTextView.class);
        target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_month, "field 'tvSelectMonth' and method 'onClick'");
        target.tvSelectMonth = Utils.castView(view, R.id.tv_select_month, "field 'tvSelectMonth'", AppCompatTextView.class);
        tvSelectMonthView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap does not
        // open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The label calls the no-argument onClick, which opens the month picker without
                // looking at the view.
                target.onClick();
            }
        });
        target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", AppCompatTextView.class);
        target.allMoneyNumber = Utils.findRequiredViewAsType(source, R.id.all_money_number, "field 'allMoneyNumber'", AppCompatTextView.class);
        target.llInfoOne = Utils.findRequiredViewAsType(source, R.id.ll_info_one, "field 'llInfoOne'", LinearLayout.class);
        target.passMoney = Utils.findRequiredViewAsType(source, R.id.pass_money, "field 'passMoney'", AppCompatTextView.class);
        target.passMoneyNumber = Utils.findRequiredViewAsType(source, R.id.pass_money_number, "field 'passMoneyNumber'", AppCompatTextView.class);
        target.llInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_info_two, "field 'llInfoTwo'", LinearLayout.class);
        target.expandMoney = Utils.findRequiredViewAsType(source, R.id.expand_money, "field 'expandMoney'", AppCompatTextView.class);
        target.expandMoneyNumber = Utils.findRequiredViewAsType(source, R.id.expand_money_number, "field 'expandMoneyNumber'", AppCompatTextView.class);
        target.llInfoThree = Utils.findRequiredViewAsType(source, R.id.ll_info_three, "field 'llInfoThree'", LinearLayout.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
        target.passHintMoney = Utils.findRequiredViewAsType(source, R.id.pass_hint_money, "field 'passHintMoney'", AppCompatTextView.class);
        target.passHintMoneyNumber = Utils.findRequiredViewAsType(source, R.id.pass_hint_money_number, "field 'passHintMoneyNumber'", AppCompatTextView.class);
        target.rlInfoHintOne = Utils.findRequiredViewAsType(source, R.id.rl_info_hint_one, "field 'rlInfoHintOne'", RelativeLayout.class);
        target.rlPassInfo = Utils.findRequiredViewAsType(source, R.id.rl_pass_info, "field 'rlPassInfo'", RecyclerView.class);
        target.tvLineOne = Utils.findRequiredViewAsType(source, R.id.tv_line_one, "field 'tvLineOne'", TextView.class);
        target.expandHintMoney = Utils.findRequiredViewAsType(source, R.id.expand_hint_money, "field 'expandHintMoney'", AppCompatTextView.class);
        target.expandHintMoneyNumber = Utils.findRequiredViewAsType(source, R.id.expand_hint_money_number, "field 'expandHintMoneyNumber'", AppCompatTextView.class);
        target.rlInfoHintTwo = Utils.findRequiredViewAsType(source, R.id.rl_info_hint_two, "field 'rlInfoHintTwo'", RelativeLayout.class);
        target.rlExpandInfo = Utils.findRequiredViewAsType(source, R.id.rl_expand_info, "field 'rlExpandInfo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_pass_expand, "field 'ivPassExpand' and method 'onClick'");
        target.ivPassExpand = Utils.castView(view, R.id.iv_pass_expand, "field 'ivPassExpand'", AppCompatImageView.class);
        ivPassExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The arrow passes itself, so the activity's onClick(View) can switch on its id
                // and toggle the highway list.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_expand_expand, "field 'ivExpandExpand' and method 'onClick'");
        target.ivExpandExpand = Utils.castView(view, R.id.iv_expand_expand, "field 'ivExpandExpand'", AppCompatImageView.class);
        ivExpandExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same handler as the other arrow; the id picks the expand-list branch.
                target.onClick(v);
            }
        });
        // These two views are looked up after the listeners are attached. Each lookup is
        // independent, so the order does not change the result.
        target.tvObuId = Utils.findRequiredViewAsType(source, R.id.tv_obu_id, "field 'tvObuId'", AppCompatTextView.class);
        target.tvCallPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_call_phone_hint, "field 'tvCallPhoneHint'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthBillDetailsActivity target = this.target;
        // A second unbind throws here instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so this binding no longer holds the activity.
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views.
        target.vvHeadLine = null;
        target.tvVehiclePlateColor = null;
        target.tvCardNoHint = null;
        target.tvCardNo = null;
        target.tvSelectMonth = null;
        target.allMoney = null;
        target.allMoneyNumber = null;
        target.llInfoOne = null;
        target.passMoney = null;
        target.passMoneyNumber = null;
        target.llInfoTwo = null;
        target.expandMoney = null;
        target.expandMoneyNumber = null;
        target.llInfoThree = null;
        target.rlInfo = null;
        target.passHintMoney = null;
        target.passHintMoneyNumber = null;
        target.rlInfoHintOne = null;
        target.rlPassInfo = null;
        target.tvLineOne = null;
        target.expandHintMoney = null;
        target.expandHintMoneyNumber = null;
        target.rlInfoHintTwo = null;
        target.rlExpandInfo = null;
        target.ivPassExpand = null;
        target.ivExpandExpand = null;
        target.tvObuId = null;
        target.tvCallPhoneHint = null;

        // The listeners are removed so that these views no longer call into the activity, and then
        // the stored views are dropped.
        tvSelectMonthView.setOnClickListener(null);
        tvSelectMonthView = null;
        ivPassExpandView.setOnClickListener(null);
        ivPassExpandView = null;
        ivExpandExpandView.setOnClickListener(null);
        ivExpandExpandView = null;
    }
}
