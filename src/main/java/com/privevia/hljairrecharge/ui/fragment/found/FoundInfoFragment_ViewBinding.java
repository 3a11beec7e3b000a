/*
 * Connects a FoundInfoFragment to the views of its inflated layout and releases them again. The
 * constructor looks up each required view by id, casts it and stores it in the fragment's fields,
 * then wires the retry button to onClickView. ButterKnife.bind finds this class by its name, and
 * the Unbinder it returns is this object.
 */
package com.privevia.hljairrecharge.ui.fragment.found;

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

import com.privevia.hljairrecharge.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FoundInfoFragment_ViewBinding implements Unbinder {
  private FoundInfoFragment target;

  private View retryView;

  @UiThread
  public FoundInfoFragment_ViewBinding(final FoundInfoFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.record_refrerh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'ivError'", ImageView.class);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
    // The retry button is kept in retryView so unbind can detach its listener; the debouncing
    // listener drops rapid repeated clicks before forwarding to onClickView.
    target.btnRetry = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClickView'"), R.id.btn_retry, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundInfoFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.ivError = null;
    target.tvErrorTip = null;
    target.llDataError = null;
    target.btnRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
