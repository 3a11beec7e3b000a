/*
 * Binds the fragment's four view fields from the inflated layout and routes debounced clicks on
 * the read button to onViewClicked. unbind reverses this by clearing the fields and the listener.
 * It works once; a second call throws IllegalStateException.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

public class ReadCardRecharegeFragment_ViewBinding implements Unbinder {
  private ReadCardRecharegeFragment target;

  /**
   * Keeps the read button so that unbind can remove its click listener.
   */
  private View buttonView;

  @UiThread
  public ReadCardRecharegeFragment_ViewBinding(final ReadCardRecharegeFragment target, View source) {
    this.target = target;

    target.tvBlueHint = Utils.findRequiredViewAsType(source, R.id.tvBlueHint, "field 'tvBlueHint'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tvSwitch, "field 'tvSwitch'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnReadCard, "field 'btnReadCard' and method 'onViewClicked'");
    target.btnReadCard = Utils.castView(view, R.id.btnReadCard, "field 'btnReadCard'", Button.class);
    buttonView = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCardRecharegeFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlueHint = null;
    target.tvSwitch = null;
    target.btnReadCard = null;
    target.ivContent = null;

    // Removing the listener stops the button from calling a fragment whose views are gone.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
