/*
 * Shows a paginated notice list in a RecyclerView wrapped in a SmartRefreshLayout. A pull or
 * autoRefresh triggers onRefresh, which loads page 1 and replaces the list. Load-more requests
 * pageIndex + 1 and appends the results, but only while the server's total count is larger than
 * the number of items shown. Failures swap the list for an error panel with a retry button that
 * refreshes again. The first onResume starts the initial load, onStop cancels RequestManager call
 * 4, and the host must implement FragmentNavigator.
 */
package com.privevia.hljairrecharge.ui.fragment.mine.other;

import android.content.Context;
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
import com.privevia.hljairrecharge.data.bean.MessageInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.adapter.MessageAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.BaseDialogFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeFragment extends BaseDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_data_error)
    LinearLayout llDataError;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error_tip)
    TextView tvErrorTip;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    private Unbinder unbinder;
    private Bundle pageBundle;

    private FragmentNavigator listener ;
    public interface FragmentNavigator {
        void navigate(int position, @Nullable Bundle bundle);

    }


    private MessageAdapter adapter;
    /**
     * This list is the one handed to the adapter in setupRecyclerView; later updates go through
     * adapter.setData and adapter.appendData.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Tracks the last page that loaded successfully; it changes only in onSuccess, so a failed
     * load-more retries the same page next time.
     */
    private int pageIndex = 1;
    /**
     * Set from the server's page info on each non-empty page and compared against the adapter's
     * item count before loading more.
     */
    private int totalCount;
    /**
     * Only the first onResume auto-refreshes, so coming back to this fragment keeps the list that
     * is already loaded.
     */
    private boolean firstLoad = true;


    public static MessageNoticeFragment newInstance(Bundle bundle) {
        MessageNoticeFragment fragment = new MessageNoticeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MessageNoticeFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigator) {
            listener = (FragmentNavigator) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message_notice, container, false);
        unbinder = ButterKnife.bind(this, view);
        pageBundle = new Bundle();
        // Only the retry button is made visible here; whether the error panel that holds it shows
        // is decided by showError and setErrorVisible.
        showRetryButton();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBundle.clear();
        pageBundle.putInt("page_view", 2);
        // The host is told navigate(3, bundle) with "page_view" = 2 on every resume, not only the
        // first.
        listener.navigate(3,pageBundle);
        if (firstLoad) {
            firstLoad = false;
            // autoRefresh fires the onRefresh listener, which onViewCreated has already installed,
            // so the first page loads through the same path as a manual pull.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views already exist when they are configured.
        setupRecyclerView();
        setupRefreshLayout();
    }



    @Override
    public void onStop() {
        super.onStop();
        // Cancels RequestManager call 4 whenever the fragment stops.
        RequestManager.getInstance().cancelCall(4);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick({R.id.btn_retry})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retrying goes through onRefresh, so it always starts again from page 1.
                refreshLayout.autoRefresh();
                break;
        }
    }




    private void setupRecyclerView() {
        // The adapter is built on the fragment's own messages list.
        adapter = new MessageAdapter(getContext(), messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener((view, position) -> {

        });

    }

    private void setupRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // With auto load-more enabled, reaching the end of the list calls onLoadMore without a
        // drag.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 means a refresh replaces the list instead of appending to it.
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with totalCount 25 and 20 rows shown, page pageIndex + 1 is
                // requested; at 25 rows the "no more" toast shows and finishLoadMore stops the
                // footer spinner.
                if (totalCount > adapter.getItemCount()) {
                    loadPage(pageIndex + 1);
                } else {
                    ToastUtil.showToastOnUiThread(getContext(), getString(R.string.refresh_footer_nomore));
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void showRetryButton() {
        btnRetry.setVisibility(View.VISIBLE);
    }

    /**
     * 加载通告列表分页数据
     */
    private void loadPage(int pn) {
        RequestManager.getInstance().requestNoticeList(MmkvPreference.getExitClear().getString("user_id", ""), pn, new HttpCallback<DataObjectModel<ResListModel<MessageInfo>>>() {
            @Override
            public void onError(Resource<DataObjectModel<ResListModel<MessageInfo>>> resource) {
                LogUtil.i("MessageNoticeFragment","信息:"+resource.message.getMessage());
                // The same loader serves both refresh and load-more and does not track which one
                // started it, so both are ended.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error panel changes only when the response carries data. An error code of
                // 404 shows the empty-list text, and any other code shows the server's message.
                if (resource != null&&resource.data != null) {
                    if (resource.message.getErrorCode() == 404) {
                        showError(getString(R.string.text_reviews_empty), R.drawable.ic_reviews);
                    } else {
                        showError(resource.message.getMessage(), R.drawable.ic_reviews);
                    }
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ResListModel<MessageInfo>>> resource) {
                LogUtil.i("MessageNoticeFragment","信息:"+resource.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (resource != null && resource.message != null) {
                    // The HTTP code is tested as text, so 500 or 503 gives the server-error panel,
                    // while 404 or 0 gives the network-error panel.
                    if (String.valueOf(resource.message.getHttpCode()).startsWith("5")) {
                        showError(getString(R.string.server_error), R.drawable.ic_no_network);
                    } else {
                        showError(getString(R.string.network_error), R.drawable.ic_network_error);
                    }
                }
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<ResListModel<MessageInfo>>> resource) {
                LogUtil.i("MessageNoticeFragment","信息:"+resource.message.getMessage());
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any success hides the error panel and shows the list, even when the page has no
                // records.
                setErrorVisible(false);
                pageIndex = pn;
                // A page with no records leaves both the adapter and totalCount unchanged, so an
                // empty refresh keeps the rows that were already shown.
                if (resource != null&&resource.data != null&&resource.data.getModule()!=null&&resource.data.getModule().getRecord().size()>0) {
                    totalCount = resource.data.getModule().getPage().getTotalCount();
                    // Page 1 replaces the adapter's data; any later page is appended after the
                    // existing rows.
                    if (pn == 1) {
                        adapter.setData(resource.data.getModule().getRecord());
                    } else {
                        adapter.appendData(resource.data.getModule().getRecord());
                    }
                }
            }
        });
    }

    /**
     * 展示错误界面
     */
    private void showError(String tip, int tipImgId) {
        llDataError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // An empty tip or a zero image id keeps the text or image from the previous error.
        if (!TextUtils.isEmpty(tip)) {
            tvErrorTip.setText(tip);
        }
        if (tipImgId != 0) {
            ivError.setImageResource(tipImgId);
        }
    }

    /**
     * 切换错误界面和列表的显示
     */
    private void setErrorVisible(boolean visible) {
        // The two views are always set to opposite states, so the list and the error panel never
        // show together.
        llDataError.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadingHandled() {

    }
}
