/*
 * Connects MonthBillQueryActivity to its layout. The constructor looks up each view by resource id
 * in the given root and stores it in the activity's fields. It also gives the four clickable views
 * a click handler that forwards to the activity's single onClick. unbind reverses this by clearing
 * the activity fields and those listeners, so it is meant to be called once after binding; a
 * second call fails.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class MonthBillQueryActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is also how a repeated unbind is detected.
   */
  private MonthBillQueryActivity target;

  /**
   * Clickable views are kept here so unbind can still detach their listeners after the activity's
   * own fields have been nulled.
   */
  private View ivSelectCardView;

  private View tvBindCardView;

  private View tvSelectYearView;

  private View tvConsumptionInfoView;

  @UiThread
  public MonthBillQueryActivity_ViewBinding(MonthBillQueryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the view has another type. A layout lacking any of these ids therefore fails
    // here instead of later with a null field.
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", AppCompatTextView.class);
    View view;
    // Clickable views are fetched in two steps, find then cast, so the untyped View can also be
    // stored and given a listener. The description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_select_card, "field 'ivSelectCard' and method 'onClick'");
    target.ivSelectCard = Utils.castView(view, R.id.iv_select_card, "field 'ivSelectCard'", AppCompatImageView.class);
    ivSelectCardView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap runs onClick once. All four views share the same handler, so onClick must tell
    // them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_card, "field 'tvBindCard' and method 'onClick'");
    target.tvBindCard = Utils.castView(view, R.id.tv_bind_card, "field 'tvBindCard'", AppCompatTextView.class);
    tvBindCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_year, "field 'tvSelectYear' and method 'onClick'");
    target.tvSelectYear = Utils.castView(view, R.id.tv_select_year, "field 'tvSelectYear'", AppCompatTextView.class);
    tvSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSelectCardHead = Utils.findRequiredViewAsType(source, R.id.ll_select_card_head, "field 'llSelectCardHead'", LinearLayout.class);
    target.tvVehiclePlateColor = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_plate_color, "field 'tvVehiclePlateColor'", AppCompatTextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", AppCompatTextView.class);
    target.tvAllNumber = Utils.findRequiredViewAsType(source, R.id.tv_all_number, "field 'tvAllNumber'", AppCompatTextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.tvLineOne = Utils.findRequiredViewAsType(source, R.id.tv_line_one, "field 'tvLineOne'", TextView.class);
    target.tvConsumptionCategory = Utils.findRequiredViewAsType(source, R.id.tv_consumption_category, "field 'tvConsumptionCategory'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_consumption_info, "field 'tvConsumptionInfo' and method 'onClick'");
    target.tvConsumptionInfo = Utils.castView(view, R.id.tv_consumption_info, "field 'tvConsumptionInfo'", AppCompatTextView.class);
    tvConsumptionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.extendMoney = Utils.findRequiredViewAsType(source, R.id.extend_money, "field 'extendMoney'", AppCompatTextView.class);
    target.extendMoneyNumber = Utils.findRequiredViewAsType(source, R.id.extend_money_number, "field 'extendMoneyNumber'", AppCompatTextView.class);
    target.llInfoOne = Utils.findRequiredViewAsType(source, R.id.ll_info_one, "field 'llInfoOne'", LinearLayout.class);
    target.passMoney = Utils.findRequiredViewAsType(source, R.id.pass_money, "field 'passMoney'", AppCompatTextView.class);
    target.passMoneyNumber = Utils.findRequiredViewAsType(source, R.id.pass_money_number, "field 'passMoneyNumber'", AppCompatTextView.class);
    target.llInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_info_two, "field 'llInfoTwo'", LinearLayout.class);
    target.tvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'", AppCompatTextView.class);
    target.tvObuid = Utils.findRequiredViewAsType(source, R.id.tv_obuid, "field 'tvObuid'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the following lines can still reach the
    // activity.
    MonthBillQueryActivity target = this.target;
    // On a second call target is already null, so unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbind.
    target.tvCardNo = null;
    target.ivSelectCard = null;
    target.tvBindCard = null;
    target.tvSelectYear = null;
    target.llSelectCardHead = null;
    target.tvVehiclePlateColor = null;
    target.tvAllMoney = null;
    target.tvAllNumber = null;
    target.rlInfo = null;
    target.tvLineOne = null;
    target.tvConsumptionCategory = null;
    target.tvConsumptionInfo = null;
    target.extendMoney = null;
    target.extendMoneyNumber = null;
    target.llInfoOne = null;
    target.passMoney = null;
    target.passMoneyNumber = null;
    target.llInfoTwo = null;
    target.tvNoDataHint = null;
    target.tvObuid = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target, so the views no longer keep it reachable.
    ivSelectCardView.setOnClickListener(null);
    ivSelectCardView = null;
    tvBindCardView.setOnClickListener(null);
    tvBindCardView = null;
    tvSelectYearView.setOnClickListener(null);
    tvSelectYearView = null;
    tvConsumptionInfoView.setOnClickListener(null);
    tvConsumptionInfoView = null;
  }
}
