/*
 * Frames messages for a BLE device and rebuilds its replies. buildDataFrame splits a message into
 * frames of at most sMaxFrameDataLen payload bytes (15 by default), each with a start byte holding
 * the length, a two-byte control word and a trailing BCC; writeDataNoResponse passes the frame
 * list to the listener. recvProtoProcess strips the headers and collects payload hex in
 * mRecvDataBuf. When the frame whose index matches the count from the first frame arrives, it
 * stores the payload in mRecvData and notifies the listener. writeData sends, then polls mRecvData
 * for up to DATA_RECV_TIMEOUT ms.
 */
package com.privevia.btlib.Protocol;

import com.privevia.btlib.DataUtils;
import com.privevia.btlib.SleepUtil;
import com.privevia.btlib.listener.BtServiceCallBackListener;
import com.privevia.cards.BaseUtil;
import com.privevia.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JxOldProtocol extends BaseBleProtocol {
    public static final int MAX_FRAME_DATA_LEN = 15;
    public static final int MAX_DATA_BUFF_LEN = 1200;
    public static final int CHECK_DATA_INTERVAL = 50;
    public static int DATA_RECV_TIMEOUT = 8000;

    public static UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static UUID WRITE_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    public static UUID READ_UUID = UUID.fromString("0000FFE4-0000-1000-8000-00805F9B34FB");

    private static final String TAG = "JxProtocol";
    private static int sMaxFrameDataLen = MAX_FRAME_DATA_LEN;
    private long mSendTime;
    private long mRecvTime;
    private int mPkgIndex = 0;
    /**
     * Result written by recvProtoProcess and polled by writeData, hence volatile.
     */
    private volatile String mRecvData;
    public String mRecvDataBuf = "";
    /**
     * Total frame count read from the first frame's control word; later frames compare their index
     * against it.
     */
    int mlen = 0;

    /**
     * Keeps bytes 3 through length-2, dropping the start byte, the two control bytes and the BCC,
     * so a 19-byte frame adds 15 payload bytes as 30 hex chars. Frames under 4 bytes are ignored.
     */
    private void recvProtoFrame(byte[] data) {
        if (data.length < 4) {
            return;
        }
        byte[] tmp = new byte[data.length - 4];
        System.arraycopy(data, 3, tmp, 0, data.length - 4);
        mRecvDataBuf = mRecvDataBuf + DataUtils.bytesToHexString(tmp);
    }

    public static void setMaxFrameDataLen(int maxFrameDataLen) {
        sMaxFrameDataLen = maxFrameDataLen;
    }

    @Override
    protected List<byte[]> buildDataFrame(byte[] sendData) {
        List<byte[]> retList = null;
        int dataLen = sendData.length;
        if (dataLen == 0 || dataLen > MAX_DATA_BUFF_LEN) {
            return null;
        }
        retList = new ArrayList<byte[]>();
        // Ceiling division: 40 bytes with a limit of 15 gives 3 frames, of 15, 15 and 10 bytes.
        int frameNum = dataLen % getMaxFrameDataLen() == 0 ? dataLen / getMaxFrameDataLen() : dataLen / getMaxFrameDataLen() + 1;
        for (int frameIndex = 1, offset = 0; dataLen > 0; frameIndex++) {
            int frameDataLen = dataLen > getMaxFrameDataLen() ? getMaxFrameDataLen() : dataLen;
            int tmpFrameLen = frameDataLen + 4;
            byte[] tmpFrame = new byte[tmpFrameLen];   //帧= 起始字节 + 两字节控制字 + 数据 + 校验码
            tmpFrame[0] = getST(frameDataLen);
            // The first frame's control word carries the total frame count with its top bit set;
            // later frames carry their own 1-based index, so three frames give 0x8003, 0x0002 and
            // 0x0003.
            if (frameIndex == 1) {
                byte[] mStartBytes = getCTL(true, frameNum);
                System.arraycopy(mStartBytes, 0, tmpFrame, 1, mStartBytes.length);
            } else {
                byte[] mCtlBytes = getCTL(false, frameIndex);
                System.arraycopy(mCtlBytes, 0, tmpFrame, 1, mCtlBytes.length);
            }
            System.arraycopy(sendData, offset, tmpFrame, 3, frameDataLen);
            // The BCC is computed over every byte before it.
            tmpFrame[tmpFrame.length - 1] = DataUtils.getBcc(tmpFrame, 0, tmpFrame.length - 1);

            offset += frameDataLen;
            dataLen -= frameDataLen;

            // Frames are not cut further; with the default limit each is at most 19 bytes.
            retList.add(tmpFrame);
        }
        return retList;
    }

    /**
     * Builds the two-byte control word from num through a four-digit hex string, then sets bit 7
     * of the first byte for a first frame or clears it otherwise.
     */
    public byte[] getCTL(boolean first, int num) {
        String pTmp = BaseUtil.intToHexString(num, 4);
        byte[] mCtl = BaseUtil.hexStringToBytes(pTmp);
        if (first) {
            mCtl[0] |= 0x80;
        } else {
            mCtl[0] &= 0x7f;
        }
        return mCtl;
    }

    protected int getMaxFrameDataLen() {
        return sMaxFrameDataLen;
    }

    @Override
    public UUID getReadUuid() {
        return READ_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    public UUID getWriteUuid() {
        return WRITE_UUID;
    }

    @Override
    public void init(BtServiceCallBackListener btServiceCallBackListener) {
        super.init(btServiceCallBackListener);
    }

    @Override
    public void recvProtoProcess(byte[] response) {
        super.recvProtoProcess(response);
        LogUtil.i(TAG, "江西旧协议--组包:第" + (response[2] & 0x7f) + "包->" + DataUtils.bytesToHexString(response));
        String pTmp;
        //判断是否为首帧
        if ((response[1] & 0X80) == 0X80) {
            mRecvDataBuf = "";
            byte[] mBaginLen = new byte[2];
            System.arraycopy(response, 1, mBaginLen, 0, 2);
            mBaginLen[0] = (byte) (mBaginLen[0] & 0x7F);
            pTmp = BaseUtil.bytesToHexString(mBaginLen);
            mlen = (int) BaseUtil.hexToTen(pTmp);

            // A one-frame message is complete as soon as it arrives.
            if (1 == mlen) {
                recvProtoFrame(response);
                mRecvData = mRecvDataBuf;

                if (null != mBtServiceCallBackListener) {
                    mBtServiceCallBackListener.onRecvAllDataSuccess(DataUtils.hexStringToBytes(mRecvData));
                }
                LogUtil.i(TAG, "收到的最终通道数据:" + mRecvData);
                mRecvDataBuf = "";
            }
        }
        recvProtoFrame(response);

        // Non-first frames hold their own index; the message ends when that index equals mlen, for
        // example index 3 of 3.
        if ((response[1] & 0X80) != 0X80) {
            LogUtil.i(TAG, "后续包");
            byte[] mBaginLen = new byte[2];
            System.arraycopy(response, 1, mBaginLen, 0, 2);
            mBaginLen[0] = (byte) (mBaginLen[0] & 0x7F);
            pTmp = BaseUtil.bytesToHexString(mBaginLen);
            if (mlen == ((int) BaseUtil.hexToTen(pTmp))) {
                mRecvData = mRecvDataBuf;
                if (null != mBtServiceCallBackListener) {
                    mBtServiceCallBackListener.onRecvAllDataSuccess(DataUtils.hexStringToBytes(mRecvData));
                }
                LogUtil.i(TAG, "收到的最终通道数据:" + mRecvData);
                mRecvDataBuf = "";
            }
        }
    }

    @Override
    public String writeData(byte[] data) {
        super.writeData(data);
        // Reset before sending so a previous reply is not returned; any non-empty mRecvData counts
        // as success.
        mRecvData = "";
        mSendTime = System.currentTimeMillis();

        writeDataNoResponse(data);

        // Blocks, checking every CHECK_DATA_INTERVAL ms, and returns an empty string after the
        // timeout.
        while (true) {
            mRecvTime = System.currentTimeMillis();
            if ((mRecvTime - mSendTime) >= DATA_RECV_TIMEOUT) {
                break;
            }
            if (!mRecvData.equals("")) {
                return mRecvData;
            }
            SleepUtil.sleepMs(CHECK_DATA_INTERVAL);
        }
        LogUtil.i(TAG, "JxOldProtocol->timeout");
        return "";
    }

    @Override
    public void writeDataNoResponse(byte[] data) {
        super.writeDataNoResponse(data);
        List<byte[]> dataList = buildDataFrame(data);
        if (null != mBtServiceCallBackListener) {
            mBtServiceCallBackListener.onWriteCharacteristics(dataList);
        }
    }

    /**
     * Start byte: the high nibble is fixed at 0x5 and the low nibble holds the payload length, so
     * 15 bytes give 0x5F and 10 give 0x5A.
     */
    public byte getST(int dataLen) {
        byte res = 0x00;
        //bit 7~bit4  =  0x5
        res = 0x50;
        //bit3~bit0 存储数据长度， 0x0f
        int pTmp = dataLen & 0xff;
        pTmp |= res;
        res = (byte) pTmp;
        return res;
    }


    @Override
    public boolean isInitSuccess() {
        return true;
    }

    @Override
    public void handleInnerData(byte[] data) {

    }
}
