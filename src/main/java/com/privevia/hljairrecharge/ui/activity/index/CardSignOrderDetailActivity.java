/*
 * Shows one card-sign product order, fetched from the server, and drives its lifecycle: payment,
 * material submission, review, OBU activation, refund and receipt confirmation. The activity is
 * started through newIntent with a list item, and onResume loads the detail while needRefresh is
 * set. On a successful load, section visibilities are reset to defaults, then showPayStatusUi and
 * showApplyStatusUi choose the status banner, the visible sections and the bottom buttons, and
 * then bindOrderDetail fills only the sections left visible. Actions that change the order set an
 * activity result for the caller and either reload the detail or finish.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.RefundResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.view.ReceiveInfoModifyDialog;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

/**
 * Extends PayBasicActivity for the payment popup, the loading and confirm dialogs and the title
 * bar helpers. The views below are bound in onCreate and released in onDestroy.
 */
public class CardSignOrderDetailActivity extends PayBasicActivity {
    /**
     * Log tag used for the detail request callbacks and result logging.
     */
    private static final String TAG5 = CardSignOrderDetailActivity.class.getSimpleName();
    @BindView(R.id.btn_operation)
    Button btnOperation;
    @BindView(R.id.btn_bottom_operation2)
    Button btnBottomOperation2;
    @BindView(R.id.btn_bottom_operation1)
    TextView btnBottomOperation1;
    @BindView(R.id.iv_detail_error)
    ImageView ivError;
    @BindView(R.id.iv_product_image)
    ImageView ivProductImage;
    @BindView(R.id.ll_activate_info_root)
    RelativeLayout llActivateInfoRoot;
    @BindView(R.id.ll_bank_account)
    RelativeLayout llBankAccount;
    @BindView(R.id.ll_bank_name)
    RelativeLayout llBankName;
    @BindView(R.id.ll_bottom_button_root)
    LinearLayout llBottomButtonRoot;
    @BindView(R.id.ll_bottom_root)
    LinearLayout llBottomRoot;
    @BindView(R.id.ll_detail_data_error)
    LinearLayout llDataError;
    @BindView(R.id.ll_detail_root)
    LinearLayout llDetailRoot;
    @BindView(R.id.ll_device_info_root)
    LinearLayout llDeviceInfoRoot;
    @BindView(R.id.ll_dispatch_des_root)
    LinearLayout llDispatchDesRoot;
    @BindView(R.id.ll_invoice_des_root)
    LinearLayout llInvoiceDesRoot;
    @BindView(R.id.ll_invoice_info_root)
    LinearLayout llInvoiceInfoRoot;
    @BindView(R.id.ll_pay_des_root)
    LinearLayout llPayDesRoot;
    @BindView(R.id.ll_refund_des_root)
    LinearLayout llRefundDesRoot;
    @BindView(R.id.ll_register_address)
    RelativeLayout llRegisterAddress;
    @BindView(R.id.ll_register_phone)
    RelativeLayout llRegisterPhone;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_activate_button)
    TextView tvActivateButton;
    /**
     * Receives the activation HTML built in bindOrderDetail, although its layout id differs from
     * its role.
     */
    @BindView(R.id.til_recharge_money)
    TextView tvActivateInfo;
    @BindView(R.id.tv_activate_info_root)
    TextView tvActivateInfoRoot;
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_carriage)
    TextView tvCarriage;
    /**
     * Used throughout as the status banner at the top of the order; its text, background colour
     * and left icon are all set by the status methods.
     */
    @BindView(R.id.tv_card_money)
    TextView tvCheckStatus;
    @BindView(R.id.tv_commodity)
    TextView tvCommodity;
    /**
     * Its label, not a flag, decides what the customer row does: onClickView compares this text
     * with btn_view_detail and btn_modify.
     */
    @BindView(R.id.tv_card_number)
    TextView tvCustomerButton;
    @BindView(R.id.tv_customer_info)
    TextView tvCustomerInfo;
    @BindView(R.id.tv_customer_info_root)
    TextView tvCustomerInfoRoot;
    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_device_info_root)
    TextView tvDeviceInfoRoot;
    @BindView(R.id.tv_dispatch_des)
    TextView tvDispatchDes;
    @BindView(R.id.tv_detail_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.tv_invoice_des)
    TextView tvInvoiceDes;
    @BindView(R.id.tv_invoice_head)
    TextView tvInvoiceHead;
    @BindView(R.id.tv_invoice_info_root)
    TextView tvInvoiceInfoRoot;
    @BindView(R.id.tv_invoice_type)
    TextView tvInvoiceType;
    @BindView(R.id.tv_mailing_address)
    TextView tvMailingAddress;
    @BindView(R.id.tv_mailing_name)
    TextView tvMailingName;
    @BindView(R.id.tv_mailing_phone)
    TextView tvMailingPhone;
    @BindView(R.id.tv_order_des)
    TextView tvOrderDes;
    @BindView(R.id.tv_order_info_root)
    TextView tvOrderInfoRoot;
    @BindView(R.id.tv_pay_des)
    TextView tvPayDes;
    @BindView(R.id.tv_product_brand)
    TextView tvProductBrand;
    @BindView(R.id.tv_product_count)
    TextView tvProductCount;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;
    @BindView(R.id.tv_receive_address)
    TextView tvReceiveAddress;
    @BindView(R.id.tv_receive_button)
    TextView tvReceiveButton;
    @BindView(R.id.tv_receive_person)
    TextView tvReceivePerson;
    @BindView(R.id.tv_refund_des)
    TextView tvRefundDes;
    @BindView(R.id.tv_register_address)
    TextView tvRegisterAddress;
    @BindView(R.id.tv_register_phone)
    TextView tvRegisterPhone;
    @BindView(R.id.tv_tax_num)
    TextView tvTaxNum;
    @BindView(R.id.tv_total_commodity)
    TextView tvTotalCommodity;
    /**
     * Same label-driven routing as tvCustomerButton, for the vehicle row.
     */
    @BindView(R.id.tv_vehicle_button)
    TextView tvVehicleButton;
    @BindView(R.id.tv_vehicle_info)
    TextView tvVehicleInfo;
    @BindView(R.id.tv_vehicle_info_root)
    TextView tvVehicleInfoRoot;
    /**
     * Returned by ButterKnife.bind in onCreate and unbound in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Null until the first detail request succeeds; every status, binding and action method reads
     * from it, so those paths are only reached after a successful load.
     */
    private ProdOrderDetailInfo orderDetailInfo;
    /**
     * The list item passed in by the caller; its id keys the detail request, and it is also handed
     * to the pay popup and the OBU activation screen.
     */
    private ProdOrderListInfo orderListInfo;
    /**
     * Created lazily on the first tap of the receive info row and reused after that, so its
     * listener is registered only once.
     */
    private ReceiveInfoModifyDialog receiveInfoDialog;
    /**
     * Starts true so the first onResume performs the initial load. Each detail callback clears it,
     * and payment success or an activation result can set it again so the next onResume reloads.
     */
    private boolean needRefresh = true;

    /**
     * Installed on the base class in initView; the base class reports the outcome of the payment
     * popup here.
     */
    private PayBasicActivity.PayCallback payCallback = new PayBasicActivity.PayCallback() {
        @Override
        public void onSuccess() {
            // A paid order moves to a new status, so the next onResume reloads the detail.
            needRefresh = true;
            // Passes true so the caller refreshes all of its data rather than just this order.
            setResultRefresh(true);
        }

        @Override
        public void onFailure(String msg) {
            // Cleared so returning from the pay flow does not trigger a reload.
            needRefresh = false;
            dismissLoading();
        }
    };

    /**
     * Opens the read-only vehicle screen for this order; reached only while the vehicle row's
     * label is btn_view_detail.
     */
    private void openBidVehicleDetail() {
        Intent intent = CardSignBidVehicleDetailActivity.createIntent(this, orderDetailInfo.getOrderNo());
        startActivity(intent);
    }

    /**
     * Reports to the calling screen through the result code 200 and two extras. isAll only sets
     * is_refresh_all_data; is_need_refresh is always true.
     */
    private void setResultRefresh(boolean isAll) {
        LogUtil.d(TAG5, "Detail  refreshOrderActivity");
        Intent intent = new Intent();
        intent.putExtra("is_need_refresh", true);
        intent.putExtra("is_refresh_all_data", isAll);
        // The same result code 200 is checked in onActivityResult for the activation screen, and
        // is used here for whoever started this screen.
        setResult(200, intent);
    }

    /**
     * Sends a refund request for the given order number under the stored user id, with a loading
     * hint shown until a callback dismisses it.
     */
    private void applyRefund(String orderNo) {
        showLoadingWithHint(getResources().getString(R.string.loading_cancel));
        // An absent user id falls back to the default passed here and is sent as is.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestRefundProdOrder(userId, orderNo, new HttpCallback<DataObjectModel<RefundResponse>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<RefundResponse>> resource) {
                dismissLoading();
                RefundResponse refundResponse = resource.data.getModule();
                // Only the exact status string SUCCESS counts as a success; any other status shows
                // the generic failure dialog and the screen stays open.
                if (refundResponse.getStatus().equals("SUCCESS")) {
                    setResultRefresh(false);
                    // The first listener only closes the dialog; the second runs when the dialog
                    // goes away, so the screen finishes after the user acknowledges the refund.
                    showMessageWithDismiss("申请退款成功，退款金额将按支付时原路退回，请注意查收！", view -> {
                        dismissConfirmDialog();
                    }, dialog -> {
                        finish();
                    });
                } else {
                    showMessage("申请退款失败，具体原因请联系客服！", view -> {
                        dismissConfirmDialog();
                    });
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<RefundResponse>> resource) {
                dismissLoading();

                showMessage(resource.message.getMessage(), view -> {
                    dismissConfirmDialog();
                });
            }

            @Override
            public void onError(Resource<DataObjectModel<RefundResponse>> resource) {
                dismissLoading();

                showMessage(resource.message.getMessage(), view -> {
                    dismissConfirmDialog();
                });
            }
        });
    }

    /**
     * Replaces the content with the error panel, and also hides the bottom buttons so no action
     * can run against missing data.
     */
    private void showErrorState(String errorMsg, int errorImageId) {
        llDataError.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        llBottomButtonRoot.setVisibility(View.GONE);

        // An empty message keeps whatever tip the layout already shows.
        if (!TextUtils.isEmpty(errorMsg)) {
            tvErrorTip.setText(errorMsg);
        }

        // Zero means no image was given, and the current error image is kept.
        if (errorImageId != 0) {
            ivError.setImageResource(errorImageId);
        }
    }

    /**
     * Unlike showErrorState, this leaves the bottom buttons alone, because the status methods set
     * them afterwards.
     */
    private void setErrorVisible(boolean isError) {
        llDataError.setVisibility(isError ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * Splits on payment first: an unpaid order (any pay status other than 1) gets the payment UI,
     * while a paid order falls through to the application status UI.
     */
    private void showPayStatusUi() {
        // Any value other than 1, including unknown ones, is treated as unpaid.
        if (orderDetailInfo.getPayStatus() != 1) {
            tvCheckStatus.setText(orderDetailInfo.getPayStatusString());
            tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_checking_blue));
            tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_attention), null, null, null);
            // Hiding these two sections here also makes bindOrderDetail skip filling them, since
            // it checks their visibility.
            llDeviceInfoRoot.setVisibility(View.GONE);
            llActivateInfoRoot.setVisibility(View.GONE);

            tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
            tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
            llBottomButtonRoot.setVisibility(View.VISIBLE);
            btnOperation.setVisibility(View.VISIBLE);
            btnOperation.setText(getResources().getString(R.string.btn_view_logistics));
            // The main button opens the pay popup through payOrder, and the outcome comes back
            // through payCallback.
            btnOperation.setOnClickListener(v -> {
                payOrder(v);
            });
        } else {
            showApplyStatusUi();

        }
    }

    /**
     * Starts the modify web page with a page code (2 for the customer info, 3 for the vehicle info
     * in this class) and the whole detail object as an extra.
     */
    private void openModifyWebView(int codeView) {
        Intent intent = new Intent(this, CardSignModifyWebViewActivity.class);
        intent.putExtra("page_view", codeView);
        intent.putExtra("key_data_detail_info", orderDetailInfo);
        startActivity(intent);
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission; checkCallPermissionAndDial
     * makes sure it has been granted before this runs.
     */
    private void dialCustomerService() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + "0123456789");
            intent.setData(data);
            startActivity(intent);
        } catch (SecurityException e) {
            // Thrown when the permission is missing or revoked; the user gets a toast and nothing
            // else happens.
            ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, "无拨打电话权限");
        }
    }

    /**
     * Cancels the pending calls that RequestManager tracks under these ids; it runs when a loading
     * dialog is dismissed after the first response and in onDestroy.
     */
    private void cancelAllRequests() {
        RequestManager.getInstance().cancelCall(28);
        RequestManager.getInstance().cancelCall(29);
        RequestManager.getInstance().cancelCall(51);
        RequestManager.getInstance().cancelCall(52);
        RequestManager.getInstance().cancelCall(30);
        RequestManager.getInstance().cancelCall(33);
    }

    /**
     * Posts the order's materials for review under the stored user id. The same call serves both
     * the first submission and the resubmission after edits.
     */
    private void submitMaterials() {
        showLoadingWithHint(getResources().getString(R.string.loading_confirm));
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestSubmitProdOrderInfo(userId, orderDetailInfo.getOrderNo(), new HttpCallback<BaseModel>() {
            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                dismissLoading();
                // Tells the caller to refresh this order only, since its status is about to
                // change.
                setResultRefresh(false);
                showMessageWithDismiss("提交资料成功，请等待客服审核！", view -> {
                    dismissConfirmDialog();
                }, dialog -> {
                    // Reloads the detail once the success dialog goes away, so the banner and
                    // buttons show the new review status.
                    loadOrderDetail();
                });
            }

            @Override
            public void onFailed(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, resource.message.getMessage());
            }

            @Override
            public void onError(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, resource.message.getMessage());
            }
        });
    }

    /**
     * Copies orderDetailInfo into the views. The device, activation, pay, refund and dispatch
     * sections are filled only if the status methods left them visible, so this must run after
     * showPayStatusUi. It is also called from the receive info dialog's change callback to redraw
     * after edits.
     */
    private void bindOrderDetail() {
        Glide.with(CardSignOrderDetailActivity.this).load(orderDetailInfo.getTitlePicUrl()).into(ivProductImage);
        tvProductBrand.setText("【" + orderDetailInfo.getProdBrand() + "】");
        tvProductName.setText(orderDetailInfo.getProdName());
        tvProductPrice.setText("￥" + TextFormatUtil.formatAmount(orderDetailInfo.getDealAmount()));
        tvProductCount.setText("x" + orderDetailInfo.getDealCount());
        tvReceivePerson.setText(orderDetailInfo.getReceiveName() + "\t" + orderDetailInfo.getReceiveTel());
        tvReceiveAddress.setText(orderDetailInfo.getReceiveAddressDetail());

        // Html.fromHtml below turns the font tags into coloured spans and the br tags into line
        // breaks.
        if (llDeviceInfoRoot.getVisibility() == View.VISIBLE) {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.label_apply_status) + "\t");
            // Status 0 or 1 is orange, 2 blue, 3 and 5 green. Status 4 is orange and adds an audit
            // result line. Any other value writes no status text after the label.
            switch (orderDetailInfo.getApplyStatus()) {
                case 0:
                case 1:
                    sb.append("<font color=\"#f19f0f\">" + orderDetailInfo.getApplyStatusString() + "</font><br>");
                    break;
                case 2:
                    sb.append("<font color=\"#078ae5\">" + orderDetailInfo.getApplyStatusString() + "</font><br>");
                    break;
                case 3:
                    sb.append("<font color=\"#02ca8f\">" + orderDetailInfo.getApplyStatusString() + "</font><br>");
                    break;
                case 4:
                    sb.append("<font color=\"#f19f0f\">" + orderDetailInfo.getApplyStatusString() + "</font><br>");
                    sb.append(getResources().getString(R.string.label_audit_result) + "\t");
                    sb.append(orderDetailInfo.getApplyApprResult() + "<br>");
                    break;
                case 5:
                    sb.append("<font color=\"#02ca8f\">" + orderDetailInfo.getApplyStatusString() + "</font><br>");
                    break;
                default:
                    break;
            }
            // Card number and OBU ID lines are always appended, whatever the apply status.
            sb.append(getResources().getString(R.string.label_card_no) + "\t").append(orderDetailInfo.getCardNo() + "<br>")
                    .append(getResources().getString(R.string.label_obu_id) + "\t").append(orderDetailInfo.getObuID());
            tvDeviceInfo.setText(Html.fromHtml(sb.toString()));
        }

        if (llActivateInfoRoot.getVisibility() == View.VISIBLE) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getResources().getString(R.string.label_activate_status) + "\t");
            // Activation status 0 or 1 is blue, 2 is orange with an audit result line, and 3 shows
            // the fixed activate_done text instead of the server's status string.
            switch (orderDetailInfo.getAtivationStatus()) {
                case 0:
                case 1:
                    sb2.append("<font color=\"#078ae5\">" + orderDetailInfo.getAtivationStatusString() + "</font><br>");
                    break;
                case 2:
                    sb2.append("<font color=\"#f19f0f\">" + orderDetailInfo.getAtivationStatusString() + "</font><br>");
                    sb2.append(getResources().getString(R.string.label_audit_result) + "\t");
                    sb2.append(orderDetailInfo.getAtivationApprResult() + "<br>");
                    break;
                case 3:
                    sb2.append("<font color=\"#02ca8f\">" + getResources().getString(R.string.activate_done) + "</font><br>");
                    break;
                default:
                    break;
            }
            // The activation time and OBU ID lines are appended whatever the activation status.
            sb2.append(getResources().getString(R.string.label_activate_time) + "\t").append(orderDetailInfo.getAtivationApprDt() + "<br>")
                    .append(getResources().getString(R.string.label_obu_id) + "\t").append(orderDetailInfo.getObuID());
            tvActivateInfo.setText(Html.fromHtml(sb2.toString()));
        }

        tvCustomerInfo.setText(getResources().getString(R.string.label_customer_name) + "\t" + orderDetailInfo.getCustName() + "\n" +
                getResources().getString(R.string.label_id_type) + "\t" + orderDetailInfo.getIdTypeString() + "\n" +
                getResources().getString(R.string.label_id_no) + "\t" + orderDetailInfo.getIdNo());
        tvVehicleInfo.setText(getResources().getString(R.string.label_plate_no) + "\t" + orderDetailInfo.getPlateNumer() + "\n" +
                getResources().getString(R.string.label_plate_color) + "\t" + orderDetailInfo.getPlateColorString());

        // Only a value of exactly 1 shows the invoice section; any other value hides it, even
        // though loadOrderDetail made it visible.
        if (orderDetailInfo.getNeedInvoice() == 1) {//需要开发票
            llInvoiceInfoRoot.setVisibility(View.VISIBLE);
            tvInvoiceType.setText(orderDetailInfo.getInvoiceTypeString());
            tvInvoiceHead.setText(orderDetailInfo.getInvoiceUnit());
            tvTaxNum.setText(orderDetailInfo.getTaxPayerCode());
            // Type 2 fills the four bank and registration rows; any other type hides those four
            // rows.
            if (orderDetailInfo.getInvoiceType() == 2) {//专用发票
                tvBankName.setText(orderDetailInfo.getBankName());
                tvBankAccount.setText(orderDetailInfo.getAccount());
                tvRegisterAddress.setText(orderDetailInfo.getRegisterAddress());
                tvRegisterPhone.setText(orderDetailInfo.getRegisterTel());
            } else {//普通发票
                llBankName.setVisibility(View.GONE);
                llBankAccount.setVisibility(View.GONE);
                llRegisterAddress.setVisibility(View.GONE);
                llRegisterPhone.setVisibility(View.GONE);
            }
            tvMailingName.setText(orderDetailInfo.getInvoiceReceiveName());
            tvMailingPhone.setText(orderDetailInfo.getInvoiceReceiveTel());
            tvMailingAddress.setText(orderDetailInfo.getInvoiceReceiveAddressDetail());
        } else {//不需要开发票
            llInvoiceInfoRoot.setVisibility(View.GONE);
        }

        tvOrderDes.setText(getResources().getString(R.string.label_order_no) + "\t" + orderDetailInfo.getOrderNo() + "\n" +
                getResources().getString(R.string.label_order_time) + "\t" + orderDetailInfo.getCreateTime());

        // Only the status branches make the pay, refund and dispatch sections visible, so these
        // texts are filled only for statuses that show them.
        if (llPayDesRoot.getVisibility() == View.VISIBLE) {
            tvPayDes.setText(getResources().getString(R.string.label_pay_type) + "\t" + orderDetailInfo.getPayTypeString() + "\n" +
                    getResources().getString(R.string.label_pay_time) + "\t" + orderDetailInfo.getPayTime());
        }
        if (llRefundDesRoot.getVisibility() == View.VISIBLE) {
            tvRefundDes.setText(getResources().getString(R.string.label_refund_type) + "\t" + orderDetailInfo.getRefundType() + "\n" +
                    getResources().getString(R.string.label_refund_time) + "\t" + orderDetailInfo.getRefundTime());
        }
        if (llDispatchDesRoot.getVisibility() == View.VISIBLE) {
            tvDispatchDes.setText(getResources().getString(R.string.label_post_company) + "\t" + orderDetailInfo.getPostComp() + "\n" +
                    getResources().getString(R.string.label_post_order_no) + "\t" + orderDetailInfo.getPostOrderNo());
        }

        tvCommodity.getPaint().setFakeBoldText(true);
        tvCarriage.getPaint().setFakeBoldText(true);

        // Goods total is unit amount times count before formatting. For example, 2 units at 150
        // give 300, shown as ￥ followed by formatAmount of 300. Postage is shown separately below.
        tvCommodity.setText("￥" + TextFormatUtil.formatAmount(orderDetailInfo.getDealAmount() * orderDetailInfo.getDealCount()));
        tvCarriage.setText("￥" + TextFormatUtil.formatAmount(orderDetailInfo.getPostage()));
        // The label switches between amount paid (pay status 1) and amount due (any other status);
        // both show payAmount in bold red.
        if (orderDetailInfo.getPayStatus() == 1) {
            tvTotalCommodity.setText(Html.fromHtml("实付款：" + "<font color=\"#ff0000\"><strong>￥" + TextFormatUtil.formatAmount(orderDetailInfo.getPayAmount()) + "</strong></font>"));
        } else {
            tvTotalCommodity.setText(Html.fromHtml("待付款：" + "<font color=\"#ff0000\"><strong>￥" + TextFormatUtil.formatAmount(orderDetailInfo.getPayAmount()) + "</strong></font>"));
        }
    }

    /**
     * Fetches the detail by the list item's id and rebuilds the whole screen. It is called from
     * onResume while needRefresh is set, from the retry button, and after a successful materials
     * submission.
     */
    private void loadOrderDetail() {
        showLoadingWithHint(getResources().getString(R.string.loading_submit));
        // Every callback makes llDetailRoot visible, which onDialogDismissed uses to tell whether
        // any response has arrived yet.
        RequestManager.getInstance().requestProdOrderDetail(orderListInfo.getId(), new HttpCallback<DataObjectModel<ProdOrderDetailInfo>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
                LogUtil.i(TAG5, "doOnSuccess:" + resource.message.getMessage());
                // Cleared in every callback so onResume does not loop on reloads after a failure.
                needRefresh = false;
                llDetailRoot.setVisibility(View.VISIBLE);
                dismissLoading();
                setErrorVisible(false);
                // The server can return success with no module, and that case shows the no-info
                // state instead of the content.
                orderDetailInfo = resource.data.getModule();
                if (orderDetailInfo == null) {
                    showErrorState(getString(R.string.tip_no_info), R.drawable.img_nonews);
                } else {
                    // Resets every section and button to its default so nothing carries over from
                    // a previous load. The status methods then turn on only what the current
                    // status needs.
                    tvReceiveButton.setVisibility(View.GONE);
                    tvActivateButton.setVisibility(View.GONE);
                    llDeviceInfoRoot.setVisibility(View.VISIBLE);
                    llActivateInfoRoot.setVisibility(View.VISIBLE);
                    llInvoiceInfoRoot.setVisibility(View.VISIBLE);
                    llPayDesRoot.setVisibility(View.GONE);
                    llRefundDesRoot.setVisibility(View.GONE);
                    llDispatchDesRoot.setVisibility(View.GONE);
                    llInvoiceDesRoot.setVisibility(View.GONE);
                    llBottomButtonRoot.setVisibility(View.GONE);
                    btnOperation.setVisibility(View.GONE);
                    llBottomRoot.setVisibility(View.GONE);
                    // Must run before bindOrderDetail, because binding reads the visibilities this
                    // call sets.
                    showPayStatusUi();

                    bindOrderDetail();
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
                LogUtil.i(TAG5, "doOnFailure:" + resource.message.getMessage());
                needRefresh = false;
                llDetailRoot.setVisibility(View.VISIBLE);
                dismissLoading();

                // Without a message, no error state is shown and the blank content area stays.
                if (resource != null && resource.message != null) {
                    String httpCode = String.valueOf(resource.message.getHttpCode());
                    // The code is compared as text, so any 4xx code (for example, 404 becomes
                    // "404") shows the server error. Every other code, including 0 or 5xx, shows
                    // the network error.
                    if (httpCode.startsWith("4")) {
                        showErrorState(getString(R.string.server_error), R.drawable.img_servererror);
                    } else {
                        showErrorState(getString(R.string.network_error), R.drawable.img_networkerror);
                    }
                }
            }

            @Override
            public void onError(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
                LogUtil.i(TAG5, "doOnError:" + resource.message.getMessage());
                needRefresh = false;
                llDetailRoot.setVisibility(View.VISIBLE);
                dismissLoading();

                // For a 404 error code the standard no-info tip is shown; otherwise the server's
                // own message is shown with the same image.
                if (resource != null && resource.data != null) {
                    if (resource.message.getErrorCode() == 404) {
                        showErrorState(getString(R.string.tip_no_info), R.drawable.img_nonews);
                    } else {
                        showErrorState(resource.message.getMessage(), R.drawable.img_nonews);
                    }
                }
            }
        });
    }

    /**
     * Sets the banner, sections and buttons of a paid order from its apply status, and for
     * statuses 3 and 5 also from its activation status. It starts from the defaults set in
     * loadOrderDetail, so any section not touched here keeps its default.
     */
    private void showApplyStatusUi() {
        switch (orderDetailInfo.getApplyStatus()) {
            // Statuses 0 and 1 wait for materials: the main button submits them, and the
            // activation section is hidden.
            case 0:
            case 1:
                tvCheckStatus.setText(orderDetailInfo.getApplyStatusString());
                tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_checking_blue));
                tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_attention), null, null, null);
                llActivateInfoRoot.setVisibility(View.GONE);
                llPayDesRoot.setVisibility(View.VISIBLE);
                llDispatchDesRoot.setVisibility(View.VISIBLE);

                tvReceiveButton.setVisibility(View.GONE);
                tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                llBottomButtonRoot.setVisibility(View.VISIBLE);
                llBottomRoot.setVisibility(View.GONE);
                btnOperation.setVisibility(View.VISIBLE);
                btnOperation.setText(getResources().getString(R.string.btn_submit_materials));
                btnOperation.setOnClickListener(v -> {
                    onSubmitMaterialsClick(v);
                });
                break;
            // Status 2 is under review: a green banner and no action buttons.
            case 2:
                tvCheckStatus.setText(orderDetailInfo.getApplyStatusString());
                tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_passed_green));
                tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_underreview), null, null, null);
                llActivateInfoRoot.setVisibility(View.GONE);
                llPayDesRoot.setVisibility(View.VISIBLE);
                llDispatchDesRoot.setVisibility(View.VISIBLE);

                tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                break;
            // Statuses 3 and 5 share the same handling, which depends on the OBU activation
            // status.
            case 3:
            case 5:
                // Activation status 0 offers the activate button, 1 shows review with the
                // activation section visible, 2 offers customer service or another activation
                // attempt, and 3 is done. Other values change nothing but the defaults.
                switch (orderDetailInfo.getAtivationStatus()) {
                    case 0:
                        tvCheckStatus.setText(orderDetailInfo.getApplyStatusString() + "\t" + orderDetailInfo.getAtivationStatusString());
                        tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_refunded_gray));
                        tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_passed), null, null, null);
                        llActivateInfoRoot.setVisibility(View.GONE);
                        llPayDesRoot.setVisibility(View.VISIBLE);
                        llDispatchDesRoot.setVisibility(View.VISIBLE);

                        tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                        tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                        llBottomButtonRoot.setVisibility(View.VISIBLE);
                        btnOperation.setVisibility(View.VISIBLE);
                        btnOperation.setText(getResources().getString(R.string.btn_go_activate));
                        btnOperation.setOnClickListener(v -> {
                            startObuActivate(v);
                        });
                        break;
                    // The activation section stays visible here and in cases 2 and 3, so
                    // bindOrderDetail fills in the activation details.
                    case 1:
                        tvCheckStatus.setText(orderDetailInfo.getApplyStatusString() + "\t" + orderDetailInfo.getAtivationStatusString());
                        tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_passed_green));
                        tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_underreview), null, null, null);
                        llPayDesRoot.setVisibility(View.VISIBLE);
                        llDispatchDesRoot.setVisibility(View.VISIBLE);

                        tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                        tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                        break;
                    // The banner text uses a fixed phrase instead of the server's activation
                    // status string.
                    case 2://激活失败
                        tvCheckStatus.setText(orderDetailInfo.getApplyStatusString() + "\tOBU激活不成功");
                        tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_checking_blue));
                        tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_passed), null, null, null);
                        llPayDesRoot.setVisibility(View.VISIBLE);
                        llDispatchDesRoot.setVisibility(View.VISIBLE);
                        llBottomRoot.setVisibility(View.VISIBLE);

                        tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                        tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                        llBottomButtonRoot.setVisibility(View.VISIBLE);
                        llBottomRoot.setVisibility(View.VISIBLE);
                        btnBottomOperation1.setText(getResources().getString(R.string.btn_contact_service));
                        btnBottomOperation1.setOnClickListener(v -> {
                            callCustomerService(v);
                        });
                        btnBottomOperation2.setText(getResources().getString(R.string.btn_activate_alt));
                        btnBottomOperation2.setOnClickListener(v -> {
                            startObuActivateAlt(v);
                        });
                        break;
                    case 3:
                        tvCheckStatus.setText(orderDetailInfo.getApplyStatusString() + "\t" + orderDetailInfo.getAtivationStatusString());
                        tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_refunded_gray));
                        tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_passed), null, null, null);
                        llPayDesRoot.setVisibility(View.VISIBLE);
                        llDispatchDesRoot.setVisibility(View.VISIBLE);

                        tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                        tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                        break;
                    default:
                        break;
                }
                break;
            // Status 4 splits on the refund flag: 1 shows the refunded state with the refund
            // section. Any other value offers a refund request or confirmation of receipt.
            case 4:
                if (orderDetailInfo.getRefundInd() == 1) {
                    tvCheckStatus.setText(orderDetailInfo.getRefundIndString());
                    tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_refunded_gray));
                    tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_passed), null, null, null);
                    llActivateInfoRoot.setVisibility(View.GONE);
                    llPayDesRoot.setVisibility(View.VISIBLE);
                    llRefundDesRoot.setVisibility(View.VISIBLE);
                    llDispatchDesRoot.setVisibility(View.VISIBLE);

                    tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                    tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                } else {
                    // The second bottom button first switches the page into edit mode through
                    // showReceiveButtons and only then becomes a submit button.
                    tvCheckStatus.setText(orderDetailInfo.getApplyStatusString());
                    tvCheckStatus.setBackgroundColor(getResources().getColor(R.color.status_checking_blue));
                    tvCheckStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_attention), null, null, null);
                    llActivateInfoRoot.setVisibility(View.GONE);
                    llPayDesRoot.setVisibility(View.VISIBLE);
                    llBottomRoot.setVisibility(View.VISIBLE);
                    llDispatchDesRoot.setVisibility(View.VISIBLE);

                    tvCustomerButton.setText(getResources().getString(R.string.btn_view_detail));
                    tvVehicleButton.setText(getResources().getString(R.string.btn_view_detail));
                    llBottomButtonRoot.setVisibility(View.VISIBLE);
                    llBottomRoot.setVisibility(View.VISIBLE);
                    btnBottomOperation1.setText(getResources().getString(R.string.btn_apply_refund));
                    btnBottomOperation1.setOnClickListener(v -> {
                        confirmRefundRequest(v);
                    });
                    btnBottomOperation2.setText(getResources().getString(R.string.btn_confirm_receive));
                    btnBottomOperation2.setOnClickListener(v -> {
                        showReceiveButtons(v);
                    });
                }
                break;
            // Unknown apply statuses leave the banner text as it was before this load.
            default:
                break;
        }
    }

    /**
     * Precondition: the activity was started with newIntent. Without that extra, orderListInfo
     * stays null and the first loadOrderDetail fails on it.
     */
    private void readIntentData() {
        orderListInfo = getIntent().getParcelableExtra("data_order_info");
    }

    /**
     * Uses the same extra key that readIntentData reads back.
     */
    public static Intent newIntent(Context context, ProdOrderListInfo orderListInfo) {
        Intent intent = new Intent(context, CardSignOrderDetailActivity.class);
        intent.putExtra("data_order_info", orderListInfo);
        return intent;
    }

    private void onSubmitMaterialsClick(View view) {//补充资料
        submitMaterials();
    }

    /**
     * Puts the page into edit mode. Relabelling the customer and vehicle buttons to btn_modify
     * makes onClickView open the modify web pages, and the second bottom button is rebound to
     * resubmit the materials.
     */
    private void showReceiveButtons(View view) {//填写资料
        tvReceiveButton.setVisibility(View.VISIBLE);
        tvCustomerButton.setText(getResources().getString(R.string.btn_modify));
        tvVehicleButton.setText(getResources().getString(R.string.btn_modify));
        btnBottomOperation2.setText(getResources().getString(R.string.btn_submit_materials));
        btnBottomOperation2.setOnClickListener(v -> {
            resubmitMaterials(v);
        });
    }

    /**
     * Request code 100 is the one onActivityResult handles; both activation entry points open the
     * same screen with the list item and the detail.
     */
    private void startObuActivate(View view) {//开始OBU激活
        startActivityForResult(CardSignOBUActivateActivity.createIntent(this, orderListInfo, orderDetailInfo), 100);
    }

    /**
     * Shows a confirm dialog with the service number. The first listener checks the permission and
     * dials; the second only closes the dialog.
     */
    private void callCustomerService(View view) {//联系客服
        showConfirmWithLabels("客服电话：0123-456789", "取消", "拨打", view1 -> {
            checkCallPermissionAndDial(view1);
        }, view2 -> {
            dismissCallDialog(view2);
        }, null);
    }

    private void startObuActivateAlt(View view) {//开始OBU激活
        startActivityForResult(CardSignOBUActivateActivity.createIntent(this, orderListInfo, orderDetailInfo), 100);
    }

    /**
     * Confirm dialog: the first listener closes it and sends the refund, the second only closes
     * it.
     */
    private void confirmRefundRequest(View view) {//申请退款
        showConfirmWithLabels("是否确认申请退款？", "取消", "确认", view1 -> {
            confirmRefund(view1);
        }, view2 -> {
            dismissRefundDialog(view2);
        }, null);
    }

    /**
     * Sets up the title bar and registers payCallback with the base class. llDetailRoot starts
     * hidden until the first response, which onDialogDismissed relies on to finish the screen if
     * loading is cancelled early.
     */
    private void initView() {
        // 设置标题栏
        setTitleBarVisibility(0);
        setHomeAsUpEnabled(true);
        setRightText(null, 0);
        titleView.setText(getString(R.string.title_order_detail));
        setCallback(payCallback);

        // Stays gone until a detail callback shows it.
        llDetailRoot.setVisibility(View.GONE);

        tvDeviceInfoRoot.getPaint().setFakeBoldText(true);
        tvActivateInfoRoot.getPaint().setFakeBoldText(true);
        tvCustomerInfoRoot.getPaint().setFakeBoldText(true);
        tvVehicleInfoRoot.getPaint().setFakeBoldText(true);
        tvInvoiceInfoRoot.getPaint().setFakeBoldText(true);
        tvOrderInfoRoot.getPaint().setFakeBoldText(true);
    }

    private void resubmitMaterials(View view) {//重新填写资料
        submitMaterials();
    }

    /**
     * The dialog is closed on both paths. If the permission is not granted, it is requested with
     * code 1 and dialling continues in onRequestPermissionsResult.
     */
    private void checkCallPermissionAndDial(View view) {
        if (ContextCompat.checkSelfPermission(CardSignOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            dismissConfirmDialog();
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(CardSignOrderDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            dismissConfirmDialog();
            dialCustomerService();
        }
    }

    private void dismissCallDialog(View view) {
        dismissConfirmDialog();
    }

    /**
     * The confirm dialog is closed before the refund loading dialog is shown.
     */
    private void confirmRefund(View view) {
        dismissConfirmDialog();
        applyRefund(orderDetailInfo.getOrderNo());
    }

    private void dismissRefundDialog(View view) {
        dismissConfirmDialog();
    }

    /**
     * Opens the base class payment popup for the list item, anchored on the tapped view.
     */
    private void payOrder(View view) {
        showPayPopup(orderListInfo, view);
    }

    private void showUnavailableTip() {
        ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, getResources().getString(R.string.tip_unavailable));
    }

    private void openModifyCustomerWeb() {
        openModifyWebView(2);
    }

    /**
     * Opens the receive info editor for the current detail. On success, the new values are written
     * into the local orderDetailInfo, so a rebind shows them without a new detail request.
     */
    private void showReceiveInfoDialog() {
        // The listener is registered only on creation, so it keeps capturing this same dialog
        // instance.
        if (receiveInfoDialog == null) {
            receiveInfoDialog = new ReceiveInfoModifyDialog(CardSignOrderDetailActivity.this);
            receiveInfoDialog.setOnReceiveInfoListener(new ReceiveInfoModifyDialog.OnReceiveInfoListener() {
                @Override
                public void change() {
                    // Called by the dialog so the screen redraws from the local detail object.
                    bindOrderDetail();
                }

                @Override
                public void commit(String name, String phone, String area, String address) {
                    // The configured AppConfig value is sent as the token for this request, unlike
                    // the other requests, which send the stored user id.
                    String tokenId = AppConfig.appSecret;
                    RequestManager.getInstance().requestUpdateProdOrderReceiveInfo(tokenId, orderDetailInfo.getOrderNo(), address, area, name, phone, new HttpCallback<BaseModel>() {
                        @Override
                        public void onSuccess(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, "收货信息修改成功");
                            // The local copy is updated only after the server accepts the change,
                            // so a failed request leaves the shown data unchanged.
                            orderDetailInfo.setReceiveName(name);
                            orderDetailInfo.setReceiveTel(phone);
                            orderDetailInfo.setReceiveArea(area);
                            orderDetailInfo.setReceiveAddress(address);

                            // Marked as changed before dismissing, so the dialog knows the edit
                            // went through.
                            receiveInfoDialog.setChange(true);
                            receiveInfoDialog.dismiss();
                        }

                        @Override
                        public void onFailed(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, resource.message.getMessage());
                            // The dialog stays open on failure so the user can try again.
                            receiveInfoDialog.setChange(false);
                        }

                        @Override
                        public void onError(Resource<BaseModel> resource) {
                            ToastUtil.showToastOnUiThread(CardSignOrderDetailActivity.this, resource.message.getMessage());
                            receiveInfoDialog.setChange(false);
                        }
                    });
                }
            });
        }
        receiveInfoDialog.showDialog(orderDetailInfo);
    }

    private void openModifyVehicleWeb() {
        openModifyWebView(3);
    }

    private void openBidCustomerDetail() {
        Intent intent = CardSignBidCustomerDetailActivity.newIntent(this, orderDetailInfo.getOrderNo());
        startActivity(intent);
    }

    /**
     * Called by the base class when its dialog closes. Before any detail response (llDetailRoot
     * still gone), closing the dialog leaves the screen; after that, it only cancels the requests
     * still in flight.
     */
    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        if (llDetailRoot.getVisibility() == View.GONE) {
            CardSignOrderDetailActivity.this.finish();
        } else {
            cancelAllRequests();
        }
    }

    /**
     * Only request code 100, the OBU activation screen, is handled here; all other codes go to the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == 200 && data != null) {
                    // The activation screen decides whether this detail reloads on resume.
                    needRefresh = data.getBooleanExtra("is_need_refresh", false);
                    // Its result is passed on unchanged to whoever started this screen.
                    setResult(200, data);
                    // Once activation succeeds the screen finishes, instead of reloading.
                    if (data.getBooleanExtra("is_obu_activate_success", false)) {
                        finish();
                    }
                } else {
                    // A cancelled or empty result keeps the current view without reloading.
                    needRefresh = false;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * ButterKnife routes these clicks here. The customer and vehicle rows act on their current
     * labels, and any other label does nothing.
     */
    @OnClick({R.id.btn_retry, R.id.tv_unavailable_action, R.id.customer_detail_action, R.id.receive_info_action, R.id.vehicle_detail_action})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_unavailable_action:
                showUnavailableTip();
                break;
            //申请资料-客户信息
            case R.id.customer_detail_action:
                // btn_view_detail opens the read-only screen and btn_modify opens the web editor;
                // showReceiveButtons switches between them.
                if (tvCustomerButton.getText().equals(getResources().getString(R.string.btn_view_detail))) {
                    openBidCustomerDetail();
                } else if (tvCustomerButton.getText().equals(getResources().getString(R.string.btn_modify))) {
                    openModifyCustomerWeb();
                }
                break;
            case R.id.receive_info_action:
                showReceiveInfoDialog();
                break;
            case R.id.vehicle_detail_action:
                if (tvVehicleButton.getText().equals(getResources().getString(R.string.btn_view_detail))) {
                    openBidVehicleDetail();
                } else if (tvVehicleButton.getText().equals(getResources().getString(R.string.btn_modify))) {
                    openModifyVehicleWeb();
                }
                break;
            // Retry repeats the full load, and a success hides the error panel again.
            case R.id.btn_retry:
                loadOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters: the layout must be set before binding, binding before initView touches
     * views, and readIntentData before the first onResume load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_sign_order_detail);

        unbinder = ButterKnife.bind(this);
        initView();
        readIntentData();
    }

    /**
     * Views are unbound and the tracked requests cancelled before the base class is torn down.
     */
    @Override
    protected void onDestroy() {
        unbinder.unbind();
        cancelAllRequests();
        super.onDestroy();
    }

    /**
     * Handles the CALL_PHONE request made in checkCallPermissionAndDial. An empty result array,
     * which Android returns when the request is interrupted, is treated as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialCustomerService();
                } else {
                    Toast.makeText(this, "您取消了授权", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The first resume performs the initial load, because needRefresh starts true. Later resumes
     * reload only when payment or activation asked for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadOrderDetail();
        }
    }
}
