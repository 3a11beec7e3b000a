/*
 * Binds OBUActivateStep1Fragment's annotated fields to views found by id in source. Clicks on
 * tv_input_plate_color and btn_next go to onClickView through debouncing listeners. The three tab
 * buttons are only assigned here, since their clicks are set in bindClicks. unbind nulls the six
 * fields and both listeners, and it may run only once.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateStep1Fragment_ViewBinding implements Unbinder {
  private OBUActivateStep1Fragment target;

  private View viewPlateColor;

  private View viewNext;

  @UiThread
  public OBUActivateStep1Fragment_ViewBinding(final OBUActivateStep1Fragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the requested type, so the layout
    // must supply all six views.
    target.newCardObuBtn = Utils.findRequiredViewAsType(source, R.id.new_card_obu_btn, "field 'newCardObuBtn'", AppCompatTextView.class);
    target.obuActiviteBtn = Utils.findRequiredViewAsType(source, R.id.obu_active_btn, "field 'obuActiviteBtn'", AppCompatTextView.class);
    target.replaceBtn = Utils.findRequiredViewAsType(source, R.id.replace_btn, "field 'replaceBtn'", AppCompatTextView.class);
    // One lookup serves both the cast field and the saved view whose listener unbind later clears.
    view = Utils.findRequiredView(source, R.id.tv_input_plate_color, "field 'tvInputPlateColor' and method 'onClickView'");
    target.tvInputPlateColor = Utils.castView(view, R.id.tv_input_plate_color, "field 'tvInputPlateColor'", AppCompatTextView.class);
    viewPlateColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.edInputProvince = Utils.findRequiredViewAsType(source, R.id.et_input_province, "field 'edInputProvince'", AppCompatEditText.class);
    target.edInputPlate = Utils.findRequiredViewAsType(source, R.id.et_input_plate, "field 'edInputPlate'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickView'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are reset, so this call still
    // reaches the fragment while a second one throws.
    OBUActivateStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newCardObuBtn = null;
    target.obuActiviteBtn = null;
    target.replaceBtn = null;
    target.tvInputPlateColor = null;
    target.edInputProvince = null;
    target.edInputPlate = null;

    viewPlateColor.setOnClickListener(null);
    viewPlateColor = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
