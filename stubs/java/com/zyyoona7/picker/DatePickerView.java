/* Stand-in for WheelPicker 1.x (com.zyyoona7 wheel / picker; not served on Maven Central). */
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Year, month and day wheels with their labels. With a maximum date, no later year, month or day
 * can be selected.
 */
public class DatePickerView extends LinearLayout {
    private final YearWheelView yearWheel;
    private final MonthWheelView monthWheel;
    private final WheelView<Integer> dayWheel;
    private final TextView yearLabel, monthLabel, dayLabel;
    private Date maxDate;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        // The attribute set only reaches the LinearLayout; unlike the library, none of the
        // picker's own XML attributes are read.
        super(context, attrs);
        yearWheel = new YearWheelView(context);
        monthWheel = new MonthWheelView(context);
        dayWheel = new WheelView<>(context);
        yearLabel = addWheel(yearWheel, "年");
        monthLabel = addWheel(monthWheel, "月");
        dayLabel = addWheel(dayWheel, "日");
        yearWheel.setOnItemSelectedListener((w, year, position) -> updateMonths());
        monthWheel.setOnItemSelectedListener((w, month, position) -> updateDays());
        Calendar today = Calendar.getInstance();
        yearWheel.setSelectedYear(today.get(Calendar.YEAR));
        updateMonths();
        monthWheel.setSelectedMonth(today.get(Calendar.MONTH) + 1);
        updateDays();
        dayWheel.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private TextView addWheel(WheelView<Integer> wheel, String label) {
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        TextView text = new TextView(getContext());
        text.setText(label);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private Calendar max() {
        if (maxDate == null) return null;
        Calendar max = Calendar.getInstance();
        max.setTime(maxDate);
        return max;
    }

    private void updateMonths() {
        Calendar max = max();
        boolean lastYear = max != null && getSelectedYear() == max.get(Calendar.YEAR);
        int month = getSelectedMonth();
        monthWheel.setData(range(lastYear ? max.get(Calendar.MONTH) + 1 : 12));
        monthWheel.setSelectedMonth(month);
        updateDays();
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(getSelectedYear(), getSelectedMonth() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar max = max();
        if (max != null && getSelectedYear() == max.get(Calendar.YEAR)
                && getSelectedMonth() == max.get(Calendar.MONTH) + 1) {
            days = max.get(Calendar.DAY_OF_MONTH);
        }
        int day = getSelectedDay();
        dayWheel.setData(range(days));
        dayWheel.setSelectedItemPosition(day - 1);
    }

    private static List<Integer> range(int last) {
        List<Integer> items = new ArrayList<>();
        for (int i = 1; i <= last; i++) items.add(i);
        return items;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        Calendar max = max();
        yearWheel.setYearRange(1900, max.get(Calendar.YEAR));
        updateMonths();
    }

    public void setTextSize(float textSize, boolean isSp) {
        yearWheel.setTextSize(textSize, isSp);
        monthWheel.setTextSize(textSize, isSp);
        dayWheel.setTextSize(textSize, isSp);
    }

    public float getLabelTextSize() {
        return yearLabel.getTextSize();
    }

    public void setLabelTextSize(float textSize) {
        for (TextView label : new TextView[]{yearLabel, monthLabel, dayLabel}) {
            label.setTextSize(textSize);
        }
    }

    public void setLabelTextColor(int color) {
        yearLabel.setTextColor(color);
        monthLabel.setTextColor(color);
        dayLabel.setTextColor(color);
    }

    public int getSelectedYear() {
        return yearWheel.getSelectedYear();
    }

    public void setSelectedYear(int year) {
        yearWheel.setSelectedYear(year);
    }

    public int getSelectedMonth() {
        return monthWheel.getSelectedMonth();
    }

    public void setSelectedMonth(int month) {
        monthWheel.setSelectedMonth(month);
    }

    public int getSelectedDay() {
        return dayWheel.getSelectedItemPosition() + 1;
    }

    public void setSelectedDay(int day) {
        dayWheel.setSelectedItemPosition(day - 1);
    }

    public void hideDayItem() {
        dayWheel.setVisibility(GONE);
        dayLabel.setVisibility(GONE);
    }
}
