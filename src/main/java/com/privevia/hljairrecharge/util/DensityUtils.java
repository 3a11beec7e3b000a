/*
 * Converts dp and sp sizes to pixels using the display metrics of the given context's resources.
 * The int variants round to the nearest pixel by adding 0.5 before truncating.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;

/**
 * dp转化成px
 */
public class DensityUtils {
    public static float dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density;
    }

    public static int dp2px(Context context, float dpValue) {
        // For positive input, adding 0.5 before the cast rounds to the nearest pixel: 10.25px
        // gives 10 and 10.5px gives 11.
        return (int) (dpToPx(context, dpValue) + 0.5f);
    }

    public static float dp2pxFloat(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
