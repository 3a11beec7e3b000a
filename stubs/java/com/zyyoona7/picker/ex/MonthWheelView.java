/* Stand-in for WheelPicker 1.x (com.zyyoona7 wheel / picker; not served on Maven Central). */
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/** The months 1 to 12 (or up to a maximum month). */
public class MonthWheelView extends WheelView<Integer> {

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxMonth(12);
    }

    void setMaxMonth(int maxMonth) {
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= maxMonth; month++) months.add(month);
        setData(months);
    }

    public void setSelectedMonth(int month) {
        setSelectedItemPosition(month - 1);
    }

    public int getSelectedMonth() {
        return getSelectedItemPosition() + 1;
    }
}
