/*
 * Builds and parses hex TLV frames that carry batches of commands and their replies. Each entry is
 * a flag-and-index byte, a one-byte length and hex data, and the whole batch sits under tag 0x80
 * (requests) or 0x81 (replies). The outer length takes one byte up to 128, and above that a 0x8N
 * byte followed by N length bytes. parseRecvTLV turns a received frame into PbocCmd objects, and
 * packInstructionsResp packs those whose replies are filled in into a 0x81 frame.
 */
package com.privevia.rechargesdk.cmd;

import com.privevia.cards.BaseUtil;
import com.privevia.cards.Mf0015Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PBOCCmdHelper {
    /**
     * Passing true to pack4InstructionTag leaves the 0x80 flag bit clear, and false sets it.
     */
    public static final boolean INSTRUCTION_FAIL_STOP = true; // 指令失败立即停止
    /**
     * Passing true to pack4InstructionTag leaves the 0x40 flag bit clear, and false sets it.
     */
    public static final boolean INSTRUCTION_RESP_NEED = true; // 是否关注响应

    /**
     * Returns how many bytes the length field at data[0] occupies: 1 when the first byte is at
     * most 0x80, otherwise 1 plus its low nibble, so 0x82 gives 3.
     */
    private static int getTLVIndex(byte[] data) {
        if (byteToInt(data[0]) > 0x80) {
            return 1 + (data[0] & 0xf);
        }else
            return 1;
    }

    /**
     * A first byte up to 0x80 is the length itself, and 0x80 means 128. Above 0x80, the low nibble
     * counts the big-endian bytes that follow, so 82 01 2C gives 300.
     */
    private static int getTLVLen(byte[] data) {
        int len = 0;
        if (byteToInt(data[0]) > 0x80) {
            int byteLen = data[0] & 0xf;

            for (int i = byteLen; i > 0; i--) {
                len = (len << 8) | byteToInt(data[byteLen - i + 1]);
            }
        } else {
            len = byteToInt(data[0]);
        }

        return len;
    }

    // 生成四字节指令
    public static String pack4InstructionTag(boolean failStop, boolean responseNeed, int tag) {
        byte ret = 0;

        // The tag fills the low bits and the flags are ORed over it, so a tag should stay below
        // 0x40. For example, failStop false, responseNeed true and tag 1 give "81".
        ret |= tag;

        if (!failStop) {
            ret |= 0x80;
        }

        if (!responseNeed) {
            ret |= 0x40;
        }

        return String.format("%02X", ret);
    }

    // 生成4位指令结果集
    public static String packInstructionsResp(List<PbocCmd> pbocCmdList) {
        // A null list yields an empty string, not a framed empty reply.
        if (pbocCmdList == null)
            return "";

        StringBuilder sb = new StringBuilder();
        // Only commands flagged back are written, each as its 1-based position in the whole list,
        // its reply length in bytes and its reply hex, so skipped commands leave gaps in the
        // numbering. A lone second command with reply 9000 frames as 810402029000.
        for (int i = 0; i < pbocCmdList.size(); i++) {
            PbocCmd cmd = pbocCmdList.get(i);
            if (cmd.isBack()) {
                String tmp = BaseUtil.bytesToHexString(cmd.getReply());
                sb.append(String.format("%02X", (i + 1)));
                sb.append(String.format("%02X", tmp.length()/2));
                sb.append(tmp);
            }
        }

        return packLen4InstructionsResp(sb.toString());
    }

    // 生成指令数据域
    private static String packLen4Instructions(String orig) {
        StringBuilder ret = new StringBuilder();

        StringBuilder data = new StringBuilder();
        // The length is counted in bytes (two hex characters each) and left-padded to an even
        // number of digits.
        String tmp = Integer.toHexString(orig.length()/2);
        int count = tmp.length();
        if (count % 2 !=0) {
            count++;
            data.append("0");
        }
        data.append(tmp);

        ret.append("80");
        // Up to 128 bytes the length is a single byte, and 128 becomes 80. Longer data gets a 0x8N
        // prefix before the N length bytes, so 300 bytes gives 8082012c in lower-case hex.
        if (orig.length()/2 > 128) {
            ret.append(Integer.toHexString(count / 2 + 0x80));
            ret.append(data);
        } else
            ret.append(data);

        return ret.append(orig).toString();
    }

    /**
     * Uses the same framing as packLen4Instructions but under tag 81.
     */
    private static String packLen4InstructionsResp(String orig) {
        StringBuilder ret = new StringBuilder();

        StringBuilder data = new StringBuilder();
        String tmp = Integer.toHexString(orig.length()/2);
        int count = tmp.length();
        if (count % 2 !=0) {
            count++;
            data.append("0");
        }
        data.append(tmp);

        ret.append("81");
        if (orig.length()/2 > 128) {
            ret.append(Integer.toHexString(count / 2 + 0x80));
            ret.append(data);
        } else
            ret.append(data);

        return ret.append(orig).toString();
    }

    //合并四字节指令集
    public static String packMF0015Instructions() {
        StringBuilder ret = new StringBuilder();

        String[] instruction_idx = {
                Mf0015Commands.selectCardCommand(),                   // 对应MF的0015文件
                Mf0015Commands.readOriginal0015Command()
        };
        // The first command is built with failStop false and so gets tag 81, while the second gets
        // 02.
        String[] header_tag = {
                pack4InstructionTag(false, INSTRUCTION_RESP_NEED, 0x01),
                pack4InstructionTag(INSTRUCTION_FAIL_STOP, INSTRUCTION_RESP_NEED, 0x02)
        };

        for (int i = 0; i < instruction_idx.length; i++) {
            ret.append(header_tag[i]);
            ret.append(String.format("%02X", instruction_idx[i].length()/2));
            ret.append(instruction_idx[i]);
        }

        return packLen4Instructions(ret.toString());
    }

    // 解析返回4位指令结果集
    public static List<PbocCmd> parseRecvTLV(byte[] pboc_rets) {
        List<PbocCmd> pbocCmds = null;
        // The first byte must be 0x80 or 0x81, otherwise null is returned rather than an empty
        // list. The outer length is skipped without being checked, and entries are read to the end
        // of the array.
        if (byteToInt(pboc_rets[0]) == 0x81 || byteToInt(pboc_rets[0]) == 0x80) {
            pbocCmds = new ArrayList<>();
            pboc_rets = Arrays.copyOfRange(pboc_rets, 1, pboc_rets.length);
            pboc_rets = removeTLVLen(pboc_rets);
            int pos = 0;
            while (pos < pboc_rets.length) {
                // A flag byte whose low nibble is zero ends parsing, so trailing zero bytes are
                // ignored.
                if ((pboc_rets[pos] & 0xF) != 0) {
                    pos++;
                    // For entry 81 02 90 00, len is 2 and idx is 1, so cmd becomes 90 00. back is
                    // false because bit 0x80 is set, continueRun is false, and pos ends 4 bytes
                    // past the flag byte.
                    int len = getTLVLen(Arrays.copyOfRange(pboc_rets, pos, pboc_rets.length));
                    int idx = getTLVIndex(Arrays.copyOfRange(pboc_rets, pos, pboc_rets.length));

                    PbocCmd pbocCmd = new PbocCmd();
                    // The flag byte sits at pos - 1 because pos has already moved past it.
                    pbocCmd.setBack(getReturnInfo(pboc_rets[pos - 1]));
                    pbocCmd.setContinueRun(getContinueRun(pboc_rets[pos - 1]));
                    // Only the command is stored here. reply stays null until the caller sets it,
                    // and packInstructionsResp then reads it.
                    pbocCmd.setCmd(Arrays.copyOfRange(pboc_rets, pos + idx, pos + idx + len));
                    pbocCmds.add(pbocCmd);

                    pos += (idx + len);
                } else {
                    break;
                }
            }
        }

        return pbocCmds;
    }

    /**
     * Strips the outer length field by the same rule getTLVIndex uses.
     */
    private static byte[] removeTLVLen(byte[] teemo_pboc_rets){
        if(byteToInt(teemo_pboc_rets[0])<=0x80)
            return Arrays.copyOfRange(teemo_pboc_rets,1,teemo_pboc_rets.length);
        else {
            int index=1+(teemo_pboc_rets[0]&0xF);
            return Arrays.copyOfRange(teemo_pboc_rets,index,teemo_pboc_rets.length);
        }
    }

    // 无符号字节转int
    private static int byteToInt(byte b){
        // Same as b & 0xFF, so (byte) 0x81, which is -127, becomes 129.
        int t=b;
        if(t<0)
            t+=256;
        return t;
    }

    private static boolean getContinueRun(byte instruction) {
        return (instruction & 0x40) != 0;
    }

    /**
     * back is true when bit 0x80 is clear.
     */
    private static boolean getReturnInfo(byte instruction) {
        return (instruction & 0x80) == 0;
    }
}
