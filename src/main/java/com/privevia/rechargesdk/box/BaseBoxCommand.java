/*
 * Supplies no-op defaults for both the Command and Operator callbacks of IBoxCommandListener, so a
 * subclass overrides only the device operations it supports. Every String builder and parser here
 * returns null, parsePower returns 0, and parseApdu returns null rather than an empty list, so
 * callers using this class directly must check for null before using a result.
 */
package com.privevia.rechargesdk.box;

import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;

import java.util.List;

/**
 * 充电宝基类，用来实现接口类的空方法，给调用者提供直接调用的方法
 */
public class BaseBoxCommand implements IBoxCommandListener.Command, IBoxCommandListener.Operator {

    @Override
    public String getBoxDeviceNo() {
        return null;
    }

    @Override
    public String parseBoxDeviceNo(String responseString) {
        return null;
    }

    @Override
    public String getDeviceVersion() {
        return null;
    }

    @Override
    public String getDeviceAuth1() {
        return null;
    }

    @Override
    public String getDeviceAuth2(byte[] hash) {
        return null;
    }

    @Override
    public String getBoxInit() {
        return null;
    }

    @Override
    public String getCosChannel(CmdType cmdType, String boxNo) {
        return null;
    }

    @Override
    public String getEnableBoxKeep(int timeOut) {
        return null;
    }

    @Override
    public String getPower() {
        return null;
    }

    @Override
    public long parsePower(String responseString) {
        return 0;
    }

    @Override
    public String closeBox() {
        return null;
    }

    @Override
    public String getTransmit(String dataString, CmdType cmdType) {
        return null;
    }

    @Override
    public String buildApdu(List<PbocCmd> cmdList, ChannelType type, CmdType cmdtype) {
        return null;
    }

    /**
     * Returns null, not the given cmdList, so responses are not matched to commands unless a
     * subclass overrides this.
     */
    @Override
    public List<PbocCmd> parseApdu(String apduResponse, List<PbocCmd> cmdList) {
        return null;
    }
}
