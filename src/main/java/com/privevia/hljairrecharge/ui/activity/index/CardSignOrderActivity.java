/*
 * Shows the user's card-sign product orders in a paged, pull-to-refresh list and handles each
 * row's actions: payment, detail and activation screens, refund, cancellation, submission,
 * logistics and a customer-service call. Every fetch goes through loadOrders, which either
 * replaces or appends a page, or re-fetches just one row. Row actions record selectedPosition and
 * set needRefresh or needRefreshAll. onResume, the pay callback and onActivityResult then read
 * these flags to choose between a full reload, a single-row reload, or nothing. orderList is
 * reassigned from adapter.getItems() after each load or removal, and row handlers index into it by
 * adapter position.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.Manifest;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.RefundResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.activity.base.PayBasicActivity;
import com.privevia.hljairrecharge.ui.adapter.CardSignOrderAdapter;
import com.privevia.hljairrecharge.ui.view.LogisticsPopupWindow;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

/**
 * Loading dialogs, confirm dialogs, showPayPopup, setCallback and the title bar are inherited,
 * since none of them are defined here.
 */
public class CardSignOrderActivity extends PayBasicActivity {
    private static final String TAG = CardSignOrderActivity.class.getSimpleName();

    @BindView(R.id.rv_card_sign_order)
    RecyclerView rvCardSignOrder;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page of the last list request; it is raised on load-more and rolled back when that
     * load-more fails.
     */
    private int pageNo = 1;
    /**
     * Rows per page for normal list loads; loadOrders has a parameter of the same name that
     * shadows this field inside it.
     */
    private int pageSize = 10;
    /**
     * When true, a loadOrders result with page size 1 overwrites only the row at selectedPosition,
     * and onResume triggers that single-row reload.
     */
    private boolean needRefresh = false;
    /**
     * Starts true so the first onResume runs autoRefresh, which loads page 1.
     */
    private boolean needRefreshAll = true;
    private boolean isActivityStart = true;
    /**
     * Adapter index of the row last acted on, -1 before any action. Single-row reloads request
     * page selectedPosition + 1 with size 1; for example, row index 3 becomes page 4, holding one
     * order.
     */
    private int selectedPosition = -1;

    /**
     * Server-reported total number of orders, compared with the adapter's item count to decide
     * whether another page exists.
     */
    private int totalCount;

    /**
     * Null until the first successful load, so row callbacks depend on a load having completed.
     */
    private List<ProdOrderListInfo> orderList;
    private CardSignOrderAdapter adapter;
    private Unbinder unbinder;

