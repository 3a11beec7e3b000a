package com.privevia.btlib.listener;

/**
 * A frame protocol as the Bluetooth service drives it.
 */
public interface BleProtocolListener {

    void init(BtServiceCallBackListener listener);

    boolean isInitSuccess();

    String writeData(byte[] data);

    void writeDataNoResponse(byte[] data);

    void recvProtoProcess(byte[] recvData);
}
