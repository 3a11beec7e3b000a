package com.privevia.cards;

import com.privevia.btlib.DataUtils;

import java.math.BigDecimal;

/**
 * Hex and amount helpers of the card layer; the hex work is btlib.DataUtils'.
 */
public class BaseUtil {

    public static String bytesToHexString(byte[] src) {
        return DataUtils.bytesToHexString(src);
    }

    public static byte[] hexStringToBytes(String hex) {
        return DataUtils.hexStringToBytes(hex);
    }

    /** Bytes of a hex string; an empty string gives no bytes. */
    public static byte[] hexToBin(String hex) {
        return hex == null || hex.isEmpty() ? new byte[0] : DataUtils.hexStringToBytes(hex);
    }

    /** Value of a hex string. */
    public static long hexToTen(String hex) {
        return Long.parseLong(hex, 16);
    }

    /** value as len hex digits, zero-padded. */
    public static String intToHexString(int value, int len) {
        return String.format("%0" + len + "X", value);
    }

    /** Fen as yuan with two decimals, e.g. 1234 -> "12.34". */
    public static String fenToYuanStr(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
