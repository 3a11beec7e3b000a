/*
 * Connects the views of an inflated precard recharge layout to fields on a PreCardRechargeFragment
 * and routes their clicks back to it. The constructor looks up every view by resource id, casts it
 * to the field's widget type, and attaches debounced click listeners. Those listeners forward to
 * one of two fragment handlers: onMoneyBtnViewClicked for the fixed-amount buttons, or
 * onViewClicked for the other clickable views. unbind reverses this by clearing the fragment's
 * view fields, detaching every listener and dropping the target, so it must run once, after the
 * constructor and before the views are reused or discarded.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PreCardRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private PreCardRechargeFragment target;

  /**
   * Each clickable view is also kept here, separate from the fragment field, so unbind can still
   * reach it to remove its listener after the fragment fields have been nulled.
   */
  private View viewEdRechargeMoney;

  private View viewBtn100;

  private View viewBtn200;

  private View viewBtn500;

  private View viewBtn800;

  private View viewBtn1000;

  private View viewBtn1500;

  private View viewBtnReadCardRecharge;

  private View viewLlPayCcb;

  private View viewLlPayBalance;

  private View viewTvCcbRecharge;

  @UiThread
  public PreCardRechargeFragment_ViewBinding(final PreCardRechargeFragment target, View source) {
    this.target = target;

    View view;
    // vvLineOne is bound as a plain View with no cast, so any widget type in the layout satisfies
    // it.
    view = Utils.findRequiredView(source, R.id.vv_line_one, "field 'vvLineOne'");
    target.vvLineOne = view;
    target.tvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'tvCardHint'", TextView.class);
    target.rlCardNumber = Utils.findRequiredViewAsType(source, R.id.rl_card_number, "field 'rlCardNumber'", RelativeLayout.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardBalanceHint = Utils.findRequiredViewAsType(source, R.id.tv_card_balance_hint, "field 'tvCardBalanceHint'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'tvCardBalance'", TextView.class);
    target.tvCardVehicle = Utils.findRequiredViewAsType(source, R.id.tv_card_vehicle, "field 'tvCardVehicle'", TextView.class);
    target.rlCardInfoShow = Utils.findRequiredViewAsType(source, R.id.rl_card_info_show, "field 'rlCardInfoShow'", LinearLayout.class);
    target.tvRechargeTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_title_hint, "field 'tvRechargeTitleHint'", TextView.class);
    target.ivMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivMoney'", ImageView.class);
    // The description names both the field and the handler, which ButterKnife uses in the error
    // message if the view is absent.
    view = Utils.findRequiredView(source, R.id.ed_recharge_money, "field 'edRechargeMoney' and method 'onViewClicked'");
    // castView checks that the found view really is a TextInputEditText before it is assigned.
    target.edRechargeMoney = Utils.castView(view, R.id.ed_recharge_money, "field 'edRechargeMoney'", TextInputEditText.class);
    viewEdRechargeMoney = view;
    // DebouncingOnClickListener drops clicks that arrive while another debounced click is still
    // being dispatched, so a fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked is shared by several views here, so the fragment must tell them apart from
        // the view passed in, for example by its id.
        target.onViewClicked(v);
      }
    });
    target.tilRechargeMoney = Utils.findRequiredViewAsType(source, R.id.til_recharge_money, "field 'tilRechargeMoney'", TextInputLayout.class);
    target.rlInputMoney = Utils.findRequiredViewAsType(source, R.id.rl_input_money, "field 'rlInputMoney'", RelativeLayout.class);
    // The six fixed-amount buttons (btn100 through btn1500) all forward to onMoneyBtnViewClicked.
    // That handler receives the clicked Button and must derive the amount from it, since no amount
    // is passed.
    view = Utils.findRequiredView(source, R.id.btn100, "field 'btn100' and method 'onMoneyBtnViewClicked'");
    target.btn100 = Utils.castView(view, R.id.btn100, "field 'btn100'", Button.class);
    viewBtn100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn200, "field 'btn200' and method 'onMoneyBtnViewClicked'");
    target.btn200 = Utils.castView(view, R.id.btn200, "field 'btn200'", Button.class);
    viewBtn200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn500, "field 'btn500' and method 'onMoneyBtnViewClicked'");
    target.btn500 = Utils.castView(view, R.id.btn500, "field 'btn500'", Button.class);
    viewBtn500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    // llBtnMoney is only a container. It gets no listener, so taps on the layout outside its
    // buttons are not forwarded.
    target.llBtnMoney = Utils.findRequiredViewAsType(source, R.id.ll_btn_money, "field 'llBtnMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn800, "field 'btn800' and method 'onMoneyBtnViewClicked'");
    target.btn800 = Utils.castView(view, R.id.btn800, "field 'btn800'", Button.class);
    viewBtn800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1000, "field 'btn1000' and method 'onMoneyBtnViewClicked'");
    target.btn1000 = Utils.castView(view, R.id.btn1000, "field 'btn1000'", Button.class);
    viewBtn1000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1500, "field 'btn1500' and method 'onMoneyBtnViewClicked'");
    target.btn1500 = Utils.castView(view, R.id.btn1500, "field 'btn1500'", Button.class);
    viewBtn1500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyBtnViewClicked(v);
      }
    });
    target.rlRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rl_recharge_money, "field 'rlRechargeMoney'", RelativeLayout.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    // From here on, btnReadCardRecharge, llPayCcb, llPayBalance and tvCcbRecharge all join
    // edRechargeMoney on the shared onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.btn_read_card_recharge, "field 'btnReadCardRecharge' and method 'onViewClicked'");
    target.btnReadCardRecharge = Utils.castView(view, R.id.btn_read_card_recharge, "field 'btnReadCardRecharge'", Button.class);
    viewBtnReadCardRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A LinearLayout is made clickable as a whole here, so a tap anywhere inside it that is not
    // consumed by a child reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_pay_ccb, "field 'llPayCcb' and method 'onViewClicked'");
    target.llPayCcb = Utils.castView(view, R.id.ll_pay_ccb, "field 'llPayCcb'", LinearLayout.class);
    viewLlPayCcb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_balance, "field 'llPayBalance' and method 'onViewClicked'");
    target.llPayBalance = Utils.castView(view, R.id.ll_pay_balance, "field 'llPayBalance'", LinearLayout.class);
    viewLlPayBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are display-only and get no listener; the fragment is expected to fill
    // them in.
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tv_return_money, "field 'tvReturnMoney'", TextView.class);
    target.ivPayChannelIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_channel_icon, "field 'ivPayChannelIcon'", ImageView.class);
    target.tvPayChannelName = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel_name, "field 'tvPayChannelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ccb_recharge, "field 'tvCcbRecharge' and method 'onViewClicked'");
    target.tvCcbRecharge = Utils.castView(view, R.id.tv_ccb_recharge, "field 'tvCcbRecharge'", TextView.class);
    viewTvCcbRecharge = view;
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
    PreCardRechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a failure in the steps below cannot leave the
    // binding looking still active.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment instance lives on, for example on the back stack.
    target.vvLineOne = null;
    target.tvCardHint = null;
    target.rlCardNumber = null;
    target.tvCardNumber = null;
    target.tvCardBalanceHint = null;
    target.tvCardBalance = null;
    target.tvCardVehicle = null;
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
    target.tvStep1 = null;
    target.btnReadCardRecharge = null;
    target.llPayCcb = null;
    target.llPayBalance = null;
    target.tvReturnMoney = null;
    target.ivPayChannelIcon = null;
    target.tvPayChannelName = null;
    target.tvCcbRecharge = null;

    // Each listener is an anonymous class holding the fragment, so removing it breaks the
    // reference from the views back to the fragment. The stored views are then dropped as well.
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
    viewBtnReadCardRecharge.setOnClickListener(null);
    viewBtnReadCardRecharge = null;
    viewLlPayCcb.setOnClickListener(null);
    viewLlPayCcb = null;
    viewLlPayBalance.setOnClickListener(null);
    viewLlPayBalance = null;
    viewTvCcbRecharge.setOnClickListener(null);
    viewTvCcbRecharge = null;
  }
}
