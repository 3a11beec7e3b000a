/*
 * Lists pre-sale card orders in a pull-to-refresh list that the user can filter by order type and
 * by status. onCreate sets up the filter state and the popup groups first, then builds the adapter
 * and the refresh layout. The refresh layout's auto refresh then sends the first loadOrders
 * request with those starting codes. A confirmed filter overwrites orderTypeCode and
 * orderStatusCode and reloads. Row taps and action buttons open a web page for the order or
 * another screen, or confirm and send a status update through submitOrder, whose success triggers
 * another refresh.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.popupwindowlibrary.model.PopupGroup;
import com.example.popupwindowlibrary.model.PopupGroup.PopupItem;
import com.example.popupwindowlibrary.view.FilterPopup;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.data.bean.PassInfo;
import com.privevia.hljairrecharge.data.bean.ProductInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.ui.activity.aftersale.AfterSaleExpressActivity;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.ApplyOrderAdapter;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 预售订单列表
 */
public class ApplyOrderListActivity extends BasicActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    /**
     * Built in initAdapter over orderList; each successful loadOrders response is pushed into it
     * with replaceOrders, including an empty list when nothing came back.
     */
    private ApplyOrderAdapter adapter;


    /**
     * Backing list handed to the adapter at construction; onItemClick reads the tapped order from
     * it by position, so it must hold the rows the adapter shows.
     */
    private List<ApplyOrderBean> orderList = new ArrayList<>();
    /**
     * Holds the two filter groups, built once by initFilterData with type first and status second;
     * every filter call hands this same list to a new popup.
     */
    private List<PopupGroup> groups = new ArrayList<>();
    //订单状态
    private String orderStatusCode;
    //订单类型
    private int orderTypeCode;

    //筛选弹框
    private FilterPopup filterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity_apply_order_list);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.order_pre_apply));

        //初始化筛选弹框数据
        initFilterData();
        // initFilterData has to run before this: initView ends in autoRefresh, whose first
        // loadOrders call sends orderStatusCode and orderTypeCode, and the status code would
        // otherwise still be null.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The empty view starts hidden; only loadOrders responses show it.
        mLlEmpty.setVisibility(View.GONE);
        initAdapter();
        initRefresh();
    }


    /**
     * 初始化弹框数据
     */
    private void initFilterData() {
        // "-1" and 0 are the codes that statusToCode and typeToCode return for 全部, so the first
        // load asks for every status and every type.
        orderStatusCode = "-1";
        orderTypeCode = 0;

        // These names must match the case labels in typeToCode and statusToCode, because the popup
        // hands back the chosen names and those methods turn them into request codes; a name with
        // no case falls back to the all code.
        String[] typeNames = {"全部", "新办卡签", "补换签", "补换卡", "补换卡签"};
        String[] statusNames = {"全部", "待提交", "待审核", "审核不通过", "待发货", "已发货", "已收货", "已激活",
                "退货中", "已撤单"};


        PopupGroup typeGroup = new PopupGroup();
        typeGroup.setTitle("订单类型");
        List<PopupItem> typeList = new ArrayList<>();
        // The bound of 5 is the length of typeNames; each name becomes one PopupItem and only 全部
        // starts selected.
        for (int i = 0; i < 5; i++) {
            String name = typeNames[i];
            PopupItem item = new PopupItem();
            item.setName(name);
            if (name.equals("全部")) {
                item.setSelected(true);
            }
            typeList.add(item);
        }
        typeGroup.setItems(typeList);
        //订单状态
        PopupGroup statusGroup = new PopupGroup();
        statusGroup.setTitle("订单状态");
        List<PopupItem> statusList = new ArrayList<>();
        // The bound of 10 is the length of statusNames, again with only 全部 preselected.
        for (int i = 0; i < 10; i++) {
            String name = statusNames[i];
            PopupItem item = new PopupItem();
            item.setName(name);
            if (name.equals("全部")) {
                item.setSelected(true);
            }
            statusList.add(item);
        }
        statusGroup.setItems(statusList);
        // The order of these two calls matters: onConfirm reads result index 0 as a type name and
        // index 1 as a status name.
        groups.add(typeGroup);
        groups.add(statusGroup);

    }

    /**
     * 查询指定类型和状态的订单
     */
    public void filter(View view) {
        // A new popup is created on each call over the shared groups list and shown as a drop-down
        // below the view passed in.
        filterPopup = new FilterPopup(ApplyOrderListActivity.this, groups);
        filterPopup.setupListeners();
        filterPopup.showAsDropDown(view);
        filterPopup.setOnConfirmListener(new FilterPopup.OnConfirmListener() {
            @Override
            public void onConfirm(List<String> result) {
                // With fewer than two entries the filter state stays as it was and no request is
                // sent. Example: picking 补换卡 and 待发货 sets orderTypeCode to 3 and orderStatusCode
                // to "7" before the reload.
                if (result.size() > 1) {
                    //订单类型
                    //1新办卡签，2补换签，3补换卡，4补换卡签
                    orderTypeCode = typeToCode(result.get(0));
                    //订单状态
                    orderStatusCode = statusToCode(result.get(1));
                    loadOrders();
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // 启用自动加载更多
        mRefreshLayout.setEnableAutoLoadMore(true);
        //设置是否启用上拉加载更多功能
        mRefreshLayout.setEnableLoadMore(false);
        // 启用错误回弹
        mRefreshLayout.setEnableOverScrollBounce(true);
        // The listener is attached before autoRefresh so that the automatic refresh reaches
        // onRefresh; with load more switched off, every load replaces the whole list instead of
        // appending a page.
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Runs the header animation and fires the refresh listener, so this makes the screen's
        // first request.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 刷新一次
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // The refresh layout argument is not used; each refresh sends the request again with
        // whatever filter codes are current.
        loadOrders();
    }


    /**
     * 加载订单
     */
    private void loadOrders() {
        // Sends the current status and type codes; each of the three callbacks calls finishRefresh
        // first, so the header stops whatever the outcome.
        RequestManager.getInstance().requestPreCardOrderList(orderStatusCode, orderTypeCode, new HttpCallback<DataListModel<ApplyOrderBean>>() {

            @Override
            public void onError(Resource<DataListModel<ApplyOrderBean>> resource) {
                mRefreshLayout.finishRefresh();
                ToastUtil.showToastOnUiThread(context, resource.data.getMessage());
                // Only error code 404 switches to the empty view; any other error leaves the list
                // that was already on screen and only shows the toast.
                if (resource.data.getErrorCode() == 404) {
                    mRecycleView.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<ApplyOrderBean>> resource) {
                mRefreshLayout.finishRefresh();
                // A failure only reports the message; the list and the empty view keep their
                // current visibility.
                ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
            }

            @Override
            public void onSuccess(Resource<DataListModel<ApplyOrderBean>> resource) {
                LogUtil.i("ApplyOrderListActivity", "信息:" + resource.message.getMessage());
                mRefreshLayout.finishRefresh();
                // Visible list and hidden empty view are the starting point; the branch below
                // reverses them when the module list is missing or empty.
                mRecycleView.setVisibility(View.VISIBLE);
                mLlEmpty.setVisibility(View.GONE);
                // With a null or empty module list the adapter is cleared and the empty view is
                // shown.
                if (resource.data != null && resource.data.getModule() != null
                        && resource.data.getModule().size() > 0) {
                    mRecycleView.setVisibility(View.VISIBLE);
                    adapter.replaceOrders(resource.data.getModule());
                } else {
                    adapter.replaceOrders(new ArrayList<>());
                    mRecycleView.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化适配
     */
    private void initAdapter() {
        // The adapter shares orderList with this activity, which the position lookups in
        // onItemClick depend on.
        adapter = new ApplyOrderAdapter(context, orderList, 0);
        adapter.setOnActionListener(new ApplyOrderAdapter.OnApplyOrderActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                String orgCode = orderList.get(position).getOrgCode();
                // An order whose orgCode is "49" opens the bidEtc_ABC detail page in
                // ApplyABCWebViewActivity with page_view 6. Any other code, null included because
                // "49".equals(null) is false, opens the bidEtc detail page in
                // ApplyPreCardWebViewActivity with page_view 3. Both pages get the listNo as their
                // only query value.
                if (!"49".equals(orgCode)) {
                    Intent intent = new Intent(ApplyOrderListActivity.this, ApplyPreCardWebViewActivity.class);
                    String listNo = orderList.get(position).getListNo();
                    String url = "https://www.issue-portal.example/hljIssueWeb/bidEtc/etcOrderDetail.html?listNo=" + listNo;
                    intent.putExtra("page_view", 3);
                    intent.putExtra("show_url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ApplyOrderListActivity.this, ApplyABCWebViewActivity.class);
                    String listNo = orderList.get(position).getListNo();
                    String url = "https://www.issue-portal.example/hljIssueWeb/bidEtc_ABC/etcOrderDetail.html?listNo=" + listNo;
                    intent.putExtra("page_view", 6);
                    intent.putExtra("show_url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void onActionClick(int action, ApplyOrderBean bean) {
                // Action 0 continues the application on a web page, 1 asks before submitting, 2
                // opens the after-sale shipping screen, 3 asks before confirming receipt, 4 opens
                // activation, and any other code does nothing.
                switch (action) {
                    case 0:
                        try {

                            // As in onItemClick, orgCode "49" selects ApplyABCWebViewActivity and
                            // any other value selects ApplyPreCardWebViewActivity; both branches
                            // fill PassInfo from the same six bean fields.
                            if (!"49".equals(bean.getOrgCode())) {
                                Intent intent = new Intent(ApplyOrderListActivity.this, ApplyPreCardWebViewActivity.class);
                                String url;
                                PassInfo passInfo = new PassInfo();
                                passInfo.setListNo(bean.getListNo());
                                passInfo.setVehiclePlate(bean.getPlateNum());
                                passInfo.setVehiclePlateColor(bean.getPlateColor());
                                passInfo.setUserNo(bean.getUserNo());
                                passInfo.setPayStatus(bean.getPayStatus());
                                passInfo.setPostage(bean.getPostage());

                                // An order that already has a productId goes to the confirm page
                                // with both ProductInfo and PassInfo as JSON; without a productId
                                // it goes to the product choice page with PassInfo only.
                                if (!TextUtils.isEmpty(bean.getProductId())) {
                                    ProductInfo info = new ProductInfo();
                                    // The price is narrowed to int by this cast before it goes
                                    // into the URL.
                                    info.setPrice((int) bean.getPrice());
                                    info.setImage(bean.getImage());
                                    info.setName(bean.getName());
                                    info.setProductId(bean.getProductId());
                                    info.setPostage(bean.getPostage());
                                    // Each object is turned into JSON with Gson and URL encoded as
                                    // UTF-8 so that it can travel as a single query value; encode
                                    // declares a checked encoding exception, which is why this
                                    // block sits inside try.
                                    String jsonStr = new Gson().toJson(passInfo);
                                    String urlArgEncode = URLEncoder.encode(jsonStr, "utf-8");
                                    jsonStr = new Gson().toJson(info);
                                    String urlEncode = URLEncoder.encode(jsonStr, "utf-8");
                                    // The product JSON goes under prductInfoStr and the pass JSON
                                    // under passInfoStr.
                                    url = "https://www.issue-portal.example/hljIssueWeb/bidEtc/confirmOrder.html?prductInfoStr=" + urlEncode + "&passInfoStr=" + urlArgEncode;
                                    intent.putExtra("page_view", 2);
                                    intent.putExtra("show_url", url);
                                } else {
                                    String jsonStr = new Gson().toJson(passInfo);
                                    String urlArgEncode = URLEncoder.encode(jsonStr, "utf-8");
                                    url = "https://www.issue-portal.example/hljIssueWeb/bidEtc/chooseProduct.html?passInfoStr=" + urlArgEncode;
                                    intent.putExtra("page_view", 2);
                                    intent.putExtra("show_url", url);
                                }
                                // Both sub-branches reach this line with page_view 2, so the
                                // confirm page and the choose page open in the same screen mode.
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ApplyOrderListActivity.this, ApplyABCWebViewActivity.class);
                                String url;
                                PassInfo passInfo = new PassInfo();
                                passInfo.setListNo(bean.getListNo());
                                passInfo.setVehiclePlate(bean.getPlateNum());
                                passInfo.setVehiclePlateColor(bean.getPlateColor());
                                passInfo.setUserNo(bean.getUserNo());
                                passInfo.setPayStatus(bean.getPayStatus());
                                passInfo.setPostage(bean.getPostage());

                                // The same split on productId as above, but with page_view 5;
                                // without a product this branch opens the accountSign page with
                                // only the listNo and sends no PassInfo.
                                if (!TextUtils.isEmpty(bean.getProductId())) {
                                    ProductInfo info = new ProductInfo();
                                    info.setPrice((int) bean.getPrice());
                                    info.setImage(bean.getImage());
                                    info.setName(bean.getName());
                                    info.setProductId(bean.getProductId());
                                    info.setPostage(bean.getPostage());
                                    String jsonStr = new Gson().toJson(passInfo);
                                    String urlArgEncode = URLEncoder.encode(jsonStr, "utf-8");
                                    jsonStr = new Gson().toJson(info);
                                    String urlEncode = URLEncoder.encode(jsonStr, "utf-8");
                                    url = "https://www.issue-portal.example/hljIssueWeb/bidEtc_ABC/confirmOrder.html?prductInfoStr=" + urlEncode + "&passInfoStr=" + urlArgEncode;
                                    intent.putExtra("page_view", 5);
                                    intent.putExtra("show_url", url);
                                } else {
                                    url = "https://www.issue-portal.example/hljIssueWeb/bidEtc_ABC/accountSign.html?listNo=" + bean.getListNo();
                                    intent.putExtra("page_view", 5);
                                    intent.putExtra("show_url", url);
                                }
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            // Any exception while building the URL or starting the activity is
                            // printed and swallowed, so no page opens and the list stays as it
                            // was.
                            e.printStackTrace();
                        }

                        break;
                    // Case 1 only asks for confirmation; the request with step "1" is sent later
                    // from onApplyConfirm.
                    case 1:
                        //提示提交订单
                        showApplyDialog(bean);
                        break;
                    // The whole ApplyOrderBean is passed as a Parcelable under aftersaleInfo.
                    case 2:
                        //跳转售后快递页
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("aftersaleInfo", bean);
                        Intent intent = new Intent(context, AfterSaleExpressActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    // Case 3 asks for confirmation; onReceiptConfirm then sends step "2".
                    case 3:
                        //提示收货
                        showReceiptDialog(bean);

                        break;
                    case 4:
                        //前往激活
                        intent = new Intent(context, CardSignOBUActivateActivity.class);
                        startActivity(intent);
                        break;
                    default:

                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * 订单状态名称--->服务端订单状态码
     */
    private String statusToCode(String statusName) {
        // Starts at "-1", the all-status code, so an unknown name also means no status filter.
        // Example: 待发货 maps to "7" while 已发货 maps to "5", so the codes do not follow the menu
        // order.
        String status = "-1";
        switch (statusName) {
            case "全部":
                status = "-1";
                break;
            case "待提交":
                status = "0";
                break;
            case "待审核":
                status = "1";
                break;
            case "审核不通过":
                status = "3";
                break;
            case "待发货":
                status = "7";
                break;
            case "已发货":
                status = "5";
                break;
            case "已收货":
                status = "6";
                break;
            case "已激活":
                status = "8";
                break;
            case "退货中":
                status = "9";
                break;
            case "已撤单":
                status = "10";
                break;
            default:
        }
        return status;
    }

    /**
     * 订单类型名称---->订单类型
     */
    private int typeToCode(String typeName) {
        // Codes 1 to 4 follow the order of typeNames after 全部; 0 covers both 全部 and any unknown
        // name.
        int type = 0;
        switch (typeName) {
            case "全部":
                type = 0;
                break;
            case "新办卡签":
                type = 1;
                break;
            case "补换签":
                type = 2;
                break;
            case "补换卡":
                type = 3;
                break;
            case "补换卡签":
                type = 4;
                break;
            default:
        }
        return type;
    }


    /**
     * 确认提交收货弹框
     */
    private void showReceiptDialog(ApplyOrderBean bean) {
        // Confirm closes the dialog and sends step "2" for this order; cancel only closes it.
        showConfirmWithLabels("是否确认已收货？", "取消", "确认", v -> onReceiptConfirm(bean, v), v -> onReceiptDialogCancel(v), null);
    }

    private void onReceiptDialogCancel(View v) {
        dismissConfirmDialog();
    }

    private void onReceiptConfirm(ApplyOrderBean bean, View v) {
        dismissConfirmDialog();
        // The listNo, productId, orgCode and deliverType come from the same bean, so the request
        // names the order that was tapped.
        submitOrder(bean.getListNo(), "2", bean.getProductId(), bean.getOrgCode(), bean.getDeliverType());
    }

    /**
     * 确认提交订单弹框
     */
    private void showApplyDialog(ApplyOrderBean bean) {
        // Confirm closes the dialog and sends step "1" for this order; cancel only closes it.
        showConfirmWithLabels("是否提交订单？", "取消", "确认", v -> onApplyConfirm(bean, v), v -> onApplyDialogCancel(v), null);
    }

    private void onApplyDialogCancel(View v) {
        dismissConfirmDialog();

    }

    private void onApplyConfirm(ApplyOrderBean bean, View v) {
        dismissConfirmDialog();
        submitOrder(bean.getListNo(), "1", bean.getProductId(), bean.getOrgCode(), bean.getDeliverType());
    }


    /**
     * 提交申请单
     */
    private void submitOrder(String listNo, String step, String productId, String orgCode, int deliverType) {
        // The loading hint stays up until one of the three callbacks dismisses it.
        String str = getResources().getString(R.string.submitting);
        showLoadingWithHint(str);
        // The argument order differs from this method's own parameters: step comes first and
        // listNo second.
        RequestManager.getInstance().requestUpdateStatus(step, listNo, deliverType, productId, orgCode, new HttpCallback<BaseModel>() {
            @Override
            public void onError(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToast(context, resource.message.getMessage(), 3000);
            }

            @Override
            public void onFailed(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToast(context, resource.message.getMessage(), 3000);
            }

            @Override
            public void onSuccess(Resource<BaseModel> resource) {
                dismissLoading();
                ToastUtil.showToast(context, "提交成功", 1000);
                // Success reloads through the refresh listener so that the order shows its new
                // status; an error or a failure only shows the server message and leaves the list
                // as it is.
                mRefreshLayout.autoRefresh();

            }
        });
    }
}
