/*
 * Binds the fragment's view fields and the read button's click to views found by id under a root
 * view, and clears them again on unbind. The constructor requires each view to be present and of
 * the expected type, and routes clicks through a debouncing listener to onViewClicked.
 */
package com.privevia.hljairrecharge.ui.fragment.index.precard;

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

public class ReadPreCardRecharegeFragment_ViewBinding implements Unbinder {
  private ReadPreCardRecharegeFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View readCardView;

  @UiThread
  public ReadPreCardRecharegeFragment_ViewBinding(final ReadPreCardRecharegeFragment target,
      View source) {
    this.target = target;

    target.tvBlueHint = Utils.findRequiredViewAsType(source, R.id.tv_blue_hint, "field 'tvBlueHint'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_read_card, "field 'btnReadCard' and method 'onViewClicked'");
    target.btnReadCard = Utils.castView(view, R.id.btn_read_card, "field 'btnReadCard'", Button.class);
    readCardView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap starts only one read
    // attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  /**
   * Works only once: a second call finds target already null and throws. Every view field is
   * nulled so the fragment keeps no views after its view is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadPreCardRecharegeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlueHint = null;
    target.tvSwitch = null;
    target.tvStep1 = null;
    target.btnReadCard = null;
    target.ivContent = null;

    readCardView.setOnClickListener(null);
    readCardView = null;
  }
}
