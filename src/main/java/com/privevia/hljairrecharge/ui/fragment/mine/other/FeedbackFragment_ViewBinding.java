/*
 * Connects FeedbackFragment to its inflated layout. The constructor fills etFeedback, tvLength and
 * tvSubmit from the source view and routes debounced submit clicks to onClickView. unbind nulls
 * those fields and detaches the listener, and it throws if called a second time.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View submitView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClickView'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // Kept so unbind can still reach the submit view after the fragment's tvSubmit field is
    // cleared.
    submitView = view;
    // The debounce drops repeated taps in quick succession, so a double tap cannot start two
    // submissions.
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
    FeedbackFragment target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.tvLength = null;
    target.tvSubmit = null;

    // Detaching the listener removes the click handler's reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
