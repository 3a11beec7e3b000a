/*
 * Defines numeric error codes grouped by thousands: 1xxx for NFC, 2xxx for Bluetooth, 3xxx for
 * business logic and 4xxx for card region. toName maps each code to a Chinese message held in a
 * static map.
 */
package com.privevia.rechargesdk.constant;

import java.util.HashMap;
import java.util.Map;

public class ErrorStatus {
    /**
     * The numeric values are not declared in order, so a new code must be checked against every
     * existing value to avoid a duplicate that would overwrite a map entry.
     */
    public static final int NFC_CARD_NOT_CONNECTED = 1002; //没有贴卡
    public static final int NFC_TAG_LOST = 1001; // 掉卡
    public static final int NFC_EMPTY_COMMAND = 1003; // 空指令
    public static final int NFC_INTERACTION_ERROR = 1004; // 交互错误
    /**
     * Its message reports that the instruction result set is wrong.
     */
    public static final int NFC_RESP_COMMAND_ERROR = 1006;
    public static final int NFC_NOT_SUPPORT = 1005; // 不支持NFC
    public static final int NFC_OTHER = 1010; // 其他错误
    public static final int NFC_NOT_INIT = 1007; // NFC没有初始化完成

    public static final int BT_DEVICE_BUSY = 2001; // 蓝牙设备忙
    public static final int BT_COMMAND_SEND_TIMEOUT = 2002; // 蓝牙指令发送超时
    public static final int BT_DEVICE_NOT_FOUND = 2003; // 蓝牙搜索不到设备
    public static final int BT_DEVICE_NOT_CONNECT = 2004; // 蓝牙没有连接上设备
    public static final int BT_NOT_SUPPORT = 2005; // 蓝牙不支持
    public static final int BT_OTHER = 2010; // 其他蓝牙错误
    public static final int BT_TRANS_AUTH_FAIL = 2006; //蓝牙认证失败

    public static final int LOGIC_LAST_COMMAND_NOT_FINISH = 3001; // 上次业务未完成
    public static final int LOGIC_GET_CARD_INFORMATION = 3002; //读取卡信息错误
    public static final int LOGIC_GET_CARD_TRANSACTION_RECORD = 3003;  //读取交易记录错误

    public static final int CARD_NOT_BELONG_GD = 4001; //不属于gd卡

    /**
     * Filled once by the static initializer below and read only by toName.
     */
    private static Map<Integer, String> sMap = new HashMap<Integer, String>();

    static {
        // Every code declared above gets an entry here, so toName falls back only for numbers not
        // declared in this class.
        sMap.put(NFC_TAG_LOST, "卡接触不良,已经离开");
        sMap.put(NFC_CARD_NOT_CONNECTED, "没有贴卡");
        sMap.put(NFC_EMPTY_COMMAND, "nfc不能处理空指令");
        sMap.put(NFC_INTERACTION_ERROR, "nfc交互错误");
        sMap.put(NFC_RESP_COMMAND_ERROR, "指令结果集有误");
        sMap.put(NFC_NOT_SUPPORT, "不支持nfc");
        sMap.put(NFC_OTHER, "nfc其他错误");

        sMap.put(BT_DEVICE_BUSY, "蓝牙设备忙");
        sMap.put(BT_COMMAND_SEND_TIMEOUT, "蓝牙发送指令超时");
        sMap.put(BT_DEVICE_NOT_FOUND, "蓝牙BLE搜索不到设备");
        sMap.put(BT_DEVICE_NOT_CONNECT, "蓝牙BLE没有连接上设备");
        sMap.put(BT_NOT_SUPPORT, "蓝牙BLE不支持");
        sMap.put(BT_OTHER, "蓝牙其他错误");
        sMap.put(BT_TRANS_AUTH_FAIL, "蓝牙设备认证失败");

        sMap.put(LOGIC_LAST_COMMAND_NOT_FINISH, "上次业务操作没有完成");
        sMap.put(LOGIC_GET_CARD_INFORMATION, "读取卡信息错误");
        sMap.put(LOGIC_GET_CARD_TRANSACTION_RECORD, "读取交易记录错误");

        sMap.put(CARD_NOT_BELONG_GD, "不是广东卡");

        sMap.put(NFC_NOT_INIT, "NFC设备没有初始化");
    }

    /**
     * Returns the stored message, or 未定义 (undefined) for any unlisted code such as 9999.
     */
    public static String toName(int code) {
        if (sMap.containsKey(code))
            return sMap.get(code);
        return "未定义";
    }
}
