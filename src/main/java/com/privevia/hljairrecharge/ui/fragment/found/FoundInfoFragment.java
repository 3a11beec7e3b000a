/*
 * Shows a paged list of found-info items in a pull-to-refresh RecyclerView, requesting pages
 * through RequestManager and switching to an error panel on failure. The base class's lazyLoad
 * starts the first page-1 load. Pull-to-refresh reloads page 1, and load-more fetches the next
 * page while the server's total exceeds the adapter's item count. Opening an item's detail sets
 * pendingDetail and remembers that item's position and id. When onResume sees the flag it raises
 * the visible hint again, and the reload of that item's page only patches its praise count instead
 * of replacing the list.
 */
package com.privevia.hljairrecharge.ui.fragment.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.activity.detail.DetailWebViewActivity;
import com.privevia.hljairrecharge.ui.adapter.FoundAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询资讯--FoundInfoFragment
 */
public class FoundInfoFragment extends ViewPageBaseFragment {
    private OnFragmentInteractionListener listener;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    //问题视图
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    private FoundAdapter adapter;
    /**
     * Mirrors the adapter's items so a click position can be resolved to an id and url; page 1
     * replaces it and later pages append to it.
     */
    private List<FoundInfo> infoList = new ArrayList<>();
    /**
     * Next page to request; only onLoadMore advances it, and refresh and first load reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Total record count from the last successful list response, compared with the adapter's item
     * count to decide whether more pages exist.
     */
    private int totalCount;

    private Unbinder unbinder;
    /**
     * Id and position of the item whose detail was opened; updateItems resets them to these same
     * starting values after applying the praise update.
     */
    private int selectedId = 1;
    private int selectedPosition = 0;
    private boolean pendingDetail = false;//是否打开了详情界面
    /**
     * Set on the first successful response; while it is false, becoming visible with no pending
     * detail starts a fresh page-1 load.
     */
    boolean dataLoaded = false;

