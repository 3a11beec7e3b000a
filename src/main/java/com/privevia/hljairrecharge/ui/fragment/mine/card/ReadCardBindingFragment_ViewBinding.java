/*
 * Binds the ReadCardBindingFragment read button, protocol checkbox, container layout and protocol
 * text, and throws through Utils if any required view is missing or has the wrong type. The read
 * button and the protocol text both forward taps to onClickView, which tells them apart by view
 * id. unbind nulls the fields and detaches both listeners, and it throws IllegalStateException if
 * called twice.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadCardBindingFragment_ViewBinding implements Unbinder {
  private ReadCardBindingFragment target;

  /**
   * Held apart from the fields so unbind can detach each click listener after the fields are
   * nulled.
   */
  private View readCardView;

  private View protocolView;

  @UiThread
  public ReadCardBindingFragment_ViewBinding(final ReadCardBindingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_read_card_binding, "field 'btnReadCardBinding' and method 'onClickView'");
    target.btnReadCardBinding = Utils.castView(view, R.id.btn_read_card_binding, "field 'btnReadCardBinding'", TextView.class);
    readCardView = view;
    // Debounced taps on the read button go to onClickView, which checks the protocol box before
    // reading.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.cbRechargeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_recharge_protocol, "field 'cbRechargeProtocol'", AppCompatCheckBox.class);
    target.llBindCardDefault = Utils.findRequiredViewAsType(source, R.id.ll_bind_card_default, "field 'llBindCardDefault'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge_protocol, "field 'tvRechargeProtocol' and method 'onClickView'");
    target.tvRechargeProtocol = Utils.castView(view, R.id.tv_recharge_protocol, "field 'tvRechargeProtocol'", TextView.class);
    protocolView = view;
    // Same handler as the read button; onClickView's switch routes this id to the agreement
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCardBindingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.btnReadCardBinding = null;
    target.cbRechargeProtocol = null;
    target.llBindCardDefault = null;
    target.tvRechargeProtocol = null;

    readCardView.setOnClickListener(null);
    readCardView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
