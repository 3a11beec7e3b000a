/*
 * Assigns the seven view fields of CardRechargeSuccessFragment from the inflated layout and routes
 * clicks on btn_success to its no-argument onViewClicked. unbind() clears those fields, removes
 * the listener, and throws if it is called a second time.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class CardRechargeSuccessFragment_ViewBinding implements Unbinder {
  private CardRechargeSuccessFragment target;

  /**
   * Kept so unbind can remove the listener after target.btnSuccess has been nulled.
   */
  private View viewBtnSuccess;

  @UiThread
  public CardRechargeSuccessFragment_ViewBinding(final CardRechargeSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivRechargeSuccess = Utils.findRequiredViewAsType(source, R.id.iv_recharge_success, "field 'ivRechargeSuccess'", ImageView.class);
    target.tvRechargeSuccess = Utils.findRequiredViewAsType(source, R.id.tv_recharge_success, "field 'tvRechargeSuccess'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    target.tvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'tvCardMoney'", TextView.class);
    target.tvAccountMoney = Utils.findRequiredViewAsType(source, R.id.tv_account_money, "field 'tvAccountMoney'", TextView.class);
    // If btn_success is missing from the layout, this lookup throws IllegalStateException with
    // this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_success, "field 'btnSuccess' and method 'onViewClicked'");
    target.btnSuccess = Utils.castView(view, R.id.btn_success, "field 'btnSuccess'", Button.class);
    viewBtnSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view argument is dropped because this target's handler takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRechargeSuccessFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRechargeSuccess = null;
    target.tvRechargeSuccess = null;
    target.tvCardNumber = null;
    target.tvRechargeMoney = null;
    target.tvCardMoney = null;
    target.tvAccountMoney = null;
    target.btnSuccess = null;

    // Removing the listener releases the captured target from the button.
    viewBtnSuccess.setOnClickListener(null);
    viewBtnSuccess = null;
  }
}
