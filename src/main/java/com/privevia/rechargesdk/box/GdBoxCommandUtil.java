/*
 * Builds the byte frames sent to the box as hex strings, and checks and unwraps the frames it
 * returns. An outgoing frame starts with a channel byte from 0x80 to 0x85 and sometimes a
 * card-type byte. Then come a two-byte length, written low byte first by addLenReverse, and the
 * payload. Replies go through isDataSuccess, which requires the matching response byte and a zero
 * status byte. The hex after the first five bytes is then returned.
 */
package com.privevia.rechargesdk.box;

import com.privevia.cards.BaseUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.entity.CmdType;

public class GdBoxCommandUtil {

    public static final String TAG = "GdBoxCommandUtil";

    public static final String DEVICE_C0 = "C0";
    public static final String DEVICE_C1 = "C1";
    public static final String DEVICE_C2 = "C2";
    public static final String DEVICE_C3 = "C3";
    public static final String DEVICE_C4 = "C4";
    public static final String DEVICE_C5 = "C5";
    public static final String DEVICE_CC = "CC";

    /**
     * Each request byte has a response byte equal to it plus 0x10, and isDataSuccess expects that
     * response byte first in the reply; parseCOS, for example, expects COS_CHANNEL_RESP.
     */
    public static final int DEVICE_INIT = 0x80;
    public static final int DEVICE_INIT_RESP = 0x90;
    public static final int DEVICE_CHANNEL = 0x81;
    public static final int DEVICE_CHANNEL_RESP = 0x91;
    public static final int COS_CHANNEL = 0x82;
    public static final int COS_CHANNEL_RESP = 0x92;
    public static final int GET_RECORDS = 0x83;
    public static final int GET_RECORDS_RESP = 0x93;
    public static final int AUTH_CHANNEL = 0x84;
    public static final int AUTH_CHANNEL_RESP = 0x94;
    public static final int TRANSMIT_CHANNEL = 0x85;
    public static final int TRANSMIT_CHANNEL_RESP = 0x95;
    public static final int MANUFACTURER_CHANNEL = 0x8F;
    public static final int MANUFACTURER_CHANNEL_RESP = 0x9F;

    public static final int AUTH_ONE = 1;
    public static final int AUTH_TWO = 2;

    public static final int CIPHER_CARD = 0x11;
    public static final int PLAIN_CARD = 0x10;

    /**
     * 设备初始化报文，单字节0x80
     * @return
     */
    public static String getBoxInit(){
        byte[] cmd = new byte[]{(byte) DEVICE_INIT};
        return BaseUtil.bytesToHexString(cmd);
    }

    public static String getDeviceChannel(byte[] secContent){
        // Layout is [0x81, lenLo, lenHi, content]; backCmd is copied from index 1, so header and
        // content fill the array exactly, e.g. content C0 gives bytes 81 01 00 C0.
        byte[] cmd = new byte[3+secContent.length];
        cmd[0]= (byte) DEVICE_CHANNEL;
        byte[] backCmd = addLenReverse(secContent,2);
        System.arraycopy(backCmd,0,cmd,1, backCmd.length);
        LogUtil.i(TAG,BaseUtil.bytesToHexString(cmd));
        return BaseUtil.bytesToHexString(cmd);
    }

