/*
 * Lists places for one of two tabs and filters them by name as the user types. The tab index,
 * first taken from the "other_params" extra, is sent to RequestManager to fetch the list. The full
 * result is kept in allPlaces, and the search text selects the subset that PlaceAdapter shows.
 * Switching tabs refetches with the new index and restyles the tabs. A failed request empties the
 * list, and the adapter's call listener passes a phone number to PhoneCallUtils.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.PlaceInfo;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.manager.HttpCallback;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.ui.activity.base.BasicActivity;
import com.privevia.hljairrecharge.ui.adapter.PlaceAdapter;
import com.privevia.hljairrecharge.util.PhoneCallUtils;
import com.privevia.hljairrecharge.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesQueryActivity extends BasicActivity {

  @BindView(R.id.et_search)
  EditText mEtSearch;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;
  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;
  @BindView(R.id.tab_layout)
  TabLayout tabLayout;

  private PlaceAdapter placeAdapter;
  /**
   * Last fetched list for the current tab; replaced on success and emptied on error or failure.
   */
  private List<PlaceInfo> allPlaces = new ArrayList<>();
  /**
   * Reused buffer for search matches. It is cleared at the start of every filter, so a list
   * returned by an earlier search changes with the next one.
   */
  private List<PlaceInfo> filteredPlaces = new ArrayList<>();
  /**
   * 0 for the first tab, anything else for the second; sent unchanged to requestPlaceList.
   */
  private int tabIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sales_query);
    ButterKnife.bind(this);
    // Reads the tab index and starts the first fetch before the tabs are built, so the first
    // request uses the intent's tab.
    loadIntentParams();
    showColoredTitle("场所查询");
    setupTabs();
    setupSearchAndList();
  }

  private View createTabTextView(String title) {
    TextView textView = new TextView(this);
    textView.setText(title);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    return textView;
  }

  private List<PlaceInfo> filterPlaces(String query) {
    filteredPlaces.clear();
    // An empty query returns allPlaces itself rather than a copy. Otherwise names are matched by
    // case-sensitive substring: query "North" keeps "North Gate" and drops "South Gate" or "north
    // gate".
    if (TextUtils.isEmpty(query)) {
      return allPlaces;
    }
    for (PlaceInfo item : allPlaces) {
      if (item.getPlaceName().contains(query)) {
        filteredPlaces.add(item);
      }
    }
    return filteredPlaces;
  }

  private void loadIntentParams() {
    tabIndex = getIntent().getIntExtra("other_params", 0);
    loadPlaces();
  }

  private void setupSearchAndList() {
    mEtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Each edit refilters the last fetched list locally; no new request is sent.
      @Override
      public void afterTextChanged(Editable s) {
        String enteredText = s.toString();
        List<PlaceInfo> resultList = filterPlaces(enteredText);
        showPlaces(resultList);
      }
    });

    placeAdapter = new PlaceAdapter(context);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(placeAdapter);
    placeAdapter.setCallListener(this::callPhone);
  }

  private void setupTabs() {
    TabLayout.Tab query = tabLayout.newTab().setCustomView(createTabTextView("网点查询"));
    TabLayout.Tab parking = tabLayout.newTab().setCustomView(createTabTextView("ETC停车"));
    // The starting tab is styled by hand because it is selected while being added, before the
    // listener below exists. Any nonzero tabIndex selects the second tab.
    if (tabIndex == 0) {
      updateTabStyle(query, true);
      tabLayout.addTab(query, true);
      tabLayout.addTab(parking);
    } else {
      updateTabStyle(parking, true);
      tabLayout.addTab(query);
      tabLayout.addTab(parking, true);
    }

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab restyles it, stores its position and refetches. The search text is kept
        // and applied to the new result in onSuccess.
        updateTabStyle(tab, true);
        tabIndex = tab.getPosition();
        loadPlaces();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  private void callPhone(String tel) {
    PhoneCallUtils.callPhoneFromActivity(this, tel);
  }

  private void loadPlaces() {
    showLoading();
    RequestManager.getInstance().requestPlaceList(tabIndex, new HttpCallback<DataListModel<PlaceInfo>>() {
      @Override
      public void onError(Resource<DataListModel<PlaceInfo>> resource) {
        dismissLoading();
        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
        allPlaces.clear();
        showPlaces(allPlaces);
      }

      @Override
      public void onFailed(Resource<DataListModel<PlaceInfo>> resource) {
        dismissLoading();
        ToastUtil.showToastOnUiThread(context, resource.message.getMessage());
        allPlaces.clear();
        showPlaces(allPlaces);
      }

      @Override
      public void onSuccess(Resource<DataListModel<PlaceInfo>> resource) {
        dismissLoading();
        // The response list replaces allPlaces and is filtered by the current search text before
        // display.
        allPlaces = resource.data.getModule();
        showPlaces(filterPlaces(mEtSearch.getText().toString()));
      }
    });
  }

  private void showPlaces(List<PlaceInfo> places) {
    // An empty list shows the empty-state layout; the adapter is given the list either way.
    if (places.size() > 0) {
      llEmpty.setVisibility(View.GONE);
    } else {
      llEmpty.setVisibility(View.VISIBLE);
    }
    placeAdapter.setPlaces(places);
  }

  /**
   * Selected tabs use 18sp and common_text_color333, unselected tabs 14sp and common_text_color. A
   * custom view that is not a TextView is left unchanged.
   */
  private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
    View customView = tab.getCustomView();
    if (customView instanceof TextView) {
      TextView textView = (TextView) customView;
      if (selected) {
        textView.setTextColor(getResources().getColor(R.color.common_text_color333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      } else {
        textView.setTextColor(getResources().getColor(R.color.common_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      }
    }
  }

  /**
   * Public with a View parameter, the form a layout onClick attribute requires. Clearing the text
   * fires afterTextChanged, which shows the whole list again.
   */
  public void clearText(View view) {
    mEtSearch.getText().clear();
  }

}
