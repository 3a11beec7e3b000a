/*
 * Connects FoundInfoNewFragment's annotated fields to views found by id in the inflated layout,
 * and routes clicks on four views to the fragment's onClickView. The constructor does every lookup
 * at bind time and keeps the clickable views. unbind then detaches their listeners and nulls every
 * field, after which the binding cannot be used again.
 */
package com.privevia.hljairrecharge.ui.fragment.found;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FoundInfoNewFragment_ViewBinding implements Unbinder {
  private FoundInfoNewFragment target;

  /**
   * These four fields are kept only so unbind can remove the click listener set on each view.
   */
  private View btnRetryView;

  private View firstActionView;

  private View secondActionView;

  private View shareView;

  @UiThread
  public FoundInfoNewFragment_ViewBinding(final FoundInfoNewFragment fragment, View source) {
    this.target = fragment;

    // Each required lookup fails at bind time if the id is missing or the view has the wrong type;
    // the quoted text names the field in that error.
    fragment.fbBanner = Utils.findRequiredViewAsType(source, R.id.fb_banner, "field 'fbBanner'", FlyBanner.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    fragment.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    fragment.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
    View view;
    // The retry button is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClickView'");
    fragment.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // Debouncing listeners ignore clicks that follow each other in quick succession, then pass the
    // view to onClickView, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickView(v);
      }
    });
    // The remaining three views are click targets only and get no fragment field.
    view = Utils.findRequiredView(source, R.id.found_target_37, "method 'onClickView'");
    firstActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_card_obu, "method 'onClickView'");
    secondActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_num, "method 'onClickView'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundInfoNewFragment target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fbBanner = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ivError = null;
    target.tvErrorTip = null;
    target.llDataError = null;
    target.btnRetry = null;

    // Removing the listeners stops these views from calling back into the fragment after its
    // fields have been cleared.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    firstActionView.setOnClickListener(null);
    firstActionView = null;
    secondActionView.setOnClickListener(null);
    secondActionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
