/*
 * Binds the ConfirmBindingCardFragment layout views to the fragment's bound fields and wires its
 * confirm button. The constructor finds each view by id in source and throws through Utils when a
 * required view is missing or has the wrong type. It also hooks a debouncing listener that
 * forwards taps to onClickView. unbind clears the same fields and detaches that listener, and a
 * second unbind throws IllegalStateException.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class ConfirmBindingCardFragment_ViewBinding implements Unbinder {
  private ConfirmBindingCardFragment target;

  /**
   * Kept apart from the field so unbind can still remove the click listener after it nulls
   * btnAffirmBindCard.
   */
  private View btnAffirmView;

  @UiThread
  public ConfirmBindingCardFragment_ViewBinding(final ConfirmBindingCardFragment target,
      View source) {
    this.target = target;

    target.tvLaneType = Utils.findRequiredViewAsType(source, R.id.tv_lane_type, "field 'tvLaneType'", TextView.class);
    target.tvCardGrade = Utils.findRequiredViewAsType(source, R.id.tv_card_grade, "field 'tvCardGrade'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.tvCardPlate = Utils.findRequiredViewAsType(source, R.id.tv_card_plate, "field 'tvCardPlate'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    View view;
    // The description names both the field and onClickView, so the error for a missing view tells
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_affirm_bind_card, "field 'btnAffirmBindCard' and method 'onClickView'");
    target.btnAffirmBindCard = Utils.castView(view, R.id.btn_affirm_bind_card, "field 'btnAffirmBindCard'", Button.class);
    btnAffirmView = view;
    // Debounced taps go to onClickView, whose switch matches this view's id, btn_affirm_bind_card.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'tvCardBalance'", TextView.class);
    target.llCardBalanceShow = Utils.findRequiredViewAsType(source, R.id.ll_card_balance_show, "field 'llCardBalanceShow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmBindingCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call hits the null check above and throws.
    this.target = null;

    target.tvLaneType = null;
    target.tvCardGrade = null;
    target.tvCardType = null;
    target.tvCardNum = null;
    target.tvCardPlate = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.btnAffirmBindCard = null;
    target.tvCardBalance = null;
    target.llCardBalanceShow = null;

    btnAffirmView.setOnClickListener(null);
    btnAffirmView = null;
  }
}
