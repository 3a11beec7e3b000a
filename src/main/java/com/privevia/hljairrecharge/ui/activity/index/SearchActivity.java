/*
 * Runs a search screen that filters a fixed catalogue of app features by substring and keeps a
 * history of searched words. onCreate reads the stored hint and builds the catalogue, then sets up
 * the feature grid, the history tags and the search box, in that order. Every change to the box,
 * every tap on a history tag and every search key press goes through searchByInput, which filters
 * the catalogue and swaps the grid's data and heading. History is stored as a JSON string array in
 * MmkvPreference under search_record, rewritten on each save and emptied on delete.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.cyflowlayoutlibrary.FlowAdapter;
import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.data.bean.IndexFeaturesDataBean;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.FeatureListAdapter;
import com.privevia.hljairrecharge.util.MmkvPreference;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能：全局搜索
 */
public class SearchActivity extends BasicActivity {

    /**
     * Views filled by ButterKnife.bind in onCreate. The binding class assigns these fields
     * directly, so they must stay visible within the package and must not be used before bind.
     */
    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.ll_empty)
    LinearLayout mLlempty;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;

    /**
     * Searched words, newest first, handed to the tag adapter; setupHistory replaces this list
     * with the stored one when one exists.
     */
    List<String> history=new ArrayList<>();
    private FlowAdapter<String> mAdapter;
    /**
     * Full searchable catalogue, built once in loadFeatures; its order is the order of search
     * results.
     */
    private List<IndexFeaturesDataBean> featuresDataBeans = new ArrayList<>();

    /**
     * Default entries shown when the query is empty; filterFeatures returns this list itself, not
     * a copy.
     */
    private List<IndexFeaturesDataBean> commonFeatures = new ArrayList<>();
    //过滤得到的功能集合
    private List<IndexFeaturesDataBean> filteredFeatures = new ArrayList<>();
    private FeatureListAdapter featureListAdapter;

    private String searchHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        loadFeatures();
        initView();
    }

    /**
     * Returns commonFeatures for empty or null input; otherwise keeps the catalogue entries whose
     * name contains the input, case-sensitively, in catalogue order. The same filteredFeatures
     * instance is cleared and refilled on every call, so a list returned earlier changes with the
     * next call. Example: input "ab" keeps a name "xaby" but not "Ab" or "a b".
     */
    private List<IndexFeaturesDataBean> filterFeatures(String lettersFilter) {
        filteredFeatures.clear();
        if(TextUtils.isEmpty(lettersFilter)){
            return commonFeatures;
        }
        for(IndexFeaturesDataBean bean: featuresDataBeans){
            if(bean.getName().contains(lettersFilter)){
                filteredFeatures.add(bean);
            }
        }
        return filteredFeatures;
    }

    /**
     * Reads the search hint, which is empty when none is stored, and fills featuresDataBeans from
     * four groups appended in turn, so matches from the first group come first in the results.
     * Calling it twice would append the catalogue again and give duplicate results.
     */
    private void loadFeatures() {
        searchHint = MmkvPreference.getExitClear().getString("search_hint","");
        List<IndexFeaturesDataBean> hotFeatures = new ArrayList<>();
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_recharge, R.string.hot_function_1, 8));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_run_ticket_query, R.string.hot_function_2, 11));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_index_register, R.string.hot_function_3, 9));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_no_sense_recharge, R.string.hot_function_4, 17));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_cpc_k_recharge, R.string.hot_function_5, 18));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_released_transactio_query, R.string.hot_function_6, 2));

        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_trade_record, R.string.hot_function_7, 0));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_waste_gas_recovery, R.string.hot_function_8, 10));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_prepaid_zero, R.string.hot_function_9, 19));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_cos1_recharge, R.string.hot_function_10, 20));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_enable_query, R.string.hot_function_11, 4));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_recovery_trade_query, R.string.hot_function_12, 3));


        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_degrade, R.string.degrade, 6));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_degrade, R.string.home_nearcharge_title, 16));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_degrade, R.string.home_day_count_title, 41));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_degrade, R.string.feature_no_awareness, 40));
        hotFeatures.add(new IndexFeaturesDataBean(context, R.drawable.index_feature_share, R.string.feature_share, 12));

        featuresDataBeans.addAll(hotFeatures);

        List<IndexFeaturesDataBean> mineFeatures = new ArrayList<>();
        mineFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_authentication_status, R.string.authenticate_status, 5));
        mineFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_identity_verify, R.string.identity_verify, 21));
        mineFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_approve, R.string.bank_approve, 22));
        mineFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_mine_siginin, R.string.user_sign, 1));
        mineFeatures.add(new IndexFeaturesDataBean(context, R.drawable.index_feature_check_version, R.string.check_version, 23));
        featuresDataBeans.addAll(mineFeatures);

        List<IndexFeaturesDataBean> savedMoneyOnline = new ArrayList<>();
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_application_savedmoney_online, R.string.apply_saved_money_online, 24));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_savedmoney_query_online, R.string.saved_money_query_online, 25));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_savedmoney_refund_online, R.string.apply_back_money_online, 26));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.count_details_table, R.string.bank_detail, 27));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.count_details_statistics, R.string.orders_details_statistics, 28));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_savedmoney_transfer_query_online, R.string.saved_money_transfer_query_online, 29));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_detail_statement, R.string.bank_statement, 30));
        savedMoneyOnline.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_feature_transfer_offline_bank, R.string.transfer_query_offline, 31));
        featuresDataBeans.addAll(savedMoneyOnline);




        List<IndexFeaturesDataBean> searchFeatures = new ArrayList<>();
        searchFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_balance, R.string.ycz_balance_query, 32));
        searchFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_recharge_record, R.string.ycz_charge_details, 33));
        searchFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_mycard, R.string.ycz_card_query, 34));
        searchFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_index_verification_record, R.string.records_verification, 35));
        searchFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_index_cooperation_account, R.string.cooperation_account, 36));

        featuresDataBeans.addAll(searchFeatures);
    }


    /**
     * Loads the saved words into history when the stored string is non-empty, then shows them as
     * tags. Tapping a tag filters the grid by that word through searchByInput and leaves the
     * search box text unchanged.
     */
    private void setupHistory() {
        String searchRecord = MmkvPreference.getExitClear().getString("search_record","");
        if(!TextUtils.isEmpty(searchRecord)){
            history = new Gson().fromJson(searchRecord,new TypeToken<List<String>>(){}.getType());
        }
        mAdapter = new FlowAdapter<String>(history) {
            @Override
            public void bindView(ViewHolder holder, int position, String item) {
                holder.setText2(R.id.name_tv, item);
            }
            @Override
            public void onItemClick(int position, String item) {
                searchByInput(item);
            }
            @Override
            public int getLayoutId(int position, String item) {
                return R.layout.flow_layout_item;
            }
        };
        flowLayout.setAdapter(mAdapter);
    }

    /**
     * Sets up a four-column grid that cannot scroll sideways, fills commonFeatures with four
     * defaults and attaches the adapter. The adapter must exist before searchByInput runs, because
     * searchByInput hands it the results; the text watcher and history tags added later rely on
     * this.
     */
    private void setupFeatureList() {
        GridLayoutManager manager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollHorizontally() {
                //禁止横向滑动
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // Empty starting list for the adapter; the real data arrives through setData just below.
        ArrayList<IndexFeaturesDataBean> list = new ArrayList<>();
        commonFeatures.add(new IndexFeaturesDataBean(context, R.drawable.icon_recharge, R.string.hot_function_1, 8));
        commonFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_trade_record, R.string.hot_function_7, 0));
        commonFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_index_register, R.string.hot_function_3, 9));
        commonFeatures.add(new IndexFeaturesDataBean(context, R.drawable.ic_released_transactio_query, R.string.hot_function_6, 2));
        featureListAdapter = new FeatureListAdapter(context, 1, list);
        recyclerView.setAdapter(featureListAdapter);
        // Empty input resets the heading and hides the empty view, because commonFeatures now
        // holds four entries.
        searchByInput("");
        featureListAdapter.setData(commonFeatures);
        // A tapped feature opens its page through PageRouter, keyed by the bean's type.
        featureListAdapter.setListener(new FeatureListAdapter.OnFeatureClickListener() {
            @Override
            public void onFeatureClick(IndexFeaturesDataBean bean) {
                PageRouter.openPage(context,bean.getType());
            }
        });
    }

    /**
     * Puts the word at the front, refreshes the tags and rewrites the whole list as JSON. A word
     * already present is added again, and the list has no size limit. It needs mAdapter, so it can
     * only run after setupHistory.
     */
    private void saveSearchRecord(String item) {
        history.add(0,item);
        mAdapter.notifyChanged();
        MmkvPreference.getExitClear().putString("search_record",new Gson().toJson(history));
    }

    /**
     * Order matters: the hint needs searchHint from loadFeatures, and both setups must finish
     * before the listeners below can call searchByInput or saveSearchRecord.
     */
    private void initView() {
        setTitleBarVisibility(View.GONE);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorWhite));
        mEtSearch.setHint(searchHint);
        setupFeatureList();
        setupHistory();
        // Every edit, including setText and clear calls made in code, refilters the grid with the
        // full current text.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                String content = s.toString();
                searchByInput(content);
            }
        });
        // Handles the keyboard search action and Enter. It returns true to consume the actions it
        // handles and false to leave others to default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter also reports its key up. Only the key down runs the search.
                if (actionId == EditorInfo.IME_NULL && event != null
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                //判断是否是搜索键或IME_NULL
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (actionId == EditorInfo.IME_NULL)) {
                    String fetchFeatureWord = v.getText().toString();
                    // An empty box falls back to the hint: setText fires the text watcher, which
                    // runs the search, so no direct call is needed here. Example: with an empty
                    // box and hint "X", the box becomes "X", the grid shows results for "X", and
                    // "X" is saved.
                    if(TextUtils.isEmpty(fetchFeatureWord)){
                        fetchFeatureWord = searchHint;
                        mEtSearch.setText(searchHint);
                    }else{
                        // The watcher has already filtered on this typed text; this runs the same
                        // search again.
                        searchByInput(fetchFeatureWord);
                    }
                    // Reads the box again, so the hint just written is what gets saved; when both
                    // the box and the hint are empty, nothing is saved.
                    if(!TextUtils.isEmpty(fetchFeatureWord)){
                        saveSearchRecord(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 搜索
     */
    private void searchByInput(String content){
        // Picks the common-features heading for empty input and the results heading otherwise,
        // then shows the empty view only when the filtered list has no entries. Example: "" gives
        // the four common entries and hides the empty view; a word that matches nothing gives zero
        // entries and shows it.
        if (TextUtils.isEmpty(content)){
            mTvTopTitle.setText("常用功能");
        }else{
            mTvTopTitle.setText("为您找到以下结果：");
        }
        List<IndexFeaturesDataBean> filterFeatures = filterFeatures(content);
        if (filterFeatures.size() > 0){
            mLlempty.setVisibility(View.GONE);
        }else{
            mLlempty.setVisibility(View.VISIBLE);
        }
        featureListAdapter.setData(filterFeatures);
    }

    /**
     * Clearing fires the text watcher with empty text, which restores the common features and
     * their heading.
     */
    public void clearText(View view) {
        mEtSearch.getText().clear();
    }

    public void closeActivity(View view) {
        finish();
    }

    /**
     * Forgets all searched words and stores an empty string, so the next setupHistory skips
     * parsing and starts with an empty list.
     */
    public void delete(View view) {
        history.clear();
        mAdapter.clear();
        MmkvPreference.getExitClear().putString("search_record","");
    }
}