    public static String getCOS(int secaCmd,byte[] secContent){
        // Layout is [0x82, card type, lenLo, lenHi, content], where the length counts only the
        // content.
        byte[] cmd = new byte[4+secContent.length];
        cmd[0]=(byte) COS_CHANNEL;
        cmd[1]=(byte) secaCmd;
        byte[] backCmd = addLenReverse(secContent,2);
        System.arraycopy(backCmd,0,cmd,2, backCmd.length);
        LogUtil.i(TAG,BaseUtil.bytesToHexString(cmd));
        return BaseUtil.bytesToHexString(cmd);
    }
    /**
     * 得到设备鉴权报文
     * @param num 1：第一步，2：第二步
     * @return 鉴权报文，num为其他值时返回null
     */
    public static String getDeviceAuth(int num,byte[] secContent){
        if(num == AUTH_ONE){
            // Step one is a fixed four-byte frame; secContent is not read, so null is accepted.
            byte[] cmd = new byte[]{(byte) AUTH_CHANNEL,(byte) 0x01,00,(byte) 0xc0};
            return BaseUtil.bytesToHexString(cmd);
        }else if(num == AUTH_TWO){
            // Result is [0x84, lenLo, lenHi, 0xC1, secContent]. The length copy also writes
            // secContent from index 3, then 0xC1 overwrites index 3 and secContent is copied again
            // from index 4. The length field counts secContent alone, and a null secContent throws
            // on .length.
            byte[] secContent1 = new byte[secContent.length+4];
            secContent1[0] = (byte) AUTH_CHANNEL;
            byte[] cmdBak = addLenReverse(secContent,2);
            System.arraycopy(cmdBak,0,secContent1,1,cmdBak.length);
            secContent1[3]= (byte) 0xc1;
            System.arraycopy(secContent,0,secContent1,4, secContent.length);
            return BaseUtil.bytesToHexString(secContent1);
        }
        return null;
    }
    /**
     * 传输报文
     * @param secContent
     * @param cmdType
     * @return
     */
    public static String getTransmit(byte[] secContent,CmdType cmdType) {
        // Produces [0x85, card type, lenLo, lenHi, content]; the second arraycopy rewrites the
        // same content bytes that the first already placed.
        byte[] cmd = new byte[4+secContent.length];
        cmd[0]= (byte) TRANSMIT_CHANNEL;
        if (cmdType == CmdType.CIPHER) {
            cmd[1]= (byte) CIPHER_CARD;
        } else {
            cmd[1]= (byte) PLAIN_CARD;
        }
        byte[] backCmd = addLenReverse(secContent,2);
        System.arraycopy(backCmd,0,cmd,2, backCmd.length);
        System.arraycopy(secContent,0,cmd,4, secContent.length);
        return BaseUtil.bytesToHexString(cmd);
    }

    /**
     * 在数据前加上num个字节的长度，低字节在前
     * @param sourceData
     * @param num
     * @return
     */
    private static byte[] addLenReverse(byte[] sourceData,int num){
        byte[] temp = new byte[sourceData.length+num];
        int len = sourceData.length;
        // Writes num length bytes, low byte first: with num 2, a 300-byte payload (0x012C) gets
        // the prefix 2C 01, and any length above 65535 keeps only its low two bytes.
        for (int i = 0; i < num; i++) {
            temp[i] = (byte) (len&255);
            len=len>>8;
        }
        System.arraycopy(sourceData,0,temp,num, sourceData.length);
        return temp;
    }

    private static String isDataSuccess(byte[] data,int cmd) throws Exception{
        // The (byte) cast is needed because data[0] is signed: 0x92 read as a byte is -110 and
        // would never equal the int 0x92.
        if(data[0] != (byte) cmd){
            throw new Exception("wrong type:"+BaseUtil.bytesToHexString(new byte[]{data[0]}));
        }
        if(data[1] != (byte) 0x00){
            throw new Exception("wrong status:"+BaseUtil.bytesToHexString(new byte[]{data[1]}));
        }
       return BaseUtil.bytesToHexString(data);
    }

    public static String parseCOS(byte[] data) throws Exception{
        String receCmd = isDataSuccess(data,COS_CHANNEL_RESP);
        // The hex string has two characters per byte, so substring(10) drops the first five bytes:
        // the response type, the status byte and three more.
        return receCmd.substring(10,receCmd.length());
    }
    public static String  parseDeviceChannel(byte[] data) throws Exception {
        String receCmd = isDataSuccess(data,DEVICE_CHANNEL_RESP);
        String resultStr = receCmd.substring(0,2);
        if(DEVICE_C3.equals(resultStr) || DEVICE_C4.equals(resultStr)){
            return "";
        }
        // Same five-byte skip as parseCOS.
        return receCmd.substring(10,receCmd.length());
    }
}
