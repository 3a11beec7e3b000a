/*
 * Connects each view field of CardSignOrderDetailActivity to its view in a layout, and wires five
 * clickable views to the activity's onClickView. The constructor looks up every view by its R.id
 * in source and writes it straight into the activity's fields, so the activity must already
 * declare those fields with types that match the layout. Four of the clickable views are also
 * stored in fields of the activity. All five are kept in this class's own fields so that unbind
 * can remove their listeners. unbind may run only once: it clears the activity's fields and
 * listeners, and any later call throws.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.privevia.hljairrecharge.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound activity until unbind runs. A null target means the bindings have already been
 * cleared.
 */
public class CardSignOrderDetailActivity_ViewBinding implements Unbinder {
  private CardSignOrderDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener. The next four fields serve the same
   * purpose for the other clickable views.
   */
  private View receiveButtonView;

  private View activateButtonView;

  private View customerButtonView;

  private View vehicleButtonView;

  private View retryButtonView;

  /**
   * Must run on the UI thread. If a required id is missing from source, or its view is not of the
   * requested class, the lookup throws. In that case the constructor stops part way, and the
   * fields assigned before the failure stay set.
   */
  @UiThread
  public CardSignOrderDetailActivity_ViewBinding(final CardSignOrderDetailActivity target,
      View source) {
    this.target = target;

    // Reused holder for each clickable view, between its lookup, its cast and its listener setup.
    View view;
    // The quoted text only names the field in the exception raised when the lookup fails. It has
    // no effect on the binding itself.
    target.llDetailRoot = Utils.findRequiredViewAsType(source, R.id.ll_detail_root, "field 'llDetailRoot'", LinearLayout.class);
    target.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_check_status, "field 'tvCheckStatus'", TextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductBrand = Utils.findRequiredViewAsType(source, R.id.tv_product_brand, "field 'tvProductBrand'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tv_product_count, "field 'tvProductCount'", TextView.class);
    target.tvReceivePerson = Utils.findRequiredViewAsType(source, R.id.tv_receive_person, "field 'tvReceivePerson'", TextView.class);
    target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'tvReceiveAddress'", TextView.class);
    // The view is looked up untyped and then cast, because the same object is needed both as the
    // typed field and as the untyped holder for the listener.
    view = Utils.findRequiredView(source, R.id.receive_info_action, "field 'tvReceiveButton' and method 'onClickView'");
    target.tvReceiveButton = Utils.castView(view, R.id.receive_info_action, "field 'tvReceiveButton'", TextView.class);
    receiveButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClickView with the tapped view, so any difference
        // between the buttons has to come from the view that is passed in.
        target.onClickView(v);
      }
    });
    target.tvDeviceInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_device_info_root, "field 'tvDeviceInfoRoot'", TextView.class);
    target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'tvDeviceInfo'", TextView.class);
    target.llDeviceInfoRoot = Utils.findRequiredViewAsType(source, R.id.ll_device_info_root, "field 'llDeviceInfoRoot'", LinearLayout.class);
    target.tvActivateInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_activate_info_root, "field 'tvActivateInfoRoot'", TextView.class);
    // The field name and the id differ here: tvActivateButton gets the view whose id is
    // tv_unavailable_action.
    view = Utils.findRequiredView(source, R.id.tv_unavailable_action, "field 'tvActivateButton' and method 'onClickView'");
    target.tvActivateButton = Utils.castView(view, R.id.tv_unavailable_action, "field 'tvActivateButton'", TextView.class);
    activateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvActivateInfo = Utils.findRequiredViewAsType(source, R.id.tv_activate_info, "field 'tvActivateInfo'", TextView.class);
    // Requested as RelativeLayout, while most other section roots are LinearLayout. The class
    // given here has to match what the layout declares for this id, or the cast throws at bind
    // time.
    target.llActivateInfoRoot = Utils.findRequiredViewAsType(source, R.id.ll_activate_info_root, "field 'llActivateInfoRoot'", RelativeLayout.class);
    target.tvCustomerInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_customer_info_root, "field 'tvCustomerInfoRoot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customer_detail_action, "field 'tvCustomerButton' and method 'onClickView'");
    target.tvCustomerButton = Utils.castView(view, R.id.customer_detail_action, "field 'tvCustomerButton'", TextView.class);
    customerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_info, "field 'tvCustomerInfo'", TextView.class);
    target.tvVehicleInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_info_root, "field 'tvVehicleInfoRoot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vehicle_detail_action, "field 'tvVehicleButton' and method 'onClickView'");
    target.tvVehicleButton = Utils.castView(view, R.id.vehicle_detail_action, "field 'tvVehicleButton'", TextView.class);
    vehicleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvVehicleInfo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_info, "field 'tvVehicleInfo'", TextView.class);
    target.tvInvoiceInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_invoice_info_root, "field 'tvInvoiceInfoRoot'", TextView.class);
    target.tvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'tvInvoiceType'", TextView.class);
    target.tvInvoiceHead = Utils.findRequiredViewAsType(source, R.id.tv_invoice_head, "field 'tvInvoiceHead'", TextView.class);
    target.tvTaxNum = Utils.findRequiredViewAsType(source, R.id.tv_tax_num, "field 'tvTaxNum'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.llBankName = Utils.findRequiredViewAsType(source, R.id.ll_bank_name, "field 'llBankName'", RelativeLayout.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.llBankAccount = Utils.findRequiredViewAsType(source, R.id.ll_bank_account, "field 'llBankAccount'", RelativeLayout.class);
    target.tvRegisterAddress = Utils.findRequiredViewAsType(source, R.id.tv_register_address, "field 'tvRegisterAddress'", TextView.class);
    target.llRegisterAddress = Utils.findRequiredViewAsType(source, R.id.ll_register_address, "field 'llRegisterAddress'", RelativeLayout.class);
    target.tvRegisterPhone = Utils.findRequiredViewAsType(source, R.id.tv_register_phone, "field 'tvRegisterPhone'", TextView.class);
    target.llRegisterPhone = Utils.findRequiredViewAsType(source, R.id.ll_register_phone, "field 'llRegisterPhone'", RelativeLayout.class);
    target.tvMailingName = Utils.findRequiredViewAsType(source, R.id.tv_mailing_name, "field 'tvMailingName'", TextView.class);
    target.tvMailingPhone = Utils.findRequiredViewAsType(source, R.id.tv_mailing_phone, "field 'tvMailingPhone'", TextView.class);
    target.tvMailingAddress = Utils.findRequiredViewAsType(source, R.id.tv_mailing_address, "field 'tvMailingAddress'", TextView.class);
    target.llInvoiceInfoRoot = Utils.findRequiredViewAsType(source, R.id.ll_invoice_info_root, "field 'llInvoiceInfoRoot'", LinearLayout.class);
    target.tvOrderInfoRoot = Utils.findRequiredViewAsType(source, R.id.tv_order_info_root, "field 'tvOrderInfoRoot'", TextView.class);
    target.tvOrderDes = Utils.findRequiredViewAsType(source, R.id.tv_order_des, "field 'tvOrderDes'", TextView.class);
    target.tvPayDes = Utils.findRequiredViewAsType(source, R.id.tv_pay_des, "field 'tvPayDes'", TextView.class);
    target.llPayDesRoot = Utils.findRequiredViewAsType(source, R.id.ll_pay_des_root, "field 'llPayDesRoot'", LinearLayout.class);
    target.tvRefundDes = Utils.findRequiredViewAsType(source, R.id.tv_refund_des, "field 'tvRefundDes'", TextView.class);
    target.llRefundDesRoot = Utils.findRequiredViewAsType(source, R.id.ll_refund_des_root, "field 'llRefundDesRoot'", LinearLayout.class);
    target.tvDispatchDes = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_des, "field 'tvDispatchDes'", TextView.class);
    target.llDispatchDesRoot = Utils.findRequiredViewAsType(source, R.id.ll_dispatch_des_root, "field 'llDispatchDesRoot'", LinearLayout.class);
    target.tvInvoiceDes = Utils.findRequiredViewAsType(source, R.id.tv_invoice_des, "field 'tvInvoiceDes'", TextView.class);
    target.llInvoiceDesRoot = Utils.findRequiredViewAsType(source, R.id.ll_invoice_des_root, "field 'llInvoiceDesRoot'", LinearLayout.class);
    target.tvCommodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tvCommodity'", TextView.class);
    target.tvCarriage = Utils.findRequiredViewAsType(source, R.id.tv_carriage, "field 'tvCarriage'", TextView.class);
    target.tvTotalCommodity = Utils.findRequiredViewAsType(source, R.id.tv_total_commodity, "field 'tvTotalCommodity'", TextView.class);
    target.llBottomButtonRoot = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button_root, "field 'llBottomButtonRoot'", LinearLayout.class);
    target.btnOperation = Utils.findRequiredViewAsType(source, R.id.btn_operation, "field 'btnOperation'", Button.class);
    // Bound as TextView while its neighbours are Button. Changing only the layout or only this
    // type breaks the cast when the activity binds.
    target.btnBottomOperation1 = Utils.findRequiredViewAsType(source, R.id.btn_bottom_operation_1, "field 'btnBottomOperation1'", TextView.class);
    target.btnBottomOperation2 = Utils.findRequiredViewAsType(source, R.id.btn_bottom_operation_2, "field 'btnBottomOperation2'", Button.class);
    target.llBottomRoot = Utils.findRequiredViewAsType(source, R.id.ll_bottom_root, "field 'llBottomRoot'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    target.llDataError = Utils.findRequiredViewAsType(source, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
    // btn_retry gets a listener but no field in the activity, so retryButtonView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClickView'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call sets target to null before
   * doing anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target has been
    // nulled.
    CardSignOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity with no references to the layout's views after
    // unbind.
    target.llDetailRoot = null;
    target.tvCheckStatus = null;
    target.ivProductImage = null;
    target.tvProductBrand = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductCount = null;
    target.tvReceivePerson = null;
    target.tvReceiveAddress = null;
    target.tvReceiveButton = null;
    target.tvDeviceInfoRoot = null;
    target.tvDeviceInfo = null;
    target.llDeviceInfoRoot = null;
    target.tvActivateInfoRoot = null;
    target.tvActivateButton = null;
    target.tvActivateInfo = null;
    target.llActivateInfoRoot = null;
    target.tvCustomerInfoRoot = null;
    target.tvCustomerButton = null;
    target.tvCustomerInfo = null;
    target.tvVehicleInfoRoot = null;
    target.tvVehicleButton = null;
    target.tvVehicleInfo = null;
    target.tvInvoiceInfoRoot = null;
    target.tvInvoiceType = null;
    target.tvInvoiceHead = null;
    target.tvTaxNum = null;
    target.tvBankName = null;
    target.llBankName = null;
    target.tvBankAccount = null;
    target.llBankAccount = null;
    target.tvRegisterAddress = null;
    target.llRegisterAddress = null;
    target.tvRegisterPhone = null;
    target.llRegisterPhone = null;
    target.tvMailingName = null;
    target.tvMailingPhone = null;
    target.tvMailingAddress = null;
    target.llInvoiceInfoRoot = null;
    target.tvOrderInfoRoot = null;
    target.tvOrderDes = null;
    target.tvPayDes = null;
    target.llPayDesRoot = null;
    target.tvRefundDes = null;
    target.llRefundDesRoot = null;
    target.tvDispatchDes = null;
    target.llDispatchDesRoot = null;
    target.tvInvoiceDes = null;
    target.llInvoiceDesRoot = null;
    target.tvCommodity = null;
    target.tvCarriage = null;
    target.tvTotalCommodity = null;
    target.llBottomButtonRoot = null;
    target.btnOperation = null;
    target.btnBottomOperation1 = null;
    target.btnBottomOperation2 = null;
    target.llBottomRoot = null;
    target.scrollView = null;
    target.ivError = null;
    target.tvErrorTip = null;
    target.llDataError = null;

    // Each listener captures the activity, so removing the listeners stops a view that outlives
    // the activity from keeping it reachable or calling onClickView. The holders are non-null
    // here, because the constructor either sets all five or throws.
    receiveButtonView.setOnClickListener(null);
    receiveButtonView = null;
    activateButtonView.setOnClickListener(null);
    activateButtonView = null;
    customerButtonView.setOnClickListener(null);
    customerButtonView = null;
    vehicleButtonView.setOnClickListener(null);
    vehicleButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