    /**
     * Payment outcome handler registered in initView. Success sets both flags, so the next
     * onResume does a full refresh (needRefreshAll is checked first). Failure clears both, so
     * nothing reloads.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            needRefreshAll = true;
            needRefresh = true;
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            needRefreshAll = false;
            needRefresh = false;
            dismissLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_sign_order);
        // Kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.btn_retry})
    public void onClickView(View view) {
        if (view.getId() == R.id.btn_retry) {
            // autoRefresh fires the onRefresh listener below, which resets to page 1.
            refreshLayout.autoRefresh();
        }
    }

    private void initView() {
        setTitleBarVisibility(View.VISIBLE);
        setHomeAsUpEnabled(true);
        setRightText(null, 0);
        titleView.setText(getString(R.string.card_sign));

        initRefreshLayout();

        initRecyclerView();

        // Payment results from showPayPopup reach payCallback only after this registration.
        setCallback(payCallback);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // Drops the request ids listed in cancelRequests while the activity goes away.
        cancelRequests();
        super.onDestroy();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        //刷新列表
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page only while the server total exceeds the rows held. With a
                // total of 23 and 20 rows, page 3 is requested. Once all 23 are held, a no-more
                // toast is shown and the footer is closed here, because no request will close it.
                if (totalCount > adapter.getItemCount()) {
                    pageNo++;
                    loadOrders(pageNo, pageSize);
                } else {
                    ToastUtil.showToastOnUiThread(CardSignOrderActivity.this,getString(R.string.no_more_tip));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 主动刷新
                pageNo = 1;
                // Because pageNo is 1, the success handler uses setItems and replaces the whole
                // list.
                loadOrders(pageNo, pageSize);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCardSignOrder.setLayoutManager(layoutManager);

        adapter = new CardSignOrderAdapter(this);
        rvCardSignOrder.setAdapter(adapter);
        adapter.setOrderActionListener(new CardSignOrderAdapter.OrderActionListener() {
            @Override
            public void onPay(int position, View v) {
                selectedPosition = position;
                // selectedPosition is recorded first so a later single-row reload after payment
                // targets this order.
                showPayPopup(orderList.get(position), v);
            }

            @Override
            public void onAction(int position) {
                selectedPosition = position;
                isActivityStart = false;
                Intent intent = CardSignOrderDetailActivity.newIntent(CardSignOrderActivity.this,
                        orderList.get(position));
                // Request code 100 is handled in onActivityResult, which sets the reload flags
                // from the returned extras.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onAppealSubmit(int position) {
                selectedPosition = position;
                // Cleared so returning from the dialer or dialog does not reload the row.
                needRefresh = false;
                showConfirmWithLabels("客服电话：0123-45678", "取消", "拨打", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拨打客服电话
                        // 检查权限
                        if (ContextCompat.checkSelfPermission(CardSignOrderActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {// 第二个参数是需要申请的权限
                            // 申请权限
                            dismissConfirmDialog();
                            // Request code 1 is matched in onRequestPermissionsResult, which
                            // places the call once the permission is granted.
                            ActivityCompat.requestPermissions(
                                    CardSignOrderActivity.this,
                                    new String[] { Manifest.permission.CALL_PHONE },
                                    1);// 自定义的code

                        } else {// 已经拥有权限
                            dismissConfirmDialog();
                            callCustomerService();
                        }
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissConfirmDialog();
                    }
                }, null);
            }

            @Override
            public void onRefundApply(int position) {
                selectedPosition = position;
                showConfirmWithLabels("是否确认申请退款？", "取消", "确认", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row reload itself happens only after the refund-success message is
                        // dismissed.
                        needRefresh = true;
                        dismissConfirmDialog();
                        applyRefund(orderList.get(position).getOrderNo());
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissConfirmDialog();
                    }
                }, null);
            }

            @Override
            public void onPlaceOrderCancel(int position) {
                selectedPosition = position;
                showConfirmWithLabels("是否确认取消订单？", "取消", "确认", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissConfirmDialog();
                        // Cancellation removes the row locally on success instead of reloading it.
                        cancelOrder(position);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissConfirmDialog();
                    }
                }, null);
            }

            @Override
            public void onActivate(int position) {
                selectedPosition = position;
                // Activate and deactivate open the same screen with the same arguments; the result
                // comes back under request code 100.
                Intent intent = CardSignOBUActivateActivity.createIntent(CardSignOrderActivity.this,
                        orderList.get(position), null);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onDeactivate(int position) {
                selectedPosition = position;
                Intent intent = CardSignOBUActivateActivity.createIntent(CardSignOrderActivity.this,
                        orderList.get(position), null);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onRefundDetail(int position) {
                selectedPosition = position;
                Intent intent = CardSignOrderDetailActivity.newIntent(CardSignOrderActivity.this,
                        orderList.get(position));
                startActivityForResult(intent, 100);
            }

            @Override
            public void onMore(int position, View v) {
                selectedPosition = position;
                // Cleared so closing the logistics popup does not reload the row.
                needRefresh = false;
                showLogistics(orderList.get(position).getId(), v);
            }

            @Override
            public void onSubmit(int position, View v) {
                selectedPosition = position;
                showLoadingWithHint(getResources().getString(R.string.submit_sign_order));
                // The user id is read from MmkvPreference and defaults to empty; the order number
                // comes from the selected row.
                RequestManager.getInstance().requestSubmitProdOrderInfo(MmkvPreference.getExitClear().getString("user_id", ""),
                        orderList.get(position).getOrderNo(), new HttpCallback<BaseModel>() {
                            @Override
                            public void onSuccess(Resource<BaseModel> resource) {
                                dismissLoading();
                                needRefresh = true;
                                // After a successful submit, only the submitted row is re-fetched,
                                // as a page of size 1 at selectedPosition + 1.
                                loadOrders(selectedPosition + 1, 1);
                            }

                            @Override
                            public void onFailed(Resource<BaseModel> failed) {
                                dismissLoading();
                                ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, failed.message.getMessage());
                            }

                            @Override
                            public void onError(Resource<BaseModel> error) {
                                dismissLoading();
                                ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, error.message.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefreshAll wins over needRefresh and is cleared before autoRefresh, so the full
        // reload runs once. A full reload uses page size 10, so it never takes the single-row
        // branch and leaves needRefresh unchanged.
        if (needRefreshAll) {
            needRefreshAll = false;
            refreshLayout.autoRefresh();
        } else if (needRefresh) {
            // Re-fetches just the selected row, for example page 6 of size 1 for row index 5.
            loadOrders(selectedPosition + 1, 1);
        }
    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        // Any dismissed dialog cancels the listed requests and drops a pending single-row reload.
        cancelRequests();

        needRefresh = false;
    }

    //查询数据
    private void loadOrders(final int pageIndex, final int pageSize) {
        // Fetches one page of orders for the stored user id with the fixed "02" argument.
        // pageIndex and pageSize are the requested page, not necessarily the pageNo field.
        RequestManager.getInstance().requestProdOrderList(MmkvPreference.getExitClear().getString("user_id", ""),
                "02", pageIndex, pageSize, new HttpCallback<DataObjectModel<ResListModel<ProdOrderListInfo>>>() {
                    @Override
                    public void onSuccess(Resource<DataObjectModel<ResListModel<ProdOrderListInfo>>> success) {
                        LogUtil.i(TAG, "doOnSuccess:" + success.message.getMessage());
                        // Both indicators are finished on every outcome, whichever one started the
                        // request.
                        dismissLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ResListModel<ProdOrderListInfo> data = success.data.getModule();
                        if (success != null && success.data != null && data != null) {
                            toggleErrorView(false);
                            // totalCount is overwritten by every response, including single-row
                            // reloads.
                            totalCount = data.getPage().getTotalCount();
                            LogUtil.d(TAG, "queryCardSignOrder  mIsNeedRefresh=" + needRefresh);
                            // 每页一条时只替换当前选中的订单
                            if (needRefresh && pageSize == 1) {
                                needRefresh = false;
                                // Skips the update when the server returns no order or the list
                                // has shrunk below the selected index, for example after a
                                // removal.
                                if (!data.getRecord().isEmpty() && selectedPosition < adapter.getItemCount()) {
                                    ProdOrderListInfo orderListInfo = data.getRecord().get(0);
                                    adapter.updateItem(selectedPosition, orderListInfo);
                                }
                            } else {
                                // Chooses replace or append from the pageNo field rather than
                                // pageIndex, so this must agree with onRefresh and onLoadMore
                                // having set pageNo first.
                                if (pageNo == 1) {
                                    LogUtil.d(TAG, "主动刷新");
                                    adapter.setItems(data.getRecord());
                                } else {
                                    LogUtil.d(TAG, "加载更多");
                                    adapter.appendItems(data.getRecord());
                                }
                            }

                            // Keeps orderList in step with the adapter so row handlers index the
                            // same data.
                            orderList = adapter.getItems();
                        } else {
                            showErrorView(getString(R.string.data_null), R.mipmap.icon_card_blank_2);
                        }
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<ResListModel<ProdOrderListInfo>>> failed) {
                        LogUtil.i(TAG, "doOnFailure:" + failed.message.getMessage());
                        dismissLoading();
                        needRefresh = false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rolls pageNo back only for a failed load-more of the current page. Page
                        // size 1 (single-row reload) and page 1 are excluded. For example, a
                        // failed page 3 returns pageNo to 2 so the next load-more asks for 3
                        // again.
                        if (pageSize != 1 && pageIndex > 1 && pageIndex == pageNo) {
                            pageNo--;
                        }

                        if (failed != null && failed.message != null) {
                            // Any HTTP code whose decimal form starts with "4" shows the
                            // server-error view; every other code shows the network-error view.
                            if (String.valueOf(failed.message.getHttpCode()).startsWith("4")) {
                                showErrorView(getString(R.string.server_error), R.mipmap.icon_no_network);
                            } else {
                                showErrorView(getString(R.string.network_error), R.mipmap.icon_towff_read);
                            }
                        }
                    }

                    @Override
                    public void onError(Resource<DataObjectModel<ResListModel<ProdOrderListInfo>>> error) {
                        LogUtil.i(TAG, "doOnError:" + error.message.getMessage());
                        dismissLoading();
                        needRefresh = false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Same page rollback rule as onFailed.
                        if (pageSize != 1 && pageIndex > 1 && pageIndex == pageNo) {
                            pageNo--;
                        }
                        if (error != null && error.data != null) {
                            // Error code 404 is shown as an empty-data view; any other error shows
                            // the server's message.
                            if (error.message.getErrorCode() == 404) {
                                showErrorView(getString(R.string.data_null), R.mipmap.icon_card_blank_2);
                            } else {
                                showErrorView(error.message.getMessage(), R.mipmap.icon_card_blank_2);
                            }
                        }
                    }
                });
    }

    //展示错误页面信息
    private void showErrorView(String msg, int imgId) {
        // Hides the list and shows the error panel. An empty message or zero image id leaves the
        // previous text or image in place.
        llDataError.setVisibility(View.VISIBLE);
        rvCardSignOrder.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(msg)) {
            tvErrorTip.setText(msg);
        }
        if (imgId != 0) {
            ivError.setImageResource(imgId);
        }
    }

    // 切换列表和错误页面的显示，true显示错误页面，false显示列表
    private void toggleErrorView(boolean isError) {
        // true shows the error panel and hides the list; false does the reverse.
        llDataError.setVisibility(isError ? View.VISIBLE : View.GONE);
        rvCardSignOrder.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the order detail by id and shows it in a logistics popup anchored at the tapped view;
     * a null module shows a toast instead.
     */
    private void showLogistics(int id, View v) {
        showLoadingWithHint(getResources().getString(R.string.get_order_logistics));
        RequestManager.getInstance().requestProdOrderDetail(id,
                new HttpCallback<DataObjectModel<ProdOrderDetailInfo>>() {
                    @Override
                    public void onSuccess(Resource<DataObjectModel<ProdOrderDetailInfo>> success) {
                        dismissLoading();

                        if (success.data.getModule() != null) {
                            new LogisticsPopupWindow(
                                    CardSignOrderActivity.this,
                                    v).showPopupWindow(success.data.getModule());
                        } else {
                            ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, "抱歉，没有相关物流信息");
                        }
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<ProdOrderDetailInfo>> failed) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, failed.message.getMessage());
                    }

