/*
 * Splits each outgoing command into numbered frames and each frame into write packets of at most
 * 20 bytes, then rebuilds incoming packets into frames and frames into one response. The first
 * packet of a frame gives its length and counter. Once exactly that many bytes have arrived, the
 * frame's payload is appended, and when the frame number reaches the total, the joined payload
 * goes to mRecvData and the listener. writeData clears the receive state, sends, and polls
 * mRecvData until a reply or a timeout.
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

/**
 * description：广东新蓝牙协议
 *
 */
public class GdNewProtocol extends BaseBleProtocol {


    public static final int MAX_DATA_BUFF_LEN = 1200;/*最大缓冲区长度*/

    public static UUID SERVICE_UUID = UUID.fromString("0000FF17-0000-1000-8000-00805f9b34fb");
    public static UUID WRITE_UUID = UUID.fromString("0000FFC5-0000-1000-8000-00805f9b34fb");
    public static UUID READ_UUID = UUID.fromString("0000FFC6-0000-1000-8000-00805f9b34fb");


    public static final int MAX_FRAME_DATA_LEN = 92;
    /**
     * Static, so setMaxFrameDataLen changes the frame payload size for every instance.
     */
    private static int sMaxFrameDataLen = MAX_FRAME_DATA_LEN;

    private int mPkgIndex = 0;
    private long mSendTime;//发送时间
    private long mRecvTime;//收到消息时间
    /**
     * Null until writeData sets it empty before polling; volatile so the polling loop sees what
     * allDataReceive stores if packets arrive on another thread.
     */
    private volatile String mRecvData;//接收数据
    public static int DATA_RECV_TIMEOUT = 5000;//采样超时
    public static final int CHECK_DATA_INTERVAL = 50;//休眠间隔
    public String mRecvDataBuf = "";//通信报文缓冲区
    public String mRecvDataFrameBuf = "";//每次通信命令，包含的所有帧数据缓冲区（有效数据区去掉帧长度，帧序号，累计长度等）
    private boolean debug = false;//是否在控制台打印日志
    int mDatalen = 0;
    int mPackageLenIndex = 0;
    int mPackageLen = 0;
    int mDataIndex = 0;
    int mTotalFrame = 0;
    int mCurrentFrame = -1;
    int mFrameLen = -1;
    private static final String TAG = "GdNewProtocol";

    public static void setMaxFrameDataLen(int maxFrameDataLen) {
        sMaxFrameDataLen = maxFrameDataLen;
    }

    public void recvProtoProcess(byte[] recvData) {
        super.recvProtoProcess(recvData);
        /*每次通个包都需要获取帧数据*/
        recvProtoFrame(recvData);
        // A zero byte count means this packet starts a frame: byte 3 is the payload length and
        // bytes 1 and 2 are the counter. Example: header 50 80 02 5C gives mFrameLen 0x5C + 5 =
        // 97, and because bit 7 of byte 1 is set, the counter 0x0002 becomes mTotalFrame 2 with
        // mCurrentFrame 1.
        if (mDataIndex == 0) {
            //01 83 00 59 03 00 00 00 00 40 00 00 00 00 00 00 00 00 00 00 00 00 00 E2 00 00 00 08 20 00 00 00 00 00 00 00 00 01 43 88 26 00 5C 2E 80 00 00 00 18 4F FD 01 00 08 00 02 5B 00 A3 A1 00 00 00 19 C2
            //10  83 00 00 59 03 00 00 00 00 40 00 00 00 00 00 00 00 00 00 00 00 00 00 E2 00 00 00 08 20 00 00 00 00 00 00 00 00 01 43 88 26 00 5C 2E 80 00 00 00 18 4F FD 01 00 08 00 02 5B 00 A3 A1 00 00 00 19 C2
            mDataIndex += recvData.length;
            mFrameLen = (int) BaseUtil.hexToTen(BaseUtil.bytesToHexString(new byte[]{recvData[3]})) + 5;

            byte[] cltcom = new byte[2];
            System.arraycopy(recvData, 1, cltcom, 0, 2);
            cltcom[0] = (byte) ((int) cltcom[0] & 0x7F);
            String cltstr = BaseUtil.bytesToHexString(cltcom);
            if ((recvData[1] & 0x80) == 0x80) {
                mTotalFrame = (int) BaseUtil.hexToTen(cltstr);
                mCurrentFrame = 1;
            } else {
                mCurrentFrame = (int) BaseUtil.hexToTen(cltstr);
            }
        } else {
            mDataIndex += recvData.length;
        }
        // The packets must add up to exactly mFrameLen bytes; then the frame is stripped and
        // appended, and the counters reset so the next packet is parsed as the start of a frame.
        if (mDataIndex == mFrameLen) {
            handleFrame();
            mDataIndex = 0;
            mFrameLen = -1;
            if (mTotalFrame == mCurrentFrame) {
                allDataReceive();
            }
        }
    }

