/*
 * Single entry point for Bluetooth peripheral work. It is a lazily created singleton that
 * registers BtDeviceManager.instance() as its inner manager and forwards its calls to that
 * manager. The card, authentication, load and command methods that take a callback first ask
 * isBusy(), which this class answers from BtDeviceManager. When the manager is busy, the
 * callback's onFailure runs at once on the caller's thread and nothing reaches the manager. Setup,
 * connection, scanning, listener and lifecycle calls (including init and connectDevice) pass
 * straight through, and the synchronous command methods return whatever the manager returns.
 */
package com.privevia.rechargesdk.manager;

import android.content.Context;

import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.rechargesdk.Exception.BusinessException;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.listener.BtDeviceCallbackListener;
import com.privevia.rechargesdk.listener.BtDeviceListener;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.DeviceCallbackListener;

import java.util.List;

/**
 * 功能：扫描设备，配置蓝牙外设
 */
public class BtDeviceHelper extends BaseDeviceManager implements BtDeviceListener {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BtDeviceHelper ourInstance;
    // 设备忙时返回的状态码
    private int code = 356;

    /**
     * Registering the Bluetooth manager here means getInnerDeviceManager on this helper returns it
     * from construction onward.
     */
    private BtDeviceHelper() {
        setInnerDeviceManager(BtDeviceManager.instance());
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two helpers.
     */
    public static synchronized BtDeviceHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new BtDeviceHelper();
        }
        return ourInstance;
    }

    @Override
    public void addBtCallBackListener(BtDeviceCallbackListener listener) {
        // Listeners are registered on the manager singleton, not stored in this helper.
        BtDeviceManager.instance().addBtCallBackListener(listener);
    }

    @Override
    public void addDeviceCallBackListener(DeviceCallbackListener listener) {
        BtDeviceManager.instance().addDeviceCallBackListener(listener);
    }

    @Override
    public void cancelConnectDevice() {
        BtDeviceManager.instance().cancelConnectDevice();
    }

    /**
     * Passes the command and flag through unchanged, and lets the manager's BusinessException
     * propagate to the caller.
     */
    public String checkCommondResult(String command, boolean isInStand) throws BusinessException {
        return BtDeviceManager.instance().checkCommondResult(command, isInStand);
    }

    @Override
    public void closeDevice() {
        BtDeviceManager.instance().closeDevice();
    }

    @Override
    public void connectDevice(final String address, int timeout, final CallBack<String> callBack) {
        BtDeviceManager.instance().connectDevice(address, timeout, callBack);
    }

    @Override
    public void disConnectDevice() {
        BtDeviceManager.instance().disConnectDevice();
    }

    /**
     * Returns the manager's answer for the given time unchanged.
     */
    public boolean enableBoxKeep(final int time) {
        return BtDeviceManager.instance().enableBoxKeep(time);
    }

    public String executeA7Command(String command, CmdType cmdType) {
        return BtDeviceManager.instance().executeA7Command(command, cmdType);
    }

    /**
     * Synchronous and not busy-checked. It overrides the base default, which returns null.
     */
    @Override
    public String executeCommand(String cmd) {
        return BtDeviceManager.instance().executeCommand(cmd);
    }

    public String executeIccCommand(String command, CmdType cmdType) {
        return BtDeviceManager.instance().executeIccCommand(command, cmdType);
    }

    /**
     * Declares no checked exception, so callers holding a BtDeviceHelper need no try block.
     * Through a BaseDeviceManager reference they still must handle Exception.
     */
    @Override
    public List<PbocCmd> executePbocCmds(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType) {
        return BtDeviceManager.instance().executePbocCmds(cmds, channelType, cmdType);
    }

    /**
     * Routes to the manager's cipher path; the plain variant below routes to executePlainCommand
     * instead.
     */
    public void executeServerCommand(String serverCommond, CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().executeCipherCommand(serverCommond, callBack);
        } else {
            // Busy path. The callback receives onFailure(356, SdkStatus.toName(356),
            // SdkStatus.isNext(356)) before this method returns, and executeCipherCommand is never
            // called. Per CallBack, the last argument tells whether the device may reconnect.
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void executeServerPlainCommand(String serverCommond, CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().executePlainCommand(serverCommond, callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void getAllCardInformation(CallBack<CardInfo_GuoBiao> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().getAllCardInformation(callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Maps to the manager's auth1; getAuth2 passes its cmd string to auth2 unchanged.
     */
    public void getAuth1(CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().auth1(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void getAuth2(String cmd, CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().auth2(cmd, callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    @Override
    public void getCardInformation(CallBack<CardInfo_GuoBiao> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().getCardInformation(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Maps to the manager's getCardRecords. The callback type is CardInfo_GuoBiao, not a list of
     * records.
     */
    public void getCardRecord(CallBack<CardInfo_GuoBiao> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().getCardRecords(callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * recordsCount is passed unchanged; no range check is made here.
     */
    public void getCardRecordCount(int recordsCount, CallBack<CardInfo_GuoBiao> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().getCardRecordCount(recordsCount, callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void getCardRecordsNoUseAc(CallBack<CardInfo_GuoBiao> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().getCardRecordsNoUseAc(callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Synchronous and not busy-checked, unlike the callback overload of getDeviceNo.
     */
    @Override
    protected String getDeviceNo() {
        return BtDeviceManager.instance().getDeviceNo();
    }

    @Override
    public void getDevicePower(CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().getDevicePower(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    @Override
    public void getDeviceVersion(CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().getDeviceVersion(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    @Override
    public String getRandom() {
        return BtDeviceManager.instance().getRandom();
    }


    /**
     * Not busy-checked: the context, timeout and callback go straight to the manager.
     */
    @Override
    public void init(Context context, int timeout, CallBack<String> callBack) {
        BtDeviceManager.instance().init(context, timeout, callBack);
    }

    @Override
    public void initAuth() {
        BtDeviceManager.instance().initAuth();
    }

    public void initForLoad(String loadCmd, String unLockCmd, int status, CallBack<String> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().initForLoad(loadCmd, unLockCmd, status, callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void initRechargeForLoad(String companyId, String money, int contactType, CallBack<String> callback) {
        if (!isBusy()) {
            BtDeviceManager.instance().initRechargeForLoad(companyId, money, contactType, callback);
        } else {
            callback.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Every busy-guarded method in this class goes through this override, so the state comes from
     * BtDeviceManager and the inherited mBusy flag plays no part. The lock is on the helper, not
     * on the manager.
     */
    @Override
    public synchronized boolean isBusy() {
        return BtDeviceManager.instance().isBusy();
    }

    public boolean isEnableDevice() {
        return BtDeviceManager.instance().isEnableDevice();
    }

    @Override
    public boolean isEncry() {
        return BtDeviceManager.instance().isEncry();
    }

    @Override
    public boolean isSupportBt(Context context) {
        return BtDeviceManager.instance().isSupportBt(context);
    }

    @Override
    public void onDestroy() {
        BtDeviceManager.instance().onDestroy();
    }

    @Override
    public void onPause() {
        BtDeviceManager.instance().onPause();
    }

    @Override
    public void onResume() {
        BtDeviceManager.instance().onResume();
    }

    @Override
    public void removeBtCallBackListener(BtDeviceCallbackListener listener) {
        BtDeviceManager.instance().removeBtCallBackListener(listener);
    }

    /**
     * The maximum frame length is passed through without validation.
     */
    @Override
    public void setMaxFrameDataLen(int maxLen) {
        BtDeviceManager.instance().setMaxFrameDataLen(maxLen);
    }

    /**
     * Both the timeout and sourceType are passed through unchanged; stopFilterScan ends the scan
     * on the manager.
     */
    @Override
    public void startFilterScan(int timeout, int sourceType) {
        BtDeviceManager.instance().startFilterScan(timeout, sourceType);
    }

    @Override
    public void stopFilterScan() {
        BtDeviceManager.instance().stopFilterScan();
    }

    @Override
    public void transChannelCommand(String cmd, CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().transChannelCommand(cmd,callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    @Override
    public void transCommand(PbocCmd pbocCmd, ChannelType channelType, CmdType cmdType, CallBack<PbocCmd> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().transCommand(pbocCmd,channelType,cmdType,callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    @Override
    public void transTLVCommand(String serverTlv, ChannelType channelType, CmdType cmdType, CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().transTLVCommand(serverTlv,channelType,cmdType,callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Callback form of getDeviceNo, which is busy-checked, unlike the synchronous protected
     * overload.
     */
    @Override
    public void getDeviceNo(CallBack<String> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().getDeviceNo(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Batch form. The whole list goes to the manager in one call, and the busy check covers the
     * batch as one unit.
     */
    @Override
    public void transCommand(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType, CallBack<List<PbocCmd>> callBack) {
        if (!isBusy()) {
            BtDeviceManager.instance().transCommand(cmds, channelType, cmdType, callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    public void startKeepAlive(int seconds) {
    }

    /**
     * 停止保活
     */
    public void stopKeepAlive() {
    }

}
