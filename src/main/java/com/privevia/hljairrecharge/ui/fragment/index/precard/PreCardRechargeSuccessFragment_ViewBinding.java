/*
 * Binds the recharge-success layout to a PreCardRechargeSuccessFragment. Display views are looked
 * up and cast into the fragment's fields. The success and back buttons get debounced listeners
 * that forward to onViewClicked. unbind undoes all of this once.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreCardRechargeSuccessFragment_ViewBinding implements Unbinder {
  private PreCardRechargeSuccessFragment target;

  private View viewBtnSuccess;

  private View viewBtnBack;

  @UiThread
  public PreCardRechargeSuccessFragment_ViewBinding(final PreCardRechargeSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivRechargeSuccess = Utils.findRequiredViewAsType(source, R.id.iv_recharge_success, "field 'ivRechargeSuccess'", ImageView.class);
    target.tvRechargeSuccess = Utils.findRequiredViewAsType(source, R.id.tv_recharge_success, "field 'tvRechargeSuccess'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'tvCardMoney'", TextView.class);
    target.tvBalanceBefore = Utils.findRequiredViewAsType(source, R.id.tv_balance_before, "field 'tvBalanceBefore'", TextView.class);
    target.tvPlateNum = Utils.findRequiredViewAsType(source, R.id.tv_card_vehicle, "field 'tvPlateNum'", TextView.class);
    target.tvPlateColor = Utils.findRequiredViewAsType(source, R.id.tv_plate_color, "field 'tvPlateColor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_success, "field 'btnSuccess' and method 'onViewClicked'");
    target.btnSuccess = Utils.castView(view, R.id.btn_success, "field 'btnSuccess'", Button.class);
    viewBtnSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    // The back button has no fragment field, so this binding holds its only reference, which
    // unbind needs in order to remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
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
    PreCardRechargeSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRechargeSuccess = null;
    target.tvRechargeSuccess = null;
    target.tvCardNumber = null;
    target.tvCardMoney = null;
    target.tvBalanceBefore = null;
    target.tvPlateNum = null;
    target.tvPlateColor = null;
    target.btnSuccess = null;
    target.tvStep1 = null;

    viewBtnSuccess.setOnClickListener(null);
    viewBtnSuccess = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
