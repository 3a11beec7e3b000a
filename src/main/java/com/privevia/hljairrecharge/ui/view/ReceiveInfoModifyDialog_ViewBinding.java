/*
 * Binds the dialog's views from a root view into the target's fields and sends clicks on the
 * delete icon, area text, confirm button and close icon to the target's clickView. The constructor
 * looks up each view by id, casts it where a field receives it, and keeps the raw view so unbind
 * can detach its listener later. unbind clears the target's fields and every listener, and may run
 * only once per binding.
 */
package com.privevia.hljairrecharge.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

/**
 * Holds the target and the four clickable views between construction and unbind; the two text
 * inputs that get no listener are only stored on the target.
 */
public class ReceiveInfoModifyDialog_ViewBinding implements Unbinder {
  private ReceiveInfoModifyDialog target;

  private View ivDeleteView;

  private View tvCustomerAreaView;

  private View btnConfirmView;

  private View ivCloseView;

  @UiThread
  public ReceiveInfoModifyDialog_ViewBinding(ReceiveInfoModifyDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be in its window or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveInfoModifyDialog_ViewBinding(final ReceiveInfoModifyDialog target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // absent from the tree.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'clickView'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before its re-enable posts back
    // to the main thread, so a double tap reaches clickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'etCustomerName'", EditText.class);
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_area, "field 'tvCustomerArea' and method 'clickView'");
    target.tvCustomerArea = Utils.castView(view, R.id.tv_customer_area, "field 'tvCustomerArea'", TextView.class);
    tvCustomerAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.etCustomerAddress = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'etCustomerAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'clickView'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // The close icon is bound only for its click, with no field on the target, so unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickView'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveInfoModifyDialog target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of silently repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.etCustomerName = null;
    target.etCustomerPhone = null;
    target.tvCustomerArea = null;
    target.etCustomerAddress = null;
    target.btnConfirm = null;

    // Detaching each listener drops the view's reference to the target, so views that outlive the
    // dialog do not keep it alive.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvCustomerAreaView.setOnClickListener(null);
    tvCustomerAreaView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
