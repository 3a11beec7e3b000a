/*
 * Drives the app's home screen. onCreateView binds the views and builds a fixed eight-entry
 * feature grid, a place list and two text tabs. lazyLoad, onVisibilityChanged and onResume then
 * send requests for the user profile, announcements, banners and bound cards, and HttpCallback
 * results flow back into view updates. Announcement records, the user profile and the default card
 * are cached in MmkvPreference and read back by loadTopInfo and onResume. The loaded flags let a
 * later visibility change skip requests that already succeeded, and the visible flag, set in
 * onResume and cleared in onPause, gates banner display.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.data.bean.BannerInfo;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;
import com.privevia.hljairrecharge.data.bean.PlaceInfo;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.ui.activity.detail.DetailWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.PreCardRechargeActivity;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.adapter.FeatureListAdapter;
import com.privevia.hljairrecharge.ui.adapter.PlaceAdapter;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.ui.view.FlyBanner;
import com.privevia.hljairrecharge.ui.view.VerticalEdittext;
import com.privevia.hljairrecharge.ui.view.VerticalTextviewOne;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.PhoneCallUtils;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page fragment built on ViewPageBaseFragment, overriding its lazyLoad, onVisibilityChanged
 * and onLoadingHandled hooks; the host activity must implement OnFragmentInteractionListener.
 */
public class IndexFragmentNew extends ViewPageBaseFragment {

    /**
     * Callback into the host activity; onAttach throws when the host does not implement it, and
     * onTopInfoClick uses it with page 3 and no data.
     */
    public interface OnFragmentInteractionListener {
        void navigate(int page, Bundle data);
    }

    @BindView(R.id.et_search)
    VerticalEdittext etSearch;
    @BindView(R.id.fb_banner)
    FlyBanner fbBanner;
    @BindView(R.id.iv_home_user)
    CircleImageView ivHomeUser;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;


    /**
     * Assigned in onAttach and set back to null in onDetach, so navigate can only be reached while
     * the fragment is attached.
     */
    private OnFragmentInteractionListener listener;
    private PlaceAdapter placeAdapter;
    @BindView(R.id.rl_index_features)
    RecyclerView rlIndexFeatures;
    @BindView(R.id.tv_handle_exception)
    TextView tvHandleException;
    @BindView(R.id.tv_exception_content)
    TextView tvExceptionContent;
    /**
     * First entry of the last non-empty pre-recharge check result; null until loadPreRechargeCheck
     * receives one, and read by the ll_recharge_layout click to fill the extras for
     * PreCardRechargeActivity.
     */
    private PreCardRechargeCheckResponse preCardResponse;

    private Unbinder unbinder;
    boolean cardListLoaded;
    boolean preCheckLoaded;

    @BindView(R.id.ll_select_card)
    LinearLayout mLlSelectCard;
    @BindView(R.id.tv_select_card)
    TextView mTvSelectCard;
    @BindView(R.id.ll_no_bind)
    LinearLayout mLlNoBind;
    @BindView(R.id.ll_recharge)
    LinearLayout mLlRecharge;

    @BindView(R.id.vtv_top_info)
    VerticalTextviewOne vtvTopInfo;
    /**
     * True between onResume and onPause. showBanner does nothing while it is false, and
     * loadBanners copies it into bannerLoaded, so a banner reply that arrives while paused leaves
     * bannerLoaded false and the next onResume asks again.
     */
    private boolean visible = false;
    /**
     * Holds at most six announcement titles. It is rebuilt on each load from the cached records.
     */
    private List<String> topInfoTexts = new ArrayList<>();
    private List<PlaceInfo> places = new ArrayList<>();
    /**
     * Position of the selected tab; passed to requestPlaceList and used by the index_tab_more
     * click to choose between two targets.
     */
    private int tabIndex = 0; // 0=网点，1=停车场
    /**
     * These three flags are reset by lazyLoad and set on a successful reply; onVisibilityChanged
     * and onResume repeat a request only while its flag is still false.
     */
    boolean foundInfoLoaded = false;
    boolean userInfoLoaded = false;
    boolean bannerLoaded = false;

