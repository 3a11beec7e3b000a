/*
 * Connects ReadCardCheckFragment's four view fields to an inflated layout and routes read-button
 * clicks to onViewClicked. The button view is kept in readCardView so unbind can remove its click
 * listener after nulling the fields.
 */
package com.privevia.hljairrecharge.ui.fragment.index.check;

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

public class ReadCardCheckFragment_ViewBinding implements Unbinder {
  private ReadCardCheckFragment target;

  private View readCardView;

  @UiThread
  public ReadCardCheckFragment_ViewBinding(final ReadCardCheckFragment target, View source) {
    this.target = target;

    View view;
    target.tvBlueHint = Utils.findRequiredViewAsType(source, R.id.tv_blue_hint, "field 'tvBlueHint'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_read_card, "field 'btnReadCard' and method 'onViewClicked'");
    target.btnReadCard = Utils.castView(view, R.id.btn_read_card, "field 'btnReadCard'", Button.class);
    readCardView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap starts
    // one read, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCardCheckFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlueHint = null;
    target.tvSwitch = null;
    target.btnReadCard = null;
    target.ivContent = null;

    // Removing the listener stops the button, if it outlives the binding, from calling into the
    // unbound fragment.
    readCardView.setOnClickListener(null);
    readCardView = null;
  }
}
