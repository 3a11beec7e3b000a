/*
 * Turns each box request into a hex frame through GdBoxCommandUtil and TlvUtil, and turns hex
 * replies back into values. Builders choose a channel constant and pass the payload bytes to the
 * util. Parsers decode the hex and let GdBoxCommandUtil check the response type and status byte.
 * They then convert the payload that remains, logging failures instead of throwing them.
 */
package com.privevia.rechargesdk.box;

import com.privevia.cards.BaseUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.List;

public class GdBoxCommand extends BaseBoxCommand {
    @Override
    public String buildApdu(List<PbocCmd> cmdList, ChannelType channelType, CmdType cmdType) {
        // channelType and cmdType are ignored here: the TLV send frame is always wrapped for
        // PLAIN_CARD.
        return GdBoxCommandUtil.getCOS(GdBoxCommandUtil.PLAIN_CARD, TlvUtil.createSendTLV(cmdList));
    }

    @Override
    public String getBoxDeviceNo() {
       return GdBoxCommandUtil.getDeviceChannel(BaseUtil.hexStringToBytes(GdBoxCommandUtil.DEVICE_C0));
    }

    @Override
    public String getBoxInit() {
        return GdBoxCommandUtil.getBoxInit();
    }

    @Override
    public String getCosChannel(CmdType cmdType, String cmd) {
        // Only CmdType.CIPHER selects CIPHER_CARD; any other value, null included, goes out as
        // PLAIN_CARD.
        return GdBoxCommandUtil.getCOS(cmdType == CmdType.CIPHER ? GdBoxCommandUtil.CIPHER_CARD : GdBoxCommandUtil.PLAIN_CARD, BaseUtil.hexStringToBytes(cmd));
    }

    @Override
    public String getDeviceAuth1() {
        return GdBoxCommandUtil.getDeviceAuth(GdBoxCommandUtil.AUTH_ONE,null);
    }

    @Override
    public String getDeviceAuth2(byte[] unionAuth) {
        return GdBoxCommandUtil.getDeviceAuth(GdBoxCommandUtil.AUTH_TWO,unionAuth);
    }

    @Override
    public String getDeviceVersion() {
        return GdBoxCommandUtil.getDeviceChannel(BaseUtil.hexStringToBytes(GdBoxCommandUtil.DEVICE_C1));
    }

    @Override
    public String getEnableBoxKeep(int pbocMoney) {
        // The cast keeps only the low 8 bits, so 300 becomes 44 (0x2C).
        return BoxCommandUtil.getBoxKeep((byte) pbocMoney);
    }

    @Override
    public String getPower() {
        return GdBoxCommandUtil.getDeviceChannel(BaseUtil.hexStringToBytes(GdBoxCommandUtil.DEVICE_C2));
    }

    @Override
    public String getTransmit(String cmd, CmdType cmdType) {
        return GdBoxCommandUtil.getTransmit(BaseUtil.hexStringToBytes(cmd),cmdType);
    }

    @Override
    public String closeBox() {
        return GdBoxCommandUtil.getDeviceChannel(BaseUtil.hexStringToBytes(GdBoxCommandUtil.DEVICE_C3));
    }

    @Override
    public List<PbocCmd> parseApdu(String recData, List<PbocCmd> cmd) {
        String boxCmdHex = "";
        try{
            // If the reply has the wrong type or a non-zero status, the exception is logged and
            // boxCmdHex is still empty when it reaches parseRecvTLV.
            boxCmdHex = GdBoxCommandUtil.parseCOS(BaseUtil.hexStringToBytes(recData));
        }catch (Exception ex){
            LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(ex));
        }

        return BoxCommandUtil.parseRecvTLV(BaseUtil.hexStringToBytes(boxCmdHex),cmd);
    }

    @Override
    public String parseBoxDeviceNo(String recData) {
        String boxDevNo= "";
        try{
            boxDevNo = GdBoxCommandUtil.parseDeviceChannel(BaseUtil.hexStringToBytes(recData));
        }catch (Exception ex){
            LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(ex));
            // Unlike parsePower and parseApdu, a failed check here returns null instead of
            // carrying on.
            return null;
        }
        // The payload is converted with hexToBin, turned into a String and trimmed of surrounding
        // whitespace.
        return new String(BaseUtil.hexToBin(boxDevNo)).trim();
    }

    @Override
    public long parsePower(String recData) {
        String powerStr = "";
        try{
            powerStr = GdBoxCommandUtil.parseDeviceChannel(BaseUtil.hexStringToBytes(recData));
        }catch (Exception ex){
            LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(ex));
        }
        // After a failed check, powerStr is still empty when it is passed to hexToTen.
        return BaseUtil.hexToTen(powerStr);
    }
}
