/*
 * Connects InputCardNoBindActivity's view fields to the views of an inflated layout and routes
 * five of them to the activity's single onClick. The constructor looks up every view in source by
 * id and assigns it to target, keeping the clickable ones in private fields. unbind reverses this
 * by nulling every target field, detaching the listeners and dropping target, and may run only
 * once. The binding has to be built after the layout exists and released before its views are
 * discarded.
 */
package com.privevia.hljairrecharge.ui.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

/**
 * Implements Unbinder, so whoever created the binding releases it through unbind().
 */
public class InputCardNoBindActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as released.
   */
  private InputCardNoBindActivity target;

  /**
   * This and the next four fields keep the clickable views, so unbind can still remove their
   * listeners after target's fields are nulled.
   */
  private View selectPlateColorView;

  private View selectOrgCodeView;

  private View getPhoneCodeView;

  private View checkInfoView;

  private View readView;

  @UiThread
  public InputCardNoBindActivity_ViewBinding(InputCardNoBindActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler.
    View view;
    target.vvLineOne = Utils.findRequiredView(source, R.id.vv_line_one, "field 'vvLineOne'");
    target.vvLineTwo = Utils.findRequiredView(source, R.id.vv_line_two, "field 'vvLineTwo'");
    target.ivReadHintOne = Utils.findRequiredViewAsType(source, R.id.iv_read_hint_one, "field 'ivReadHintOne'", AppCompatTextView.class);
    target.tvPlateHint = Utils.findRequiredViewAsType(source, R.id.tv_plate_hint, "field 'tvPlateHint'", AppCompatTextView.class);
    target.edInputProvince = Utils.findRequiredViewAsType(source, R.id.ed_input_province, "field 'edInputProvince'", AppCompatEditText.class);
    target.edInputPlate = Utils.findRequiredViewAsType(source, R.id.ed_input_plate, "field 'edInputPlate'", AppCompatEditText.class);
    target.rlVehiclePlate = Utils.findRequiredViewAsType(source, R.id.rl_vehicle_plate, "field 'rlVehiclePlate'", RelativeLayout.class);
    target.vvLineThree = Utils.findRequiredView(source, R.id.vv_line_three, "field 'vvLineThree'");
    target.ivReadHintTwo = Utils.findRequiredViewAsType(source, R.id.iv_read_hint_two, "field 'ivReadHintTwo'", AppCompatTextView.class);
    target.tvPlateColorHint = Utils.findRequiredViewAsType(source, R.id.tv_plate_color_hint, "field 'tvPlateColorHint'", AppCompatTextView.class);
    target.tvInputPlateColor = Utils.findRequiredViewAsType(source, R.id.tv_input_plate_color, "field 'tvInputPlateColor'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_plate_color, "field 'ivSelectPlateColor' and method 'onClick'");
    // castView checks the found view against the field's declared type, so a layout that changes
    // this view's class fails here with a type error.
    target.ivSelectPlateColor = Utils.castView(view, R.id.iv_select_plate_color, "field 'ivSelectPlateColor'", AppCompatImageView.class);
    selectPlateColorView = view;
    // DebouncingOnClickListener ignores a click on any debounced view until the main thread runs
    // the re-enable posted by the previous click, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same target.onClick, so the activity can tell them apart
        // only through the view passed in.
        target.onClick(v);
      }
    });
    target.rlVehiclePlateColor = Utils.findRequiredViewAsType(source, R.id.rl_vehicle_plate_color, "field 'rlVehiclePlateColor'", RelativeLayout.class);
    target.vvLineFour = Utils.findRequiredView(source, R.id.vv_line_four, "field 'vvLineFour'");
    target.ivReadHintThree = Utils.findRequiredViewAsType(source, R.id.iv_read_hint_three, "field 'ivReadHintThree'", AppCompatTextView.class);
    target.tvVehicleTypeHint = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_type_hint, "field 'tvVehicleTypeHint'", AppCompatTextView.class);
    target.tvInputOrgCode = Utils.findRequiredViewAsType(source, R.id.tv_input_org_code, "field 'tvInputOrgCode'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_org_code, "field 'ivSelectOrgCode' and method 'onClick'");
    target.ivSelectOrgCode = Utils.castView(view, R.id.iv_select_org_code, "field 'ivSelectOrgCode'", AppCompatImageView.class);
    selectOrgCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlVehicleType = Utils.findRequiredViewAsType(source, R.id.rl_vehicle_type, "field 'rlVehicleType'", RelativeLayout.class);
    target.llVehicleInfo = Utils.findRequiredViewAsType(source, R.id.ll_vehicle_info, "field 'llVehicleInfo'", LinearLayout.class);
    target.vvLineFive = Utils.findRequiredView(source, R.id.vv_line_five, "field 'vvLineFive'");
    target.vvLineSix = Utils.findRequiredView(source, R.id.vv_line_six, "field 'vvLineSix'");
    target.ivPhoneNumHint = Utils.findRequiredViewAsType(source, R.id.iv_phone_num_hint, "field 'ivPhoneNumHint'", AppCompatTextView.class);
    target.tvInputPhoneNumHint = Utils.findRequiredViewAsType(source, R.id.tv_input_phone_num_hint, "field 'tvInputPhoneNumHint'", AppCompatTextView.class);
    target.tvInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_input_phone_number, "field 'tvInputPhoneNumber'", AppCompatTextView.class);
    target.rlPhoneInfo = Utils.findRequiredViewAsType(source, R.id.rl_phone_info, "field 'rlPhoneInfo'", RelativeLayout.class);
    target.ivPhoneCheckCodeHint = Utils.findRequiredViewAsType(source, R.id.iv_phone_check_code_hint, "field 'ivPhoneCheckCodeHint'", AppCompatTextView.class);
    target.tvInputPhoneCheckCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_input_phone_check_code_hint, "field 'tvInputPhoneCheckCodeHint'", AppCompatTextView.class);
    target.edInputPhoneCheckCode = Utils.findRequiredViewAsType(source, R.id.ed_input_phone_check_code, "field 'edInputPhoneCheckCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_phone_code, "field 'btnGetPhoneCode' and method 'onClick'");
    target.btnGetPhoneCode = Utils.castView(view, R.id.btn_get_phone_code, "field 'btnGetPhoneCode'", AppCompatButton.class);
    // Kept so unbind can detach the code-request button's listener.
    getPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPhoneCheckCodeInfo = Utils.findRequiredViewAsType(source, R.id.rl_phone_check_code_info, "field 'rlPhoneCheckCodeInfo'", RelativeLayout.class);
    target.llCheckInfo = Utils.findRequiredViewAsType(source, R.id.ll_check_info, "field 'llCheckInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_check_info, "field 'btnCheckInfo' and method 'onClick'");
    target.btnCheckInfo = Utils.castView(view, R.id.btn_check_info, "field 'btnCheckInfo'", AppCompatButton.class);
    checkInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The agree box is bound as a field only; no listener is attached to it here.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onClick'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup; once the constructor returns, every field assigned above is non-null.
    target.llCheckLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_layout, "field 'llCheckLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCardNoBindActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the kept view fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer references the activity.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.vvLineOne = null;
    target.vvLineTwo = null;
    target.ivReadHintOne = null;
    target.tvPlateHint = null;
    target.edInputProvince = null;
    target.edInputPlate = null;
    target.rlVehiclePlate = null;
    target.vvLineThree = null;
    target.ivReadHintTwo = null;
    target.tvPlateColorHint = null;
    target.tvInputPlateColor = null;
    target.ivSelectPlateColor = null;
    target.rlVehiclePlateColor = null;
    target.vvLineFour = null;
    target.ivReadHintThree = null;
    target.tvVehicleTypeHint = null;
    target.tvInputOrgCode = null;
    target.ivSelectOrgCode = null;
    target.rlVehicleType = null;
    target.llVehicleInfo = null;
    target.vvLineFive = null;
    target.vvLineSix = null;
    target.ivPhoneNumHint = null;
    target.tvInputPhoneNumHint = null;
    target.tvInputPhoneNumber = null;
    target.rlPhoneInfo = null;
    target.ivPhoneCheckCodeHint = null;
    target.tvInputPhoneCheckCodeHint = null;
    target.edInputPhoneCheckCode = null;
    target.btnGetPhoneCode = null;
    target.rlPhoneCheckCodeInfo = null;
    target.llCheckInfo = null;
    target.btnCheckInfo = null;
    target.cbAgree = null;
    target.tvRead = null;
    target.llCheckLayout = null;

    // Listeners are removed through the kept views because the matching target fields were already
    // nulled above.
    selectPlateColorView.setOnClickListener(null);
    selectPlateColorView = null;
    selectOrgCodeView.setOnClickListener(null);
    selectOrgCodeView = null;
    getPhoneCodeView.setOnClickListener(null);
    getPhoneCodeView = null;
    checkInfoView.setOnClickListener(null);
    checkInfoView = null;
    readView.setOnClickListener(null);
    readView = null;
  }
}
