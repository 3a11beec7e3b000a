/* Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting; not served on Maven Central): a renderer, so a plain view that keeps the data it is given. */
package com.github.mikephil.charting.highlight;

/** A highlighted value; the project only ever clears the highlights (highlightValues(null)). */
public class Highlight {
}
