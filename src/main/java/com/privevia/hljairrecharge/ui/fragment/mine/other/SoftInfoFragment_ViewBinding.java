package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SoftInfoFragment's text fields and routes five clickable views to onClickView. It is
 * created by ButterKnife.bind and released through unbind.
 */
public class SoftInfoFragment_ViewBinding implements Unbinder {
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
    target.tvVersion = Utils.findRequiredViewAsType(source, 2131297641, "field 'tvVersion'", TextView.class);
    target.tvHotLineNum = Utils.findRequiredViewAsType(source, 2131297439, "field 'tvHotLineNum'", TextView.class);
    target.tvHotLineNum2 = Utils.findRequiredViewAsType(source, 2131297440, "field 'tvHotLineNum2'", TextView.class);
    // findRequiredView throws if the layout lacks the id, so every id here must exist in the
    // inflated layout. DebouncingOnClickListener drops clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, 2131297134, "method 'onClickView'");
    // Kept so that unbind can detach the listener.
    pageUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297130, "method 'onClickView'");
    pageFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297118, "method 'onClickView'");
    pageFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297097, "method 'onClickView'");
    hotLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297098, "method 'onClickView'");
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
    // Guards against a second unbind. target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvHotLineNum = null;
    target.tvHotLineNum2 = null;

    // Removing the listeners stops later clicks from reaching a fragment whose fields are already
    // null.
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
