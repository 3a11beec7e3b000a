/* Stand-in for WheelPicker 1.x (com.zyyoona7 wheel / picker; not served on Maven Central). */
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/** The years 1900 to 2100. */
public class YearWheelView extends WheelView<Integer> {
    private int startYear = 1900;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearRange(1900, 2100);
    }

    public void setYearRange(int start, int end) {
        int selected = getSelectedYear();
        startYear = start;
        List<Integer> years = new ArrayList<>();
        for (int year = start; year <= end; year++) years.add(year);
        setData(years);
        setSelectedYear(selected);
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - startYear);
    }

    public int getSelectedYear() {
        Integer year = getSelectedItemData();
        return year == null ? startYear : year;
    }
}
