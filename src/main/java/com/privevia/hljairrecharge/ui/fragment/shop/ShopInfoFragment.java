/*
 * Shows a summary for the user's card above two bill pages in a tabbed pager, or a placeholder
 * when the user has no cards. Loading or showing the page requests the card list. A non-empty
 * result selects the first card, draws its number and plate, requests its mileage figures and
 * passes the card to the current page through CardSelectListener; an empty or failed result shows
 * the placeholder. Tapping the card number opens a bottom-sheet wheel: scrolling only records a
 * pending card, and confirming commits it and repeats the draw and refresh. Network callbacks
 * check getView() first, because a response can arrive after the views have been unbound.
 */
package com.privevia.hljairrecharge.ui.fragment.shop;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privevia.hljairrecharge.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.PassRecordInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.fragment.base.ViewPageBaseFragment;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.TextFormatUtil;
import com.privevia.log.LogUtil;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoFragment extends ViewPageBaseFragment {

    /**
     * Tag for the LogUtil calls in the card-list callbacks.
     */
    private static final String TAG = ShopInfoFragment.class.getSimpleName();

    /**
     * Set in onAttach from the host context. The interface declares no methods, so the field only
     * records that the host implements it.
     */
    private FragmentInteractionListener listener;
    private Unbinder unbinder;

    /**
     * Replaced as a whole by each non-empty card-list response. Its order is the order of the
     * wheel items, and entry 0 becomes the default selection.
     */
    private List<CardInfo> cardList = new ArrayList<>();
    /**
     * Card whose number, plate and mileage are on screen, and the card handed to the bill pages.
     * It stays null until the first non-empty list arrives, so a tab change before then passes
     * null to onCardChanged.
     */
    private CardInfo selectedCard;
    private BillPagerAdapter pagerAdapter;
    /**
     * Index of the last selected tab, written by the tab listener. refreshSummary reads it to
     * choose which page receives the card.
     */
    private int tabPosition = 0;
    /**
     * Card number of the displayed card, set by showCard.
     */
    private String cardNo;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_no_card)
    RelativeLayout llNoCard;
    @BindView(R.id.ll_card_num)
    ConstraintLayout llCardNum;
    @BindView(R.id.ll_miles)
    ConstraintLayout llMile;
    @BindView(R.id.tv_card_num)
    TextView mTvCardNum;
    @BindView(R.id.tv_obu_num)
    TextView mTvObuNum;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_max_mile)
    TextView mTvMaxMile;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;

    public ShopInfoFragment() {

    }

    public static ShopInfoFragment newInstance(Bundle args) {
        ShopInfoFragment fragment = new ShopInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // The card list is requested before the stored tab choice is applied. The tab switch does
        // not wait for the response.
        loadCardList();
        selectDefaultBill();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Each time the page becomes visible it reloads the cards and applies any pending tab
        // request.
        if (visible) {
            loadCardList();
            selectDefaultBill();
        } else {
            // When the page is hidden, RequestManager is asked to cancel call 7.
            RequestManager.getInstance().cancelCall(7);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener; otherwise attaching throws at once.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_info, container, false);
        // Binding must come before setupTabs, which reads tabLayout and viewPager.
        unbinder = ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, so later callbacks must not touch them. The
        // getView() checks below guard this.
        unbinder.unbind();
    }

    /**
     * Applies a one-shot tab request from the "default_bill" entry: "0" selects the first tab, "1"
     * the second, and any other value leaves the tab unchanged. For example, if another screen
     * stores "1", the next call selects the second tab and clears the entry, so a later call
     * changes nothing.
     */
    public void selectDefaultBill() {
        String selectBill = MmkvPreference.getExitClear().getString("default_bill", "");
        if (!TextUtils.isEmpty(selectBill)) {
            switch (selectBill) {
                case "0":
                    tabLayout.getTabAt(0).select();
                    break;
                case "1":
                    tabLayout.getTabAt(1).select();
                    break;
                default:
                    break;
            }
        }
        // The entry is reset on every call, including when it was empty or unrecognised, so a
        // request is used at most once.
        MmkvPreference.getExitClear().putString("default_bill", "");
    }

    private void loadCardList() {
        // The user id comes from the same preference store that holds the tab request.
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        RequestManager.getInstance().requestCardList(userId, null, new HttpCallback<DataListModel<CardInfo>>(){
            @Override
            public void onError(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.i(TAG, "信息:" + resource.message.getMessage());
                // Errors and failures are handled like an empty list: only the placeholder is
                // shown.
                updateVisibility(true);
            }

            @Override
            public void onFailed(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.i(TAG, "信息:" + resource.message.getMessage());
                updateVisibility(true);
            }

            @Override
            public void onSuccess(Resource<DataListModel<CardInfo>> resource) {
                LogUtil.i(TAG, "信息:" + resource.message.getMessage());

                // Null data, a null module or an empty list all mean the user has no cards.
                if (resource.data == null || resource.data.getModule() == null || resource.data.getModule().size() <= 0) {
                    updateVisibility(true);
                } else {
                    // The list is stored before updateVisibility(false), because that call reads
                    // entry 0 from it.
                    cardList = resource.data.getModule();
                    updateVisibility(false);
                }
            }
        });
    }

    /**
     * Pages are added before setAdapter so getCount is already correct. setupWithViewPager then
     * builds one tab per page from getPageTitle. The listener is added afterwards, so it is not
     * called while the tabs are being created.
     */
    private void setupTabs() {
        pagerAdapter = new BillPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(BillQueryFragment.newInstance(), "账单查询");
        pagerAdapter.addPage(MonthlyBillFragment.newInstance(), "月结账单");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new index and passes the current card to the newly selected page, if
                // that page implements CardSelectListener.
                tabPosition = tab.getPosition();
                Fragment fragment = pagerAdapter.getItem(tabPosition);
                if (fragment instanceof CardSelectListener) {
                    ((CardSelectListener) fragment).onCardChanged(selectedCard);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateVisibility(boolean hasNoCard) {
        // The request may finish after onDestroyView. In that case the bound fields are null and
        // nothing is drawn.
        if (getView() == null) {
            return;
        }
        if (hasNoCard) {
            llNoCard.setVisibility(View.VISIBLE);
            llCardNum.setVisibility(View.GONE);
            llMile.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            llNoCard.setVisibility(View.GONE);
            llCardNum.setVisibility(View.VISIBLE);
            llMile.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // Each non-empty load resets the selection to the first card, so the wheel opens at
            // position 0 and any earlier choice is lost.
            idx = 0;
            selectedCard = cardList.get(0);
            showCard(selectedCard);
            refreshSummary();
        }
    }

    /**
     * idx is the wheel position of selectedCard. pendingIdx and pendingCard hold the wheel's
     * current choice until the user confirms or cancels.
     */
    int idx = 0;
    private int pendingIdx = 0;
    private CardInfo pendingCard;
    /**
     * Builds a new bottom sheet on every tap. Cancelling only dismisses it, so the pending values
     * are never applied.
     */
    private void showCardPicker() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        View view = View.inflate(requireContext(), R.layout.dialog_sheet_choose, null);
        TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvYes = view.findViewById(R.id.tv_yes);
        WheelView wheelView = view.findViewById(R.id.wheel_view);
        sheetDialog.setContentView(view);
        tvNo.setOnClickListener(v -> sheetDialog.dismiss());
        tvYes.setOnClickListener(v -> onCardSelectConfirmed(sheetDialog, v));
        // Scrolling the wheel records a pending card through onCardSelected; confirming applies
        // it, redraws the header and refreshes the summary.
        wheelView.setData(cardList);
        // The wheel starts at the committed card. The pending pair is set to the same card, so
        // confirming without scrolling keeps the current selection.
        wheelView.setSelectedItemPosition(idx);
        pendingIdx = idx;
        pendingCard = selectedCard;
        wheelView.setOnItemSelectedListener((v, data, pos) -> onCardSelected(v, data, pos));

        sheetDialog.show();
    }

    /**
     * Dismisses the sheet, commits the pending position and card, then redraws the header and
     * refreshes the mileage and the current page.
     */
    private void onCardSelectConfirmed(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        idx = pendingIdx;
        selectedCard = pendingCard;
        showCard(selectedCard);
        refreshSummary();
    }

    private void onCardSelected(WheelView view, Object data, int position) {
        pendingIdx = position;
        // The cast holds because the wheel's data is cardList, whose items are CardInfo.
        pendingCard = (CardInfo) data;
    }

    /**
     * Starts the mileage request for selectedCard, then tells the current page about the card
     * without waiting for the response.
     */
    private void refreshSummary() {
        loadPassRecord();

        Fragment fragment = pagerAdapter.getItem(tabPosition);
        if (fragment instanceof CardSelectListener) {
            ((CardSelectListener) fragment).onCardChanged(selectedCard);
        }
    }

    /**
     * Stores the card number and shows it split into groups of four. The second line shows the
     * plate followed by the name that TextFormatUtil gives for the plate colour code.
     */
    private void showCard(CardInfo info) {
        this.cardNo = info.getCardNo();
        mTvCardNum.setText(TextFormatUtil.groupByFour(cardNo));
        mTvObuNum.setText(String.format("%s %s", info.getVehPlate(), TextFormatUtil.colorCodeToName(info.getVehPlateColor())));
    }

    private void loadPassRecord() {
        // The mileage lookup key is the card number with the fixed prefix "2301" in front; for
        // example, card "1234" is sent as "23011234".
        String cardNoWithPrefix = "2301" + selectedCard.getCardNo();
        RequestManager.getInstance().requestMileageByCard(cardNoWithPrefix, new HttpCallback<DataObjectModel<PassRecordInfo>>() {
            @Override
            public void onError(Resource<DataObjectModel<PassRecordInfo>> resource) {
                if (getView() == null) {
                    return;
                }
                // The figures are cleared on error so a previous card's numbers are not shown next
                // to the new card.
                mTvTotal.setText("");
                mTvMaxMile.setText("");
                mTvSpeed.setText("");
            }

            @Override
            public void onFailed(Resource<DataObjectModel<PassRecordInfo>> resource) {
                if (getView() == null) {
                    return;
                }
                mTvTotal.setText("");
                mTvMaxMile.setText("");
                mTvSpeed.setText("");
            }

            @Override
            public void onSuccess(Resource<DataObjectModel<PassRecordInfo>> resource) {
                // A success with no view, no data or no module is passed to onFailed. onFailed
                // clears the figures, or does nothing if the view is gone.
                if (getView() == null || resource.data == null || resource.data.getModule() == null) {
                    onFailed(resource);
                    return;
                }
                PassRecordInfo info = resource.data.getModule();
                // Total mileage is shown as it is, the maximum with "km" appended and the average
                // with "km/h"; a maximum of 120 shows as "120km".
                mTvTotal.setText(String.format("%s", info.getTotalMileage()));
                mTvMaxMile.setText(String.format("%skm", info.getMaxMileage()));
                mTvSpeed.setText(String.format("%skm/h", info.getAvgMileage()));
            }
        });
    }

    @Override
    public void onLoadingHandled() {

    }

    /**
     * Connected to these four views by ShopInfoFragment_ViewBinding. Both recharge views open page
     * 17, the query view opens page 8, and the card number opens the card picker.
     */
    @OnClick({R.id.ll_recharge, R.id.tv_query, R.id.tv_recharge,
    R.id.tv_card_num})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_recharge:
            case R.id.tv_recharge:
                PageRouter.openPage(requireContext(), 17);
                break;
            case R.id.tv_query:
                PageRouter.openPage(requireContext(), 8);
                break;
            case R.id.tv_card_num:
                showCardPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The host activity must implement this empty interface, or onAttach throws.
     */
    public interface FragmentInteractionListener {
    }

    /**
     * Implemented by bill pages that need the selected card. The card can be null if no card list
     * has arrived yet.
     */
    public interface CardSelectListener {
        void onCardChanged(CardInfo cardNo);
    }

    /**
     * Fragments and titles live in parallel lists; addPage appends to both so one position indexes
     * both. getItem returns the instance the pager last attached at a position, or the one passed
     * to addPage before that.
     */
    private class BillPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public BillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The fragment and its title are added at the same index, so a single position works in
         * both lists.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After state restore, FragmentManager can return an existing fragment instead of the
            // one given to addPage. Storing it here keeps getItem, and the onCardChanged calls,
            // pointed at the page that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
