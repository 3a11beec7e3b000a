/*
 * Maps one-byte result codes, 0x00 for success and values from 0x81 to 0xFF for failures, to
 * descriptions, with a placeholder text for any value not in the table.
 */
package com.privevia.btlib.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * description：结果处理码
 *
 */
public class GDErrorStatus {

    public static final int STATUS_SUCCESS = 0x00;//成功

    public static Map<Integer, String> sMap = new HashMap<>();

    static {
        sMap.put(STATUS_SUCCESS, "成功");
        // 0x81 and 0x83 share one description, so the text alone does not identify the code.
        sMap.put(0x81, "通信超时");
        sMap.put(0x83, "通信超时");
        sMap.put(0x91, "通信错时");
        sMap.put(0x93, "数据分包错误");
        sMap.put(0xA0, "卡类型错误");
        sMap.put(0xA1, "其他错误");
        sMap.put(0xCF, "执行失败");

        sMap.put(0xE1, "比较错误(验签未通过)");
        sMap.put(0xE2, "不支持的命令/无效命令");
        sMap.put(0xE3, "无法读取卡片");
        sMap.put(0xEC, "验证错误");
        sMap.put(0xF0, "收到的位数错误");
        sMap.put(0xF5, "收到的字节错误");
        sMap.put(0xF6, "BCC错误");
        sMap.put(0xF7, "CRC错误");
        sMap.put(0xF8, "FIFO溢出错误");
        sMap.put(0xFA, "奇偶校验错误");
        sMap.put(0xFB, "位冲突错误");
        sMap.put(0xFC, "无应答错误");
        sMap.put(0xFD, "访问超时");
        sMap.put(0xFF, "数据长度错误");
    }

    /**
     * Keys are ints, so a byte must be passed unsigned, e.g. (b & 0xFF); a signed byte of -1 would
     * miss the 0xFF entry.
     */
    public static String toName(int code) {
        if (sMap.containsKey(code)) {
            return sMap.get(code);
        } else {
            return "未定义";
        }
    }




}
