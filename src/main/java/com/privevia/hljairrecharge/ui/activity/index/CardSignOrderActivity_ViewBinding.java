/*
 * Fills the activity's annotated view fields by looking up each id in the given root view and
 * casting it to the field's type, and routes retry-button clicks to onClickView. unbind reverses
 * this by nulling every field and the click listener, and it may run only once.
 */
package com.privevia.hljairrecharge.ui.activity.index;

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

public class CardSignOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CardSignOrderActivity target;

  /**
   * The retry button is kept so unbind can remove its click listener.
   */
  private View clickView;

  @UiThread
  public CardSignOrderActivity_ViewBinding(CardSignOrderActivity cardSignOrderActivity,
      View context) {
    target = cardSignOrderActivity;
    // Throws if the id is missing or has another type; the quoted field name is used in that error
    // message.
    cardSignOrderActivity.rvCardSignOrder = Utils.findRequiredViewAsType(context, 
        R.id.rv_card_sign_order, "field \'rvCardSignOrder\'", RecyclerView.class);
    cardSignOrderActivity.ivError = Utils.findRequiredViewAsType(context, R.id.iv_error, "field \'ivError\'", ImageView.class);
    cardSignOrderActivity.tvErrorTip = Utils.findRequiredViewAsType(context, R.id.tv_error_tip, "field \'tvErrorTip\'", TextView.class);
    View view = Utils.findRequiredView(context, R.id.btn_retry, "field \'btnRetry\' and method \'onClickView\'");
    cardSignOrderActivity.btnRetry = Utils.castView(view, R.id.btn_retry, "field \'btnRetry\'", Button.class);
    clickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before delegating to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        cardSignOrderActivity.onClickView(v);
      }
    });
    cardSignOrderActivity.llDataError = Utils.findRequiredViewAsType(context, R.id.ll_data_error, "field \'llDataError\'", LinearLayout.class);
    cardSignOrderActivity.refreshLayout = Utils.findRequiredViewAsType(context, R.id.refreshLayout, "field \'refreshLayout\'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSignOrderActivity cardSignOrderActivity = target;
    // A second unbind throws instead of silently doing nothing.
    if (cardSignOrderActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    cardSignOrderActivity.rvCardSignOrder = null;
    cardSignOrderActivity.ivError = null;
    cardSignOrderActivity.tvErrorTip = null;
    cardSignOrderActivity.btnRetry = null;
    cardSignOrderActivity.llDataError = null;
    cardSignOrderActivity.refreshLayout = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