    private void loadPage(int page) {
        // The 10 passed here is the same divisor onVisibilityChanged uses to map an item position
        // back to its page number.
        RequestManager.getInstance().requestFoundList(page, 10, 2, new HttpCallback<DataObjectModel<ResListModel<FoundInfo>>>() {
            @Override
            public void onError(Resource<DataObjectModel<ResListModel<FoundInfo>>> responseData) {
                LogUtil.i("FoundInfoFragment","信息:"+responseData.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error panel appears only when the response carries data; retry stays hidden
                // for these errors, and code 404 shows the generic no-data text instead of the
                // server message.
                if ( responseData != null && responseData.data != null){
                    btnRetry.setVisibility(View.GONE);
                    //根据错误码显示不同提示
                    if (responseData.message.getErrorCode() == 404) {
                        showError(getString(R.string.no_data), R.drawable.ic_state_incident);
                    } else {
                        showError(responseData.message.getMessage(), R.drawable.ic_state_incident);
                    }
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ResListModel<FoundInfo>>> responseData) {
                LogUtil.i("FoundInfoFragment","信息:"+responseData.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                //根据不同Http状态码，显示不同错误提示信息
                if (responseData != null && responseData.message != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                    // The HTTP code's first digit picks the message: 503 starts with 5 and gets
                    // the server error, while 404 or any other code gets the network error; retry
                    // is shown in both cases.
                    if (String.valueOf(responseData.message.getHttpCode()).startsWith("5")) {
                        showError(getString(R.string.server_error), R.drawable.ic_state_server);
                    } else {
                        showError(getString(R.string.network_error), R.drawable.ic_state_network);
                    }
                }
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<ResListModel<FoundInfo>>> responseData) {
                LogUtil.i("FoundInfoFragment","信息:"+responseData.message.getMessage());
                dataLoaded = true;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                setErrorVisible(false);
                LogUtil.i("FoundInfoFragment","信息:"+pendingDetail);
                if (responseData != null && responseData.data != null) {
                    // Three cases: page 1 with no pending detail replaces the list, adapter data
                    // and total; a pending detail only patches the opened item whatever page came
                    // back; any other page appends to the list and adapter.
                    if (page == 1 && !pendingDetail) {
                        infoList.clear();
                        // The old list is cleared and then replaced by the response's record list,
                        // the same list handed to the adapter below.
                        infoList = responseData.data.getModule().getRecord();
                        totalCount = responseData.data.getModule().getPage().getTotalCount();
                        adapter.setData(responseData.data.getModule().getRecord());
                    } else if (pendingDetail) {
                        updateItems(responseData.data.getModule().getRecord());
                    } else {
                        infoList.addAll(responseData.data.getModule().getRecord());
                        totalCount = responseData.data.getModule().getPage().getTotalCount();
                        adapter.appendData(responseData.data.getModule().getRecord());
                    }
                }
            }
        });
    }

    //设置adapter
    private void initRecyclerView(){
        adapter = new FoundAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener((v, position) -> {
            onItemClick(v,position);
        });
    }
    //设置刷新
    private void initRefreshLayout(){
        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //上拉加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: totalCount 25 with 20 items shown advances pageIndex from 2 to 3; with
                // 25 items shown it toasts and closes the footer here, since no request would
                // finish it.
                if ( totalCount > adapter.getItemCount()){
                    pageIndex += 1;
                    loadPage(pageIndex);
                }else {
                    ToastUtil.showToastOnUiThread(getContext(), getString(R.string.insurance_data_no_more));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });
    }

    private void resetErrorView() {
        btnRetry.setVisibility(View.GONE);
        tvErrorTip.setText(getString(R.string.no_data));
        ivError.setImageResource(R.drawable.ic_state_incident);
    }
    //RecyclerView事件监听
    private void onItemClick(View v, int position) {
        if (v.getId() == R.id.tv_praises) {
            // Praise taps go to the adapter with the tapped item's id and never open the detail
            // screen.
            adapter.requestPraise((TextView) v, infoList.get(position).getId());
        } else {
            // An item without a url can't be opened, so only a toast is shown and no pending state
            // is recorded.
            if ( infoList.size()>0 && TextUtils.isEmpty(infoList.get(position).getUrl())){
                ToastUtil.showToastOnUiThread(getActivity(),getString(R.string.err_not_readdetail));
                return;
            }
            // Reporting hidden lets the base class cancel the list request when it considered the
            // fragment visible; the pending fields below let onResume refresh this item after the
            // detail screen closes.
            setUserVisibleHint(false);
            pendingDetail = true;
            selectedPosition = position;
            selectedId = infoList.get(position).getId();
            Intent intent = new Intent(getActivity(), DetailWebViewActivity.class);
            intent.putExtra("page_view", 2);
            intent.putExtra("show_url", infoList.get(position).getUrl());
            startActivity(intent);
        }
    }
    //页面中点赞更新，ui更新
    private void updateItems(List<FoundInfo> responseList) {
        // Only the record whose id matches the opened item is pushed to the adapter, at the
        // remembered position; all other records of the returned page are ignored.
        for (FoundInfo info : responseList) {
            if (info.getId() == selectedId) {
                adapter.updatePraises(info, selectedPosition);
            }
        }
        pendingDetail = false;
        selectedPosition = 0;
        selectedId = 1;
    }

    private void showError(String errTip, int errResId) {
        llDataError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // An empty tip or a zero image id keeps the previous text or image, which resetErrorView
        // sets when the view is created.
        if (!TextUtils.isEmpty(errTip)) {
            tvErrorTip.setText(errTip);
        }
        if (errResId != 0) {
            ivError.setImageResource(errResId);
        }
    }

    private void setErrorVisible(boolean errorVisible) {
        llDataError.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(errorVisible ? View.GONE : View.VISIBLE);
    }

    //第一次加载
    @Override
    protected void lazyLoad() {
        pageIndex = 1;
        // Starts the header's refresh animation alongside the direct page-1 request; each of
        // onSuccess, onError and onFailed closes it.
        refreshLayout.autoRefresh();
        loadPage(pageIndex);
    }

    //可见状态变化时调用
    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            if (pendingDetail) {
                // Reloads the page holding the opened item, e.g. position 23 gives 23 / 10 + 1 =
                // page 3; onSuccess routes that page to updateItems because pendingDetail is still
                // set.
                loadPage(selectedPosition / 10 + 1);
            } else if ( !dataLoaded ){
                pageIndex = 1;
                refreshLayout.autoRefresh();
                loadPage(pageIndex);
            }
        } else {
            // Hiding cancels the in-flight request by the same id that onStop cancels.
            RequestManager.getInstance().cancelCall(8);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, and any other host fails at
        // attach time with a RuntimeException.
        if (context instanceof FoundInfoFragment.OnFragmentInteractionListener) {
            listener = (FoundInfoFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick
    public void onClickView(View view) {
        if (view.getId() == R.id.btn_retry) {
            // Retry goes through refreshLayout.autoRefresh(), the same call lazyLoad makes, instead of
            // calling loadPage directly.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_page, container, false);
        // ButterKnife.bind fills the bound view fields and returns the Unbinder released in
        // onDestroyView; resetErrorView has to come after it because it uses those views.
        unbinder = ButterKnife.bind(this, view);
        resetErrorView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound view fields are cleared after the superclass teardown, so no view field should be
        // touched after this point.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onResume(){
        super.onResume();
        // Returning from the detail screen replays a visible hint, which leads to
        // onVisibilityChanged(true) and the reload of the opened item's page.
        if (pendingDetail) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the list request just as becoming hidden does.
        RequestManager.getInstance().cancelCall(8);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base class handles the visibility replay first, and the list adapter and refresh
        // listeners are attached after it.
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onLoadingHandled() {

    }
}
