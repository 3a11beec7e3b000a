/*
 * Drives the app's home screen. It binds views with ButterKnife, builds a fixed four-column
 * feature grid, and routes taps on the grid and other page items to activities, mostly through
 * intents carrying a "page_view" extra. Four requests (user info, discovery titles, banners and an
 * abnormal-recharge-order check) are sent from lazyLoad. onVisibilityChanged repeats only those
 * whose loaded flag is still false, and onStop clears the banner and discovery flags so those two
 * are fetched again. Discovery records are written to the MmkvPreference exit-clear store and read
 * back by refreshFoundInfo, which also runs on every resume. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.BannerInfo;
import com.privevia.hljairrecharge.data.bean.CCBInfo;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.activity.aftersale.AfterSaleActivity;
import com.privevia.hljairrecharge.ui.activity.detail.DetailWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyOrderListActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyPreCardWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CCBBusinessActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardAccountOrderQueryWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardBillQueryWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardRechargeGuideActivity;
import com.privevia.hljairrecharge.ui.activity.index.CardSignOBUActivateActivity;
import com.privevia.hljairrecharge.ui.activity.index.ETCBusinessWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.MonthBillQueryActivity;
import com.privevia.hljairrecharge.ui.activity.index.OBUBusinessWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.activity.mine.MineOperationActivity;
import com.privevia.hljairrecharge.ui.activity.purse.PurseCheckActivity;
import com.privevia.hljairrecharge.ui.activity.refund.RefundQueryActivity;
import com.privevia.hljairrecharge.ui.adapter.FeatureAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.privevia.hljairrecharge.ui.view.VerticalScrollView;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewOne;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewTwo;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends ViewPageBaseFragment {

    @BindView(R.id.llObuGuide)
    LinearLayout llObuGuide;

    @BindView(R.id.fbBanner)
    FlyBanner fbBanner;

    @BindView(R.id.vtvBottomInfo)
    VerticalTextviewTwo vtvBottomInfo;
    @BindView(R.id.vtvTopInfo)
    VerticalTextviewOne vtvTopInfo;

    @BindView(R.id.ivDiscovery)
    ImageView ivDiscovery;
    @BindView(R.id.tvTopInfo)
    TextView tvTopInfo;
    @BindView(R.id.tvHomeTel)
    TextView tvHomeTel;
    @BindView(R.id.tvHomeInfoTips)
    TextView tvHomeInfoTips;
    @BindView(R.id.ivHomeUser)
    CircleImageView ivHomeUser;
    @BindView(R.id.llRechargeLayout)
    LinearLayout llRechargeLayout;
    @BindView(R.id.tvExceptionContent)
    TextView tvExceptionContent;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Titles shown by the two vertical tickers; refreshFoundInfo replaces both lists on every call
     * instead of appending to them.
     */
    private List<String> topInfoTexts = new ArrayList<>();
    private List<String> bottomInfoTexts = new ArrayList<>();

    @BindView(R.id.rlIndexFeatures)
    RecyclerView rlIndexFeatures;

    @BindView(R.id.llEtcCardReissue)
    LinearLayout llEtcCardReissue;
    @BindView(R.id.llEtcCardExchange)
    LinearLayout llEtcCardExchange;

    @BindView(R.id.llEtcCardLoss)
    LinearLayout llEtcCardLoss;

    @BindView(R.id.ivObuApply)
    ImageView ivObuApply;

    @BindView(R.id.ivObuOrder)
    ImageView ivObuOrder;

    @BindView(R.id.scrollView)
    VerticalScrollView scrollView;

    @BindView(R.id.tvCardRechargeGuide)
    TextView tvCardRechargeGuide;

    private Unbinder unbinder;

    /**
     * Tracks the guide panel state toggled by the ivObuGuide icon.
     */
    private boolean obuGuideShown = false;
    /**
     * First abnormal recharge order returned by checkPreCardRecharge; the recharge banner click
     * reads the card number, amount and list number from it, and the banner is made visible only
     * after it is set.
     */
    private PreCardRechargeCheckResponse preCardRechargeCheck;
    /**
     * True between onResume and onPause; showBanner draws nothing while it is false, and
     * loadBanners records the banner as loaded only when it is true.
     */
    private boolean isResumed = false;
    /**
     * Set true by any successful abnormal-order response that has data, even an empty list, which
     * stops onVisibilityChanged from checking again; lazyLoad and the recharge banner click clear
     * it.
     */
    boolean hasRechargeException = false;
    /**
     * These three flags mean a request succeeded, and onVisibilityChanged re-sends only the
     * requests whose flag is false. lazyLoad clears all three, while onStop clears the banner and
     * discovery flags but leaves userInfoLoaded, so user info is kept across stops.
     */
    boolean bannerLoaded = false;
    boolean foundInfoLoaded = false;
    boolean userInfoLoaded = false;
    /**
     * Set by clicks in onClickView that open a page and consumed once in onResume.
     */
    boolean pendingVisibilityRestore = false;
    /**
     * Chooses where queryUserCard sends a user who has cards: 1 opens the account order query
     * page, any other value opens the bill query page. Only feature type 2 sets it, always to 1.
     */
    int queryMode = 1;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; calls through it assume the
     * fragment is attached.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Handles the page's bound clicks. Every branch except service tel, discovery and the guide
     * icon starts an activity, so only those three are left out of the hide-and-restore marking
     * that onResume undoes.
     */
    @OnClick
    public void onClickView(View view) {
        // Mark for restore on resume and temporarily hide the page when a new page opens
        if (view.getId() != R.id.ivServiceTel && view.getId() != R.id.ivDiscovery && view.getId() != R.id.ivObuGuide) {
            pendingVisibilityRestore = true;
            setUserVisibleHint(false);
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.llCardPackage:
                intent = new Intent(getActivity(), MineOperationActivity.class);
                // page_view selects which page the target activity shows; its values mean
                // something only to that activity.
                intent.putExtra("page_view", 1);
                startActivity(intent);
                break;
            case R.id.llRechargeLayout:
                // Opens the recharge page for the order found by checkPreCardRecharge. Its card
                // number, amount (turned into text with + "") and list number go in a nested
                // Bundle under other_params_data, and other_params is true.
                intent = new Intent(getActivity(), PreCardRechargeActivity.class);
                intent.putExtra("other_params", true);
                intent.putExtra("page_view", 4);
                // Cleared so that the next visible transition runs checkPreCardRecharge again and
                // refreshes the banner after this order is handled.
                hasRechargeException = false;
                Bundle bundle = new Bundle();
                bundle.putString("card_number", preCardRechargeCheck.getCardNo());
                bundle.putString("card_recharge_money", preCardRechargeCheck.getMoney() + "");
                bundle.putString("execption_list_no", preCardRechargeCheck.getListNo());
                bundle.putString("execption_recharge_way", "");
                bundle.putBoolean("execption_request", true); // 是否是异常订单
                intent.putExtra("other_params_data", bundle);
                startActivity(intent);
                break;
            case R.id.llEtcCardExchange:
                // Card exchange and card loss share ETCBusinessWebViewActivity and are told apart
                // by page_view 1 and 3.
                intent = new Intent(getContext(), ETCBusinessWebViewActivity.class);
                intent.putExtra("page_view", 1);
                startActivity(intent);
                break;
            case R.id.llEtcCardLoss:
                intent = new Intent(getContext(), ETCBusinessWebViewActivity.class);
                intent.putExtra("page_view", 3);
                startActivity(intent);
                break;
            case R.id.tvCardRechargeGuide:
                intent = new Intent(getContext(), CardRechargeGuideActivity.class);
                intent.putExtra("page_view", 1);
                startActivity(intent);
                break;
            case R.id.llEtcCardPledge:
                // OBUBusinessWebViewActivity and ApplyPreCardWebViewActivity build their own
                // intents from the page number passed here.
                startActivity(OBUBusinessWebViewActivity.newIntent(getContext(), 2));
                break;
            case R.id.llEtcCardHQAccount:
                startActivity(OBUBusinessWebViewActivity.newIntent(getContext(), 3));
                break;
            case R.id.ivObuApply:
                startActivity(ApplyPreCardWebViewActivity.newIntent(getContext(), 1));
                break;
            case R.id.ivObuOrder:
                startActivity(new Intent(getContext(), CardSignOBUActivateActivity.class));
                break;
            case R.id.ivServiceTel:
                // Asks the host for page position 3; no activity starts here, which is why this id
                // skips the visibility marking above.
                listener.onFragmentInteraction(3, null);
                break;
            case R.id.ivDiscovery:
                ToastUtil.showToast(getContext(), getString(R.string.in_production), 1);
                break;
            case R.id.ivObuGuide: // 导览
                // Flipping the flag and then applying it keeps the panel and obuGuideShown in step
                // for taps on this icon.
                obuGuideShown = !obuGuideShown;
                llObuGuide.setVisibility(obuGuideShown ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Keeps the Unbinder for onDestroyView. initViews has to run after bind because it
        // configures the bound views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive onFragmentInteraction calls, instead
        // of on the first tap that needs it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before anything else in resume so banner responses handled from now on are drawn by
        // showBanner.
        isResumed = true;
        // Restore visibility after returning from a page opened in onClickView
        if (pendingVisibilityRestore) {
            pendingVisibilityRestore = false;
            setUserVisibleHint(true);
            // Closes the guide panel on return; obuGuideShown is left unchanged.
            llObuGuide.setVisibility(View.GONE);
        }
        // Redraws the tickers from cached records on every resume, before any new fetch.
        refreshFoundInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on showBanner ignores banner responses. Autoplay and both ticker scrolls stop
        // until resumeScrolling or refreshFoundInfo starts them again.
        isResumed = false;
        fbBanner.stopAutoPlay();
        vtvTopInfo.stopAutoScroll();
        vtvBottomInfo.stopAutoScroll();
    }

    /**
     * Shows a masked phone number and the avatar. It also shows a profile tip when the avatar URL,
     * address or age is missing; a null userInfo changes nothing.
     */
    private void showUserInfo(UserInfoRes userInfo) {
        if (userInfo != null) {
            String tel = userInfo.getTel();
            // Keeps the first three characters and everything from index 7 on, so 12345678901
            // becomes 123****8901.
            tvHomeTel.setText(tel.substring(0, 3) + "****" + tel.substring(7));

            // Only URLs starting with "http" (https included) are loaded, with the default person
            // image as the error fallback; otherwise the image view is left as it is.
            if (!TextUtils.isEmpty(userInfo.getImage()) && userInfo.getImage().startsWith("http"))
                Glide.with(this).load(userInfo.getImage()).error(Glide.with(this).load(R.drawable.new_home_person_image_icon)).into(ivHomeUser);
            // The tip shows when the avatar was not loaded above or when address or age is empty;
            // it is hidden only when all three are present.
            if (TextUtils.isEmpty(userInfo.getImage()) || !userInfo.getImage().startsWith("http") || TextUtils.isEmpty(userInfo.getAddress())
                    || TextUtils.isEmpty(userInfo.getAge()))
                tvHomeInfoTips.setVisibility(View.VISIBLE);
            else
                tvHomeInfoTips.setVisibility(View.GONE);
        }
    }

    /**
     * Reads discovery records from the exit-clear store, not from a response, so loadFoundInfo and
     * onResume draw from the same cache. Both tickers are stopped first and restarted only when
     * records exist, so with nothing cached they stay stopped.
     */
    private void refreshFoundInfo() {
        vtvTopInfo.stopAutoScroll();
        vtvBottomInfo.stopAutoScroll();
        // The unchecked cast assumes loadFoundInfo stored a List of FoundInfo under this key.
        List<FoundInfo> foundOnePageInfo = (List<FoundInfo>) MmkvPreference.getExitClear().getObject("found_one_page_info");
        if (foundOnePageInfo != null && foundOnePageInfo.size() > 0) {
            // Text size 14 and a 2000 ms pause per item are set on both tickers before their lists
            // are given.
            vtvTopInfo.setText(14, 0, getResources().getColor(R.color.blue_444));
            vtvTopInfo.setTextStillTime(2000);
            vtvBottomInfo.setText(14, 0, getResources().getColor(R.color.blue_444));
            vtvBottomInfo.setTextStillTime(2000);

            if (foundOnePageInfo != null && foundOnePageInfo.size() > 0) {
                topInfoTexts = new ArrayList<>();
                bottomInfoTexts = new ArrayList<>();
                for (int i = 0; i < foundOnePageInfo.size(); i++) {
                    // Each list holds at most 6 titles. They are rebuilt on each call, so fresh
                    // records replace earlier titles. With 10 records, the top list
                    // gets titles 0 to 5 and the bottom list gets 9 down to 4.
                    if (topInfoTexts.size() < 6) {
                        topInfoTexts.add(foundOnePageInfo.get(i).getTitle());
                        // The bottom ticker walks from the end, so with 3 records the top list is
                        // 0, 1, 2 and the bottom list is 2, 1, 0.
                        bottomInfoTexts.add(foundOnePageInfo.get(foundOnePageInfo.size() - 1 - i).getTitle());
                    }
                }
                vtvTopInfo.setTextList(topInfoTexts);
                vtvBottomInfo.setTextList(bottomInfoTexts);
            }
            // Whatever item is tapped, both tickers ask the host for page position 3.
            vtvTopInfo.setOnItemClickListener(position -> onTopInfoClick(position));
            vtvBottomInfo.setOnItemClickListener(position -> onBottomInfoClick(position));
            vtvTopInfo.startAutoScroll();
            vtvBottomInfo.startAutoScroll();
        }
    }


    /**
     * The bannerLoaded parameter hides the field of the same name. It only chooses between server
     * images and the local fallback and is never stored.
     */
    private void showBanner(List<BannerInfo> bannerInfoArrayList, boolean bannerLoaded) {
        // Drops the result while not resumed; loadBanners leaves the flag false in that case, so a
        // later visible transition asks again.
        if (!isResumed) return;
        if (bannerLoaded) {
            List<String> mBannerUrls = new ArrayList<>();
            // URLs keep the response order, so a click position indexes the same
            // bannerInfoArrayList entry in onBannerClick.
            for (BannerInfo bannerInfo : bannerInfoArrayList) {
                mBannerUrls.add(bannerInfo.getUrl());
            }
            fbBanner.setImagesUrl(mBannerUrls);
            fbBanner.setOnItemClickListener(position -> onBannerClick(bannerInfoArrayList, position));
            // Dots are shown only for two or more images; a single URL gives no dots.
            if (mBannerUrls.size() > 1)
                fbBanner.setPointsIsVisible(true);
            else
                fbBanner.setPointsIsVisible(false);
            fbBanner.setAutoPlayTime(3000);
        } else {
            // Failure and error paths show one bundled image without dots, still at a 3000 ms
            // autoplay interval.
            List<Integer> resIds = new ArrayList<>();
            resIds.add(R.drawable.home_banner);
            fbBanner.setImages(resIds);
            fbBanner.setPointsIsVisible(false);
            fbBanner.setAutoPlayTime(3000);
        }
    }

    @Override
    protected void lazyLoad() {
        userInfoLoaded = false;
        foundInfoLoaded = false;
        bannerLoaded = false;
        hasRechargeException = false;
        loadUserInfo();
        loadFoundInfo();
        loadBanners();
        checkPreCardRecharge();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Any visibility change, in either direction, closes the guide panel.
        llObuGuide.setVisibility(View.GONE);
        if (visible) {
            // Restarts banner autoplay and the tickers that onPause stopped.
            resumeScrolling();
            // 重新检测充值异常订单
            if (!hasRechargeException) {
                checkPreCardRecharge();
            }
            // 重新请求banner
            if (!bannerLoaded) {
                loadBanners();
            }

            if (!foundInfoLoaded) {
                loadFoundInfo();
            }

            if (!userInfoLoaded) {
                loadUserInfo();
            } else {
                // AppConfig.isUploading forces one extra user-info reload. It is cleared here, so
                // each time it is set causes a single reload.
                if (AppConfig.isUploading) {
                    userInfoLoaded = false;
                    AppConfig.isUploading = false;
                    loadUserInfo();
                }
            }
        } else {
            // A hidden page cancels RequestManager calls 3 and 9; onStop cancels 8 as well.
            RequestManager.getInstance().cancelCall(3);
            RequestManager.getInstance().cancelCall(9);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance().cancelCall(3);
        RequestManager.getInstance().cancelCall(8);
        RequestManager.getInstance().cancelCall(9);
        // Reset loading flags so data is re-fetched on next page view
        bannerLoaded = false;
        foundInfoLoaded = false;
    }


    /**
     * 初始化页面
     */
    private void initViews() {
        // The refresh layout gets load-more turned off and over-scroll bounce turned on; no
        // refresh listener is set here.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setNestedScrollingEnabled(true);
        vtvTopInfo.setAnimTime(500);
        vtvBottomInfo.setAnimTime(500);
        // 首页导览触摸监听
        scrollView.setOnTouchListener(event -> hideObuGuideOnTouch(event));
        initFeatureGrid();
    }

    private void onTopInfoClick(int position) {
        listener.onFragmentInteraction(3, null);
    }

    private void onBottomInfoClick(int position) {
        listener.onFragmentInteraction(3, null);
    }

    /**
     * Only banners of type 2 react to taps, opening a web page with the item's detail URL as
     * show_url. The list is the one showBanner built its URLs from, in the same order.
     */
    private void onBannerClick(List bannerStartUrl, int position) {
        if (((BannerInfo) bannerStartUrl.get(position)).getType() == 2) {
            Intent intent = new Intent(getActivity(), DetailWebViewActivity.class);
            intent.putExtra("page_view", 1);
            intent.putExtra("show_url", ((BannerInfo) bannerStartUrl.get(position)).getDetailUrl());
            startActivity(intent);
        }
    }

    private void initFeatureGrid() {
        // Four columns and 12 features make three rows; horizontal scrolling is turned off so the
        // grid lays out inside the scroll view.
        rlIndexFeatures.setLayoutManager(new GridLayoutManager(requireContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        List<IndexFeaturesDataBean> featureList = new ArrayList<>();
        // The last argument is the type that onFeatureClick switches on; here it equals the list
        // index, 0 to 11.
        featureList.add(0, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_recharge, R.string.card_recharge, 0));
        featureList.add(1, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_query, R.string.etc_card_bind, 1));
        featureList.add(2, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_recharge_exception, R.string.recharge_exception, 2));
        featureList.add(3, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_electronic_check, R.string.electronic_card_check, 3));
        featureList.add(4, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_depositBack, R.string.deposit_back, 4));
        featureList.add(5, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_depositRefund, R.string.deposit_refund, 5));
        featureList.add(6, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_month_bill, R.string.monthBill_query, 6));
        featureList.add(7, new IndexFeaturesDataBean(requireContext(), R.drawable.refund_query, R.string.refund_query, 7));
        featureList.add(8, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_exception_order, R.string.pre_card_recharge, 8));
        featureList.add(9, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_application_record, R.string.pre_card_application_record, 9));
        featureList.add(10, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_feedback, R.string.after_sales_return, 10));
        featureList.add(11, new IndexFeaturesDataBean(requireContext(), R.drawable.icon_etc_wallet, R.string.wallet_reconciliation, 11));

        // FeatureAdapter hands back the clicked bean, and only its type is used for routing.
        FeatureAdapter featureAdapter = new FeatureAdapter(requireContext(), 1, featureList);
        rlIndexFeatures.setAdapter(featureAdapter);
        featureAdapter.setOnItemClickListener(feature -> onFeatureClick(feature));
    }

    private void onFeatureClick(IndexFeaturesDataBean feature) {
        Intent intent;
        // Types 3, 4 and 5 open the same bill query page with page_view 2, 3 and 4. Type 2 goes
        // through queryUserCard first, so users without a card are sent to bind one.
        switch (feature.getType()) {
            case 0:
                intent = new Intent(getActivity(), CardRechargeActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), CardOperationActivity.class);
                intent.putExtra("other_params", true);
                intent.putExtra("page_view", 1);
                Bundle bundleCardOperation = new Bundle();
                bundleCardOperation.putBoolean("come_form_recharge", true);
                intent.putExtra("other_params_data", bundleCardOperation);
                startActivity(intent);
                break;
            case 2:
                queryMode = 1;
                queryUserCard();
                break;
            case 3:
                intent = new Intent(getActivity(), CardBillQueryWebViewActivity.class);
                intent.putExtra("page_view", 2);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), CardBillQueryWebViewActivity.class);
                intent.putExtra("page_view", 3);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(), CardBillQueryWebViewActivity.class);
                intent.putExtra("page_view", 4);
                startActivity(intent);
                break;
            case 6:
                startActivity(new Intent(getActivity(), MonthBillQueryActivity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), RefundQueryActivity.class));
                break;
            case 8:
                startActivity(new Intent(getActivity(), PreCardRechargeActivity.class));
                break;
            case 9:
                startActivity(new Intent(getActivity(), ApplyOrderListActivity.class));
                break;
            case 10:
                startActivity(new Intent(getActivity(), AfterSaleActivity.class));
                break;
            case 11:
                startActivity(new Intent(getActivity(), PurseCheckActivity.class));
                break;
            case 12: {
                String CCBMbshId = "YOUR_CCB_MBSH_ID";
                String accNo = "YOUR_CCB_ACC_AR_ID";
                intent = new Intent(getActivity(), CCBBusinessActivity.class);
                Bundle ccbBundle = new Bundle();
                CCBInfo ccbInfo = new CCBInfo(1);
                ccbInfo.setAccArId(accNo);
                ccbInfo.setMbshId(CCBMbshId);
                ccbBundle.putParcelable("ccb_info", ccbInfo);
                intent.putExtras(ccbBundle);
                startActivity(intent);
                break;
            }
            case 13: {
                String CCBMbshIdCase2 = "YOUR_CCB_MBSH_ID";
                String accNoCase2 = "YOUR_CCB_ACC_AR_ID";
                intent = new Intent(getActivity(), CCBBusinessActivity.class);
                Bundle ccbBundle2 = new Bundle();
                CCBInfo ccbInfo = new CCBInfo(2);
                ccbInfo.setAccArId(accNoCase2);
                ccbInfo.setMbshId(CCBMbshIdCase2);
                ccbBundle2.putParcelable("ccb_info", ccbInfo);
                intent.putExtras(ccbBundle2);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes the guide when a touch lands outside it, using screen coordinates on both sides. With
     * the panel at (100, 200) and 300 by 150 pixels, the rectangle spans x 100 to 400 and y 200 to
     * 350, so a touch at raw (50, 220) hides it.
     */
    private void hideObuGuideOnTouch(MotionEvent event) {
        if (llObuGuide.getVisibility() == View.VISIBLE) {
            int[] loc = new int[2];
            llObuGuide.getLocationOnScreen(loc);
            RectF rect = new RectF(loc[0], loc[1],
                    loc[0] + llObuGuide.getWidth(), loc[1] + llObuGuide.getHeight());
            if (!rect.contains(event.getRawX(), event.getRawY())) {
                llObuGuide.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取Banner信息
     */
    private void loadBanners() {
        // Success with data draws the server banners; failure and error draw the local fallback.
        RequestManager.getInstance().requestBannerList(0, new HttpCallback<DataListModel<BannerInfo>>() {
            @Override
            public void onSuccess(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                if (resource == null || resource.data == null) return;
                // Marks the banner loaded only when showBanner will actually draw it. If the
                // fragment is not resumed the flag stays false and the next visible transition
                // retries.
                bannerLoaded = isResumed;
                showBanner(resource.data.getModule(), true);
            }
            @Override
            public void onFailed(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                showBanner(null, false);
            }

            @Override
            public void onError(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                showBanner(null, false);
            }
        });
    }


    /**
     * 检查充值异常订单
     */
    private void checkPreCardRecharge() {
        // Each response hides the recharge banner first, so an empty list or missing data leaves
        // it hidden.
        RequestManager.getInstance().requestPreCardRechargeCheckList("", new HttpCallback<DataListModel<PreCardRechargeCheckResponse>>() {
            @Override
            public void onSuccess(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                llRechargeLayout.setVisibility(View.GONE);
                if (resource == null || resource.data == null) return;
                // Set before the list is checked, so an empty list also counts as checked.
                hasRechargeException = true;
                List<PreCardRechargeCheckResponse> result = resource.data.getModule();
                if (result != null && result.size() > 0) {
                    llRechargeLayout.setVisibility(View.VISIBLE);
                    // Only the first order is shown and kept for the banner click; later entries
                    // are ignored.
                    preCardRechargeCheck = result.get(0);
                    tvExceptionContent.setText("您的ETC卡(" + preCardRechargeCheck.getCardNo() + ")存在一笔充值异常订单(" + preCardRechargeCheck.getListNo() + ")");
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {
                llRechargeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                llRechargeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载发现页信息
     */
    private void loadFoundInfo() {
        // Fetched records go into the exit-clear store, and refreshFoundInfo then reads them back
        // to rebuild the tickers. Failures only log, leaving foundInfoLoaded false so a later
        // visible transition retries.
        RequestManager.getInstance().requestFoundList(1, 10, 1, new HttpCallback<DataObjectModel<ResListModel<FoundInfo>>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                if (resource.data != null) {
                    foundInfoLoaded = true;
                    MmkvPreference.getExitClear().putObject("found_one_page_info", resource.data.getModule().getRecord());
                    refreshFoundInfo();
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
            }
        });
    }


    /**
     * 加载个人信息
     */
    private void loadUserInfo() {
        // The user id comes from the exit-clear store, with an empty string when it is absent.
        RequestManager.getInstance().requestUserInfo(MmkvPreference.getExitClear().getString("user_id", ""), new HttpCallback<DataObjectModel<UserInfoRes>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    userInfoLoaded = true;
                    // Stores the profile under user_info before drawing it.
                    MmkvPreference.getExitClear().putObject("user_info", resource.data.getModule());
                    showUserInfo(resource.data.getModule());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
            }
        });
    }

    /**
     * 查询用户卡信息
     */
    private void queryUserCard() {
        // A loading indicator covers the request, and every callback dismisses it before doing
        // anything else.
        showLoading();
        RequestManager.getInstance().requestUserCardInfo(AppConfig.appSecret, null, new HttpCallback<DataListModel<QueryUserCardResponse>>() {
            @Override
            public void onSuccess(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                List<QueryUserCardResponse> queryCards = resource.data.getModule();
                Intent intent;
                // Users with at least one card go to the query page that queryMode picks. A null
                // or empty list opens the card operation page with page_view 2 and shows a toast
                // asking the user to bind a card first.
                if (queryCards != null && queryCards.size() > 0) {
                    if (queryMode == 1) {
                        intent = new Intent(getActivity(), CardAccountOrderQueryWebViewActivity.class);
                        intent.putExtra("page_view", 1);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), CardBillQueryWebViewActivity.class);
                        intent.putExtra("page_view", 1);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(getActivity(), CardOperationActivity.class);
                    intent.putExtra("page_view", 2);
                    startActivity(intent);
                    ToastUtil.showToastOnUiThread(getActivity(), "暂无卡信息，请先绑卡!");
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                ToastUtil.showToastOnUiThread(getActivity(), "查询卡信息失败:" + resource.message.getMessage());
            }

            @Override
            public void onError(Resource<DataListModel<QueryUserCardResponse>> resource) {
                dismissLoading();
                LogUtil.i("IndexFragment", "信息:" + resource.message.getMessage());
                // An error code of 404 is handled like an empty card list; any other error shows
                // the server message in a toast.
                if (resource.message.getErrorCode() == 404) {
                    Intent intent;
                    intent = new Intent(getActivity(), CardOperationActivity.class);
                    intent.putExtra("page_view", 2);
                    startActivity(intent);
                    ToastUtil.showToastOnUiThread(getActivity(), "暂无卡信息，请先绑卡!");
                } else
                    ToastUtil.showToastOnUiThread(getActivity(), "查询卡信息失败:" + resource.message.getMessage());
            }
        });
    }

    /**
     * Restarts banner autoplay, then rebuilds and restarts the tickers from cache; it undoes the
     * stops made in onPause.
     */
    private void resumeScrolling() {
        fbBanner.startAutoPlay();
        refreshFoundInfo();
    }

    /**
     * Host callback. This class calls it with page position 3 and a null Bundle from the
     * service-tel icon and from both tickers.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int fragmentPagePosition, Bundle bundle);
    }
}
