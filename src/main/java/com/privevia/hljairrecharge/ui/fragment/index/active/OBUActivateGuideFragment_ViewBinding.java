/*
 * Connects OBUActivateGuideFragment to its layout. The constructor looks up btn_confirm and
 * btn_web_view, which must exist, and gives each a debouncing click listener that forwards to
 * target.onClickView. unbind removes those listeners and drops every reference.
 */
package com.privevia.hljairrecharge.ui.fragment.index.active;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class OBUActivateGuideFragment_ViewBinding implements Unbinder {
  private OBUActivateGuideFragment target;

  private View viewConfirm;

  private View viewWebView;

  @UiThread
  public OBUActivateGuideFragment_ViewBinding(final OBUActivateGuideFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the error message names onClickView.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClickView'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_web_view, "method 'onClickView'");
    viewWebView = view;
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
    // Clearing target first makes unbind one-shot: a repeat call fails here instead of touching
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewWebView.setOnClickListener(null);
    viewWebView = null;
  }
}
