/*
 * Connects a CardRechargeExceptionHandlingFragment to its layout through ButterKnife's Unbinder.
 * The constructor looks up five required views in the given root by id, casts them into the
 * fragment's fields and routes clicks on the deal button to onViewClicked; unbind reverses all of
 * this. A missing view or a wrong type makes Utils throw at bind time, naming the field in the
 * message.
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

public class CardRechargeExceptionHandlingFragment_ViewBinding implements Unbinder {
  private CardRechargeExceptionHandlingFragment target;

  /**
   * Held so unbind can detach the click listener after the fragment's own field has been cleared.
   */
  private View buttonView;

  @UiThread
  public CardRechargeExceptionHandlingFragment_ViewBinding(
      final CardRechargeExceptionHandlingFragment target, View source) {
    this.target = target;

    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_read_card_deal, "field 'btnReadCardDeal' and method 'onViewClicked'");
    target.btnReadCardDeal = Utils.castView(view, R.id.btn_read_card_deal, "field 'btnReadCardDeal'", Button.class);
    buttonView = view;
    // The debouncing listener ignores further clicks until the main loop has moved past a handled
    // one, so a quick double tap doesn't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivRechargeException = Utils.findRequiredViewAsType(source, R.id.iv_recharge_exception, "field 'ivRechargeException'", ImageView.class);
    target.tvRechargeExcetionHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_excetion_hint, "field 'tvRechargeExcetionHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRechargeExceptionHandlingFragment target = this.target;
    // A second unbind throws instead of passing silently, since the first one nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields keeps the fragment from holding its views after they are gone.
    target.tvCardNumber = null;
    target.tvRechargeMoney = null;
    target.btnReadCardDeal = null;
    target.ivRechargeException = null;
    target.tvRechargeExcetionHint = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
