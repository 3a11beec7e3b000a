/*
 * Defines BLE-side error codes as offsets from 9100 and maps each one to a description. toName
 * looks a code up in the private static map and returns a fixed placeholder text for any code not
 * registered there.
 */
package com.privevia.btlib.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * description：蓝牙相关错误码
 *
 */
public class BleErrorStatus {

    /**
     * Base of the range; the other ten codes run from 9101 to 9110, e.g. STATUS_BCC_ERROR is 9100
     * + 4 = 9104.
     */
    public static final int STATUS_EXCUTE_ERROR = 9100;//执行失败
    public static final int STATUS_RECEIVE_DIGIT_ERROR = STATUS_EXCUTE_ERROR + 2;//执行失败
    public static final int STATUS_RECEIVE_BYTE_ERROR = STATUS_EXCUTE_ERROR + 3;//执行失败
    /**
     * Declared after the +2 and +3 codes but takes offset 1, so the values stay unique and
     * contiguous.
     */
    public static final int STATUS_CHECK_AUTH_ERROR = STATUS_EXCUTE_ERROR + 1;//比较错误
    public static final int STATUS_BCC_ERROR = STATUS_EXCUTE_ERROR + 4;
    public static final int STATUS_CRC_ERROR = STATUS_EXCUTE_ERROR + 5;
    public static final int STATUS_FIFO_ERROR = STATUS_EXCUTE_ERROR + 6;
    public static final int STATUS_PARITY_ERROR = STATUS_EXCUTE_ERROR + 7;
    public static final int STATUS_DIGIT_CONFLICT_ERROR = STATUS_EXCUTE_ERROR + 8;
    public static final int STATUS_NORESPONSE_ERROR = STATUS_EXCUTE_ERROR + 9;
    public static final int STATUS_DATA_LENGTH_ERROR = STATUS_EXCUTE_ERROR + 10;

    private static Map<Integer, String> sMap = new HashMap<>();

    static {
        sMap.put(STATUS_EXCUTE_ERROR, "执行失败");
        sMap.put(STATUS_CHECK_AUTH_ERROR, "比较错误（验签未通过)");
        sMap.put(STATUS_RECEIVE_DIGIT_ERROR, "执行失败");
        sMap.put(STATUS_RECEIVE_BYTE_ERROR, "执行失败");
        sMap.put(STATUS_BCC_ERROR, "BCC错误");
        sMap.put(STATUS_CRC_ERROR, "CRC错误");
        sMap.put(STATUS_FIFO_ERROR, "FIFO溢出错误");
        sMap.put(STATUS_PARITY_ERROR, "奇偶校验错误");
        sMap.put(STATUS_DIGIT_CONFLICT_ERROR, "位冲突错误");
        sMap.put(STATUS_NORESPONSE_ERROR, "无应答错误");
        sMap.put(STATUS_DATA_LENGTH_ERROR, "数据长度错误");
    }

    /**
     * containsKey is checked first, so an unregistered code such as 9111 gets the placeholder
     * rather than null; 9100, 9102 and 9103 share one text, so the result cannot tell them apart.
     */
    public static String toName(int code) {
        if (sMap.containsKey(code)) {
            return sMap.get(code);
        } else {
            return "未定义";
        }
    }



}
