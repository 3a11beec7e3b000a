/* Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting; not served on Maven Central): a renderer, so a plain view that keeps the data it is given. */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
