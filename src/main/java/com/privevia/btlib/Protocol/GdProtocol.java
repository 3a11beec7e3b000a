/*
 * Splits outgoing commands into frames of at most getMaxFrameDataLen() payload bytes and hands the
 * whole frame list to the listener. Each frame has a 0x33 head, a rolling command number, a
 * remaining-frames count, a length byte and an XOR check byte. On receive, each packet's payload
 * is appended as hex to mRecvDataBuf, and the packet whose remaining count is 0 completes the
 * response. writeData clears the buffers, sends, and polls mRecvData every 50 ms until data
 * arrives or the timeout passes.
 */
package com.privevia.btlib.Protocol;

import com.privevia.btlib.DataUtils;
import com.privevia.btlib.SleepUtil;
import com.privevia.btlib.listener.BtServiceCallBackListener;
import com.privevia.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * description：广东老蓝牙协议
 *
 */
public class GdProtocol extends BaseBleProtocol {


    public static final int MAX_DATA_BUFF_LEN = 1200;/*最大缓冲区长度*/

    public  static UUID SERVICE_UUID = UUID.fromString("0000FF15-0000-1000-8000-00805f9b34fb");
    public  static UUID WRITE_UUID = UUID.fromString("0000FF01-0000-1000-8000-00805f9b34fb");
    public  static UUID READ_UUID = UUID.fromString("0000FF02-0000-1000-8000-00805f9b34fb");


    public static final int MAX_FRAME_DATA_LEN = 95;

    private static int sMaxFrameDataLen = MAX_FRAME_DATA_LEN;

    private int mPkgIndex = 0;
    private long mSendTime;//发送时间
    private long mRecvTime;//收到消息时间
    private volatile String mRecvData;//接收数据
    /**
     * Public and non-final, so callers can change the wait; once it passes, writeData returns
     * ERROR_COMMAND_TIMEOUT ("-4").
     */
    public static int DATA_RECV_TIMEOUT = 2000;//采样超时
    public static final int CHECK_DATA_INTERVAL = 50;//休眠间隔
    public String mRecvDataBuf = "";//通信报文缓冲区
    private static final String TAG="GdProtocol";

    public static void setMaxFrameDataLen(int maxFrameDataLen) {
        sMaxFrameDataLen = maxFrameDataLen;
    }

    public void recvProtoProcess(byte[] recvData) {
        super.recvProtoProcess(recvData);
        /*每次通个包都需要获取帧数据*/
        recvProtoFrame(recvData);
        LogUtil.i(TAG,"组包:第" + (recvData[2] & 0x07F) + "包->" + DataUtils.bytesToHexString(recvData));
        // Byte 2 with bit 7 masked off is the number of frames still to come, so 0 marks the last
        // frame; a single-frame reply has byte 2 = 0x80, which also masks to 0.
        if ((recvData[2] & 0x07F )== 0) {
            // Setting mRecvData ends the polling loop in writeData; the buffer is cleared after
            // the listener call, so the next response starts empty.
            String data = mRecvData = mRecvDataBuf; // 转为字符串，存到接收data属性
            if(null != mBtServiceCallBackListener){
                mBtServiceCallBackListener.onRecvAllDataSuccess(DataUtils.hexStringToBytes(data));
            }
            //1 83 00 00 60 00 00 00 40 7C 7C 00 00 02 00 02 4D E1 00 00 00 25 20 00 00 1A 9A 15 02 DC 05 00 17 44 A1 8C 0B 0B 00 00 00 07 4F FD 06 00 6B 00 80 B5 00 00 00 09 30B1 10 00 02 F0 00 00 00 40 7C 7C 00 00 02 00 02 00 07 08 C0
            //0 00 00 60 00 00 00 40 7C 7C 00 00 02 00 02 4D E1 00 00 00 25 20 00 00 1A 9A 15 02 DC 05 00 17 44 A1 8C 0B 0B 00 00 00 07 4F FD 06 00 6B 00 80 B5 00 00 00 09 30 B1 10 00 02 F0 00 00 00 40 7C 7C 00 00 02 00 02 00 07 08
            LogUtil.i(TAG,"收到的最终通道数据:" + mRecvData);
            mRecvDataBuf = "";
        }
    }