    /**
     * Tabs use a bare TextView as their custom view so that updateTabStyle's instanceof check
     * matches and can restyle them.
     */
    private View createTextTab(String title) {
        TextView tabView = new TextView(getActivity());
        tabView.setText(title);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return tabView;
    }

    /**
     * Network callbacks can arrive after onDestroyView, when ivHomeUser is unbound, so a null view
     * ends the call; a null profile leaves the current image, and a failed load falls back to the
     * default avatar resource.
     */
    private void loadUserAvatar(UserInfoRes data) {
        if (getView() == null) return;
        if (data != null) {
            Glide.with(this).load(data.getImage())
                    .error(Glide.with(this).load(R.mipmap.ic_user_avatar_default))
                    .into(ivHomeUser);
        }
    }

    /**
     * Does nothing for a logged-out user, so the card area keeps its previous state. A non-empty
     * module list goes to updateCardState; an empty or missing list, a failure and an error all
     * pass null, which shows the no-bind layout.
     */
    private void loadCardList() {
        boolean login = MmkvPreference.getExitClear().getBoolean("is_login", false);
        if (!login) {
            return;
        }
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestCardList(userId, null, new HttpCallback<DataListModel<CardInfo>>() {
            @Override
            public void onSuccess(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.e("IndexFragmentNew", "信息1111:" + resource.message.getMessage());
                cardListLoaded = true;
                if (resource.data != null && resource.data.getModule() != null && resource.data.getModule().size() > 0) {
                    updateCardState(resource.data.getModule());
                } else {
                    updateCardState(null);
                }

            }

            @Override
            public void onFailed(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                updateCardState(null);
            }

            @Override
            public void onError(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                updateCardState(null);
            }
        });
    }

    /**
     * Rebuilds the scrolling announcement line from the records cached by loadFoundInfo. Scrolling
     * is stopped first so the list is never swapped while it runs; with no cache the method
     * returns and scrolling stays stopped. It is called from onResume, resumeCarousels and each
     * successful loadFoundInfo.
     */
    private void loadTopInfo() {
        if (getView() == null) return;
        vtvTopInfo.stopAutoScroll();
        List<FoundInfo> foundInfos = (List<FoundInfo>) MmkvPreference.getExitClear().getObject("found_one_page_info");
        if (foundInfos == null || foundInfos.size() <= 0) return;
        //设置字体大小和颜色
        vtvTopInfo.setText(13
                , 0, getResources().getColor(R.color.colorAnnouncement));
        //设置停留时长间隔
        vtvTopInfo.setTextStillTime(5000);
        if (foundInfos != null && foundInfos.size() > 0) {
            // A fresh list on each call, so titles from an earlier load never pile up.
            topInfoTexts = new ArrayList<>();
            for (int i = 0; i < foundInfos.size(); i++) {
                // Caps the list at six. Ten cached records add only the first six titles.
                if (topInfoTexts.size() < 6) {
                    topInfoTexts.add(foundInfos.get(i).getTitle());
                }
            }
            vtvTopInfo.setTextList(topInfoTexts);
        }

        //设置点击事件
        vtvTopInfo.setOnItemClickListener(this::onTopInfoClick);
        // Restarted only after text, timing and listener are set, which is why the early returns
        // above skip it.
        vtvTopInfo.startAutoScroll();
    }

