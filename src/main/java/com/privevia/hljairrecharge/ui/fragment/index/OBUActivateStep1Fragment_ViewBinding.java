/*
 * Binds views from an inflated layout to the fields of an OBUActivateStep1Fragment and routes
 * clicks on four of them to its onClickView method, using ButterKnife's Unbinder pattern. The
 * constructor must run on the UI thread once the fragment's view exists. It looks up every field
 * by resource id and stops at the first view that is missing or of the wrong class. The three
 * button views and one extra clickable view are also kept in this object so unbind can detach
 * their listeners later. unbind drops every bound reference and may run only once per instance.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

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
 * Implements Unbinder, so a caller that keeps the returned instance can release all of these views
 * with a single unbind call.
 */
public class OBUActivateStep1Fragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; a null value here means the
     * bindings are already cleared.
     */
    private OBUActivateStep1Fragment target;

    /**
     * Kept apart from the fragment's own fields because unbind nulls those first and still needs
     * these views to remove their click listeners.
     */
    private View customerButtonView;
    private View vehicleButtonView;
    private View operationButtonView;
    /**
     * The fourth clickable view has no matching fragment field, so this reference is the only way
     * unbind can reach it.
     */
    private View clickableView;

    /**
     * Runs every lookup eagerly. If the layout lacks a listed id or holds a view of another class,
     * construction fails here with an IllegalStateException naming the field, rather than leaving
     * a null field to fail later.
     */
    @UiThread
    public OBUActivateStep1Fragment_ViewBinding(OBUActivateStep1Fragment target, View view) {
        // Set before any lookup; unbind later checks it to detect a second call.
        this.target = target;

        // 表头
        target.viewHead = Utils.findRequiredView(view, R.id.view_head, "field 'viewHead'");
        // 检测状态
        target.tvCheckStatus = Utils.findRequiredViewAsType(view, R.id.tv_check_status, "field 'tvCheckStatus'", TextView.class);
        // 领取按钮
        target.tvReceiveButton = Utils.findRequiredViewAsType(view, R.id.tv_receive_button, "field 'tvReceiveButton'", TextView.class);
        // 商品图片
        target.ivProductImage = Utils.findRequiredViewAsType(view, R.id.iv_product_image, "field 'ivProductImage'", ImageView.class);
        // 商品品牌
        target.tvProductBrand = Utils.findRequiredViewAsType(view, R.id.tv_product_brand, "field 'tvProductBrand'", TextView.class);
        // 商品名称
        target.tvProductName = Utils.findRequiredViewAsType(view, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        // 商品价格
        target.tvProductPrice = Utils.findRequiredViewAsType(view, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        // 商品数量
        target.tvProductCount = Utils.findRequiredViewAsType(view, R.id.tv_product_count, "field 'tvProductCount'", TextView.class);
        // 收货人
        target.tvReceivePerson = Utils.findRequiredViewAsType(view, R.id.tv_receive_person, "field 'tvReceivePerson'", TextView.class);
        // 收货地址
        target.tvReceiveAddress = Utils.findRequiredViewAsType(view, R.id.tv_receive_address, "field 'tvReceiveAddress'", TextView.class);
        // 设备信息
        target.tvDeviceInfoRoot = Utils.findRequiredViewAsType(view, R.id.tv_device_info_root, "field 'tvDeviceInfoRoot'", TextView.class);
        // 设备信息信息项
        target.tvDeviceInfo = Utils.findRequiredViewAsType(view, R.id.tv_device_info, "field 'tvDeviceInfo'", TextView.class);
        // 客户信息
        target.tvCustomerInfoRoot = Utils.findRequiredViewAsType(view, R.id.tv_customer_info_root, "field 'tvCustomerInfoRoot'", TextView.class);
        // 客户信息信息项
        target.tvCustomerInfo = Utils.findRequiredViewAsType(view, R.id.tv_customer_info, "field 'tvCustomerInfo'", TextView.class);
        // 车辆信息项
        target.tvVehicleInfo = Utils.findRequiredViewAsType(view, R.id.tv_vehicle_info, "field 'tvVehicleInfo'", TextView.class);
        // 车辆信息
        target.tvVehicleInfoRoot = Utils.findRequiredViewAsType(view, R.id.tv_vehicle_info_root, "field 'tvVehicleInfoRoot'", TextView.class);
        // 发票信息
        target.tvInvoiceInfoRoot = Utils.findRequiredViewAsType(view, R.id.tv_invoice_info_root, "field 'tvInvoiceInfoRoot'", TextView.class);
        // 订货信息
        target.tvOrderInfoRoot = Utils.findRequiredViewAsType(view, R.id.tv_order_info_root, "field 'tvOrderInfoRoot'", TextView.class);
        // 订单说明
        target.tvOrderDes = Utils.findRequiredViewAsType(view, R.id.tv_order_des, "field 'tvOrderDes'", TextView.class);
        // 支付说明
        target.tvPayDes = Utils.findRequiredViewAsType(view, R.id.tv_pay_des, "field 'tvPayDes'", TextView.class);
        // 派发说明
        target.tvDispatchDes = Utils.findRequiredViewAsType(view, R.id.tv_dispatch_des, "field 'tvDispatchDes'", TextView.class);
        // 发票类型
        target.tvInvoiceType = Utils.findRequiredViewAsType(view, R.id.tv_invoice_type, "field 'tvInvoiceType'", TextView.class);
        // 发票抬头
        target.tvInvoiceHead = Utils.findRequiredViewAsType(view, R.id.tv_invoice_head, "field 'tvInvoiceHead'", TextView.class);
        // 税号
        target.tvTaxNum = Utils.findRequiredViewAsType(view, R.id.tv_tax_num, "field 'tvTaxNum'", TextView.class);
        // 开户行
        target.tvBankName = Utils.findRequiredViewAsType(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
        // Binds the enclosing row as a RelativeLayout next to its text view. The cast must match
        // the layout's actual class or binding throws. The same text-plus-row pairing repeats for
        // account, registered address and registered phone.
        target.llBankName = Utils.findRequiredViewAsType(view, R.id.ll_bank_name, "field 'llBankName'", RelativeLayout.class);
        // 账号
        target.tvBankAccount = Utils.findRequiredViewAsType(view, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
        target.llBankAccount = Utils.findRequiredViewAsType(view, R.id.ll_bank_account, "field 'llBankAccount'", RelativeLayout.class);
        // 注册地址
        target.tvRegisterAddress = Utils.findRequiredViewAsType(view, R.id.tv_register_address, "field 'tvRegisterAddress'", TextView.class);
        target.llRegisterAddress = Utils.findRequiredViewAsType(view, R.id.ll_register_address, "field 'llRegisterAddress'", RelativeLayout.class);
        // 注册电话
        target.tvRegisterPhone = Utils.findRequiredViewAsType(view, R.id.tv_register_phone, "field 'tvRegisterPhone'", TextView.class);
        target.llRegisterPhone = Utils.findRequiredViewAsType(view, R.id.ll_register_phone, "field 'llRegisterPhone'", RelativeLayout.class);
        // 收件人
        target.tvMailingName = Utils.findRequiredViewAsType(view, R.id.tv_mailing_name, "field 'tvMailingName'", TextView.class);
        // 联系电话
        target.tvMailingPhone = Utils.findRequiredViewAsType(view, R.id.tv_mailing_phone, "field 'tvMailingPhone'", TextView.class);
        // 邮寄地址
        target.tvMailingAddress = Utils.findRequiredViewAsType(view, R.id.tv_mailing_address, "field 'tvMailingAddress'", TextView.class);
        // Cast to ScrollView, so the layout must use ScrollView or a subclass of it for this id.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // 信息异常提示图标
        target.ivError = Utils.findRequiredViewAsType(view, R.id.iv_error, "field 'ivError'", ImageView.class);
        // 信息异常提示
        target.tvErrorTip = Utils.findRequiredViewAsType(view, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
        // 信息异常
        target.llDataError = Utils.findRequiredViewAsType(view, R.id.ll_data_error, "field 'llDataError'", LinearLayout.class);
        // 激活信息
        target.llActivateInfoRoot = Utils.findRequiredViewAsType(view, R.id.ll_activate_info_root, "field 'llActivateInfoRoot'", RelativeLayout.class);
        // 客户信息按钮
        View customerButton = Utils.findRequiredView(view, R.id.tv_customer_button, "field 'tvCustomerButton' and method 'onClickView'");
        // The button is found once as a plain View, then cast for the field. Its description names
        // both the field and the method, so an error for a missing view reports both uses.
        target.tvCustomerButton = Utils.castView(customerButton, R.id.tv_customer_button, "field 'tvCustomerButton'", TextView.class);
        // Stored here so unbind can clear the listener even after the fragment's field has been
        // nulled.
        customerButtonView = customerButton;
        // DebouncingOnClickListener drops further clicks that arrive before the main thread
        // returns to its message loop after the first one, so a fast double tap reaches
        // onClickView once.
        customerButton.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                // Passes the clicked view itself, which is how the single onClickView handler
                // learns which of the four views fired.
                target.onClickView(p0);
            }
        });
        // 车辆信息按钮
        View vehicleButton = Utils.findRequiredView(view, R.id.tv_vehicle_button, "field 'tvVehicleButton' and method 'onClickView'");
        // Same find-then-cast pattern as the customer button, routed to the same handler.
        target.tvVehicleButton = Utils.castView(vehicleButton, R.id.tv_vehicle_button, "field 'tvVehicleButton'", TextView.class);
        // Kept for unbind, like customerButtonView.
        vehicleButtonView = vehicleButton;
        vehicleButton.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClickView(p0);
            }
        });
        // 发票信息父布局
        target.llInvoiceInfoRoot = Utils.findRequiredViewAsType(view, R.id.ll_invoice_info_root, "field 'llInvoiceInfoRoot'", LinearLayout.class);
        // 支付说明父布局
        target.llPayDesRoot = Utils.findRequiredViewAsType(view, R.id.ll_pay_des_root, "field 'llPayDesRoot'", LinearLayout.class);
        // 派发说明父布局
        target.llDispatchDesRoot = Utils.findRequiredViewAsType(view, R.id.ll_dispatch_des_root, "field 'llDispatchDesRoot'", LinearLayout.class);
        // 发票说明父布局
        target.llInvoiceDesRoot = Utils.findRequiredViewAsType(view, R.id.ll_invoice_des_root, "field 'llInvoiceDesRoot'", LinearLayout.class);
        // 商品金额或运费金额
        target.tvCommodity = Utils.findRequiredViewAsType(view, R.id.tv_commodity, "field 'tvCommodity'", TextView.class);
        target.tvCarriage = Utils.findRequiredViewAsType(view, R.id.tv_carriage, "field 'tvCarriage'", TextView.class);
        // 合计
        target.tvTotalCommodity = Utils.findRequiredViewAsType(view, R.id.tv_total_commodity, "field 'tvTotalCommodity'", TextView.class);
        // 底部操作按钮的父布局
        target.llBottomButtonRoot = Utils.findRequiredViewAsType(view, R.id.ll_bottom_button_root, "field 'llBottomButtonRoot'", LinearLayout.class);
        // 底部
        target.llBottomRoot = Utils.findRequiredViewAsType(view, R.id.ll_bottom_root, "field 'llBottomRoot'", LinearLayout.class);
        // 底部操作按钮
        View operationButton = Utils.findRequiredView(view, R.id.btn_operation, "field 'btnOperation' and method 'onClickView'");
        // Cast to Button rather than TextView, unlike the other two buttons, so the layout's view
        // for this id must be a Button or a subclass of it.
        target.btnOperation = Utils.castView(operationButton, R.id.btn_operation, "field 'btnOperation'", Button.class);
        // Kept for unbind, like the other button views.
        operationButtonView = operationButton;
        // Third view routed to onClickView; every click source in this class goes through that one
        // method.
        operationButton.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClickView(p0);
            }
        });
        // 根布局
        target.llRoot = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        // 点击事件
        clickableView = Utils.findRequiredView(view, R.drawable.ic_mtrl_chip_checked_black, "method 'onClickView'");
        // The view found on the line above gets only a listener and no fragment field, so its sole
        // reference is clickableView.
        clickableView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        // Copied into a local so the instance field can be nulled first while the fragment's
        // fields are still cleared through this local.
        OBUActivateStep1Fragment target = this.target;
        // A second call finds target already null and throws instead of silently repeating the
        // work on a fragment it no longer owns.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this instance counts as unbound from this point on.
        this.target = null;
        // Nulls each field the constructor bound, in the same order, so the fragment no longer
        // holds any of these views after unbind.
        target.viewHead = null;
        target.tvCheckStatus = null;
        target.tvReceiveButton = null;
        target.ivProductImage = null;
        target.tvProductBrand = null;
        target.tvProductName = null;
        target.tvProductPrice = null;
        target.tvProductCount = null;
        target.tvReceivePerson = null;
        target.tvReceiveAddress = null;
        target.tvDeviceInfoRoot = null;
        target.tvDeviceInfo = null;
        target.tvCustomerInfoRoot = null;
        target.tvCustomerInfo = null;
        target.tvVehicleInfo = null;
        target.tvVehicleInfoRoot = null;
        target.tvInvoiceInfoRoot = null;
        target.tvOrderInfoRoot = null;
        target.tvOrderDes = null;
        target.tvPayDes = null;
        target.tvDispatchDes = null;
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
        target.scrollView = null;
        target.ivError = null;
        target.tvErrorTip = null;
        target.llDataError = null;
        target.llActivateInfoRoot = null;
        target.tvCustomerButton = null;
        target.tvVehicleButton = null;
        target.llInvoiceInfoRoot = null;
        target.llPayDesRoot = null;
        target.llDispatchDesRoot = null;
        target.llInvoiceDesRoot = null;
        target.tvCommodity = null;
        target.tvCarriage = null;
        target.tvTotalCommodity = null;
        target.llBottomButtonRoot = null;
        target.llBottomRoot = null;
        target.btnOperation = null;
        // Last of the fragment's fields; the views that carry listeners are reached next through
        // this object's own references.
        target.llRoot = null;

        // Removing the listener drops the anonymous DebouncingOnClickListener. That listener
        // captured target, so leaving it in place would keep the fragment reachable from the view.
        customerButtonView.setOnClickListener(null);
        customerButtonView = null;
        // Same detach-then-null step for the vehicle button.
        vehicleButtonView.setOnClickListener(null);
        vehicleButtonView = null;
        // Same for the bottom operation button.
        operationButtonView.setOnClickListener(null);
        operationButtonView = null;
        // The view bound only for its click is cleared the same way; after this, the instance
        // holds no view or fragment references.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
