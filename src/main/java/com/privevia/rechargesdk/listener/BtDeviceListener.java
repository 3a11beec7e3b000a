package com.privevia.rechargesdk.listener;

import android.content.Context;

/**
 * 功能：蓝牙外围设备相关监听
 */
public interface BtDeviceListener {
    /**
     * Checks Bluetooth support for the given context. The lifecycle methods below are meant to be
     * called from the matching Activity callbacks. In this SDK, BtDeviceHelper forwards every
     * method of this interface straight to BtDeviceManager.
     */
    boolean isSupportBt(Context context);

    /**
     * 初始化
     *
     * @param timeOut
     * @param callBack
     */
    void init(Context context,int timeOut, CallBack<String> callBack);

    /**
     * 添加设备回调接口
     *
     * @param listener
     */
    void addBtCallBackListener(BtDeviceCallbackListener listener);

    /**
     * 移除设备回调接口
     *
     * @param listener
     */
    void removeBtCallBackListener(BtDeviceCallbackListener listener);

    /**
     * 连接设备
     * @param address host address
     * @param timeout millisecond
     * @param callBack
     */
    void connectDevice(String address, int timeout, final CallBack<String> callBack);
    /**
     * 取消连接设备
     */
    void cancelConnectDevice();
    /**
     * 断开连接设备
     */
    void disConnectDevice();

    /**
     * 关闭已连接的所有设备
     */
    void closeDevice();

    /**
     * 扫描设备方法
     * @param timeout
     * @param sourceType
     */
    void startFilterScan(int timeout, int sourceType);

    /**
     * 停止扫描
     */
    void stopFilterScan();

    /**
     * SDK帧数据做拼接，经外围设备处理统一为一条帧数据，该参数最大帧长度
     *
     * @param maxFrameDataLen
     */
    void setMaxFrameDataLen(int maxFrameDataLen);

    /**
     * 包含在 Activity 的 onResume 中
     */
    void onResume();

    /**
     * 包含在 Activity 的 onPause 中
     */
    void onPause();

    /**
     * 包含在 Activity 的 onDestroy 中
     */
    void onDestroy();
}
