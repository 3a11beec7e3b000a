/*
 * Connects MineFragment to its inflated layout. The constructor looks up the four display views by
 * id, casts them and assigns them to the fragment's fields. It then attaches a click listener to
 * each of nine rows, and every listener forwards to the fragment's single onClickView. Each row
 * view is stored in a field so that unbind can detach its listener and drop every reference, which
 * the fragment does through the returned Unbinder in onDestroyView.
 */
package com.privevia.hljairrecharge.ui.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevia.hljairrecharge.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View nameView;

  private View openView;

  private View vehicleView;

  private View invoiceView;

  private View signedView;

  private View operationView;

  private View cashView;

  private View exitView;

  private View facilitatorApplyView;

  /**
   * Must run on the main thread once the layout exists. A missing id or a view of the wrong type
   * fails right here rather than at first use.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is not in the layout.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_iv, "field 'ivUser'", CircleImageView.class);
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.fragment_mine_account_tv, "field 'tvUserTel'", TextView.class);
    target.tvPerfectionInfo = Utils.findRequiredViewAsType(source, R.id.fragment_mine_perfection_tv, "field 'tvPerfectionInfo'", TextView.class);
    target.tvAccountExit = Utils.findRequiredViewAsType(source, R.id.fragment_mine_exit_tv, "field 'tvAccountExit'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_mine_name_ll, "method 'onClickView'");
    nameView = view;
    // DebouncingOnClickListener suppresses a click that comes right after another one, so a rapid
    // double tap on these rows does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_open_ll, "method 'onClickView'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_vehicle_ll, "method 'onClickView'");
    vehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_invoice_ll, "method 'onClickView'");
    invoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_signed_rl, "method 'onClickView'");
    signedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_operation_rl, "method 'onClickView'");
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_cash_ll, "method 'onClickView'");
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_exit_ll, "method 'onClickView'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_facilitatorApply_ll, "method 'onClickView'");
    facilitatorApplyView = view;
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
    MineFragment target = this.target;
    // Bindings may be cleared only once; a second call sees the nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any later call even if the steps
    // below fail.
    this.target = null;

    target.ivUser = null;
    target.tvUserTel = null;
    target.tvPerfectionInfo = null;
    target.tvAccountExit = null;

    // Detaching each listener before dropping the view keeps the row views from holding a
    // reference back to the fragment after its view is destroyed.
    nameView.setOnClickListener(null);
    nameView = null;
    openView.setOnClickListener(null);
    openView = null;
    vehicleView.setOnClickListener(null);
    vehicleView = null;
    invoiceView.setOnClickListener(null);
    invoiceView = null;
    signedView.setOnClickListener(null);
    signedView = null;
    operationView.setOnClickListener(null);
    operationView = null;
    cashView.setOnClickListener(null);
    cashView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    facilitatorApplyView.setOnClickListener(null);
    facilitatorApplyView = null;
  }
}
