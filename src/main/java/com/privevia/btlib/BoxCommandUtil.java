package com.privevia.btlib;

/**
 * BCC of a whole frame body as two hex digits.
 */
public class BoxCommandUtil {

    public static String getHexBCC(byte[] data) {
        return String.format("%02x", DataUtils.getBcc(data, 0, data.length) & 0xFF);
    }
}
