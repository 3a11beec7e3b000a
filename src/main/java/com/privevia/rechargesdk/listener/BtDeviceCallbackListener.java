package com.privevia.rechargesdk.listener;

import android.bluetooth.BluetoothDevice;

import com.privevia.btlib.data.BleDevice;

/**
 * 功能：蓝牙监听
 */
public interface BtDeviceCallbackListener extends DeviceCallbackListener{
    /**
     * 扫描到次设备时回调
     */
    void onBoxScannered();
    /**
     * 设备连接成功
     *
     * @param mDevice
     */
    void onDeviceConnected(BluetoothDevice mDevice);

    /**
     * 设备断开连接
     */
    void onDeviceDisConnected();

    /**
     * 未找到设备时回调
     */
    void onDeviceNotFound();

    /**
     * 发现外围设备
     *
     * @param device 设备
     */
    void onDeviceDiscovered(BleDevice device);

}
