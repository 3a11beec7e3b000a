/*
 * Defines device status codes from 9000 (success) to 9010 and looks each one up as a description,
 * with a placeholder text for any code not in the map.
 */
package com.privevia.btlib.Constant;

import java.util.HashMap;
import java.util.Map;

public class DeviceErrorStatus {
    public static final int STATUS_OK = 9000;//成功
    public static final int STATUS_SENDING = STATUS_OK + 1;//正在发送数据
    public static final int STATUS_TIMEOUT = STATUS_OK + 2;//超时
    public static final int STATUS_SEND_DATA_ERROR = STATUS_OK + 3;//发送数据异常
    public static final int STATUS_RECEIVE_PACKAGE_ERROR = STATUS_OK + 4;//接收数据包异常
    public static final int STATUS_CARD_TYPE_ERROR = STATUS_OK + 5;//卡类型错误
    public static final int STATUS_CANNOT_READ_CARD = STATUS_OK + 6;//无法读取卡片
    public static final int STATUS_OTHER_ERROR = STATUS_OK + 7;//其他错误
    public static final int STATUS_AUTH_ERROR = STATUS_OK + 8;//认证错误
    public static final int STATUS_COMMAND_ERROR = STATUS_OK + 9;//命令错误
    public static final int STATUS_NO_CONNECT_DEVICE = STATUS_OK + 10;//设备还没有连接


    /**
     * Public and mutable, unlike the private map in BleErrorStatus, so code outside the class can
     * add or replace entries and change what toName returns.
     */
    public static Map<Integer, String> sMap = new HashMap<>();

    static {
        sMap.put(STATUS_OK, "成功");
        sMap.put(STATUS_SENDING, "正在发送数据");
        sMap.put(STATUS_TIMEOUT, "超时");
        sMap.put(STATUS_SEND_DATA_ERROR, "发送数据异常");
        sMap.put(STATUS_RECEIVE_PACKAGE_ERROR, "接收数据包异常");
        sMap.put(STATUS_CARD_TYPE_ERROR, "卡类型错误");
        sMap.put(STATUS_CANNOT_READ_CARD, "无法读取卡片");
        sMap.put(STATUS_OTHER_ERROR, "其他错误");
        sMap.put(STATUS_AUTH_ERROR, "认证错误");
        sMap.put(STATUS_COMMAND_ERROR, "命令错误");
        sMap.put(STATUS_NO_CONNECT_DEVICE, "设备还没有连接");

    }

    /**
     * Returns the registered text, e.g. 9002 gives the timeout entry; a code outside 9000 to 9010
     * that nobody has added to sMap gives the placeholder.
     */
    public static String toName(int code) {
        if (sMap.containsKey(code)) {
            return sMap.get(code);
        } else {
            return "未定义";
        }
    }
}
