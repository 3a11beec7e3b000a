/*
 * Connects a CardRechargeFragment's view fields to the widgets of its inflated layout and routes
 * clicks from ten of those widgets to two handler methods on the fragment. The constructor looks
 * up each id in the source view, casts it where the field has a specific type, and assigns it to
 * the target. For each clickable view it also keeps the view in a private field and sets a
 * debouncing click listener. unbind() must run once, after binding; it nulls every target field
 * and then removes each listener through the kept views, so the fragment no longer holds any views
 * once its view is gone.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privevia.hljairrecharge.R;

/**
 * A binding is live while target is non-null; the private View fields exist only so unbind can
 * reach the views whose listeners it must clear.
 */
public class CardRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a second unbind sees null and throws
   * instead of clearing twice.
   */
  private CardRechargeFragment target;

  /**
   * Holds the same view as target.edRechargeMoney, but it stays reachable here after the target
   * field has been nulled in unbind.
   */
  private View viewEdRechargeMoney;

  private View viewBtn100;

  private View viewBtn200;

  private View viewBtn500;

  private View viewBtn800;

  private View viewBtn1000;

  private View viewBtn1500;

  private View viewBalanceLittleLess;

  private View viewReadCardRecharge;

  private View viewAgrement;

  /**
   * Every lookup is required: Utils.findRequiredView throws IllegalStateException when an id is
   * absent from source, and the quoted description names the field in the message. The casting
   * helpers throw when a view has a different type. A layout that lacks any of these ids therefore
   * fails here rather than later with a null field.
   */
  @UiThread
  public CardRechargeFragment_ViewBinding(final CardRechargeFragment target, View source) {
    this.target = target;

    View view;
    // vvLineOne is declared as a plain View, so it is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.vv_line_one, "field 'vvLineOne'");
    target.vvLineOne = view;
    target.tvBlueStatus = Utils.findRequiredViewAsType(source, R.id.tv_blue_status, "field 'tvBlueStatus'", TextView.class);
    target.tvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'tvCardHint'", TextView.class);
    target.rlCardNumber = Utils.findRequiredViewAsType(source, R.id.rl_card_number, "field 'rlCardNumber'", RelativeLayout.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardBalanceHint = Utils.findRequiredViewAsType(source, R.id.tv_card_balance_hint, "field 'tvCardBalanceHint'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'tvCardBalance'", TextView.class);
    target.tvCardVehicle = Utils.findRequiredViewAsType(source, R.id.tv_card_vehicle, "field 'tvCardVehicle'", TextView.class);
    target.tvCardVehicleColor = Utils.findRequiredViewAsType(source, R.id.tv_card_vehicle_color, "field 'tvCardVehicleColor'", TextView.class);
    target.rlCardInfoShow = Utils.findRequiredViewAsType(source, R.id.rl_card_info_show, "field 'rlCardInfoShow'", RelativeLayout.class);
    target.tvRechargeTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_title_hint, "field 'tvRechargeTitleHint'", TextView.class);
    target.ivMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivMoney'", ImageView.class);
    // The description names both the field and its click method, so an error for a missing id
    // points to both.
    view = Utils.findRequiredView(source, R.id.ed_recharge_money, "field 'edRechargeMoney' and method 'onViewClicked'");
    target.edRechargeMoney = Utils.castView(view, R.id.ed_recharge_money, "field 'edRechargeMoney'", TextInputEditText.class);
    viewEdRechargeMoney = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until it re-enables
    // itself on the main thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tilRechargeMoney = Utils.findRequiredViewAsType(source, R.id.til_recharge_money, "field 'tilRechargeMoney'", TextInputLayout.class);
    target.rlInputMoney = Utils.findRequiredViewAsType(source, R.id.rl_input_money, "field 'rlInputMoney'", RelativeLayout.class);
    // All six amount buttons share onMoneyBtnViewClicked, so that handler must tell them apart by
    // the id of v; a new amount button needs its own lookup, kept field, listener and unbind lines
    // like these.
    view = Utils.findRequiredView(source, R.id.btn_100, "field 'btn100' and method 'onMoneyBtnViewClicked'");
    target.btn100 = Utils.castView(view, R.id.btn_100, "field 'btn100'", Button.class);
    viewBtn100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_200, "field 'btn200' and method 'onMoneyBtnViewClicked'");
    target.btn200 = Utils.castView(view, R.id.btn_200, "field 'btn200'", Button.class);
    viewBtn200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_500, "field 'btn500' and method 'onMoneyBtnViewClicked'");
    target.btn500 = Utils.castView(view, R.id.btn_500, "field 'btn500'", Button.class);
    viewBtn500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    // llBtnMoney is a container with no listener; each lookup is independent of the others, so its
    // place among the button bindings has no effect.
    target.llBtnMoney = Utils.findRequiredViewAsType(source, R.id.ll_btn_money, "field 'llBtnMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_800, "field 'btn800' and method 'onMoneyBtnViewClicked'");
    target.btn800 = Utils.castView(view, R.id.btn_800, "field 'btn800'", Button.class);
    viewBtn800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1000, "field 'btn1000' and method 'onMoneyBtnViewClicked'");
    target.btn1000 = Utils.castView(view, R.id.btn_1000, "field 'btn1000'", Button.class);
    viewBtn1000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1500, "field 'btn1500' and method 'onMoneyBtnViewClicked'");
    target.btn1500 = Utils.castView(view, R.id.btn_1500, "field 'btn1500'", Button.class);
    viewBtn1500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    target.rlRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rl_recharge_money, "field 'rlRechargeMoney'", RelativeLayout.class);
    // The radio group and its button are bound without listeners here, so any reaction to checking
    // them has to be set up elsewhere.
    target.rgSelectBalance = Utils.findRequiredViewAsType(source, R.id.rg_select_balance, "field 'rgSelectBalance'", RadioGroup.class);
    target.rbtnSelectBalance = Utils.findRequiredViewAsType(source, R.id.rbtn_select_balance, "field 'rbtnSelectBalance'", AppCompatRadioButton.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    // tvBalanceLittleLess shares onViewClicked with the recharge amount field, the read-card
    // button and the agreement text; the handler must branch on the id of v.
    view = Utils.findRequiredView(source, R.id.tv_balance_little_less, "field 'tvBalanceLittleLess' and method 'onViewClicked'");
    target.tvBalanceLittleLess = Utils.castView(view, R.id.tv_balance_little_less, "field 'tvBalanceLittleLess'", TextView.class);
    viewBalanceLittleLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_read_card_recharge, "field 'btnReadCardRecharge' and method 'onViewClicked'");
    target.btnReadCardRecharge = Utils.castView(view, R.id.btn_read_card_recharge, "field 'btnReadCardRecharge'", Button.class);
    viewReadCardRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement checkbox gets no click listener in this class, only the field assignment.
    target.cbAgreeAgrement = Utils.findRequiredViewAsType(source, R.id.cb_agree_agrement, "field 'cbAgreeAgrement'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agrement, "field 'tvAgrement' and method 'onViewClicked'");
    target.tvAgrement = Utils.castView(view, R.id.tv_agrement, "field 'tvAgrement'", TextView.class);
    viewAgrement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRechargeFragment target = this.target;
    // Unbinding twice is treated as a lifecycle error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from keeping the destroyed view tree reachable; a new
    // field must be added both here and in the constructor.
    target.vvLineOne = null;
    target.tvBlueStatus = null;
    target.tvCardHint = null;
    target.rlCardNumber = null;
    target.tvCardNumber = null;
    target.tvCardBalanceHint = null;
    target.tvCardBalance = null;
    target.tvCardVehicle = null;
    target.tvCardVehicleColor = null;
    target.rlCardInfoShow = null;
    target.tvRechargeTitleHint = null;
    target.ivMoney = null;
    target.edRechargeMoney = null;
    target.tilRechargeMoney = null;
    target.rlInputMoney = null;
    target.btn100 = null;
    target.btn200 = null;
    target.btn500 = null;
    target.llBtnMoney = null;
    target.btn800 = null;
    target.btn1000 = null;
    target.btn1500 = null;
    target.rlRechargeMoney = null;
    target.rgSelectBalance = null;
    target.rbtnSelectBalance = null;
    target.tvAccountBalance = null;
    target.tvBalanceLittleLess = null;
    target.btnReadCardRecharge = null;
    target.cbAgreeAgrement = null;
    target.tvAgrement = null;

    // Each anonymous listener captures target, so clearing the listeners removes the views'
    // references back to the fragment. The kept views are the only way to reach them at this
    // point, because the target fields were already nulled.
    viewEdRechargeMoney.setOnClickListener(null);
    viewEdRechargeMoney = null;
    viewBtn100.setOnClickListener(null);
    viewBtn100 = null;
    viewBtn200.setOnClickListener(null);
    viewBtn200 = null;
    viewBtn500.setOnClickListener(null);
    viewBtn500 = null;
    viewBtn800.setOnClickListener(null);
    viewBtn800 = null;
    viewBtn1000.setOnClickListener(null);
    viewBtn1000 = null;
    viewBtn1500.setOnClickListener(null);
    viewBtn1500 = null;
    viewBalanceLittleLess.setOnClickListener(null);
    viewBalanceLittleLess = null;
    viewReadCardRecharge.setOnClickListener(null);
    viewReadCardRecharge = null;
    viewAgrement.setOnClickListener(null);
    viewAgrement = null;
  }
}