    @Override
    public String writeData(final byte[] data) {
        super.writeData(data);
        mRecvData = "";
        mRecvDataBuf = "";
        // Taken before sending, so the write counts toward DATA_RECV_TIMEOUT (2000 ms unless
        // changed).
        mSendTime = System.currentTimeMillis();//记录发送时间
        writeDataNoResponse(data);
        do {
            mRecvTime = System.currentTimeMillis();
            if (mRecvTime - mSendTime < DATA_RECV_TIMEOUT) {//如果没收到
                if (!mRecvData.equals("")) {//收到了
                    return mRecvData;
                }
                SleepUtil.sleepMs(CHECK_DATA_INTERVAL);/*等待50毫秒*/
            } else {
                break;/* 退出*/
            }
        } while (true);
        LogUtil.i(TAG,"GdProtocol->timeout");
        return ERROR_COMMAND_TIMEOUT;//执行命令超时
    }

    @Override
    public void writeDataNoResponse(final byte[] data) {
        super.writeDataNoResponse(data);
        List<byte[]> dataLst = buildDataFrame(data);
        if (null != mBtServiceCallBackListener) {
            mBtServiceCallBackListener.onWriteCharacteristics(dataLst);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return true;
    }

    /**
     * 构建组帧和分包数据
     */
    @Override
    protected List<byte[]> buildDataFrame(byte[] data) {
        int dataLen = data.length;
        if (dataLen != 0 && dataLen <= MAX_DATA_BUFF_LEN) {
            List<byte[]> pkgLst = new ArrayList<>();//创建帧存储集合
            //数据能组多少帧
            int frameNum = (dataLen - 1) / getMaxFrameDataLen() + 1;
            // Cycles 1 to 15 and then 0, once per command, so every frame of one command carries
            // the same number in byte 1.
            mPkgIndex = (++mPkgIndex) % 0x10;//组包序号
            int frameIndex = 1;//帧序号
            int dataIndex = 0;//data索引
            do {
                int frameDataLen;
                if (dataLen > getMaxFrameDataLen()) {
                    frameDataLen = getMaxFrameDataLen();
                } else {
                    frameDataLen = dataLen;
                }
                byte[] frameData = new byte[frameDataLen + 5];//创建帧存储对象，
                frameData[0] = 0x33;//常规帧首
                frameData[1] = (byte) mPkgIndex;//组包序号
                // Byte 2 counts the frames left after this one, with bit 7 flagging the first
                // frame: for 3 frames it is 0x82, 0x01, 0x00, which matches the end test in
                // recvProtoProcess.
                if (frameIndex == 1) {
                    //第一个包
                    frameData[2] = (byte) (((frameNum - frameIndex) & 0xFF) | 0x80);
                } else {
                    //其它包
                    frameData[2] = (byte) ((frameNum - frameIndex) & 0xFF);
                }
                frameData[3] = (byte) (frameDataLen & 0xFF);
                System.arraycopy(data, dataIndex, frameData, 4, frameDataLen);
                dataIndex += frameDataLen;
                dataLen -= frameDataLen;
                // getBcc XORs bytes 1 to frameDataLen + 3, skipping the 0x33 head, and the result
                // becomes the last byte.
                byte bcc = getBcc(frameData, frameDataLen + 4);
                frameData[frameDataLen + 4] = bcc;
                pkgLst.add(frameData);
                frameIndex++;
            } while (dataLen > 0);
            return pkgLst;
        }
        return null;
    }


    /**
     * 通信帧最大有效载荷
     *
     * @return
     */
    protected int getMaxFrameDataLen() {
        return sMaxFrameDataLen;
    }

    public UUID getWriteUuid() {
        return WRITE_UUID;
    }

    public UUID getReadUuid() {
        return READ_UUID;
    }

    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    public void init(BtServiceCallBackListener btServiceCallBackListener) {
      super.init(btServiceCallBackListener);
    }

    /**
     * 接收通信帧
     *
     * @param recvData
     */
    private void recvProtoFrame(byte[] recvData) {
        // The payload is bytes 4 to length - 2, dropping the 4 header bytes and the trailing check
        // byte; a 5-byte packet adds nothing, and shorter packets are ignored here, though
        // recvProtoProcess still reads byte 2.
        if(recvData.length < 5){//一帧最少5个字节
            return;
        }
        byte[] pkgData = new byte[recvData.length - 5];/*数据有效区域起始字节为下标4*/
        System.arraycopy(recvData, 4, pkgData, 0, recvData.length - 5);
        mRecvDataBuf += DataUtils.bytesToHexString(pkgData);
    }

    /**
     * 收到自己协议的数据
     * @param recvData
     */
    @Override
    public void handleInnerData(byte[] recvData) {

    }
}
