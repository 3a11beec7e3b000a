/*
 * Entry point for the phone's own NFC reader. It is a double-checked lazy singleton that registers
 * NfcDeviceManager.instance() as its inner manager, then forwards NFC setup, lifecycle, listener
 * and read calls to it. Only getCardInformation guards against a busy device: it answers onFailure
 * with the busy code when either the manager or this helper reports busy. The other calls go
 * straight to the manager, and operations not overridden here fall back to BaseDeviceManager's
 * empty defaults.
 */
package com.privevia.rechargesdk.manager;

import android.content.Context;
import android.content.Intent;

import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.cards.TradeRecord;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.NfcCallback;
import com.privevia.rechargesdk.listener.NfcDeviceCallbackListener;
import com.privevia.rechargesdk.listener.NfcDeviceListener;

import java.util.List;

/**
 * 功能：手机NFC配置
 */
public class NfcDeviceHelper extends BaseDeviceManager implements NfcDeviceListener {
    /**
     * volatile is required by the double-checked locking in getInstance, so that a thread seeing a
     * non-null reference also sees a fully constructed helper.
     */
    private static volatile NfcDeviceHelper instance;
    // 设备忙时返回的状态码
    private int code = 356;

    /**
     * Nfc 初始化
     */
    private NfcDeviceHelper() {
        // After this call, getInnerDeviceManager on this helper returns the NFC manager.
        setInnerDeviceManager(NfcDeviceManager.instance());
    }

    /**
     * 获取单例
     */
    public static NfcDeviceHelper getInstance() {
        // The unlocked check lets every call after creation skip the lock.
        if (instance == null) {
            synchronized (NfcDeviceHelper.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from each creating a helper.
                if (instance == null)
                    instance = new NfcDeviceHelper();
            }
        }
        return instance;
    }

    @Override
    public void addNfcCallBackListener(NfcDeviceCallbackListener listener) {
        NfcDeviceManager.instance().addNfcCallBackListener(listener);
    }

    /**
     * Keeps the throws Exception clause, so callers must still handle checked exceptions from the
     * manager.
     */
    @Override
    public List<PbocCmd> executePbocCmds(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType) throws Exception {
        return NfcDeviceManager.instance().executePbocCmds(cmds, channelType, cmdType);
    }

    @Override
    public void getCardInformation(CallBack<CardInfo_GuoBiao> callBack) {
        // Two checks are made: the manager's isBusy, and this helper's inherited isBusy, which
        // reads BaseDeviceManager's mBusy. If either is true, the callback gets onFailure(356,
        // SdkStatus.toName(356), SdkStatus.isNext(356)) synchronously and the manager is not
        // called.
        if (!NfcDeviceManager.instance().isBusy()&&!isBusy()) {
            NfcDeviceManager.instance().getCardInformation(callBack);
        } else {
            callBack.onFailure(code, SdkStatus.toName(code), SdkStatus.isNext(code));
        }
    }

    /**
     * Widens the protected base method to public and returns the manager's value synchronously.
     */
    @Override
    public String getDeviceNo() {
        return NfcDeviceManager.instance().getDeviceNo();
    }

    @Override
    public void getDevicePower(CallBack<String> callBack) {
        // Forwards to the manager without a busy check.
        NfcDeviceManager.instance().getDevicePower(callBack);
    }

    @Override
    public void getTradeRecords(NfcCallback<List<TradeRecord>> callback) {
        // The NfcCallback is handed over as is, so failures from the manager reach doOnFailure
        // with a null Bundle.
        NfcDeviceManager.instance().getTradeRecords(callback);
    }


    @Override
    public void init(Context context) {
        NfcDeviceManager.instance().init(context);
    }

    @Override
    public boolean isSupportNfc(Context context) {
        return NfcDeviceManager.instance().isSupportNfc(context);
    }


    @Override
    public void onDestroy() {
        NfcDeviceManager.instance().onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        NfcDeviceManager.instance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        NfcDeviceManager.instance().onPause();
    }

    @Override
    public void onResume() {
        NfcDeviceManager.instance().onResume();
    }

    /**
     * Removal goes to the same manager singleton that addNfcCallBackListener registered the
     * listener with.
     */
    @Override
    public void removeNfcCallBackListener(NfcDeviceCallbackListener listener) {
        NfcDeviceManager.instance().removeNfcCallBackListener(listener);
    }

}