    /**
     * With status true each BannerInfo becomes one image URL, and the page dots show only for two
     * or more images: one banner gives no dots, three give dots. With status false a single
     * bundled default image is shown without dots. Both branches use a 3000 ms auto-play time.
     */
    private void showBanner(List<BannerInfo> banners, boolean status) {
        if (!visible) return;
        if (status) {
            List<String> images = new ArrayList<>();
            for (BannerInfo banner : banners) {
                images.add(banner.getUrl());
            }
            fbBanner.setImagesUrl(images);
            // The lambda captures the same banners list the URLs came from, so the clicked
            // position indexes the matching BannerInfo.
            fbBanner.setOnItemClickListener(position -> openBannerLink(banners, position));
            if (images.size() > 1) {
                fbBanner.setPointsIsVisible(true);
            } else {
                fbBanner.setPointsIsVisible(false);
            }
            fbBanner.setAutoPlayTime(3000);
        } else {
            List<Integer> resList = new ArrayList<>();
            resList.add(R.mipmap.banner_default);
            fbBanner.setImages(resList);
            fbBanner.setPointsIsVisible(false);
            fbBanner.setAutoPlayTime(3000);
        }
    }

    /**
     * Four columns over eight entries give two fixed rows. The last constructor argument of each
     * entry is the type that the click listener hands to PageRouter.openPage, so reordering the
     * list moves icons but keeps each icon's target.
     */
    private void initFeatures() {
        // Overrides the grid's layout manager so the feature grid never scrolls sideways.
        rlIndexFeatures.setLayoutManager(new GridLayoutManager(requireContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false; // 禁用水平滚动
            }
        });
        List<IndexFeaturesDataBean> list = new ArrayList<>();
        list.add(0, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_card_manager_new, R.string.text_card_manager, 1));
        list.add(1, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_recharge, R.string.text_recharge, 0));
        list.add(2, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_card_activity, R.string.text_card_activity, 18));
        list.add(3, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_apply, R.string.text_apply_card, 17));
        list.add(4, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_my_order, R.string.text_my_order, 5));
        list.add(5, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_custom_service, R.string.text_help_issue, 3));
        list.add(6, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_car_binding, R.string.text_car_binding, 30));
        list.add(7, new IndexFeaturesDataBean(requireContext(), R.mipmap.ic_my_integral, R.string.text_my_integral, 7));
        FeatureListAdapter adapter = new FeatureListAdapter(requireContext(), 1, list);
        rlIndexFeatures.setAdapter(adapter);
        adapter.setListener(new FeatureListAdapter.OnFeatureClickListener() {
            @Override
            public void onFeatureClick(IndexFeaturesDataBean item) {
                PageRouter.openPage(getActivity(), item.getType());
            }
        });
    }

    /**
     * placeAdapter must exist before any loadPlaces reply arrives, because every callback calls
     * setPlaces; initViews runs this before initTabs, which sends the first request.
     */
    private void initPlaceList() {
        placeAdapter = new PlaceAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(placeAdapter);
        // The adapter reports a phone number string, which onPlaceClick hands to PhoneCallUtils to
        // call.
        placeAdapter.setCallListener(this::onPlaceClick);
    }

    /**
     * Adding the first tab to an empty TabLayout selects it, but the listener is attached only
     * afterwards, so no onTabSelected fires for it. That is why the first tab is styled by hand
     * and loadPlaces is called directly with tabIndex still 0.
     */
    private void initTabs() {
        TabLayout.Tab tab1 = tabLayout.newTab().setCustomView(createTextTab("网点查询"));
        TabLayout.Tab tab2 = tabLayout.newTab().setCustomView(createTextTab("ETC停车"));
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        // 设置初始选中项样式
        updateTabStyle(tab1, true);
        loadPlaces();
        // 监听标签变化刷新数据
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String message = "onTabSelected: " + tab.getPosition();
                // 更新选中项样式
                updateTabStyle(tab, true);
                // tabIndex must change before loadPlaces, because the request reads the field to
                // pick which list to fetch.
                tabIndex = tab.getPosition();
                loadPlaces();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 恢复为普通样式
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The top-info animation time is set once here; loadTopInfo later sets text, timing and items
     * on each load.
     */
    private void initViews() {
        vtvTopInfo.setAnimTime(500);
        initFeatures();
        initPlaceList();
        initTabs();
    }

    private void onTopInfoClick(int position) {
        listener.navigate(3, null);
    }

    /**
     * Only banners of type 2 open DetailWebViewActivity with their detail URL; clicks on any other
     * type do nothing.
     */
    private void openBannerLink(List<BannerInfo> banners, int position) {
        BannerInfo banner = banners.get(position);
        if (banner.getType() == 2) {
            Intent intent = new Intent(getActivity(), DetailWebViewActivity.class);
            intent.putExtra("page_view", 1);
            intent.putExtra("show_url", banners.get(position).getDetailUrl());
            startActivity(intent);
        }
    }

    private void onPlaceClick(String num) {
        PhoneCallUtils.callPhoneFromFragment(this, num);
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so construction goes
     * through newInstance, which passes arguments with setArguments.
     */
    public IndexFragmentNew() {
        new ArrayList<String>() {{
            add("充值指引");
            add("发行激活指引");
            add("卡签申请指引");
        }};
    }

    public static IndexFragmentNew newInstance(Bundle params) {
        IndexFragmentNew fragment = new IndexFragmentNew();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * A reply with non-null data marks the banners loaded only if the fragment is visible, then
     * shows them. Failure and error show the default image and leave bannerLoaded unchanged, so
     * the request is repeated on the next resume or visibility change.
     */
    private void loadBanners() {
        RequestManager.getInstance().requestBannerList(0, new HttpCallback<DataListModel<BannerInfo>>() {
            @Override
            public void onSuccess(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    bannerLoaded = visible;
                    showBanner(resource.data.getModule(), true);
                }
            }

            @Override
            public void onFailed(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                showBanner(null, false);
            }

            @Override
            public void onError(Resource<DataListModel<BannerInfo>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                showBanner(null, false);
            }
        });
    }

    /**
     * Sent by updateCardState after it hides the recharge row. A non-empty list shows that row in
     * place of the card rows and stores the first entry; an empty list, a failure or an error
     * leaves the layout updateCardState set.
     */
    private void loadPreRechargeCheck() {
        RequestManager.getInstance().requestPreCardRechargeCheckList("", new HttpCallback<DataListModel<PreCardRechargeCheckResponse>>() {
            @Override
            public void onSuccess(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                // Later than the getView check, the bound views may already be unbound, so the
                // reply is dropped.
                if (getView() == null) return;
                if (resource != null && resource.data != null) {
                    preCheckLoaded = true;
                    List<PreCardRechargeCheckResponse> list = resource.data.getModule();
                    if (list != null && list.size() > 0) {
                        mLlRecharge.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the no-bind layout's space, while GONE on the
                        // select-card row removes it.
                        mLlNoBind.setVisibility(View.INVISIBLE);
                        mLlSelectCard.setVisibility(View.GONE);

                        preCardResponse = list.get(0);
                        // Pay method 2 shows the pending-load wording with only the card number;
                        // any other value shows the abnormal-order wording with the card number
                        // and the order list number.
                        if (preCardResponse.getPayMethod() == 2) {
                            tvExceptionContent.setText("您的ETC卡(" + preCardResponse.getCardNo() + ")存在一笔待圈存订单");
                            tvHandleException.setText("去圈存");
                        } else {
                            tvExceptionContent.setText("您的ETC卡(" + preCardResponse.getCardNo() + ")存在一笔充值异常订单(" + preCardResponse.getListNo() + ")");
                            tvHandleException.setText("去处理");
                        }
                    }
                }
            }

            @Override
            public void onError(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataListModel<PreCardRechargeCheckResponse>> resource) {

            }
        });
    }

    /**
     * On success the returned record list is cached under found_one_page_info and loadTopInfo
     * shows at most its first six titles. foundInfoLoaded is set only here, so failures and errors
     * leave it false and the request runs again on the next visible change.
     */
    private void loadFoundInfo() {
        RequestManager.getInstance().requestFoundList(1, 10, 1, new HttpCallback<DataObjectModel<ResListModel<FoundInfo>>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                if (resource.data != null && resource.data.getModule() != null) {
                    foundInfoLoaded = true;
                    MmkvPreference.getExitClear().putObject("found_one_page_info", resource.data.getModule().getRecord());
                    loadTopInfo();
                }
            }

            @Override
            public void onError(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onFailed(Resource<DataObjectModel<ResListModel<FoundInfo>>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
            }
        });
    }

    /**
     * Keeps at most three places: five returned entries become the first three by subList, and
     * zero stay an empty list. A failure or an error clears the current list in place and passes
     * it to the adapter again, which empties the shown list.
     */
    private void loadPlaces() {
        RequestManager.getInstance().requestPlaceList(tabIndex, new HttpCallback<DataListModel<PlaceInfo>>() {
            @Override
            public void onSuccess(Resource<DataListModel<PlaceInfo>> resource) {
                dismissLoading();
                // A missing data object or module is replaced by an empty list, so the size check
                // and the adapter never receive null.
                places = resource.data != null && resource.data.getModule() != null ? resource.data.getModule() : new ArrayList<PlaceInfo>();
                if (places.size() > 3) {
                    places = places.subList(0, 3);
                }
                placeAdapter.setPlaces(places);
            }

            @Override
            public void onFailed(Resource<DataListModel<PlaceInfo>> resource) {
                places.clear();
                placeAdapter.setPlaces(places);
            }

            @Override
            public void onError(Resource<DataListModel<PlaceInfo>> e) {
                dismissLoading();
                places.clear();
                placeAdapter.setPlaces(places);
            }

        });
    }

    /**
     * Skipped for a logged-out user; on success the profile is cached under user_info before the
     * avatar is loaded, and userInfoLoaded is set so later visibility changes do not repeat the
     * request.
     */
    private void loadUserInfo() {
        boolean login = MmkvPreference.getExitClear().getBoolean("is_login", false);
        if (!login) {
            return;
        }
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestUserInfo(userId, new HttpCallback<DataObjectModel<UserInfoRes>>() {
            @Override
            public void onSuccess(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
                if (resource != null && resource.data != null) {
                    userInfoLoaded = true;
                    MmkvPreference.getExitClear().putObject("user_info", resource.data.getModule());
                    loadUserAvatar(resource.data.getModule());
                }
            }

            @Override
            public void onFailed(Resource<DataObjectModel<UserInfoRes>> resource) {
                LogUtil.i("IndexFragmentNew", "信息:" + resource.message.getMessage());
            }

            @Override
            public void onError(Resource<DataObjectModel<UserInfoRes>> e) {
                LogUtil.i("IndexFragmentNew", "信息:" + e.message.getMessage());
            }
        });
    }

    /**
     * Logged-out users see no change. Otherwise the select-card row shows the masked card number,
     * a space, the plate, and the plate colour name made from its colour code; data must not be
     * null.
     */
    private void showSelectedCard(CardInfo data) {
        boolean login = MmkvPreference.getExitClear().getBoolean("is_login", false);
        if (!login) {
            return;
        }
        //显示选择主卡id
        mLlSelectCard.setVisibility(View.VISIBLE);
        mLlNoBind.setVisibility(View.INVISIBLE);
        // The plate and the colour name are joined with no separator between them.
        String cardTxt = TextFormatUtil.maskCardNumber(data.getCardNo()) + " " + data.getVehPlate() + TextFormatUtil.colorCodeToName(data.getVehPlateColor());
        mTvSelectCard.setText(cardTxt);
    }

    /**
     * Hides the recharge row and starts the pre-recharge check, which may show it again when its
     * reply arrives. With a list, the first card is shown and saved as default_card only when no
     * default is stored yet: stored default B and list [A, B] show A but keep B stored, so the
     * next onResume first shows B until this call shows A again.
     */
    private void updateCardState(List<CardInfo> list) {
        if (getView() == null) return;
        mLlRecharge.setVisibility(View.GONE);
        loadPreRechargeCheck();
        if (list == null) {
            mLlSelectCard.setVisibility(View.GONE);
            mLlNoBind.setVisibility(View.VISIBLE);
        } else {
            mLlSelectCard.setVisibility(View.VISIBLE);
            mLlNoBind.setVisibility(View.INVISIBLE);
            CardInfo data = list.get(0);
            CardInfo card = MmkvPreference.getExitClear().getParcelable("default_card", CardInfo.class, null);
            if (card == null) {
                MmkvPreference.getExitClear().putParcelable("default_card", data);
            }
            showSelectedCard(data);

        }
    }

    /**
     * Called from onVisibilityChanged to restart the banner and rebuild the announcement line.
     */
    private void resumeCarousels() {
        fbBanner.startAutoPlay();
        loadTopInfo();
    }

    /**
     * Selected tabs get the accent colour in bold, others gray in the normal typeface; both keep
     * 18sp, so switching tabs changes colour and weight but not text size.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (tabView instanceof TextView) {
            TextView textView = (TextView) tabView;
            if (isSelected) {
                // 选中项样式
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                // 未选中项样式
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    }

    @Override
    public void onLoadingHandled() {
    }

    /**
     * Resets the three loaded flags before the first loads so each request runs again;
     * loadCardList has no flag and runs on every call.
     */
    @Override
    protected void lazyLoad() {
        userInfoLoaded = false;
        foundInfoLoaded = false;
        bannerLoaded = false;
        loadUserInfo();
        loadFoundInfo();
        loadBanners();
        loadCardList();
    }

    /**
     * On becoming visible the carousels restart and the card list always reloads, while banners,
     * announcements and user info reload only if not yet loaded. Loaded user info is fetched again
     * once when AppConfig.isUploading is set, and that flag is cleared. On becoming hidden,
     * RequestManager calls 3 and 9 are cancelled.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        String message = "onFragmentVisibleChange: " + visible;
        if (visible) {
            resumeCarousels();
            loadCardList();
            if (!bannerLoaded) {
                loadBanners();
            }
            if (!foundInfoLoaded) {
                loadFoundInfo();
            }
            if (!userInfoLoaded) {
                loadUserInfo();
            } else {
                if (AppConfig.isUploading) {
                    // Clearing both flags before the request means a refresh is done once per
                    // raised flag, and a failed refresh leaves userInfoLoaded false so a later
                    // visibility change retries.
                    userInfoLoaded = false;
                    AppConfig.isUploading = false;
                    loadUserInfo();
                }
            }
        } else {
            RequestManager.getInstance().cancelCall(3);
            RequestManager.getInstance().cancelCall(9);
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, instead of failing later in onTopInfoClick.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Most targets pass a fixed number to PageRouter.startTargetActivity or PageRouter.openPage;
     * the others build their own intents or depend on login state, the stored pre-recharge
     * response or the selected tab.
     */
    @OnClick({R.id.et_search, R.id.iv_home_user, R.id.iv_home_rec_card, R.id.iv_home_record, R.id.iv_message, R.id.iv_scan,
            R.id.ll_card_recharge, R.id.index_page_9, R.id.index_page_8, R.id.index_page_8_b, R.id.index_target_40, R.id.ll_recharge_info,
            R.id.ll_recharge_order, R.id.ll_recharge_layout, R.id.index_target_16, R.id.ll_select_card_obu, R.id.tv_select_card_obu, R.id.tv_bind_card,
            R.id.index_card_manage, R.id.index_tab_more})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                // The current search text is saved under search_hint before the search page opens.
                MmkvPreference.getExitClear().putString("search_hint", etSearch.getText().toString());
                PageRouter.startTargetActivity(getActivity(), 43);
                break;
            case R.id.iv_home_user:
                // Logged-out users are sent to LoginActivity; when logged in, a click on the
                // avatar does nothing.
                boolean status = MmkvPreference.getExitClear().getBoolean("is_login", false);
                if (!status) {
                    ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_home_rec_card:
                PageRouter.startTargetActivity(getActivity(), 52);
                break;
            case R.id.iv_home_record:
                PageRouter.openPage(getActivity(), 36);
                break;
            case R.id.iv_message:
                PageRouter.startTargetActivity(getActivity(), 51);
                break;
            case R.id.iv_scan:
                PageRouter.startTargetActivity(getActivity(), 53);
                break;
            case R.id.ll_card_recharge:
                PageRouter.startTargetActivity(getActivity(), 41);
                break;
            case R.id.index_page_9:
                PageRouter.openPage(getActivity(), 9);
                break;
            case R.id.index_page_8:
            case R.id.index_page_8_b:
                PageRouter.openPage(getActivity(), 8);
                break;
            case R.id.index_target_40:
                PageRouter.startTargetActivity(getActivity(), 40);
                break;
            case R.id.ll_recharge_info:
                PageRouter.openPage(getActivity(), 11);
                break;
            case R.id.ll_recharge_order:
                PageRouter.openPage(getActivity(), 10);
                break;
            case R.id.ll_recharge_layout: // 去处理
                // Opens PreCardRechargeActivity with the card number, money, list number and pay
                // method of the stored preCardResponse nested in a Bundle under other_params_data.
                Intent handleIntent = new Intent(getActivity(), PreCardRechargeActivity.class);
                handleIntent.putExtra("other_params", true);
                handleIntent.putExtra("page_view", 4);
                Bundle bundle = new Bundle();
                bundle.putString("card_number", preCardResponse.getCardNo());
                // Appending an empty string turns the money value into text for the String extra.
                bundle.putString("card_recharge_money", preCardResponse.getMoney() + "");
                bundle.putString("execption_list_no", preCardResponse.getListNo());
                bundle.putInt("execption_recharge_way", preCardResponse.getPayMethod());
                bundle.putBoolean("execption_request", true);
                handleIntent.putExtra("other_params_data", bundle);
                startActivity(handleIntent);
                break;
            case R.id.index_target_16:
                PageRouter.startTargetActivity(getActivity(), 16);
                break;
            case R.id.ll_select_card_obu:
                PageRouter.startTargetActivity(getActivity(), 46);
                break;
            case R.id.tv_select_card_obu:
                PageRouter.startTargetActivity(getActivity(), 38);
                break;
            case R.id.tv_bind_card:
                PageRouter.openPage(getActivity(), 17);
                break;
            case R.id.index_card_manage:
                Intent intent = new Intent(getActivity(), CardOperationActivity.class);
                intent.putExtra("page_view", 1);
                intent.putExtra("come_form_index", true);
                startActivity(intent);
                break;
            case R.id.index_tab_more:
                // Tab 0 and every other tab lead to different target pages, so this follows
                // whichever tab is selected.
                if (tabIndex == 0) {
                    PageRouter.startTargetActivity(getActivity(), 42);
                } else {
                    PageRouter.startTargetActivity(getActivity(), 32);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews, which uses several of them, so the bind must stay
        // first.
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are no longer usable, which is why the callbacks check
        // getView() before touching views.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Clears visible and stops all three auto-scrolling views, so nothing animates while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        fbBanner.stopAutoPlay();
        vtvTopInfo.stopAutoScroll();
        etSearch.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // visible is set before loadBanners so a reply arriving now can mark the banners loaded
        // and display them.
        visible = true;
        if (!bannerLoaded) {
            loadBanners();
        }
        fbBanner.startAutoPlay();
        loadTopInfo();
        etSearch.startAutoScroll();
        // The cached default card is shown straight away, then loadCardList replaces it with the
        // first card of the fresh list.
        CardInfo data = MmkvPreference.getExitClear().getParcelable("default_card", CardInfo.class, null);
        if (data != null) {
            showSelectedCard(data);
        }
        loadCardList();
    }
}
