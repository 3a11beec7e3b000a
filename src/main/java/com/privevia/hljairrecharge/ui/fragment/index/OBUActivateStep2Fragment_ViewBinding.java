/*
 * Connects OBUActivateStep2Fragment to its inflated layout. The constructor finds each required
 * view, assigns it to the matching fragment field, and routes clicks on the confirm, query and
 * back views to onClickView. unbind reverses that work, clearing the fields and click listeners.
 * The fragment calls it once from onDestroyView through its stored Unbinder.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateStep2Fragment_ViewBinding implements Unbinder {
  private OBUActivateStep2Fragment target;

  /**
   * The three click targets are kept so unbind can remove their listeners later.
   */
  private View confirmView;

  private View queryView;

  private View backView;

  /**
   * findRequiredViewAsType throws if a view is missing or has another type. The quoted description
   * names the field in that error.
   */
  @UiThread
  public OBUActivateStep2Fragment_ViewBinding(final OBUActivateStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.layoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'layoutFirst'", RelativeLayout.class);
    target.tvPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_rs_name, "field 'tvPlateNumber'", TextView.class);
    target.tvPlateColor = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvPlateColor'", TextView.class);
    target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tec_index_mine, "field 'tvVehicleType'", TextView.class);
    target.tvUsingNature = Utils.findRequiredViewAsType(source, R.id.tec_drivers_license_number, "field 'tvUsingNature'", TextView.class);
    target.tvBrandModel = Utils.findRequiredViewAsType(source, R.id.tec_identitycardtype, "field 'tvBrandModel'", TextView.class);
    target.tvEngineNumber = Utils.findRequiredViewAsType(source, R.id.tec_identitycarnumber, "field 'tvEngineNumber'", TextView.class);
    target.tvSeatingCount = Utils.findRequiredViewAsType(source, R.id.tv_contacttel, "field 'tvSeatingCount'", TextView.class);
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_userregisteredtel, "field 'tvCarLength'", TextView.class);
    target.tvCarWidth = Utils.findRequiredViewAsType(source, R.id.tv_register_staff, "field 'tvCarWidth'", TextView.class);
    target.tvCarHeight = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvCarHeight'", TextView.class);
    target.tvCarShaftNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvCarShaftNumber'", TextView.class);
    target.tvCarWheelNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_property, "field 'tvCarWheelNumber'", TextView.class);
    target.layoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'layoutSecond'", ScrollView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickView'");
    confirmView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // released, so a quick double tap cannot start two reads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_query, "method 'onClickView'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * target is cleared first, so a second call finds null and throws instead of unbinding twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    OBUActivateStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFirst = null;
    target.tvPlateNumber = null;
    target.tvPlateColor = null;
    target.tvVehicleType = null;
    target.tvUsingNature = null;
    target.tvBrandModel = null;
    target.tvEngineNumber = null;
    target.tvSeatingCount = null;
    target.tvCarLength = null;
    target.tvCarWidth = null;
    target.tvCarHeight = null;
    target.tvCarShaftNumber = null;
    target.tvCarWheelNumber = null;
    target.layoutSecond = null;
    target.ivError = null;
    target.tvErrorTip = null;
    target.llDataError = null;

    // Removing each listener drops its reference to the fragment, which the anonymous listener
    // captured.
    confirmView.setOnClickListener(null);
    confirmView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
