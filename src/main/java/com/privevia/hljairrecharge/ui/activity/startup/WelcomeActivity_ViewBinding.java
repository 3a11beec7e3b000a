/*
 * Connects WelcomeActivity's pager and two buttons to the layout and routes clicks on both buttons
 * to onViewClicked through debouncing listeners. The button views are kept in this object so
 * unbind can remove their listeners after clearing the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package com.privevia.hljairrecharge.ui.activity.startup;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View btnStartView;

  private View btnSkipView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.viewPagerGuide = Utils.findRequiredViewAsType(source, R.id.viewPager_guide, "field 'viewPagerGuide'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    // The view is kept here because unbind nulls target.btnStart but still has to detach this
    // listener.
    btnStartView = view;
    // Start and skip both call the same onViewClicked, so the two buttons behave identically.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerGuide = null;
    target.btnStart = null;
    target.btnSkip = null;

    // Detaching the listeners stops a later click from reaching a target whose fields are already
    // null.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
