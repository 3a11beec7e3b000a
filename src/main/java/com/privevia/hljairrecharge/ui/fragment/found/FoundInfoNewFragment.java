/*
 * Shows the discovery tab: a top image banner and a pull-to-refresh list of found items, each
 * fetched through RequestManager callbacks that switch the screen between the list and an error
 * panel. lazyLoad, or becoming visible before any list data has loaded, starts page 1;
 * pull-to-refresh and the retry button restart page 1. Tapping an item opens a web detail screen
 * and records the item's id and position. When the tab is shown again, the page holding that
 * position is fetched and only that item's praise data is merged into the adapter. Views are bound
 * in onCreateView and cleared in onDestroyView, and both onStop and a hidden transition cancel the
 * pending call.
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
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.data.bean.BannerInfo;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.activity.detail.DetailWebViewActivity;
import com.privevia.hljairrecharge.ui.adapter.FoundListAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.privevia.hljairrecharge.util.PhoneCallUtils;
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
 * Overrides lazyLoad and onVisibilityChanged from ViewPageBaseFragment as its load triggers; the
 * host activity must implement OnFragmentInteractionListener or onAttach throws.
 */
public class FoundInfoNewFragment extends ViewPageBaseFragment {

    @BindView(R.id.fb_banner)
    FlyBanner fbBanner;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.iv_error)
    ImageView ivError;

    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;

    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;

    @BindView(R.id.btn_retry)
    Button btnRetry;

    /**
     * Items of the most recently received page; onItemClick indexes it by adapter position, and a
     * normal page-1 load replaces this list object with the response's record list.
     */
    private List<FoundInfo> foundList = new ArrayList<>();
    /**
     * Page to request; every refresh path resets it to 1.
     */
    private int page = 1;
    private Unbinder unbinder;
    private FoundListAdapter adapter;

    /**
     * Total count from the server's page info, updated on each success that is not a detail
     * return.
     */
    private int totalCount;

    /**
     * Id and adapter position of the item last opened in the detail screen; mergeDetailResult
     * resets them to 1 and 0 once refreshed data has been handled.
     */
    private int selectedId = 1;
    private int selectedPosition = 0;

    /**
     * True from an item tap until the next list reply of any kind is handled; while set, replies
     * go to mergeDetailResult instead of replacing or appending the list.
     */
    private boolean waitingDetailResult = false;

    private OnFragmentInteractionListener listener;
    /**
     * Set only when the banner request succeeds with data.
     */
    boolean bannerLoaded;
    /**
     * Set on any successful list response; while it is false, becoming visible triggers a fresh
     * page-1 load.
     */
    boolean dataLoaded = false;

    public FoundInfoNewFragment() {

    }

    /**
     * 请求发现页面信息
     */
    private void loadFoundInfo(int page) {
        // Each outcome first ends the refresh and load-more animations, then a pending detail
        // return takes priority: it is settled with the fetched records or an empty list, so
        // waitingDetailResult is cleared whichever callback runs.
        RequestManager.getInstance().requestFoundList(page, 3, 1, new HttpCallback<DataObjectModel<ResListModel<FoundInfo>>>() {
            @Override
            public void onError(Resource<DataObjectModel<ResListModel<FoundInfo>>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (waitingDetailResult) {
                    mergeDetailResult(new ArrayList<>());
                    return;
                }
                if (response == null || response.data == null){
                    return;
                }
                btnRetry.setVisibility(View.GONE);
                // Error code 404 is shown as the no-content state; any other error shows the
                // server's message text. The retry button stays hidden in both cases.
                if (response.message.getErrorCode() == 404) {
                    showError(getString(R.string.tip_no_content), R.drawable.img_nocontent);
                } else {
                    showError(response.message.getMessage(), R.drawable.img_nocontent);
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ResListModel<FoundInfo>>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (waitingDetailResult) {
                    mergeDetailResult(new ArrayList<>());
                    return;
                }
                if (response == null || response.message == null){
                    return;
                }
                btnRetry.setVisibility(View.VISIBLE);
                // The HTTP status is matched by its first digit, so 500 or 503 show the
                // server-error image, while 404 or 0 fall through to the network-error image; the
                // retry button is shown either way.
                if (String.valueOf(response.message.getHttpCode()).startsWith("5")){
                    showError(getString(R.string.server_error), R.drawable.img_servererror);
                } else {
                    showError(getString(R.string.network_error), R.drawable.img_networkerror);
                }
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<ResListModel<FoundInfo>>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                dataLoaded = true;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Hides the error panel and shows the list before any records are applied.
                setContentVisible(false);
                LogUtil.i("FoundInfoFragment", "信息:" + waitingDetailResult);

                if (response == null || response.data == null){
                    if (waitingDetailResult) {
                        mergeDetailResult(new ArrayList<>());
                    }
                    return;
                }
                // Three cases: a normal page-1 load replaces the adapter data; a return from the
                // detail screen only merges praise data for the opened item; any other page clears
                // foundList, refills it with this page's records and appends them to the adapter.
                if (page == 1 && !waitingDetailResult) {
                    foundList.clear();
                    foundList = response.data.getModule().getRecord();
                    totalCount = response.data.getModule().getPage().getTotalCount();
                    adapter.setData(response.data.getModule().getRecord());
                } else if (waitingDetailResult) {
                    mergeDetailResult(response.data.getModule().getRecord());
                } else {
                    foundList.clear();
                    foundList.addAll(response.data.getModule().getRecord());
                    totalCount = response.data.getModule().getPage().getTotalCount();
                    adapter.appendData(response.data.getModule().getRecord());
                }

            }
        });
    }

    /**
     * Scans the freshly fetched records for the one whose id equals selectedId and passes it, with
     * the remembered position, to adapter.updatePraises; an empty list updates nothing. In every
     * case the selection state is then reset, which ends detail-return mode.
     */
    private void mergeDetailResult(List<FoundInfo> newest) {
        for (FoundInfo newItem : newest) {
            if (newItem.getId() == selectedId){
                adapter.updatePraises(newItem, selectedPosition);
            }
        }
        waitingDetailResult = false;
        selectedPosition = 0;
        selectedId = 1;
    }

    /**
     * 请求发现顶部banner数据
     */
    private void loadBanners() {
        // Errors and failures fall back to the built-in banner image; a success without data
        // leaves the banner untouched.
        RequestManager.getInstance().requestBannerList(1, new HttpCallback<DataListModel<BannerInfo>>() {
            @Override
            public void onError(Resource<DataListModel<BannerInfo>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                setBanners(null, false);
            }

            @Override
            public void onFailed(Resource<DataListModel<BannerInfo>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                setBanners(null, false);
            }

            @Override
            public void onSuccess(Resource<DataListModel<BannerInfo>> response) {
                LogUtil.i("FoundInfoFragment", "信息:" + response.message.getMessage());
                if (response == null || response.data == null){
                    return;
                }
                bannerLoaded = true;
                setBanners(response.data.getModule(), true);
            }
        });
    }

    /**
     * 设置顶部banner
     */
    private void setBanners(List<BannerInfo> data, boolean isInternet) {
        // Server banners are turned into URLs in list order, so a click position maps straight
        // back onto data. Page dots appear only for two or more images.
        if (isInternet) {
            List<String> imgUrls = new ArrayList<>();
            for (BannerInfo banner : data){
                imgUrls.add(banner.getUrl());
            }
            fbBanner.setImagesUrl(imgUrls);
            fbBanner.setOnItemClickListener(position ->  onBannerClick(data, position));
            if (imgUrls.size() > 1) {
                fbBanner.setPointsIsVisible(true);
            } else {
                fbBanner.setPointsIsVisible(false);
            }
            fbBanner.setAutoPlayTime(3 * 1000);
        } else {
            // Offline fallback: a single local drawable, with no dots and no click handler.
            List<Integer> imgRess = new ArrayList<>();
            imgRess.add(R.drawable.banner);
            fbBanner.setImages(imgRess);
            fbBanner.setPointsIsVisible(false);
            fbBanner.setAutoPlayTime(3 * 1000);
        }

    }

    private void initRecyclerView() {
        adapter = new FoundListAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setListener((view, position) -> onItemClick(view, position));
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more stays disabled, so no scroll-triggered paging runs.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1.
                page = 1;
                loadFoundInfo(page);
            }

        });
    }

    /**
     * Sets the default no-content tip and image without changing panel visibility; it is called
     * once right after binding, before any request returns.
     */
    private void showEmptyState() {
        btnRetry.setVisibility(View.GONE);
        tvErrorTip.setText(getString(R.string.tip_no_content));
        ivError.setImageResource(R.drawable.img_nocontent);
    }

    private void onBannerClick(List<BannerInfo> list, int position){
        // Only banners of type 2 open a detail page; a tap on any other type does nothing.
        if (list.get(position).getType() == 2){
            Intent intent = new Intent(getActivity(), DetailWebViewActivity.class);
            intent.putExtra("page_view", 1);
            intent.putExtra("show_url", list.get(position).getDetailUrl());
            startActivity(intent);
        }
    }

    private void onItemClick(View view, int position) {
        // An item with an empty URL shows a toast and is not opened.
        if (foundList.size() > 0) {
            String url = foundList.get(position).getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToastOnUiThread(getActivity(), getString(R.string.tip_no_detail));
                return;
            }
        }
        // Clears the visible hint and marks a pending detail return. onResume restores the hint
        // while waitingDetailResult is set, and the next visible transition refetches the page
        // containing selectedPosition.
        setUserVisibleHint(false);
        waitingDetailResult = true;
        selectedPosition = position;
        selectedId = foundList.get(position).getId();
        Intent intent = new Intent(getActivity(), DetailWebViewActivity.class);
        intent.putExtra("page_view", 2);
        intent.putExtra("show_url", foundList.get(position).getUrl());
        startActivity(intent);
    }

    /**
     * Factory that attaches the given bundle as the fragment's arguments.
     */
    public static FoundInfoNewFragment newInstance(Bundle bundle) {
        FoundInfoNewFragment fragment = new FoundInfoNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Starts the refresh header, loads page 1 of the list and requests the banners without
        // waiting for one another.
        page = 1;
        refreshLayout.autoRefresh();
        loadFoundInfo(page);
        loadBanners();
    }

    @Override
    public void onLoadingHandled() {

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (waitingDetailResult) {
                // Refetches the page holding the opened item. For example, position 23 gives 23 /
                // 10 + 1 = page 3, and the reply goes to mergeDetailResult.
                loadFoundInfo((selectedPosition / 10) + 1);
            } else if(!dataLoaded){
                page = 1;
                refreshLayout.autoRefresh();
                loadFoundInfo(page);
            }
        } else {
            // Hiding the tab cancels the pending request through RequestManager, the same call
            // onStop makes.
            RequestManager.getInstance().cancelCall(8);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; otherwise attaching throws a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick({R.id.tv_phone_num, R.id.btn_retry, R.id.found_target_37, R.id.tv_select_card_obu})
    public void onClickView(View view) {
        // The phone view dials the service hotline string, and the two target views open router
        // targets 37 and 38 through PageRouter. Retry starts the refresh header, which reloads
        // page 1 through onRefresh.
        switch (view.getId()) {
            case R.id.tv_phone_num:
                PhoneCallUtils.callPhoneFromFragment(this, getResources().getText(R.string.service_hotline).toString());
                break;
            case R.id.found_target_37:
                PageRouter.startTargetActivity(getContext(), 37);
                break;
            case R.id.tv_select_card_obu:
                PageRouter.startTargetActivity(getContext(), 38);
                break;
            case R.id.btn_retry:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_info_new, container, false);
        // Binding must come before showEmptyState and before onViewCreated sets up the list and
        // refresh header, because both use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        showEmptyState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field and click listener; the unbinder can be used only once.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Returning from the detail screen turns the visible hint back on.
        if (waitingDetailResult) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance().cancelCall(8);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, after binding, and must exist before any list success calls
        // setData or appendData.
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * An empty tip or a zero image id keeps whatever text or image is already shown, whether from
     * showEmptyState or an earlier error.
     */
    private void showError(String errorTip, int errorImgId) {
        llDataError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorTip)) {
            tvErrorTip.setText(errorTip);
        }
        if (errorImgId != 0) {
            ivError.setImageResource(errorImgId);
        }
    }

    /**
     * false shows the list and hides the error panel; true does the reverse.
     */
    private void setContentVisible(boolean visible) {
        llDataError.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public interface OnFragmentInteractionListener {

    }

}
