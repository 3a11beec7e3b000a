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
}
