/*
 * Builds byte frames and hex strings for the box, and passes TLV building and parsing through to
 * TlvUtil. frame lays out a type byte, one parameter byte and a two-byte body length, then the
 * body; createDataOpt, createSamTransData, getCOS and step 2 of getDeviceAuth all build their
 * output with it. Other requests are fixed hex strings or short byte runs with no length field.
 */
package com.privevia.rechargesdk.box;

import com.privevia.cards.BaseUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames of the older box command set (GdOldBoxCommand, and BtDeviceManager's direct A7/recharge
 * requests): a type byte, then for data frames a channel and mode byte and a two-byte length.
 * The TLV bodies are TlvUtil's.
 */
public class BoxCommandUtil {

    private static final int DATA_OPT = 0xA3;
    private static final int DEVICE_AUTH = 0xA4;
    private static final int DEVICE_CHANNEL = 0xA5;
    private static final int RECHARGE_APPLY = 0xA6;
    private static final int SAM_TRANS = 0xA7;

    /**
     * The length is big-endian: a 300-byte body gives 01 2C, and a body over 65535 bytes keeps
     * only the low 16 bits of its length.
     */
    private static byte[] frame(int type, int b1, byte[] body) {
        byte[] cmd = new byte[4 + body.length];
        cmd[0] = (byte) type;
        cmd[1] = (byte) b1;
        cmd[2] = (byte) (body.length >> 8);
        cmd[3] = (byte) body.length;
        System.arraycopy(body, 0, cmd, 4, body.length);
        return cmd;
    }

    private static int mode(CmdType cmdType) {
        // Any cmdType other than CIPHER, null included, gives plain mode 0.
        return cmdType == CmdType.CIPHER ? 1 : 0;
    }

    public static byte[] createDataOpt(List<PbocCmd> cmdList, ChannelType channelType, CmdType cmdType) {
        // Channel goes in the high nibble and mode in the low one: ordinal 2 with CIPHER gives
        // 0x21. A null channel gives 0, and the value depends on ChannelType's declaration order.
        int channel = channelType == null ? 0 : channelType.ordinal();
        return frame(DATA_OPT, channel << 4 | mode(cmdType), TlvUtil.createSendTLV(cmdList));
    }

    public static byte[] createDataOpt(String apdu, ChannelType channelType, CmdType cmdType) {
        List<PbocCmd> list = new ArrayList<>();
        list.add(new PbocCmd(BaseUtil.hexStringToBytes(apdu), true, false));
        return createDataOpt(list, channelType, cmdType);
    }

    public static byte[] createRecTLV(List<PbocCmd> pbocCmds) {
        return TlvUtil.createRecTLV(pbocCmds);
    }

    public static List<PbocCmd> parseSendTLV(byte[] data) {
        return TlvUtil.parseSendTLV(data);
    }

    public static List<PbocCmd> parseRecvTLV(byte[] data) {
        return TlvUtil.parseRecvTLV(data);
    }

    /** The commands, in order, with the replies of a reply TLV put on those that wanted one. */
    public static List<PbocCmd> parseRecvTLV(byte[] data, List<PbocCmd> cmds) {
        // Replies are handed out in order only to commands whose isBack is true. Extra replies are
        // ignored, and commands left over keep no reply; the commands passed in are changed in
        // place.
        List<PbocCmd> replies = TlvUtil.parseRecvTLV(data);
        if (replies == null) {
            return null;
        }
        List<PbocCmd> out = new ArrayList<>();
        int r = 0;
        for (PbocCmd cmd : cmds) {
            if (cmd.isBack() && r < replies.size()) {
                cmd.setReply(replies.get(r++).getReply());
            }
            out.add(cmd);
        }
        return out;
    }

    public static byte[] createSamTransData(String cmd) {
        // Plain mode, so the parameter byte is 0.
        return createSamTransData(cmd, CmdType.PLAIN);
    }

    public static byte[] createSamTransData(String cmd, CmdType cmdType) {
        return frame(SAM_TRANS, mode(cmdType), BaseUtil.hexStringToBytes(cmd));
    }

    public static byte[] createRechargeApply() {
        // A single type byte with no parameter or length.
        return new byte[]{(byte) RECHARGE_APPLY};
    }

    public static String getBoxDeviceNo() {
        return "A501C0";
    }

    public static String getBoxVersion() {
        return "A501C1";
    }

    public static String getBoxKeep(byte money) {
        // Two fixed bytes after the channel type, then the money byte as given.
        return BaseUtil.bytesToHexString(new byte[]{(byte) DEVICE_CHANNEL, 0x02, (byte) 0xC4, money});
    }

    public static String getCOS(int cipher, byte[] content) {
        // cipher becomes the parameter byte as it is, unlike createDataOpt, which builds that byte
        // from channel and mode.
        return BaseUtil.bytesToHexString(frame(DATA_OPT, cipher, content));
    }

    /** Step 1 asks the box for its challenge, step 2 answers it; other steps give null. */
    public static String getDeviceAuth(int step, byte[] content) {
        if (step == 1) {
            return "A401C0";
        } else if (step == 2) {
            // Step 2's body is C1 followed by content, so its length field counts content plus
            // one.
            byte[] body = new byte[content.length + 1];
            body[0] = (byte) 0xC1;
            System.arraycopy(content, 0, body, 1, content.length);
            return BaseUtil.bytesToHexString(frame(DEVICE_AUTH, 0, body));
        }
        return null;
    }
}
