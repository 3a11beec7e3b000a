/*
 * Bridges an inner device protocol over a BLE link that uses a framed protobuf protocol. Outgoing
 * payloads come from the inner protocol. Each is wrapped in a RecvDataPush message, given an
 * 8-byte header (magic 0xFE, version, big-endian total length, command id, sequence) and cut into
 * 20-byte chunks that the listener writes. Incoming chunks are reassembled in a fixed buffer; auth
 * and init requests are answered here, and sendData requests are unwrapped for the inner protocol,
 * whose result reaches writeData through handleInnerData. Sending and receiving share the one
 * mHead, so a parsed header's cmdId and seq feed straight into the reply.
 */
package com.privevia.btlib.Protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.privevia.btlib.DataUtils;
import com.privevia.btlib.ProtoModel;
import com.privevia.btlib.ProtobufBle;
import com.privevia.btlib.SleepUtil;
import com.privevia.btlib.listener.BtServiceCallBackListener;
import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WxProtocol extends BaseBleProtocol {
    public static UUID SERVICE_UUID = UUID
            .fromString("0000FEE7-0000-1000-8000-00805F9B34FB");
    public static UUID WRITE_UUID = UUID
            .fromString("0000FEC7-0000-1000-8000-00805F9B34FB");
    public static UUID READ_UUID = UUID
            .fromString("0000FEC8-0000-1000-8000-00805F9B34FB");
    //两次帧写入的时间间隔
    public static final int TIME_WRITE_DATA_DElAY = 100;
    //最大帧长度
    public static final int MAX_FRAME_DATA_LEN = 20;
    //数据最大长度
    public static final int MAX_DATA_BUFF_LEN = 1200;
    //数据接收等待超时时间
    public static int DATA_RECV_TIMEOUT = 7000;
    //等待写入数据回应消息的间隔
    public static final int CHECK_DATA_INTERVAL = 50;
    //微信蓝牙的初始化超时时间
    public static int WX_INIT_HANDLE_TIMEOUT = 3000;
    //初始化延时时间
    public static int WX_INIT_TIME_DELAY = 1000;

    /**
     * Header state shared by building and parsing: recvProtoFrame overwrites every field from the
     * incoming frame, and a reply built right after reuses that seq, which buildProtoFrame then
     * increments.
     */
    private ProtoModel mHead = new ProtoModel();
    /**
     * Reassembly buffer for the chunks of one incoming frame; mProtoBufDataLen counts the valid
     * bytes and is reset to 0 once a frame completes or is rejected.
     */
    private byte[] mProtoBufData = new byte[MAX_DATA_BUFF_LEN];
    private int mProtoBufDataLen = 0;
    /**
     * Hex string of the latest inner-protocol result; volatile so the polling loop in writeData
     * sees the value stored by handleInnerData.
     */
    private volatile String mRecvData;
    private long mSendTime;
    private long mRecvTime;
    //微信蓝牙协议初始化成功标志
    private volatile boolean mProtocolInitSuccess = false;

    /**
     * 生成协议帧
     */
    private List<byte[]> buildProtoFrame(byte[] data) {
        if (data == null) {
            return null;
        }
        mHead.magicNumber = (byte) 0xFE; // 固定0xFE
        mHead.version = 1;
        // seq is incremented before it is written, so outgoing frames carry one more than mHead
        // held: 1 for pushes from buildDataFrame, and the request's seq plus one for replies.
        mHead.seq++;

        List<byte[]> ret = new ArrayList<>();

        // The length counts the 8 header bytes plus the payload; a 30-byte payload gives 38,
        // written as the bytes 0x00 0x26.
        mHead.length = data.length + 8;
        byte[] frame = new byte[mHead.length];
        frame[0] = mHead.magicNumber;
        frame[1] = (byte) mHead.version;
        frame[2] = (byte) ((mHead.length >> 8) & 0xFF);
        frame[3] = (byte) (mHead.length & 0xFF);
        frame[4] = (byte) ((mHead.cmdId >> 8) & 0xFF);
        frame[5] = (byte) (mHead.cmdId & 0xFF);
        frame[6] = (byte) ((mHead.seq >> 8) & 0xFF);
        frame[7] = (byte) (mHead.seq & 0xFF);
        System.arraycopy(data, 0, frame, 8, data.length);

        int i = 0;
        int sendLen = mHead.length;
        // Splits the frame into 20-byte chunks with a shorter final chunk: 38 bytes yield chunks
        // of 20 and 18, while 40 bytes yield two chunks of 20 and no empty trailing chunk.
        while (sendLen > 0) {
            byte[] sendData;
            if (sendLen < MAX_FRAME_DATA_LEN) {
                sendData = new byte[sendLen];
                System.arraycopy(frame, i, sendData, 0, sendLen);
                i += sendLen;
                sendLen -= sendLen;
            } else {
                sendData = new byte[MAX_FRAME_DATA_LEN];
                System.arraycopy(frame, i, sendData, 0, MAX_FRAME_DATA_LEN);
                i += MAX_FRAME_DATA_LEN;
                sendLen -= MAX_FRAME_DATA_LEN;
            }
            ret.add(sendData);
        }
        return ret;
    }

    /**
     * 接收协议帧
     */
    private byte[] recvProtoFrame(byte[] data) {
        byte[] recvData = null;
        String sData;
        if (data == null || data.length == 0) {
            return null;
        }
        // A new frame can only start on a chunk whose first byte is 0xFE; other chunks that arrive
        // while the buffer is empty are dropped.
        if (mProtoBufDataLen == 0&&data[0]!=(byte) 0xFE) {//没有进入解包
            return null;
        } else {
            // If the chunk would overflow the 1200-byte buffer, everything gathered so far is
            // discarded along with the current chunk.
            if (mProtoBufDataLen + data.length > MAX_DATA_BUFF_LEN) {
                mProtoBufDataLen = 0; // 清空缓存长度
                return null;
            }
            //数据拷贝汇总
            System.arraycopy(data, 0, mProtoBufData, mProtoBufDataLen, data.length);
            mProtoBufDataLen += data.length;

            // The header is parsed again after every chunk, but its fields are acted on only once
            // at least 8 bytes are buffered.
            mHead.magicNumber = mProtoBufData[0];
            mHead.version = mProtoBufData[1];
            mHead.length = (mProtoBufData[2] & 0xFF) << 8 | (mProtoBufData[3] & 0xFF);
            mHead.cmdId = (mProtoBufData[4] & 0xFF) << 8 | (mProtoBufData[5] & 0xFF);
            mHead.seq = (mProtoBufData[6] & 0xFF) << 8 | (mProtoBufData[7] & 0xFF);

            // A declared length outside 8..1200 cannot describe a valid frame, so the partial data
            // is thrown away.
            if (mProtoBufDataLen >= 8 && (mHead.length > MAX_DATA_BUFF_LEN || mHead.length < 8)) {
                mProtoBufDataLen = 0; // 清空缓存长度
                return null;
            }

            //有数据才进行处理
            if (mProtoBufDataLen >= mHead.length && mHead.length >= 8) {
                recvData = new byte[mHead.length - 8];
                //去掉 帧头，命令字等
                System.arraycopy(mProtoBufData, 8, recvData, 0, mHead.length - 8);
                // The hex string spans the whole 1200-byte buffer, so it is cut to length*2
                // characters to give the listener and the log exactly the received frame, header
                // included.
                sData = DataUtils.bytesToHexString(mProtoBufData);

                if (null != mBtServiceCallBackListener && sData != null) {
                    mBtServiceCallBackListener.onRecvAllDataSuccess(DataUtils
                            .hexStringToBytes(sData.
                                    substring(0, mHead.length * 2)));
                }
                if (sData != null) {
                    LogUtil.i("WxProtocol", "收到的原始数据:" + sData.substring(0, mHead.length * 2));
                }

                mProtoBufDataLen = 0; // 清空缓存长度
            }
        }
        return recvData;
    }

    @Override
    protected BaseBleProtocol addInnerProtocol() {
        // The inner protocol builds the device payloads and parses the data carried by sendData
        // requests.
        return new GdProtocol();
    }

    @Override
    public synchronized List<byte[]> buildDataFrame(byte[] data) {
        ProtobufBle.RecvDataPush.Builder builder = ProtobufBle.RecvDataPush.newBuilder();
        ProtobufBle.BasePush.Builder basePush = ProtobufBle.BasePush.newBuilder();
        builder.setBasePush(basePush);
        //应答数据放到data
        builder.setData(ByteString.copyFrom(data));
        //数据类型
        builder.setType(ProtobufBle.EmDeviceDataType.valueOf(0));

        // 序列化
        AbstractMessageLite resp = builder.build();
        //配置命令字
        mHead.cmdId = 30001;
        mHead.seq = 0;

        return buildProtoFrame(resp.toByteArray());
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
    public void handleInnerData(byte[] data) {
        // Called with the inner protocol's result; storing a non-empty hex string ends the wait in
        // writeData.
        mRecvData = DataUtils.bytesToHexString(data);
    }

    @Override
    public void init(BtServiceCallBackListener listener) {
        super.init(listener);
    }

    @Override
    public boolean isInitSuccess() {
        // Polls every 50 ms for up to WX_INIT_HANDLE_TIMEOUT ms. The flag is set only by the
        // thread started after an init request (10003) is answered, so this returns false if that
        // request has not arrived within the window.
        long time = System.currentTimeMillis();
        while (!mProtocolInitSuccess) {
            if (System.currentTimeMillis() - time > WX_INIT_HANDLE_TIMEOUT) {
                return false;
            }
            SleepUtil.sleepMs(CHECK_DATA_INTERVAL);
        }
        return true;
    }

    @Override
    public synchronized void recvProtoProcess(byte[] data) {
        super.recvProtoProcess(data);
        // Every incoming chunk moves mSendTime forward, which restarts the timeout window of any
        // writeData call that is waiting.
        mSendTime = System.currentTimeMillis();
        byte[] recvData = recvProtoFrame(data);
        if (recvData != null) {
            // Dispatches on the command id parsed from the completed frame; any other id is
            // ignored.
            switch (mHead.cmdId) {
                case 10001:
                    LogUtil.i("EmCmdId.ECI_req_auth_VALUE");
                    ProtobufBle.AuthResponse.Builder builder = ProtobufBle.AuthResponse.newBuilder();
                    ProtobufBle.BaseResponse.Builder baseResponse = ProtobufBle.BaseResponse.newBuilder();
                    baseResponse.setErrCode(0);
                    baseResponse.setErrMsg("OK");
                    builder.setAesSessionKey(ByteString.copyFrom("".getBytes()));
                    builder.setBaseResponse(baseResponse);
                    // 序列化
                    AbstractMessageLite resp = builder.build();
                    // The auth reply is framed with command id 20001 and the request's seq plus
                    // one.
                    mHead.cmdId = 20001;
                    //通过回调蓝牙服务写入数据
                    if (null != mBtServiceCallBackListener) {
                        mBtServiceCallBackListener.onWriteCharacteristics(buildProtoFrame(resp.toByteArray()));
                    }
                    break;
                case 10003:
                    LogUtil.i("EmCmdId.ECI_req_init_VALUE");
                    ProtobufBle.InitResponse.Builder initBuilder = ProtobufBle.InitResponse.newBuilder();
                    ProtobufBle.BaseResponse.Builder baseResponse2 = ProtobufBle.BaseResponse.newBuilder();
                    baseResponse2.setErrCode(0);
                    baseResponse2.setErrMsg("OK");
                    initBuilder.setBaseResponse(baseResponse2);
                    initBuilder.setUserIdHigh(0);
                    initBuilder.setUserIdLow(0);
                    initBuilder.setChalleangeAnswer(0);
                    AbstractMessageLite init = initBuilder.build();
                    mHead.cmdId = 20003;
                    //通过回调蓝牙服务写入数据
                    if (null != mBtServiceCallBackListener) {
                        mBtServiceCallBackListener.onWriteCharacteristics(buildProtoFrame(init.toByteArray()));
                    }
                    // The init flag is raised WX_INIT_TIME_DELAY ms after the init reply is handed
                    // to the listener. This happens on a separate thread so the synchronized
                    // handler is not blocked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SleepUtil.sleepMs(WX_INIT_TIME_DELAY);
                            mProtocolInitSuccess = true;
                        }
                    }).start();
                    break;
                case 10002:
                    LogUtil.i("EmCmdId.ECI_req_sendData_VALUE");
                    try {
                        // A sendData request carries the device bytes in its data field, and they
                        // are passed to the inner protocol; a message that fails to parse is only
                        // logged.
                        ProtobufBle.SendDataRequest protobufRequest = ProtobufBle.SendDataRequest.parseFrom(recvData);
                        byte[] sendData = protobufRequest.getData().toByteArray();
                        mInnerProtocol.recvProtoProcess(sendData);
                    } catch (InvalidProtocolBufferException e) {
                        LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    }
                    break;
            }
        }
    }

    @Override
    public String writeData(byte[] data) {
        // Cleared before sending so that a reply left from an earlier call cannot satisfy this
        // one.
        mRecvData = ""; //接收缓存清空
        writeDataNoResponse(data);

        mSendTime = System.currentTimeMillis();
        while (true) {
            mRecvTime = System.currentTimeMillis();
            // Gives up after DATA_RECV_TIMEOUT ms without a result and returns "-4" in place of
            // data.
            if (mRecvTime - mSendTime >= DATA_RECV_TIMEOUT) {
                // 超时
                LogUtil.i("WxProtocol", "WxProtocol->timeout");
                return "-4";
            }
            if (!mRecvData.equals("")) {
                // 有数据回应
                break;
            }
            SleepUtil.sleepMs(CHECK_DATA_INTERVAL);
        }
        return mRecvData;
    }

    @Override
    public void writeDataNoResponse(byte[] data) {
        //将数据传递给内部协议处理
        List<byte[]> lstData = mInnerProtocol.buildDataFrame(data);//内部协议生成数据

        // Each inner chunk becomes its own list of 20-byte BLE frames, and all the lists go to the
        // listener in one call.
        List<List<byte[]>> frameData = new ArrayList<>();
        //生成协议帧
        for (int i = 0; i < lstData.size(); i++) {
            frameData.add(buildDataFrame(lstData.get(i)));
        }
        //通过回调蓝牙服务写入数据
        if (null != mBtServiceCallBackListener) {
            mBtServiceCallBackListener.onWriteCharacteristicss(frameData);
        }
    }
}
