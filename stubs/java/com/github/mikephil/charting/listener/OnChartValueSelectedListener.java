/* Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting; not served on Maven Central): a renderer, so a plain view that keeps the data it is given. */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
