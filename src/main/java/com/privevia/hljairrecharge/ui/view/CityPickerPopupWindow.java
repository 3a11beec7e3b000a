/*
 * A popup with three side-by-side lists for province, city and district, filled from province.json
 * in the assets. The constructor starts a background thread that parses the file; isLoaded turns
 * true only after provinces holds the parsed list, so it tells a caller when showPickerView has
 * data. Picking a province refills the city list, and picking a city refills the district list,
 * each defaulting to its first entry. Confirm reports the three checked names joined by spaces.
 */
package com.privevia.hljairrecharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevia.hljairrecharge.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：数据来自 assets/province.json，在后台读入；选好后报告 "省 市 区"
 */
public class CityPickerPopupWindow extends PopupWindow {

    public interface OnCitySelectedListener {
        void onCitySelected(String area);
    }

    public interface OnDissmissListener {
        void onDismiss(Object o);
    }

    /**
     * The shape Gson fills from each JSON object; the field names must match the JSON keys name
     * and city.
     */
    static class Province {
        String name;
        List<City> city;
    }

    /**
     * The field names match the JSON keys name and area, where area is the list of district names.
     */
    static class City {
        String name;
        List<String> area;
    }

    private final Context context;
    private List<Province> provinces = new ArrayList<>();
    /**
     * Volatile so a write on the loading thread is seen by isLoaded on the UI thread. It is also
     * set when Gson returns null, in which case provinces stays the empty list.
     */
    private volatile boolean loaded;
    private OnCitySelectedListener citySelectedListener;
    private final ListView lvProvince, lvCity, lvArea;

    public CityPickerPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView confirm = button("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        lvProvince = list(lists);
        lvCity = list(lists);
        lvArea = list(lists);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (260 * context.getResources().getDisplayMetrics().density)));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        lvProvince.setOnItemClickListener((parent, view, position, id) -> showCities(position));
        lvCity.setOnItemClickListener((parent, view, position, id) -> showAreas(lvProvince.getCheckedItemPosition(), position));
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> confirm());
        // Reading and parsing run off the UI thread; the lists are filled only later, by
        // showPickerView.
        new Thread(this::loadData).start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        citySelectedListener = listener;
    }

    public void setOnDissmissListener(OnDissmissListener listener) {
        // The wrapper passes this popup as the object, so the listener receives the picker that
        // closed.
        setOnDismissListener(() -> listener.onDismiss(this));
    }

    public void showPickerView() {
        List<String> names = new ArrayList<>();
        for (Province p : provinces) {
            names.add(p.name);
        }
        lvProvince.setAdapter(adapter(names));
        // Province 0 is checked before showCities(0), so the first entry of each list starts
        // selected.
        lvProvince.setItemChecked(0, true);
        showCities(0);
        // The context is cast to Activity to anchor the popup at the bottom of its window, so the
        // popup needs an Activity context.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void loadData() {
        String json = new AssetReader().readAssetFile(context, "province.json");
        List<Province> list = new Gson().fromJson(json, new TypeToken<List<Province>>() {
        }.getType());
        if (list != null) {
            // Only a non-null parse result replaces the initial empty list.
            provinces = list;
        }
        loaded = true;
    }

    private void showCities(int p) {
        List<String> names = new ArrayList<>();
        // Checking position 0 on every refill keeps the checked positions valid for the new lists
        // that confirm indexes into.
        for (City c : provinces.get(p).city) {
            names.add(c.name);
        }
        lvCity.setAdapter(adapter(names));
        lvCity.setItemChecked(0, true);
        showAreas(p, 0);
    }

    private void showAreas(int p, int c) {
        lvArea.setAdapter(adapter(provinces.get(p).city.get(c).area));
        lvArea.setItemChecked(0, true);
    }

    private void confirm() {
        // Checked positions index straight into the data: first provinces, then that province's
        // cities, then that city's areas.
        Province p = provinces.get(lvProvince.getCheckedItemPosition());
        City c = p.city.get(lvCity.getCheckedItemPosition());
        String area = c.area.get(lvArea.getCheckedItemPosition());
        if (citySelectedListener != null) {
            // Names are joined by single spaces, so a province P, city C and district D arrive as
            // "P C D".
            citySelectedListener.onCitySelected(p.name + " " + c.name + " " + area);
        }
        dismiss();
    }

    private TextView button(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Padding is in raw pixels: 30 above and 30 below.
        tv.setPadding(0, 30, 0, 30);
        return tv;
    }

    private ListView list(LinearLayout parent) {
        ListView lv = new ListView(context);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(lv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return lv;
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names);
    }
}
