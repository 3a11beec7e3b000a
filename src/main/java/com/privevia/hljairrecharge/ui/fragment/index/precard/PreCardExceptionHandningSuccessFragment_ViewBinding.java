/*
 * Connects the success fragment's fields to views in the inflated layout and sends clicks on its
 * button to the fragment's onViewClicked. The constructor fills the fields and installs the click
 * listener. unbind clears both and may run only once per instance; a second call throws.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class PreCardExceptionHandningSuccessFragment_ViewBinding implements Unbinder {
  private PreCardExceptionHandningSuccessFragment target;

  private View buttonView;

  /**
   * Each lookup throws if the id is missing or the view has another type, so a layout without one
   * of these views fails at bind time rather than leaving a null field.
   */
  @UiThread
  public PreCardExceptionHandningSuccessFragment_ViewBinding(
      final PreCardExceptionHandningSuccessFragment target, View source) {
    this.target = target;

    target.tvRechargeSuccess = Utils.findRequiredViewAsType(source, R.id.tv_recharge_success, "field 'tvRechargeSuccess'", TextView.class);
    target.tvRechargeMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money_title, "field 'tvRechargeMoneyTitle'", TextView.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    target.tvCardMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_money_title, "field 'tvCardMoneyTitle'", TextView.class);
    target.tvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'tvCardMoney'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_execption_success, "field 'btnExecptionSuccess' and method 'onViewClicked'");
    target.btnExecptionSuccess = Utils.castView(view, R.id.btn_execption_success, "field 'btnExecptionSuccess'", Button.class);
    // The button is also kept here so unbind can remove its click listener after the fragment's
    // field has been cleared.
    buttonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled on the main thread, so a double tap navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCardExceptionHandningSuccessFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what makes a second unbind throw above instead of running again.
    this.target = null;

    target.tvRechargeSuccess = null;
    target.tvRechargeMoneyTitle = null;
    target.tvRechargeMoney = null;
    target.tvCardMoneyTitle = null;
    target.tvCardMoney = null;
    target.btnExecptionSuccess = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
