/*
 * Encodes lists of PbocCmd into nested length-prefixed frames and decodes them back. A send frame
 * is tag 0x80 and an outer length, then for each command a flag byte, an inner length and the
 * command bytes. The flag byte holds the index in its low four bits, 0x80 when no reply is
 * expected and 0x40 when more commands follow. Receive frames use tag 0x81 and carry replies.
 * addTLVLen writes lengths; getTLVLen, getTLVIndex and removeTLVLen read them, so both sides must
 * keep the same encoding.
 */
package com.privevia.rechargesdk.box;

import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlvUtil {

    public static final String TAG = "TlvUtil";

    private static byte[] addIndex(PbocCmd pbocCmd, int index, byte[] cmdBuffer) {
        int startIndex = 0;
        byte[] cmdTlv = new byte[cmdBuffer.length + 1];
        // Only the low four bits hold the index, so index 17 wraps to 1 and index 16 to 0, which
        // the parsers read as the end of the list; index 3 with back false and continueRun true
        // gives 0xC3.
        cmdTlv[startIndex] = (byte) (index & 0xF);
        if (!pbocCmd.isBack()) {
            cmdTlv[startIndex] |= 0x80;
        }
        // 1000000 后续有指令
        if (pbocCmd.isContinueRun()) {
            cmdTlv[startIndex] |= 0x40;
        }
        System.arraycopy(cmdBuffer, 0, cmdTlv, startIndex + 1, cmdBuffer.length);
        return cmdTlv;
    }

    /**
     * 在数据前加上TLV长度
     *
     * @param cmdBuffer
     * @return
     */
    private static byte[] addTLVLen(byte[] cmdBuffer) {
        // Short form: for up to 0x80 bytes the length is one byte, so 128 is written as 0x80
        // itself.
        if (cmdBuffer.length <= 0x80) {
            // 含一个长度 第二个是指令
            byte[] ret = new byte[cmdBuffer.length + 1];
            System.arraycopy(cmdBuffer, 0, ret, 1, cmdBuffer.length);
            ret[0] = (byte) cmdBuffer.length;
            return ret;
        }

        // 需要有一个长度
        int num = 0;
        int tempLen = cmdBuffer.length;
        while (tempLen > 0) {
            tempLen = tempLen >> 8;
            num++;
        }

        byte[] lenBuffer = new byte[num + 1];

        // Long form: the first byte is 0x80 plus the count of length bytes, then the length low
        // byte first; 300 bytes (0x012C) gives 82 2C 01.
        lenBuffer[0] = (byte) (0x80 | num);

        tempLen = cmdBuffer.length;

        for (int i = 0; i < num; i++) {
            byte value = (byte) (tempLen & 0xFF);
            lenBuffer[1 + i] = value;
            tempLen = tempLen >> 8;
        }

        byte[] ret = new byte[cmdBuffer.length + lenBuffer.length];

        System.arraycopy(lenBuffer, 0, ret, 0, lenBuffer.length);
        System.arraycopy(cmdBuffer, 0, ret, lenBuffer.length, cmdBuffer.length);
        return ret;
    }

    /**
     * 创建返回报文TLV格式
     *
     * @param pbocCmds
     * @return
     */
    public static byte[] createRecTLV(List<PbocCmd> pbocCmds) {
        // The first pass adds up the exact entry sizes, header plus flag byte, so the buffer never
        // needs resizing; both passes must skip the same entries.
        int length = 0;
        for (int i = 0; i < pbocCmds.size(); i++) {
            if (!pbocCmds.get(i).isBack()) {
                continue;
            }
            length += addTLVLen(pbocCmds.get(i).getReply()).length + 1;
        }

        byte[] cmdBuffer = new byte[length];
        int position = 0;
        for (int i = 0; i < pbocCmds.size(); i++) {
            if (!pbocCmds.get(i).isBack()) {
                continue;
            }
            // The index is the position in the full list plus one, so skipped entries leave gaps
            // in the numbering.
            byte[] value = addIndex(pbocCmds.get(i), i + 1, addTLVLen(pbocCmds.get(i).getReply()));
            System.arraycopy(value, 0, cmdBuffer, position, value.length);
            position += value.length;
        }
        byte[] data = addTLVLen(cmdBuffer);
        byte[] dataReturn = new byte[data.length + 1];
        // Replies are wrapped with tag 0x81; an empty or fully skipped list yields 81 00.
        dataReturn[0] = (byte) 0x81;
        System.arraycopy(data, 0, dataReturn, 1, data.length);
        return dataReturn;
    }

    /**
     * 创建发送报文TLV格式
     *
     * @param pbocCmds
     * @return
     */
    public static byte[] createSendTLV(List<PbocCmd> pbocCmds) {
        int length = 0;
        for (int i = 0; i < pbocCmds.size(); i++) {
            // Unlike createRecTLV, every command is included, numbered from 1; an empty list gives
            // 80 00.
            length += addTLVLen(pbocCmds.get(i).getCmd()).length + 1;
        }

        byte[] data = new byte[length];
        int position = 0;
        for (int i = 0; i < pbocCmds.size(); i++) {
            byte[] value = addIndex(pbocCmds.get(i), i + 1, addTLVLen(pbocCmds.get(i).getCmd()));
            System.arraycopy(value, 0, data, position, value.length);
            position += value.length;
        }

        byte[] value = addTLVLen(data);

        byte[] stra = new byte[value.length + 1];
        stra[0] = (byte) 0x80;
        System.arraycopy(value, 0, stra, 1, value.length);
        return stra;
    }

    /**
     * Returns the size of the length header, not a length: 1 in short form, 1 plus the low nibble
     * in long form.
     */
    private static int getTLVIndex(byte[] data) {
        int firstByte = byteToInt(data[0]);
        if (firstByte <= 0x80) {
            return 1;
        } else {
            return 1 + (data[0] & 0xF);
        }
    }

    /**
     * 解析TLV长度
     *
     * @param data
     * @return
     */
    private static int getTLVLen(byte[] data) {
        int firstByte = byteToInt(data[0]);
        int length = 0;
        if (firstByte <= 0x80) {
            length = firstByte;
        } else {
            int num = data[0] & 0xF;
            for (int i = num; i > 0; i--) {
                // Rebuilds a long-form length low byte first: for 82 2C 01, i=2 takes 0x2C
                // unshifted and i=1 takes 0x01 shifted by 8, giving 300.
                length |= (data[num - i + 1] & 0xFF) << (8 * (num - i));
            }
        }
        return length;
    }

    /**
     * 对硬件返回报文TLV解析
     *
     * @param
     * @return
     */
    public static List<PbocCmd> parseRecvTLV(byte[] dataTlv) {
        // Any first byte other than 0x81 returns null rather than an empty list.
        if (dataTlv[0] == (byte) 0x81) {
            List<PbocCmd> list = new ArrayList<PbocCmd>();
            byte[] cmdData = Arrays.copyOfRange(dataTlv, 1, dataTlv.length);
            byte[] temp = removeTLVLen(cmdData);
            int position = 0;
            for (; position < temp.length; ) {
                // A flag byte whose index nibble is zero ends the walk, whatever bytes follow it.
                if ((temp[position] & 0xF) == 0) {
                    break;
                }
                position = position + 1;
                int length = getTLVLen(Arrays.copyOfRange(temp, position, temp.length));
                int index = getTLVIndex(Arrays.copyOfRange(temp, position, temp.length));
                // An entry whose length is smaller than its own header size stops parsing and
                // returns what has been collected so far, e.g. a zero-length reply with a one-byte
                // header.
                if (index > length) {
                    LogUtil.i(TAG, "ble device protocol error");
                    return list;
                }
                PbocCmd seComVal = new PbocCmd();

                // The flag byte sits just before the length; its index nibble is dropped and only
                // the back and continueRun bits are kept.
                seComVal.setBack(getReturnInfo(temp[position - 1]));
                seComVal.setContinueRun(getContinueRun(temp[position - 1]));
                seComVal.setReply(Arrays.copyOfRange(temp, position + index, position + index
                        + length));
                position = position + index + length;
                list.add(seComVal);
            }
            return list;
        }
        return null;
    }
    /**
     * 解析硬件发送报文TLV格式
     *
     * @param dataTlv
     * @return
     */
    public static List<PbocCmd> parseSendTLV(byte[] dataTlv) {
        // Mirrors parseRecvTLV for tag 0x80, filling cmd instead of reply.
        if (dataTlv[0] == (byte) 0x80) {
            List<PbocCmd> list = new ArrayList<PbocCmd>();
            byte[] cmdData = Arrays.copyOfRange(dataTlv, 1, dataTlv.length);
            byte[] temp = removeTLVLen(cmdData);
            int position = 0;
            for (; position < temp.length; ) {
                if ((temp[position] & 0xF) == 0) {
                    break;
                }
                position = position + 1;
                int length = getTLVLen(Arrays.copyOfRange(temp, position, temp.length));
                int index = getTLVIndex(Arrays.copyOfRange(temp, position, temp.length));
                if (index > length) {
                    LogUtil.i(TAG, "ble device protocol error");
                    return list;
                }
                PbocCmd seComVal = new PbocCmd();

                seComVal.setBack(getReturnInfo(temp[position - 1]));
                seComVal.setContinueRun(getContinueRun(temp[position - 1]));
                seComVal.setCmd(Arrays.copyOfRange(temp, position + index, position + index
                        + length));
                position = position + index + length;
                list.add(seComVal);
            }
            return list;
        }
        return null;
    }

    private static byte[] removeTLVLen(byte[] data) {
        byte[] lsBuff;
        int firstByte = byteToInt(data[0]);
        // Drops one byte in short form, or 1 plus the low nibble in long form, matching
        // getTLVIndex.
        if (firstByte <= 0x80) {// 有一个字节长度
            lsBuff = Arrays.copyOfRange(data, 1, data.length);
        } else {
            int num = data[0] & 0xF;
            lsBuff = Arrays.copyOfRange(data, 1 + num, data.length);
        }
        return lsBuff;
    }

    private static int byteToInt(byte b) {
        int value = b;
        // Turns the signed byte into 0..255, e.g. -127 becomes 129.
        if (value < 0) {
            value = value + 256;
        }
        return value;
    }

    private static boolean getContinueRun(byte b) {
        return ((b & 0x40) != 0);
    }

    private static boolean getReturnInfo(byte b) {
        // True when bit 0x80 is clear, the inverse of how addIndex marks a command that expects no
        // reply.
        return (b & (byte) 0x80) == 0;
    }
}
