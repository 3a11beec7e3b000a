/* Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting; not served on Maven Central): a renderer, so a plain view that keeps the data it is given. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/** A value as a percentage ("12.5 %"). */
public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter(PieChart pieChart) {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
