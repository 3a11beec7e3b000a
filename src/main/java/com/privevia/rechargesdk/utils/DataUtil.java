package com.privevia.rechargesdk.utils;

import com.privevia.btlib.DataUtils;
import com.privevia.rechargesdk.constant.SdkStatus;

public class DataUtil {

    public static byte[] hexStringToBytes(String hex) {
        return DataUtils.hexStringToBytes(hex);
    }

    /** Whether a result with this code may be tried again. */
    public static boolean judeNext(int code) {
        return SdkStatus.isNext(code);
    }
}
