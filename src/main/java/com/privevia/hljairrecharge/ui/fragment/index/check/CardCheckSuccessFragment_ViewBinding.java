/*
 * Connects CardCheckSuccessFragment's annotated view fields to the views of an inflated layout,
 * and later clears them. The constructor looks up each id in the source view and assigns the view
 * to the matching field. unbind nulls the same fourteen fields once. ButterKnife.bind in the
 * fragment creates this object, and the fragment's onDestroyView calls unbind.
 */
package com.privevia.hljairrecharge.ui.fragment.index.check;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;

public class CardCheckSuccessFragment_ViewBinding implements Unbinder {
  private CardCheckSuccessFragment target;

  @UiThread
  public CardCheckSuccessFragment_ViewBinding(CardCheckSuccessFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type, so a layout change fails at bind time rather than later in setupViews.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.cardinfoView = Utils.findRequiredViewAsType(source, R.id.cardinfo_view, "field 'cardinfoView'", RecyclerView.class);
    target.llObuInfo = Utils.findRequiredViewAsType(source, R.id.ll_obu_info, "field 'llObuInfo'", LinearLayout.class);
    target.tvObuid = Utils.findRequiredViewAsType(source, R.id.tv_obuid, "field 'tvObuid'", TextView.class);
    target.llCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_card_info, "field 'llCardInfo'", LinearLayout.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.tvCardPlate = Utils.findRequiredViewAsType(source, R.id.tv_card_plate, "field 'tvCardPlate'", TextView.class);
    target.tvCardPlateColor = Utils.findRequiredViewAsType(source, R.id.tv_card_plate_color, "field 'tvCardPlateColor'", TextView.class);
    target.tvCardCarType = Utils.findRequiredViewAsType(source, R.id.tv_card_car_type, "field 'tvCardCarType'", TextView.class);
    target.llVehInfo = Utils.findRequiredViewAsType(source, R.id.ll_veh_info, "field 'llVehInfo'", ConstraintLayout.class);
    target.tvVehPlate = Utils.findRequiredViewAsType(source, R.id.tv_veh_plate, "field 'tvVehPlate'", TextView.class);
    target.tvVehPlateColor = Utils.findRequiredViewAsType(source, R.id.tv_veh_plate_color, "field 'tvVehPlateColor'", TextView.class);
    target.btnRe = Utils.findRequiredViewAsType(source, R.id.btn_re, "field 'btnRe'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardCheckSuccessFragment target = this.target;
    // The target is checked and cleared first, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on.
    target.tabLayout = null;
    target.cardinfoView = null;
    target.llObuInfo = null;
    target.tvObuid = null;
    target.llCardInfo = null;
    target.tvCardType = null;
    target.tvCardNum = null;
    target.tvCardPlate = null;
    target.tvCardPlateColor = null;
    target.tvCardCarType = null;
    target.llVehInfo = null;
    target.tvVehPlate = null;
    target.tvVehPlateColor = null;
    target.btnRe = null;
  }
}
