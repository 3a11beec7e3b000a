/*
 * Connects MessageNoticeFragment to its inflated layout. The constructor assigns the list, refresh
 * layout and error-panel views to the fragment's fields and routes debounced retry clicks to
 * onClickView. unbind nulls all six fields, detaches the retry listener, and throws if it is
 * called again.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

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

public class MessageNoticeFragment_ViewBinding implements Unbinder {
  private MessageNoticeFragment target;

  private View retryView;

  @UiThread
  public MessageNoticeFragment_ViewBinding(final MessageNoticeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Declared as SmartRefreshLayout, so the layout must use that class for this id, or the bind
    // fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    // The message passed here names both the field and the method, so a missing retry button
    // reports both in its exception.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClickView'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    // Kept because unbind clears target.btnRetry before it detaches this listener.
    retryView = view;
    // The debounce means a burst of retry taps triggers at most one autoRefresh.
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
    MessageNoticeFragment target = this.target;
    // A second unbind throws here, so onDestroyView must unbind only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.llDataError = null;
    target.ivError = null;
    target.tvErrorTip = null;
    target.btnRetry = null;

    // Detaching the listener removes the click handler's reference to the fragment once the views
    // are released.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
