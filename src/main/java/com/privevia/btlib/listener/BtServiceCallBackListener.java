package com.privevia.btlib.listener;

import java.util.List;

/**
 * What a protocol asks of the Bluetooth service: frames to write, and data it has received.
 */
public interface BtServiceCallBackListener {

    void onRecvAllDataSuccess(byte[] recvData);

    void onRecvDataSuccess(byte[] recvData);

    void onWriteCharacteristic(byte[] data);

    void onWriteCharacteristics(List<byte[]> datas);

    void onWriteCharacteristicss(List<List<byte[]>> datas);
}
