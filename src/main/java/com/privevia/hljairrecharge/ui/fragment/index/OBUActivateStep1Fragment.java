/*
 * Shows the first step of the activation flow: a read-only summary of one product order, with a
 * next-step button that a listener handles. On create it takes the order list entry and any cached
 * order detail from the host activity. Once the activity exists, it either renders the cached
 * detail or requests it over HTTP by the list entry's id. The request callbacks hide the loading
 * indicator, then either render the detail and cache it back in the host, or swap in an error
 * panel whose reload button repeats the request. The root layout stays hidden until one of these
 * outcomes makes it visible.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.utils.MoneyUtil;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.HttpManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.index.CardSignBidCustomerDetailActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignBidVehicleDetailActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.fragment.base.BaseFragment;
import com.privevia.log.LogUtil;

public class OBUActivateStep1Fragment extends BaseFragment {

  private static final String TAG = OBUActivateStep1Fragment.class.getSimpleName();

  @BindView(R.id.llRoot)
  LinearLayout llRoot;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  @BindView(R.id.llActivateInfoRoot)
  RelativeLayout llActivateInfoRoot;

  @BindView(R.id.ivProductImage)
  ImageView ivProductImage;
  @BindView(R.id.tvProductBrand)
  TextView tvProductBrand;
  @BindView(R.id.tvProductName)
  TextView tvProductName;
  @BindView(R.id.tvProductPrice)
  TextView tvProductPrice;
  @BindView(R.id.tvProductCount)
  TextView tvProductCount;
  @BindView(R.id.tvCheckStatus)
  TextView tvCheckStatus;
  @BindView(R.id.tvReceivePerson)
  TextView tvReceivePerson;
  @BindView(R.id.tvReceiveAddress)
  TextView tvReceiveAddress;
  @BindView(R.id.tvReceiveButton)
  TextView tvReceiveButton;

  //OBU设备信息
  @BindView(R.id.viewHead)
  View viewHead;
  @BindView(R.id.tvDeviceInfoRoot)
  TextView tvDeviceInfoRoot;
  @BindView(R.id.tvDeviceInfo)
  TextView tvDeviceInfo;

  //OBU客户信息
  @BindView(R.id.tvCustomerInfoRoot)
  TextView tvCustomerInfoRoot;
  @BindView(R.id.tvCustomerInfo)
  TextView tvCustomerInfo;
  @BindView(R.id.tvCustomerButton)
  TextView tvCustomerButton;

  //OBU车辆信息
  @BindView(R.id.tvVehicleInfoRoot)
  TextView tvVehicleInfoRoot;
  @BindView(R.id.tvVehicleInfo)
  TextView tvVehicleInfo;
  @BindView(R.id.tvVehicleButton)
  TextView tvVehicleButton;

  //发票信息
  @BindView(R.id.tvInvoiceInfoRoot)
  TextView tvInvoiceInfoRoot;
  @BindView(R.id.llInvoiceInfoRoot)
  LinearLayout llInvoiceInfoRoot;
  @BindView(R.id.tvInvoiceType)
  TextView tvInvoiceType;
  @BindView(R.id.tvInvoiceHead)
  TextView tvInvoiceHead;
  @BindView(R.id.tvTaxNum)
  TextView tvTaxNum;
  @BindView(R.id.llBankName)
  RelativeLayout llBankName;
  @BindView(R.id.tvBankName)
  TextView tvBankName;
  @BindView(R.id.llBankAccount)
  RelativeLayout llBankAccount;
  @BindView(R.id.tvBankAccount)
  TextView tvBankAccount;
  @BindView(R.id.llRegisterAddress)
  RelativeLayout llRegisterAddress;
  @BindView(R.id.tvRegisterAddress)
  TextView tvRegisterAddress;
  @BindView(R.id.llRegisterPhone)
  RelativeLayout llRegisterPhone;
  @BindView(R.id.tvRegisterPhone)
  TextView tvRegisterPhone;
  @BindView(R.id.tvMailingName)
  TextView tvMailingName;
  @BindView(R.id.tvMailingPhone)
  TextView tvMailingPhone;
  @BindView(R.id.tvMailingAddress)
  TextView tvMailingAddress;


  //订单信息
  @BindView(R.id.tvOrderInfoRoot)
  TextView tvOrderInfoRoot;
  @BindView(R.id.llPayDesRoot)
  LinearLayout llPayDesRoot;
  @BindView(R.id.llDispatchDesRoot)
  LinearLayout llDispatchDesRoot;
  @BindView(R.id.llInvoiceDesRoot)
  LinearLayout llInvoiceDesRoot;
  @BindView(R.id.tvOrderDes)
  TextView tvOrderDes;
  @BindView(R.id.tvPayDes)
  TextView tvPayDes;
  @BindView(R.id.tvDispatchDes)
  TextView tvDispatchDes;


  //费用信息
  @BindView(R.id.tvCommodity)
  TextView tvCommodity;
  @BindView(R.id.tvCarriage)
  TextView tvCarriage;
  @BindView(R.id.tvTotalCommodity)
  TextView tvTotalCommodity;

  //底部按钮
  @BindView(R.id.llBottomRoot)
  LinearLayout llBottomRoot;
  @BindView(R.id.btnOperation)
  Button btnOperation;

  @BindView(R.id.llDataError)
  LinearLayout llDataError;
  @BindView(R.id.ivError)
  ImageView ivError;
  @BindView(R.id.tvErrorTip)
  TextView tvErrorTip;

  @BindView(R.id.llBottomButtonRoot)
  LinearLayout llBottomButtonRoot;

  /**
   * Set in onCreateView and released in onDestroyView; the bound views are only usable between
   * those two calls.
   */
  private Unbinder unbinder;

  /**
   * Host activity, cast in onCreate; it supplies both order objects and receives the detail once a
   * request succeeds.
   */
  private CardSignOBUActivateActivity activity;
  private OnStepClickListener listener;

  /**
   * List entry whose id keys the detail request, so loadOrderDetail needs it non-null.
   */
  private ProdOrderListInfo orderListInfo;
  /**
   * Null until the host supplies it or a request succeeds; showOrderDetail and the customer and
   * vehicle clicks read it.
   */
  private ProdOrderDetailInfo orderDetail;

  /**
   * The arguments are attached as given; the order data itself comes from the host activity in
   * onCreate, not from these arguments.
   */
  public static OBUActivateStep1Fragment newInstance(Bundle args) {
    OBUActivateStep1Fragment fragment = new OBUActivateStep1Fragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Receives the next-step button press; while no listener is set, that button does nothing.
   */
  public void setOperationListener(OnStepClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both values are read once here; a null host leaves both null, which sends onActivityCreated
    // to loadOrderDetail.
    activity = (CardSignOBUActivateActivity) getActivity();
    orderListInfo = (activity != null) ? activity.getProdOrderListInfo() : null;
    orderDetail = (activity != null) ? activity.getProdOrderDetailInfo() : null;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_obu_activate_step1, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Kept hidden until setDataErrorVisible or showError reveals it, so an empty layout is not
    // shown while loading.
    llRoot.setVisibility(View.GONE);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A detail already held by the host skips the network and is rendered straight away with the
    // error panel hidden.
    if (orderDetail != null) {
      setDataErrorVisible(false);
      showOrderDetail();
    } else {
      loadOrderDetail();
    }
  }

  @Override
  public void onRefreshData() {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are released before the request is cancelled; the request's callbacks write into these
    // bound views.
    unbinder.unbind();
    HttpManager.getInstance().cancelRequest(51);
  }

  /**
   * One handler serves four ids; the customer and vehicle rows pass orderDetail's order number to
   * a detail screen, so they rely on the detail having been loaded.
   */
  @OnClick({R.id.btnOperation, R.id.btnReLoad, R.id.tvCustomerInfo, R.id.tvVehicleInfo})
  public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.btnReLoad: //重新加载
        loadOrderDetail();
        break;
      case R.id.btnOperation: //下一步操作
        if (listener != null) {
          listener.onStepClick();
        }
        break;
      case R.id.tvCustomerInfo: //查看订单客户信息
        startActivity(CardSignBidCustomerDetailActivity.getStartIntent(getContext(), orderDetail.getOrderNo()));
        break;
      case R.id.tvVehicleInfo: //查看订单车辆信息
        startActivity(CardSignBidVehicleDetailActivity.getStartIntent(getContext(), orderDetail.getOrderNo()));
        break;
    }
  }

  /**
   * Shows the error panel in place of the content and the bottom buttons. An empty message or an
   * image id of 0 leaves the text or image already in the layout.
   */
  private void showError(String message, int imgID) {
    llRoot.setVisibility(View.VISIBLE);
    llDataError.setVisibility(View.VISIBLE); //显示失败内容
    scrollView.setVisibility(View.GONE); //隐藏成功内容
    llBottomButtonRoot.setVisibility(View.GONE); //隐藏底部按钮
    if (!TextUtils.isEmpty(message)) {
      tvErrorTip.setText(message);
    }
    if (imgID != 0) {
      ivError.setImageResource(imgID);
    }
  }

  /**
   * true shows only the error panel; false shows the scroll view and the bottom buttons and hides
   * the error panel. Either way the root becomes visible.
   */
  private void setDataErrorVisible(boolean isVisible) {
    llRoot.setVisibility(View.VISIBLE);
    llDataError.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    scrollView.setVisibility((isVisible) ? View.GONE : View.VISIBLE);
    llBottomButtonRoot.setVisibility((isVisible) ? View.GONE : View.VISIBLE);
  }

  /**
   * Shows a loading message, then requests the detail by the list entry's id; each callback below
   * hides that message before changing the layout.
   */
  private void loadOrderDetail() {
    showLoading(getResources().getString(R.string.loading_order_detail));
    HttpManager.getInstance().queryProdOrderDetail(orderListInfo.getId(), new HttpCallback<DataObjectModel<ProdOrderDetailInfo>>() {
      @Override
      public void onSuccess(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
        LogUtil.i(TAG, "doOnSuccess:" + resource.message.getMessage());
        hideLoading();
        // The content is shown before the model is checked; a null model then switches to the
        // reload error instead.
        setDataErrorVisible(false); //隐藏错误布局，显示数据布局
        // With no resource or no data, nothing more is drawn.
        if (resource != null && resource.data != null) {
          orderDetail = resource.data.getModule();
          if (orderDetail == null) {
            showError(getString(R.string.request_order_detail_error), R.drawable.obu_error_reload);
            return;
          }
          ((CardSignOBUActivateActivity)getActivity()).setProdOrderDetailInfo(orderDetail);
          showOrderDetail();
        }
      }

      @Override
      public void onFailure(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
        LogUtil.i(TAG, "doOnFailure:" + ((resource != null && resource.message != null) ? resource.message.getMessage() : null));
        hideLoading();
        // Failures without a resource or message are only logged; the root keeps whatever
        // visibility it had.
        if (resource != null && resource.message != null) {
          // The HTTP code is tested by its first digit. 404 becomes "404" and gets the
          // un-connected text with the download image; 500 does not start with 4 and gets the
          // failure text and image.
          if (String.valueOf(resource.message.getHttpCode()).startsWith("4")) {
            showError(getString(R.string.request_order_detail_un_connected), R.drawable.obu_error_download);
          } else {
            showError(getString(R.string.request_order_detail_failure), R.drawable.obu_error_failure);
          }
        }
      }

      @Override
      public void onError(Resource<DataObjectModel<ProdOrderDetailInfo>> resource) {
        LogUtil.i(TAG, "doOnError:" + resource.message.getMessage());
        hideLoading();
        if (resource != null && resource.message != null) {
          // This branch runs only when message is non-null. Error code 404 gets the fixed
          // detail-error text; any other code shows the server message as it is.
          if (resource.message.getErrorCode() == 404) {
            showError(getString(R.string.request_order_detail_error), R.drawable.obu_error_reload);
          } else {
            showError(resource.message.getMessage(), R.drawable.obu_error_reload);
          }
        }
      }
    });
  }

  /**
   * 刷新订单详情
   */
  private void showOrderDetail() {
    // Fixes each section's visibility first. This step hides the status, the receive button, and
    // the device, customer, vehicle, invoice and order headers, and expands only the pay and
    // dispatch parts. The invoice block may be opened again further down.
    viewHead.setVisibility(View.GONE);
    tvCheckStatus.setVisibility(View.GONE);
    tvReceiveButton.setVisibility(View.GONE);

    //隐藏设备信息
    tvDeviceInfoRoot.setVisibility(View.GONE);
    llActivateInfoRoot.setVisibility(View.GONE);

    tvCustomerInfoRoot.setVisibility(View.GONE);
    tvVehicleInfoRoot.setVisibility(View.GONE);
    tvInvoiceInfoRoot.setVisibility(View.GONE);
    llInvoiceInfoRoot.setVisibility(View.GONE);

    tvOrderInfoRoot.setVisibility(View.GONE);
    llPayDesRoot.setVisibility(View.VISIBLE); //展开已支付内容
    llDispatchDesRoot.setVisibility(View.VISIBLE); //展开已派件内容
    llInvoiceDesRoot.setVisibility(View.GONE); //隐藏已开发票内容

    // Both info rows read as a see-detail action, matching their click cases in onClickView.
    tvCustomerButton.setText(getResources().getString(R.string.see_detail)); //查看
    tvVehicleButton.setText(getResources().getString(R.string.see_detail)); //查看

    llBottomRoot.setVisibility(View.GONE);
    btnOperation.setVisibility(View.VISIBLE);
    // The single visible bottom button becomes the next-step button that onClickView passes to the
    // listener.
    btnOperation.setText(getResources().getString(R.string.next_step));

    //订单商品信息
    Glide.with(getActivity()).load(orderDetail.getTitlePicUrl()).into(ivProductImage);
    // The brand is wrapped in 【】, the price is the formatted unit amount, and the count gets an x
    // prefix, so a count of 2 shows x2.
    tvProductBrand.setText("【" + orderDetail.getProdBrand() + "】");
    tvProductName.setText(orderDetail.getProdName());
    tvProductPrice.setText("￥" + MoneyUtil.formatAmount(orderDetail.getDealAmount()));
    tvProductCount.setText("x" + orderDetail.getDealCount());
    //收货人信息
    String receiveInfo = orderDetail.getReceiveName() + "\t" + orderDetail.getReceiveTel();
    tvReceivePerson.setText(receiveInfo);
    String receiveAddress = orderDetail.getReceiveAddressDetail();
    tvReceiveAddress.setText(receiveAddress);

    //OBU设备信息
    String obuStatus = getResources().getString(R.string.obu_apply_status_title) + "\t"; //申领状态
    obuStatus += orderDetail.getApplyStatusString() + "\n";
    String obuDate = getResources().getString(R.string.obu_apply_date_title) + "\t"; //申领日期
    obuDate += orderDetail.getApplyApprDt() + "\n";
    String cardNo = getResources().getString(R.string.mediacard_no_title) + "\t"; //充值卡号
    cardNo += orderDetail.getCardNo() + "\n";
    String obuNo = getResources().getString(R.string.obu_no_title) + "\t"; //OBU号码
    obuNo += orderDetail.getObuID();
    String obuInfoString = obuStatus + obuDate + cardNo + obuNo;
    tvDeviceInfo.setText(obuInfoString);

    String customerName = getResources().getString(R.string.customer_name_title) + "\t";
    customerName += orderDetail.getCustName() + "\n";
    String certifType = getResources().getString(R.string.certif_type_title) + "\t";
    certifType += orderDetail.getIdTypeString() + "\n";
    String certifNo = getResources().getString(R.string.certif_no_title) + "\t";
    certifNo += orderDetail.getIdNo();
    String customerInfoString = customerName + certifType + certifNo;
    tvCustomerInfo.setText(customerInfoString);

    String carNum = getResources().getString(R.string.car_num_title) + "\t"; //车牌号码
    carNum += orderDetail.getPlateNumer() + "\n";
    String carColor = getResources().getString(R.string.car_num_color_title) + "\t"; //车牌颜色
    carColor += orderDetail.getPlateColorString();
    String carInfo = carNum + carColor;
    tvVehicleInfo.setText(carInfo);

    //订单信息
    String orderNo = getResources().getString(R.string.order_no_title) + "\t"; //订单单号
    orderNo += orderDetail.getOrderNo() + "\n";
    String orderDate = getResources() .getString(R.string.order_date) + "\t"; //下单日期
    orderDate += orderDetail.getCreateTime();
    String orderInfo = orderNo + orderDate;
    tvOrderDes.setText(orderInfo);

    String payMode = getResources().getString(R.string.pay_mode_title) + "\t";  //支付方式
    payMode += orderDetail.getPayTypeString() + "\n";
    String payDate = getResources().getString(R.string.pay_date) + "\t"; //支付日期
    payDate += orderDetail.getPayTime();
    String payInfo = payMode + payDate;
    tvPayDes.setText(payInfo);

    String dispatch = getResources().getString(R.string.dispatch_direct) + "\t"; //派件公司
    dispatch += orderDetail.getPostComp() + "\n";
    String dispatchCode = getResources().getString(R.string.dispatch_number_title) + "\t"; //派件码
    dispatchCode += orderDetail.getPostOrderNo();
    String dispatchInfo = dispatch + dispatchCode;
    tvDispatchDes.setText(dispatchInfo);

    //发票信息
    if (orderDetail.getNeedInvoice() == 1) { //需要开具发票
      llInvoiceInfoRoot.setVisibility(View.VISIBLE);
      tvInvoiceType.setText(orderDetail.getInvoiceTypeString());
      tvInvoiceHead.setText(orderDetail.getInvoiceUnit());
      tvTaxNum.setText(orderDetail.getTaxPayerCode());
      // Invoice type 2 fills the bank, account, register address and register phone rows. Any
      // other type hides those four rows and shows only the type, head, tax number and mailing
      // data.
      if (orderDetail.getInvoiceType() == 2) {
        tvBankName.setText(orderDetail.getBankName());
        tvBankAccount.setText(orderDetail.getAccount());
        tvRegisterAddress.setText(orderDetail.getRegisterAddress());
        tvRegisterPhone.setText(orderDetail.getRegisterTel());
      } else {
        llBankName.setVisibility(View.GONE);
        llBankAccount.setVisibility(View.GONE);
        llRegisterAddress.setVisibility(View.GONE);
        llRegisterPhone.setVisibility(View.GONE);
      }
      tvMailingName.setText(orderDetail.getInvoiceReceiveName());
      tvMailingPhone.setText(orderDetail.getInvoiceReceiveTel());
      tvMailingAddress.setText(orderDetail.getInvoiceReceiveAddressDetail());
    } else {
      llInvoiceInfoRoot.setVisibility(View.GONE);
    }

    //费用信息
    tvCommodity.setText("￥" + MoneyUtil.formatAmount(orderDetail.getDealAmount() * orderDetail.getDealCount())); //商品总数*单价
    tvCarriage.setText("￥" + MoneyUtil.formatAmount(orderDetail.getPostage()));
    // Fake bold makes the paint draw the two cost figures heavier without a bold typeface.
    tvCommodity.getPaint().setFakeBoldText(true);
    tvCarriage.getPaint().setFakeBoldText(true);
    //实付款/待付款
    if (orderDetail.getPayStatus() == 1) {
      tvTotalCommodity.setText(Html
          .fromHtml("实付款：<font color=\"#ff0000\"><strong>￥" + MoneyUtil.formatAmount(orderDetail.getPayAmount()) + "</strong></font>"));
    } else {
      tvTotalCommodity.setText(Html
          .fromHtml("待付款：<font color=\"#ff0000\"><strong>￥" + MoneyUtil.formatAmount(orderDetail.getPayAmount()) + "</strong></font>"));
    }
  }

  /**
   * Callback from this step to its host, fired only by the next-step button.
   */
  public interface OnStepClickListener {

    void onStepClick();
  }
}
