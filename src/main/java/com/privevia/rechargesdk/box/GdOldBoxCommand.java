/*
 * Implements the same box command set for a different frame format. Most builders are delegated to
 * BoxCommandUtil, while close, init and power return fixed hex strings. Parsers slice the reply
 * hex text by character offsets, two characters per byte.
 */
package com.privevia.rechargesdk.box;

import com.privevia.cards.BaseUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import java.util.List;

public class GdOldBoxCommand extends BaseBoxCommand {

    @Override
    public String buildApdu(List<PbocCmd> cmdList, ChannelType channelType, CmdType cmdType) {
        return BaseUtil.bytesToHexString(BoxCommandUtil.createDataOpt(cmdList, channelType, cmdType));
    }

    @Override
    public String getBoxDeviceNo() {
        return BoxCommandUtil.getBoxDeviceNo();
    }

    @Override
    public String getCosChannel(CmdType cmdType, String cmd) {
        // The cipher selector here is the plain int 1 for CmdType.CIPHER and 0 otherwise, not the
        // card constants of GdBoxCommandUtil.
        return BoxCommandUtil.getCOS(cmdType == CmdType.CIPHER ? 1 : 0, BaseUtil.hexStringToBytes(cmd));
    }

    @Override
    public String getDeviceAuth1() {
        return BoxCommandUtil.getDeviceAuth(1, null);
    }

    @Override
    public String getDeviceAuth2(byte[] unionAuth) {
        return BoxCommandUtil.getDeviceAuth(2, unionAuth);
    }

    @Override
    public String getDeviceVersion() {
        return BoxCommandUtil.getBoxVersion();
    }

    @Override
    public String getEnableBoxKeep(int pobcMoney) {
        return BoxCommandUtil.getBoxKeep((byte) pobcMoney);
    }

    @Override
    public List<PbocCmd> parseApdu(String recData, List<PbocCmd> cmd) {
        // Skips the first ten hex characters, that is five bytes, before the TLV parsing.
        return BoxCommandUtil.parseRecvTLV(BaseUtil.hexStringToBytes(recData.substring(10)),cmd);
    }

    @Override
    public String parseBoxDeviceNo(String recData) {
        if (recData != null && recData.length() >= 40) {
            // Needs at least 40 hex characters and converts characters 8 to 39, sixteen bytes,
            // into a String with the platform default charset; shorter or null input gives null.
            return new String(BaseUtil.hexStringToBytes(recData.substring(8, 40)));
        }
        return null;
    }

    @Override
    public long parsePower(String recData) {
        long power = -1;
        try {
            if (recData != null){
                recData = recData.toLowerCase();
            }
            // The value after the first four bytes is parsed only when the second byte is 00.
            // Otherwise -1 is returned, and also on any exception such as a string that is too
            // short.
            if (recData != null && recData.substring(2, 4).equals("00")) {
                power = BaseUtil.hexToTen(recData.substring(8, recData.length()));
            }
        }catch (Exception e){
        }
        return power;
    }

    @Override
    public String closeBox() {
        return "A501C3";
    }

    @Override
    public String getBoxInit() {
        return "A2";
    }

    @Override
    public String getPower() {
        return "A501C2";
    }
}
