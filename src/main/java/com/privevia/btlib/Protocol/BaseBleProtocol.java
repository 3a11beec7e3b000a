/*
 * Abstract base for BLE framing protocols: it holds the service, write and read characteristic
 * UUIDs, the listener that outgoing packets and received results go to, and an optional inner
 * protocol. init stores the listener and, when addInnerProtocol returns a protocol, wires it to a
 * listener that sends its complete responses to handleInnerData and forwards the other callbacks
 * it defines to the outer listener. The base send and receive methods do nothing, so subclasses
 * override them.
 */
package com.privevia.btlib.Protocol;

import com.privevia.btlib.listener.BleProtocolListener;
import com.privevia.btlib.listener.BtServiceCallBackListener;

import java.util.List;
import java.util.UUID;

/**
 * 所有协议的基类
 */
public abstract class BaseBleProtocol implements BleProtocolListener {

    /**
     * Static and non-final, so the getters return whatever value is assigned at call time;
     * subclasses declare same-named fields and override the getters to return their own.
     */
    public static  UUID SERVICE_UUID = UUID.fromString("0000FF12-0000-1000-8000-00805f9b34fb");
    public static  UUID WRITE_UUID = UUID.fromString("0000FF01-0000-1000-8000-00805f9b34fb");
    public static  UUID READ_UUID = UUID.fromString("0000FF02-0000-1000-8000-00805f9b34fb");

    public final static String ERROR_COMMAND_TIMEOUT = "-4";//超时

    protected BtServiceCallBackListener mBtServiceCallBackListener;//蓝牙服务回调监听器
    protected  BaseBleProtocol mInnerProtocol;//蓝牙连接后的第一条命令协议

    /**WRITE 到 READ 协议，所有子协议，都必须实现此协议缓冲*/
    protected abstract List<byte[]> buildDataFrame(byte[] data);

    /**所有的子协议，必须处理自己的连接后第一条回复的内容*/
    protected abstract void handleInnerData(byte[] data);

    /**
     * 获得数据包的bcc值
     *
     * @param tmp
     * @param totalLen
     * @return
     */
    protected byte getBcc(byte[] tmp, int totalLen) {
        // XOR of bytes 1 to totalLen - 1, skipping byte 0, the frame head; for {0x33, 0x01, 0x80,
        // 0x02} and totalLen 4 it gives 0x01 ^ 0x80 ^ 0x02 = 0x83.
        byte bcc = 0;
        for (int i = 1; i < totalLen; i++) {
            bcc ^= tmp[i];
        }
        return bcc;
    }

    /**
     *默认写特征UUID
     * @return
     */
    public UUID getWriteUuid() {
        return WRITE_UUID;
    }

    /**
     *默认读特征UUID
     * @return
     */
    public UUID getReadUuid() {
        return READ_UUID;
    }

    /**
     * 默认service的UUID
     * @return
     */
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    public void init(BtServiceCallBackListener btServiceCallBackListener) {
        this.mBtServiceCallBackListener = btServiceCallBackListener;
        mInnerProtocol = addInnerProtocol();
        if (mInnerProtocol != null) {
            // The inner protocol reports through this listener, so its full responses stop in
            // handleInnerData and reach the outer listener only if the subclass forwards them.
            mInnerProtocol.init(new BtServiceCallBackListener() {

                public void onRecvAllDataSuccess(byte[] recvData) {
                    handleInnerData(recvData);
                }

                public void onRecvDataSuccess(byte[] recvData) {
                    mBtServiceCallBackListener.onRecvDataSuccess(recvData);
                }

                @Override
                public void onWriteCharacteristic(byte[] data) {
                    mBtServiceCallBackListener.onWriteCharacteristic(data);
                }

                @Override
                public void onWriteCharacteristics(List<byte[]> datas) {
                    mBtServiceCallBackListener.onWriteCharacteristics(datas);

                }

                @Override
                public void onWriteCharacteristicss(List<List<byte[]>> datas) {
                    mBtServiceCallBackListener.onWriteCharacteristicss(datas);
                }
            });
        }
    }

    @Override
    public String writeData(byte[] data) {
        return null;
    }

    @Override
    public void writeDataNoResponse(byte[] data) {

    }

    @Override
    public void recvProtoProcess(byte[] recvData) {

    }

    /**
     * 是否使用内部底层协议
     * @return
     */
    protected BaseBleProtocol addInnerProtocol() {
        return null;
    }
}
