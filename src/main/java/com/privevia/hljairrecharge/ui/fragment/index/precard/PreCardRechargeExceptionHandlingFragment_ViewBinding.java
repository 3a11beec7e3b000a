/*
 * Connects the recharge exception-handling fragment's image, hint text, card number, amount text
 * and card-reading button to its fields. Button clicks go to the fragment's onViewClicked through
 * a debouncing listener. unbind clears the fields and the button's listener, and only one call is
 * allowed per instance.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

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

public class PreCardRechargeExceptionHandlingFragment_ViewBinding implements Unbinder {
  private PreCardRechargeExceptionHandlingFragment target;

  private View buttonView;

  @UiThread
  public PreCardRechargeExceptionHandlingFragment_ViewBinding(
      final PreCardRechargeExceptionHandlingFragment target, View source) {
    this.target = target;

    target.ivRechargeException = Utils.findRequiredViewAsType(source, R.id.iv_recharge_exception, "field 'ivRechargeException'", ImageView.class);
    target.tvRechargeExcetionHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_execption_hint, "field 'tvRechargeExcetionHint'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    // The view is looked up once, cast to Button for the field, and kept as buttonView so unbind
    // can detach its listener.
    View view = Utils.findRequiredView(source, R.id.btn_read_card_deal, "field 'btnReadCardDeal' and method 'onViewClicked'");
    target.btnReadCardDeal = Utils.castView(view, R.id.btn_read_card_deal, "field 'btnReadCardDeal'", Button.class);
    buttonView = view;
    // Clicks that arrive before the previous one has been handled on the main thread are ignored,
    // so a double tap runs onViewClicked once.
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
    PreCardRechargeExceptionHandlingFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivRechargeException = null;
    target.tvRechargeExcetionHint = null;
    target.tvCardNumber = null;
    target.tvRechargeMoney = null;
    target.btnReadCardDeal = null;

    // The listener captures target, so removing it stops the button from keeping the fragment
    // reachable or calling into it after unbinding.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
