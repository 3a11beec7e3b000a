/* Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting; not served on Maven Central): a renderer, so a plain view that keeps the data it is given. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices with their label and colours; the other setters only style the drawing. */
public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float spaceDp) {}

    public void setSelectionShift(float shift) {}

    public void setValueLinePart1OffsetPercentage(float percent) {}

    public void setValueLinePart1Length(float length) {}

    public void setValueLinePart2Length(float length) {}

    public void setValueLineWidth(float width) {}

    public void setUsingSliceColorAsValueLineColor(boolean value) {}

    public void setXValuePosition(ValuePosition position) {}

    public void setYValuePosition(ValuePosition position) {}
}
