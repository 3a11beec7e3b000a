/*
 * Connects SelectCardBindModeFragment to its inflated layout. The constructor looks up each
 * required id in the source view, assigns the typed view to the fragment's field, and attaches
 * debounced click listeners that call the fragment's onClick. unbind reverses this by nulling the
 * fields and detaching the listeners. Each instance can be unbound only once.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class SelectCardBindModeFragment_ViewBinding implements Unbinder {
  private SelectCardBindModeFragment target;

  private View readCardLayoutView;

  private View inputVehicleInfoLayoutView;

  @UiThread
  public SelectCardBindModeFragment_ViewBinding(final SelectCardBindModeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout mismatch fails at bind time rather than at first use.
    target.ivImgLogo = Utils.findRequiredViewAsType(source, R.id.iv_img_logo, "field 'ivImgLogo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_read_card_layout, "field 'clReadCardLayout' and method 'onClick'");
    target.clReadCardLayout = Utils.castView(view, R.id.cl_read_card_layout, "field 'clReadCardLayout'", CardView.class);
    // Stored here because unbind nulls the fragment's fields first and still needs this view to
    // remove its listener.
    readCardLayoutView = view;
    // ButterKnife's debouncing listener ignores repeat clicks until the main thread has run the
    // reset it posts, so a double tap navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivImgLogoTwo = Utils.findRequiredViewAsType(source, R.id.iv_img_logo_two, "field 'ivImgLogoTwo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_input_vehicle_info_layout, "field 'clInputVehicleInfoLayout' and method 'onClick'");
    target.clInputVehicleInfoLayout = Utils.castView(view, R.id.cl_input_vehicle_info_layout, "field 'clInputVehicleInfoLayout'", CardView.class);
    inputVehicleInfoLayoutView = view;
    // Both cards forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCardBindModeFragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgLogo = null;
    target.clReadCardLayout = null;
    target.ivImgLogoTwo = null;
    target.clInputVehicleInfoLayout = null;

    // Removing the listeners breaks the views' references to the fragment through the anonymous
    // click handlers.
    readCardLayoutView.setOnClickListener(null);
    readCardLayoutView = null;
    inputVehicleInfoLayoutView.setOnClickListener(null);
    inputVehicleInfoLayoutView = null;
  }
}
