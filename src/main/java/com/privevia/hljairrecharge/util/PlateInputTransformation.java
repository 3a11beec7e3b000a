/*
 * ReplacementTransformationMethod swaps each character of getOriginal for the one at the same
 * index in getReplacement, so both arrays must keep equal length and order; 'b' at index 1 shows
 * as 'B'.
 */
package com.privevia.hljairrecharge.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 车牌输入框：小写字母显示为大写（文本本身不变）
 */
public class PlateInputTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