    @Override
    public String writeData(final byte[] data) {
        super.writeData(data);
        // mCurrentFrame and mTotalFrame are reset only here, so each command starts from a clean
        // frame count.
        mRecvData = "";
        mRecvDataFrameBuf = "";
        mCurrentFrame = -1;
        mTotalFrame = 0;
        mDataIndex = 0;
        mFrameLen = -1;
        mRecvDataBuf = "";
        // Taken before sending, so the write counts toward DATA_RECV_TIMEOUT; on timeout this
        // returns an empty string, not GdProtocol's "-4".
        mSendTime = System.currentTimeMillis();//记录发送时间
        writeDataNoResponse(data);
        do {
            mRecvTime = System.currentTimeMillis();
            if (mRecvTime - mSendTime < DATA_RECV_TIMEOUT) {//如果没收到
                if (!mRecvData.equals("")) {//收到了
                    return mRecvData;
                }
                SleepUtil.sleepMs(CHECK_DATA_INTERVAL);//等待50毫秒
            } else {
                break;//退出
            }
        } while (true);
        LogUtil.i(TAG, "GdNewProtocol->timeout");
        return "";//执行命令超时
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
        showLog("广东新协议分帧过程");
        int maxFrameDataLen = getMaxFrameDataLen();
        int dataLen = data.length;
        // Empty input or more than 1200 bytes yields null, which writeDataNoResponse still passes
        // to the listener.
        if (dataLen != 0 && dataLen <= MAX_DATA_BUFF_LEN) {
            List<byte[]> pkgLst = new ArrayList<>();//创建帧对象集合
            //数据能组多少帧
            int frameNum = dataLen % getMaxFrameDataLen() == 0 ? dataLen / getMaxFrameDataLen() : dataLen / getMaxFrameDataLen() + 1;
            int curFrame = 1;//帧序号
            int dataIndex = 0;//data索引
            do {
                int frameDataLen;
                if (dataLen > maxFrameDataLen) {
                    frameDataLen = maxFrameDataLen;
                } else {
                    frameDataLen = dataLen;
                }
                byte[] frame = new byte[frameDataLen + 5];//创建帧数组
                frame[0] = getIndicationST();//Indication字节
                // Only the first frame carries the total, flagged by bit 7; later frames carry
                // their own 1-based number, so 3 frames send counters 3 (flagged), 2 and 3, which
                // recvProtoProcess reads as frames 1, 2 and 3 of 3.
                if (curFrame == 1) {//如果是第一帧
                    byte[] cltbyte = getCTL(true, frameNum);//常规帧首+计数二进制
                    System.arraycopy(cltbyte, 0, frame, 1, cltbyte.length);
                } else {
                    byte[] cltbyte = getCTL(false, curFrame);//计数二进制(第二帧为2，依次往上)
                    System.arraycopy(cltbyte, 0, frame, 1, cltbyte.length);
                }
                // The receiver adds 5 to this length byte to know how many bytes make up the
                // frame.
                frame[3] = BaseUtil.hexStringToBytes(BaseUtil.intToHexString(frameDataLen, 2))[0];//帧字节长度
                System.arraycopy(data, dataIndex, frame, 4, frameDataLen);//增加数据部分
                byte bcc = DataUtils.getBcc(frame, 0, frameDataLen + 4);
                frame[frameDataLen + 4] = bcc;
                pkgLst.add(frame);//加入帧集合
                dataIndex += frameDataLen;
                dataLen -= frameDataLen;

                curFrame++;
            } while (dataLen > 0);
            List<byte[]> datas = new ArrayList<>();
            for (int i = 0; i < pkgLst.size(); i++) {
                byte[] bytes = pkgLst.get(i);
                String hexData = BaseUtil.bytesToHexString(bytes);
                showLog("第" + i + "帧->" + hexData);
                int len = hexData.length() / 2;
                // Cuts the frame's hex into 20-byte packets, e.g. 97 bytes become 20, 20, 20, 20
                // and 17, and exactly 40 bytes become two packets because len reaches 0. In the
                // short-tail branch len goes negative and continue jumps to the loop test, which
                // ends the loop.
                do {
                    if (len < 20) {
                        datas.add(BaseUtil.hexStringToBytes(hexData));
                        showLog("分包->" + hexData);
                        len = len - hexData.length();
                        continue;
                    }
                    datas.add(BaseUtil.hexStringToBytes(hexData.substring(0, 40)));
                    showLog("分包->" + hexData.substring(0, 40));
                    hexData = hexData.substring(40, hexData.length());
                    len -= 20;
                } while (len > 0);
            }
            return datas;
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


    /**
     * 帧首指示字节
     *
     * @return
     */
    private byte getIndicationST() {
        return 0x50;
    }

    /**
     * 帧计数（首帧为总帧数，并将最高位置1）
     *
     * @param isCltNum
     * @param cltnum
     * @return
     */
    public byte[] getCTL(boolean isCltNum, int cltnum) {
        // Four hex digits become two bytes; bit 7 of the first byte is the first-frame flag, so
        // counts must stay below 0x8000.
        byte[] cltnumbyte = BaseUtil.hexStringToBytes(BaseUtil.intToHexString(cltnum, 4));//计数变成2字节十六进制字符串，再转为二进制
        if (isCltNum) {//如果是第一帧，头字节最高位置1
            cltnumbyte[0] = (byte) ((int) cltnumbyte[0] | 0x80);
        } else {//否则头字节最高位清0
            cltnumbyte[0] = (byte) ((int) cltnumbyte[0] & 0x7F);
        }
        return cltnumbyte;
    }

    @Override
    public void init(BtServiceCallBackListener btServiceCallBackListener) {
        super.init(btServiceCallBackListener);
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

    /**
     * 接收通信帧
     *
     * @param recvData
     */
    private void recvProtoFrame(byte[] recvData) {
        showLog("收到的数据包：->" + BaseUtil.bytesToHexString(recvData));
        mRecvDataBuf += DataUtils.bytesToHexString(recvData);
    }

    /**
     * 一个通信数据命令
     */
    private void allDataReceive() {
        // Storing mRecvData ends the polling in writeData; the buffers are emptied after the
        // listener call.
        mRecvData = mRecvDataFrameBuf;//转为字符串，存到接收data属性
        showLog("收到的最终通道数据:" + mRecvData);
        if (null != mBtServiceCallBackListener) {
            mBtServiceCallBackListener.onRecvAllDataSuccess(BaseUtil.hexStringToBytes(mRecvData));
        }
        //每次一个通信命令协议，到此结束
        mRecvDataBuf = "";//通信报文缓存区清空
        mRecvDataFrameBuf = "";//帧有效数据缓存区清空
    }

    /**
     * 处理帧
     */
    private void handleFrame() {
        showLog("组帧结束：->" + mRecvDataBuf);
        int frameLen = mRecvDataBuf.length();
        // Counted in hex characters, so 10 means the 5 header and check bytes; a shorter buffer is
        // left untouched and not appended.
        if (frameLen < 10) {//帧总最小长度为10
            return;
        }
        // Drops 8 hex characters for the head, counter and length bytes, and the last 2 for the
        // check byte.
        mRecvDataBuf = mRecvDataBuf.substring(8, mRecvDataBuf.length() - 2);/* 去掉帧头和校验字节*/
        mRecvDataFrameBuf += mRecvDataBuf; /*帧数据存储到数据缓冲区(有效数据区去掉帧长度，帧序号)*/
        mRecvDataBuf = "";/*清空每帧数据，为了获取下一帧数据用*/
    }

    private void showLog(String msg) {
        LogUtil.i(TAG, msg);
    }

    /**
     * 收到自己协议的数据
     *
     * @param data
     */
    @Override
    public void handleInnerData(byte[] data) {

    }
}
