/*
 * Frames outgoing messages for a BLE device and rebuilds its replies. buildDataFrame cuts a
 * message into frames of at most sMaxFrameDataLen payload bytes. Each frame has a 0x33 start byte,
 * a message index, a remaining-frame count, a length byte and a BCC, and is then sliced into
 * 20-byte chunks that writeDataNoResponse hands to the listener. recvProtoProcess takes chunks one
 * at a time, rebuilds each frame in mRecvDataBuf, checks its BCC and order, and queues its payload
 * hex. On the last frame it either joins the queue into mRecvData and notifies the listener, or
 * stores an error code. writeData sends, then polls mRecvData and isAddDataSuccess until a result
 * arrives or DATA_RECV_TIMEOUT passes.
 */
package com.privevia.btlib.Protocol;

import com.privevia.btlib.BoxCommandUtil;
import com.privevia.btlib.DataUtils;
import com.privevia.btlib.SleepUtil;
import com.privevia.btlib.listener.BtServiceCallBackListener;
import com.privevia.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class HLJProtocol extends BaseBleProtocol {
    public static final int MAX_FRAME_DATA_LEN = 95;    //最大帧数据长度
    private static final int BLUE_MAX_FRAME_DATA_LEN = 20;      //蓝牙组包时最大数据长度
    public static final int MAX_DATA_BUFF_LEN = 1200;   //最大数据缓存长度
    public static final int CHECK_DATA_INTERVAL = 50;   //数据检查间隔
    /**
     * Not final, so callers can change how many milliseconds writeData waits before giving up.
     */
    public static int DATA_RECV_TIMEOUT = 10000;    //数据接收超时时间
    //蓝牙UUID
    public static UUID SERVICE_UUID = UUID.fromString("0000FF15-0000-1000-8000-00805f9b34fb");
    public static UUID WRITE_UUID = UUID.fromString("0000FEC5-0000-1000-8000-00805f9b34fb");
    public static UUID READ_UUID = UUID.fromString("0000FEC6-0000-1000-8000-00805f9b34fb");
    private static final String TAG = "HLJProtocol";
    /**
     * Static, so setMaxFrameDataLen changes the payload size for every instance; it is read
     * through getMaxFrameDataLen on each buildDataFrame call.
     */
    private static int sMaxFrameDataLen = MAX_FRAME_DATA_LEN;   //最大帧数据长度
    private long mSendTime; //数据发送时间
    private long mRecvTime; //数据接收时间
    /**
     * Message index written into byte 1 of every frame; buildDataFrame advances it once per
     * message, cycling 1..15 and then 0.
     */
    private int mPkgIndex = 0;  //每条数据索引
    /**
     * Final result polled by writeData: the joined payload hex on success, or an error code
     * string; volatile because recvProtoProcess writes it while writeData's loop reads it.
     */
    private volatile String mRecvData = "";
    /**
     * Hex text of the frame being rebuilt, header and BCC included; cleared after each complete
     * frame.
     */
    public String mRecvDataBuf = "";
    /**
     * 1-based chunk number within the current frame, used only in log lines.
     */
    private int count = 1;
    /**
     * Payload byte count from byte 3 of the current frame's first chunk; 0 together with an empty
     * buffer means no frame is in progress.
     */
    private int dataLength = 0;
    private LinkedList<String> mLinkedList = new LinkedList();//缓存区
    private boolean isLastBag = false;//是否为最后一包
    /**
     * Payload hex of the current frame so far, which is the buffer minus the 4 header bytes and
     * the last byte; the frame is complete when its length reaches dataLength * 2.
     */
    private String requestData ="";
    private int totalPackage = 0;//数据总共分包数
    /**
     * Expected value of the next frame's byte 2 (low 7 bits plus one); starts at totalPackage and
     * drops by one per frame.
     */
    private int currentPackage = 0;//当前数据分包数
    private boolean isHavaGetTotalPackage = false;//是否获取了总共分包数
    private boolean isLostBag = false;//是否有包丢失
    private int bccCheckFailed = 0;//校验失败包的数量
    /**
     * Set together with mRecvData once a whole message or an error code is ready; writeData
     * returns only when both are set.
     */
    private volatile boolean isAddDataSuccess = false;//标志位--校验完数据正确-通知上层
    public HLJProtocol(){
    }

    /**
     * 接收到的所有数据已经处理、校验完成后，清空所有标志位，准备接收新的数据
     */
    private void cleanReceiveAllData(){
        // Resets chunk and frame state and drops queued payloads, so a rejected message leaves
        // nothing behind for the next one.
        cleanReceiveBlueData();
        cleanReceivePackageData();
        mRecvData ="";
        mLinkedList.clear();
    }

    /**
     * 每个蓝牙包的数据处理校验完成后，清空相关标志位，准备接收下一个蓝牙包的数据
     */
    private void cleanReceiveBlueData(){
        mRecvDataBuf = "";
        count =1;
        dataLength=0;
        requestData="";
    }

    /**
     * 每个数据包的数据处理校验完成后，清空相关标志位，准备接收下一个数据包的数据
     */
    private void cleanReceivePackageData(){
        isLastBag = false;
        totalPackage=0;
        currentPackage = 0;
        isHavaGetTotalPackage = false;
        isLostBag = false;
        bccCheckFailed = 0;
    }
    /**
     * 获取第二字节转二进制后调整为对应的当前应该获取的包的序列
     */
    private int getSecondBagBinary(byte mmByte) {
        // Adding 0x100 and dropping the leading digit gives exactly 8 binary digits; the next step
        // drops bit 7 (the first-frame flag) and adds 1, so 0x82 gives 2 + 1 = 3 and 0x00 gives 1.
        String abc = Integer.toBinaryString((mmByte & 0XFF) + 0x100).substring(1);
        int a = Integer.parseInt(abc.substring(1, abc.length()), 2) + 1;
        return a;
    }
    /**
     * Computes the BCC over the hex between the first byte (0x33) and the last byte, then compares
     * it case-insensitively with the last two hex digits of mRecvDataBuf, which is the same string
     * recvProtoProcess passes in.
     */
    private boolean judeReceiverBcc(String data){
        String bccdata = data.substring(2,data.length()-2);
        byte[] bccBytes = DataUtils.hexStringToBytes(bccdata);
        String bcc = mRecvDataBuf.substring(data.length() - 2, data.length());
        //计算并比较Bcc值
        if(!BoxCommandUtil.getHexBCC(bccBytes).equalsIgnoreCase(bcc)){
            LogUtil.i(TAG,"第"+(currentPackage+1)+"包BCC校检不通过");
            LogUtil.i(TAG,"校检数据："+mRecvDataBuf.substring(2,mRecvDataBuf.length()-2));
            LogUtil.i(TAG,"检验值："+BoxCommandUtil.getHexBCC(bccBytes));
            LogUtil.i(TAG,"校检码："+bcc.toLowerCase());
            return  false;
        }
        return true;
    }
    /**
     * 接收协议帧
     */
    private void recvProtoFrame(byte[] data) {
        // Chunks are appended as hex text, two characters per byte, so every length check in
        // recvProtoProcess counts characters.
        mRecvDataBuf = mRecvDataBuf + DataUtils.bytesToHexString(data);
    }

    /**
     * 动态设置最大发送帧数据长度
     */
    public static void setMaxFrameDataLen(int maxFrameDataLen) {
        sMaxFrameDataLen = maxFrameDataLen;
    }
    /**
     * 将发送的数据包转成真实发送的数据帧
     *
     * @param sendData 需要发送的数据
     * @return 需要发送的数据帧
     */
    @Override
    protected List<byte[]> buildDataFrame(byte[] sendData) {
        List<byte[]> retList = null;
        int dataLen = sendData.length;
        // Returns null for an empty message or one over MAX_DATA_BUFF_LEN bytes;
        // writeDataNoResponse passes that null on unchanged.
        if (dataLen == 0 || dataLen > MAX_DATA_BUFF_LEN) {
            return null;
        }
        retList = new ArrayList<byte[]>();
        // Ceiling division: 200 bytes with a limit of 95 gives (199 / 95) + 1 = 3 frames, of 95,
        // 95 and 10 bytes.
        int frameNum = ((dataLen - 1) / getMaxFrameDataLen()) + 1;  //最大长度切帧后帧个数
        // Advanced once per message, not per frame, so all frames of one message share the same
        // index.
        mPkgIndex = (mPkgIndex + 1) % 0x10;
        for (int frameIndex = 1, offset = 0; dataLen > 0; frameIndex++) {
            int frameDataLen = dataLen >getMaxFrameDataLen() ? getMaxFrameDataLen() : dataLen;
            // Five extra bytes: start, index, remaining count, length and BCC.
            int tmpFrameLen = frameDataLen + 5;
            byte[] tmpFrame = new byte[tmpFrameLen];   //帧= 起始字节 + 标志第二字节 + 标志第三字节+ 长度字节 + 数据 + 校验码
            tmpFrame[0] = 0X33;
            tmpFrame[1] = (byte) mPkgIndex;
            // Byte 2 holds how many frames follow, and the first frame also sets bit 7. Three
            // frames carry 0x82, 0x01 and 0x00, and a single frame carries 0x80; recvProtoProcess
            // treats 0x80 and 0x00 as last-frame markers.
            if (frameIndex == 1) {
                //首帧置最高位
                tmpFrame[2] = (byte) ((frameNum - frameIndex) & 0xFF | 0x80);
            } else {
                //当分包数为 一 时赋值了0
                tmpFrame[2] = (byte) ((frameNum - frameIndex) & 0xFF);
            }
            tmpFrame[3] = (byte) (frameDataLen & 0xFF);
            System.arraycopy(sendData, offset, tmpFrame, 4, frameDataLen);
            offset += frameDataLen;
            dataLen -= frameDataLen;
            // The BCC covers every byte before it, through the inherited getBcc.
            tmpFrame[tmpFrame.length - 1] = getBcc(tmpFrame, tmpFrame.length-1);
            // Each frame is then cut, in order, into chunks of at most 20 bytes. A 100-byte frame
            // gives five chunks, so the 200-byte example yields 5 + 5 + 1 = 11 list entries.
            int pos = 0;
            //由于蓝牙一次只能发送20个字节,蓝牙按20个字节截断
            while (tmpFrameLen > 0) {
                int tmpFrameDataLen = tmpFrameLen;
                if (tmpFrameDataLen > BLUE_MAX_FRAME_DATA_LEN) {
                    tmpFrameDataLen = BLUE_MAX_FRAME_DATA_LEN;
                }
                byte[] tempFrame = new byte[tmpFrameDataLen];
                System.arraycopy(tmpFrame, pos, tempFrame, 0, tmpFrameDataLen);
                pos += tmpFrameDataLen;
                tmpFrameLen -= tmpFrameDataLen;
                retList.add(tempFrame);
            }
        }
        return retList;
    }

    /**
     * 获取最大帧数据长度
     */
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
    /**
     * 将接收到的原始数据组帧处理
     *
     * @param response 接收到的原始数据
     */
    @Override
    public void recvProtoProcess(byte[] response) {
        super.recvProtoProcess(response);

        //首字节是否为0X33，进行组包
        if (!"33".equalsIgnoreCase(DataUtils.bytesToHexString(new byte[]{response[0]}))) {
            // A chunk that does not start with 0x33 continues the current frame and is only logged
            // here.
            LogUtil.i(TAG, "蓝牙组包第" + count + "蓝牙包->" + DataUtils.bytesToHexString(response));
        }else if(requestData.length() != dataLength * 2 && !(dataLength==0&&mRecvDataBuf.equals(""))){
            LogUtil.i(TAG, "蓝牙组包第" + count + "蓝牙包->" + DataUtils.bytesToHexString(response));
        }else {
            // The first frame of a message fixes the total count (byte 2 = 0x82 gives 3), and
            // currentPackage starts from that count.
            if(!isHavaGetTotalPackage){
                isHavaGetTotalPackage = true;
                totalPackage = getSecondBagBinary(response[2]);
                currentPackage = totalPackage;
                LogUtil.i(TAG,"数据总分包数:"+totalPackage);
            }
            count = 1;
            dataLength = response[3];
            LogUtil.i(TAG,"当前第"+ currentPackage+"个分包数据有效字节总长度:"+dataLength);
            LogUtil.i(TAG, "蓝牙组包:第" + count + "蓝牙包->" + DataUtils.bytesToHexString(response));

            // 0x80 marks a single-frame message and 0x00 the final frame of several, matching the
            // counts buildDataFrame writes.
            if("80".equalsIgnoreCase(DataUtils.bytesToHexString(new byte[]{response[2]}))||"00".equalsIgnoreCase(DataUtils.bytesToHexString(new byte[]{response[2]}))){
                //是最后一分包
                isLastBag = true;
            }
            int CorrectCurrentPackage = getSecondBagBinary(response[2]);
            LogUtil.i(TAG,"数据包标识:"+CorrectCurrentPackage);
            LogUtil.i(TAG,"当前包应该包标识:"+currentPackage);
            // For three frames the expected values go 3, 2, 1, and byte 2 decodes to 3, 2, 1 in
            // order; a mismatch flags a lost or out-of-order frame. Each frame overwrites this
            // flag.
            if(CorrectCurrentPackage == currentPackage){
                isLostBag = false;
            }else{
                isLostBag = true;
            }
            currentPackage --;
        }

        recvProtoFrame(response);
        // Skips the 4 header bytes (8 hex chars) and the last byte; with dataLength 15 the frame
        // is complete at 40 buffered chars, leaving 30 = 15 * 2.
        requestData =mRecvDataBuf.substring(8, mRecvDataBuf.length()-2);
        LogUtil.i(TAG,"已经接收的有效字符长度:"+requestData.length());
        LogUtil.i(TAG,"当前分包数据有效字符总长度:"+(dataLength*2));

        //当前包接收完成
        if (requestData.length() == dataLength*2) {//当前包数据接收完毕
            LogUtil.i(TAG, "收到的第"+ (currentPackage+1) +"个分包的有效数据:" + requestData);
            LogUtil.i(TAG, "收到的第"+(currentPackage+1)+"个分包的完整数据:" + mRecvDataBuf);
            boolean isRightBcc = judeReceiverBcc(mRecvDataBuf);
            if(isRightBcc){
                LogUtil.i(TAG,"第"+(currentPackage+1)+"包BCC校检通过");
            }else {
                // A bad BCC is only counted here; the payload is still queued, and the message is
                // rejected once its last frame arrives.
                bccCheckFailed++;
            }
            //存在缓冲区
            mLinkedList.offer(requestData);
            //是最后一包,开始校验
            if(isLastBag){
                // The error outcomes only set mRecvData and the flag for writeData; the listener
                // is not called.
                if(isLostBag){//有包丢失
                    LogUtil.i(TAG,"有分包丢失");
                    cleanReceiveAllData();
                    mRecvData = String.valueOf(9110);//自定义数据.9110代表丢包情况
                    isAddDataSuccess = true;
                }else if(bccCheckFailed !=0){//bcc校验失败
                    LogUtil.i(TAG,"有"+bccCheckFailed+"包的BCC校检不通过");
                    cleanReceiveAllData();
                    mRecvData = String.valueOf(9104);//自定义数据.9104代表bcc校验不正确
                    isAddDataSuccess = true;
                }else{//检验无误
                    // mRecvData is emptied here, then the queued frames are appended to it.
                    cleanReceivePackageData();
                    mRecvData = "";
                    // The queue keeps arrival order, so payloads are joined in the order their
                    // frames were received.
                    while (mLinkedList.peek() != null) {
                        mRecvData += mLinkedList.poll();
                    }
                    isAddDataSuccess = true;
                    if (mBtServiceCallBackListener != null) {
                        LogUtil.i(TAG, "收到的最终通道数据:" + mRecvData);
                        // Both callbacks get the same decoded bytes, while mRecvData keeps the hex
                        // for writeData.
                        mBtServiceCallBackListener.onRecvAllDataSuccess(DataUtils.hexStringToBytes(mRecvData));
                        mBtServiceCallBackListener.onRecvDataSuccess(DataUtils.hexStringToBytes(mRecvData));//接受数据成功，这里需要传递数据
                    }
                }
            }
            // Runs after every complete frame, good or bad, so the next 0x33 chunk starts a fresh
            // frame.
            cleanReceiveBlueData();
        }else{
            // The frame is still incomplete, so only the chunk counter moves on.
            count++;
        }
    }
    @Override
    public String writeData(byte[] data) {
        super.writeData(data);
        // Cleared before sending so a result from an earlier call is not returned;
        // recvProtoProcess must also set the flag again.
        mRecvData = "";
        isAddDataSuccess = false;
        mSendTime = System.currentTimeMillis();
        writeDataNoResponse(data);
        // Blocks the caller, checking every CHECK_DATA_INTERVAL ms. A result can arrive only if
        // recvProtoProcess runs on another thread meanwhile; on timeout an empty string is
        // returned.
        for (; ; ) {
            mRecvTime = System.currentTimeMillis();
            if ((mRecvTime - mSendTime) >= DATA_RECV_TIMEOUT) {
                break;
            }
            if(!mRecvData.equals("")&&isAddDataSuccess){
                isAddDataSuccess = false;
                return mRecvData;
            }
            SleepUtil.sleepMs(CHECK_DATA_INTERVAL);
        }
        LogUtil.i(TAG, "HLJProtocol->timeout");
        return "";
    }
    @Override
    public void writeDataNoResponse(byte[] data) {
        super.writeDataNoResponse(data);
        List<byte[]> dataList = buildDataFrame(data);
        if (mBtServiceCallBackListener != null) {
            // Each list entry is one chunk of at most 20 bytes for the write characteristic; the
            // list is null when buildDataFrame rejects the length.
            mBtServiceCallBackListener.onWriteCharacteristics(dataList);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return true;
    }

    @Override
    public void handleInnerData(byte[] data) {

    }

}
