/*
 * Connects SoftInfoFragment to its inflated layout in the style of ButterKnife's generated
 * bindings. The constructor looks up the three TextView fields and the five clickable rows, and
 * gives each row a listener that forwards to target.onClickView. Each row is kept in a field so
 * unbind can detach its listener later. unbind nulls the fragment's fields and the stored rows,
 * and it may run only once; the fragment calls it from onDestroyView.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import com.privevia.hljairrecharge.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoftInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private SoftInfoFragment target;

  private View pageUpdateView;

  private View pageFourView;

  private View pageFiveView;

  private View hotLineView;

  private View hotLineView2;

  @UiThread
  public SoftInfoFragment_ViewBinding(final SoftInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvHotLineNum = Utils.findRequiredViewAsType(source, R.id.tv_hot_line_num, "field 'tvHotLineNum'", TextView.class);
    target.tvHotLineNum2 = Utils.findRequiredViewAsType(source, R.id.tv_hot_line_num2, "field 'tvHotLineNum2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_version_check, "method 'onClickView'");
    pageUpdateView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
    // clicking, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The remaining rows follow the same pattern: required lookup, remember the view, forward
    // clicks to the single onClickView, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.rl_service_agreement, "method 'onClickView'");
    pageFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_agreement, "method 'onClickView'");
    pageFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hot_line, "method 'onClickView'");
    hotLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hot_line2, "method 'onClickView'");
    hotLineView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftInfoFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so any later access from the fragment
    // fails.
    target.tvVersion = null;
    target.tvHotLineNum = null;
    target.tvHotLineNum2 = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so views that
    // outlive it do not hold it.
    pageUpdateView.setOnClickListener(null);
    pageUpdateView = null;
    pageFourView.setOnClickListener(null);
    pageFourView = null;
    pageFiveView.setOnClickListener(null);
    pageFiveView = null;
    hotLineView.setOnClickListener(null);
    hotLineView = null;
    hotLineView2.setOnClickListener(null);
    hotLineView2 = null;
  }
}
