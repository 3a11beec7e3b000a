package com.privevia.rechargesdk.listener;

import android.content.Context;
import android.content.Intent;

import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.cards.TradeRecord;

import java.util.List;

/**
 * 功能：手机NFC监听
 */
public interface NfcDeviceListener {

    /**
     * Checks NFC support for the given context. NfcDeviceHelper passes this and every lifecycle
     * method below, onNewIntent included, straight to NfcDeviceManager, so the hosting Activity
     * must forward each of those callbacks.
     */
    boolean isSupportNfc(Context context);
    /**
     * 手机 NFC 配置初始化
     */
    void init(Context context);

    /**
     * 将 NFC 相关信息添加到 onResume 中
     */
    void onResume();

    /**
     * 将 NFC 相关信息添加到 onNewIntent 中
     */
    void onNewIntent(Intent intent);

    /**
     * 将 NFC 相关信息添加到 onPause 中
     */
    void onPause();

    /**
     * 将 NFC 相关信息添加到 onDestroy 中
     */
    void onDestroy();

    /**
     * 添加设备回调接口
     *
     * @param listener
     */
    void addNfcCallBackListener(NfcDeviceCallbackListener listener);
    /**
     * 移除设备回调接口
     *
     * @param listener
     */
    void removeNfcCallBackListener(NfcDeviceCallbackListener listener);
    /**
     * 获取文件信息
     *
     * @param callBack
     */
    void getCardInformation(CallBack<CardInfo_GuoBiao> callBack);

    /**
     * 读取明细记录
     *
     * @param callback 回调的方法
     */
    void getTradeRecords(NfcCallback<List<TradeRecord>> callback);

}
