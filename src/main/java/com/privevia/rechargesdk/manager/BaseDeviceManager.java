/*
 * Base class for the device helpers. It implements DeviceListener with empty bodies, null returns
 * and false, so a subclass overrides only the operations its device supports. Subclasses register
 * the manager they delegate to with setInnerDeviceManager, and can read it back through
 * getInnerDeviceManager. Methods that take a callback have empty bodies here, so any such call
 * that a subclass does not override returns without ever invoking its callback.
 */
package com.privevia.rechargesdk.manager;

import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.DeviceCallbackListener;
import com.privevia.rechargesdk.listener.DeviceListener;

import java.util.List;

public class BaseDeviceManager implements DeviceListener {
    /**
     * Busy flag read by the default isBusy. BtDeviceHelper overrides isBusy and ignores it, while
     * NfcDeviceHelper's own busy check still reads it.
     */
    private boolean mBusy = false;
    private BaseDeviceManager mInnerDeviceManager;

    protected BaseDeviceManager getInnerDeviceManager() {
        return mInnerDeviceManager;
    }

    public synchronized boolean isBusy() {
        return mBusy;
    }

    protected void setInnerDeviceManager(BaseDeviceManager deviceManager) {
        this.mInnerDeviceManager = deviceManager;
    }

    /**
     * Synchronous counterpart of the callback-based getCardInformation; the default returns null.
     */
    public CardInfo_GuoBiao getCardInformation() throws Exception {
        return null;
    }

    public void addDeviceCallBackListener(DeviceCallbackListener listener) {

    }

    /**
     * 透传指令未经过内部指令解析，返回原始数据
     *
     * @param cmd
     * @return
     */
    public String executeCommand(String cmd) {
        return null;
    }

    /**
     * Declares throws Exception so that overrides may throw checked exceptions; an override may
     * also narrow this and declare none.
     */
    public List<PbocCmd> executePbocCmds(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType) throws Exception {
        return null;
    }


    public String getDeviceConnectAddress() {
        return null;
    }

    /**
     * Protected here; NfcDeviceHelper widens it to public when overriding.
     */
    protected String getDeviceNo() {
        return null;
    }

    @Override
    public void getCardInformation(CallBack<CardInfo_GuoBiao> callBack) {

    }

    @Override
    public void getDeviceNo(CallBack<String> callBack) {

    }

    @Override
    public String getRandom() {
        return null;
    }



    @Override
    public void initAuth() {

    }

    @Override
    public boolean isEncry() {
        return false;
    }

    @Override
    public void transChannelCommand(String cmd, CallBack<String> callBack) {

    }

    @Override
    public void transCommand(PbocCmd pbocCmd, ChannelType channelType, CmdType cmdType, CallBack<PbocCmd> callBack) {

    }

    @Override
    public void transTLVCommand(String serverTlv, ChannelType channelType, CmdType cmdType, CallBack<String> callBack) {
    }



    @Override
    public void getDevicePower(CallBack<String> callBack) {

    }

    @Override
    public void getDeviceVersion(CallBack<String> callback) {

    }

    @Override
    public void transCommand(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType, CallBack<List<PbocCmd>> callBack) {

    }
}