                    @Override
                    public void onError(Resource<DataObjectModel<ProdOrderDetailInfo>> error) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, error.message.getMessage());
                    }
                });
    }

    /**
     * 申请退款
     *
     * @param orderNo 订单号
     */
    private void applyRefund(String orderNo) {
        showLoadingWithHint(getResources().getString(R.string.applying_refund));
        RequestManager.getInstance().requestRefundProdOrder(MmkvPreference.getExitClear().getString("user_id", ""),
                orderNo, new HttpCallback<DataObjectModel<RefundResponse>>() {
                    @Override
                    public void onSuccess(Resource<DataObjectModel<RefundResponse>> success) {
                        dismissLoading();

                        // Counts as success only when a module is returned and its status equals
                        // "SUCCESS"; any other status shows the generic failure message.
                        if (success.data.getModule() != null && "SUCCESS".equals(success.data.getModule().getStatus())) {
                            showMessageWithDismiss("申请退款成功，退款金额将按支付时原路退回，请注意查收！",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissConfirmDialog();
                                        }
                                    }, new OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The selected row is reloaded only once the success
                                            // message is dismissed.
                                            needRefresh = true;
                                            loadOrders(selectedPosition + 1, 1);
                                        }
                                    });
                        } else {
                            showMessage("申请退款失败，具体原因请联系客服！", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissConfirmDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(Resource<DataObjectModel<RefundResponse>> failed) {
                        dismissLoading();
                        showMessage(failed.message.getMessage(), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissConfirmDialog();
                            }
                        });
                    }

                    @Override
                    public void onError(Resource<DataObjectModel<RefundResponse>> error) {
                        dismissLoading();
                        showMessage(error.message.getMessage(), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissConfirmDialog();
                            }
                        });
                    }
                });
    }

    // 取消订单
    private void cancelOrder(int position) {
        showLoadingWithHint(getResources().getString(R.string.canceling_obu_order));
        // Sends the order id with the fixed value 6 to requestUpdateUserProdOrder.
        RequestManager.getInstance().requestUpdateUserProdOrder(orderList.get(position).getId(),
                6, new HttpCallback<BaseModel>() {
                    @Override
                    public void onSuccess(Resource<BaseModel> success) {
                        dismissLoading();
                        // The row is removed locally. needRefresh stays true, so the next onResume
                        // re-fetches whichever order now sits at selectedPosition.
                        selectedPosition = position;
                        needRefresh = true;
                        adapter.removeItem(selectedPosition);
                        orderList = adapter.getItems();
                    }

                    @Override
                    public void onFailed(Resource<BaseModel> failed) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(
                                CardSignOrderActivity.this, failed.message.getMessage());
                    }

                    @Override
                    public void onError(Resource<BaseModel> error) {
                        dismissLoading();
                        ToastUtil.showToastOnUiThread(
                                CardSignOrderActivity.this, error.message.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled here. Result code 200 with data copies the two boolean
        // extras into the reload flags; any other result clears both so onResume does nothing.
        switch (requestCode) {
            case 100:
                if (resultCode == 200 && data != null) {
                    needRefresh = data.getBooleanExtra("is_need_refresh", false);
                    needRefreshAll = data.getBooleanExtra("is_refresh_all_data", false);
                } else {
                    needRefresh = false;
                    needRefreshAll = false;
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void cancelRequests() {
        // Cancels a fixed set of RequestManager call ids; called from onDestroy and
        // onDialogDismissed.
        RequestManager.getInstance().cancelCall(28);
        RequestManager.getInstance().cancelCall(29);
        RequestManager.getInstance().cancelCall(49);
        RequestManager.getInstance().cancelCall(50);
        RequestManager.getInstance().cancelCall(51);
        RequestManager.getInstance().cancelCall(52);
        RequestManager.getInstance().cancelCall(30);
    }

    private void callCustomerService() {
        try {
            // ACTION_CALL dials at once and needs CALL_PHONE. A SecurityException, for example
            // after the permission is revoked, is caught and shown as a toast.
            Intent phone_intent = new Intent("android.intent.action.CALL");
            phone_intent.setData(Uri.parse("tel:012345678"));
            startActivity(phone_intent);
        } catch (SecurityException e) {
            ToastUtil.showToastOnUiThread(CardSignOrderActivity.this, "无法拨打电话");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array counts as a denial, so the call is placed only on an
            // explicit grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 拨打客服电话
                callCustomerService();
            } else {
                //拒绝权限
                Toast.makeText(this, "您取消了授权", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
