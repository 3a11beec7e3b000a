/*
 * Singleton that drives an NFC card reader and reports battery level for the host screen. init
 * builds the reader from CardReadFactory with mCardReaderListener, so reader events fan out to
 * every registered NfcDeviceCallbackListener; onResume and onPause register and unregister both
 * the reader's receiver and the battery receiver, and onNewIntent hands tag intents to the reader.
 * Card work is done by building lists of PbocCmd commands, running them through executePbocCmds
 * and decoding the replies by position. The load and server-command methods run on ThreadPoolUtils
 * and deliver results through the Activity held in mContext on its UI thread. mContext,
 * mCardReader and mPower are shared by all these paths.
 */
package com.privevia.rechargesdk.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.privevia.cards.BaseUtil;
import com.privevia.cards.CardCommands;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.cards.CardReaderListener;
import com.privevia.cards.NfcCard;
import com.privevia.cards.TradeRecord;
import com.privevia.log.LogUtil;
import com.privevia.log.MarsXLogInit;
import com.privevia.rechargesdk.Exception.NfcException;
import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.constant.ErrorStatus;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.NfcCallback;
import com.privevia.rechargesdk.listener.NfcDeviceCallbackListener;
import com.privevia.rechargesdk.listener.NfcDeviceListener;
import com.privevia.rechargesdk.nfc.BaseCardReader;
import com.privevia.rechargesdk.nfc.CardReadFactory;
import com.privevia.rechargesdk.utils.MainThreadExecutor;
import com.privevia.rechargesdk.utils.SystemTools;
import com.privevia.rechargesdk.utils.ThreadPoolUtils;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NfcDeviceManager extends BaseDeviceManager implements NfcDeviceListener {

    public static final String TAG = "NfcDeviceManager";
    public Context mContext;
    public BaseCardReader mCardReader;
    /**
     * Listeners that receive reader events; add and remove keep it free of duplicates by equals().
     */
    public List<NfcDeviceCallbackListener> mNfcCallbackListeners = new ArrayList<>();
    /**
     * Single shared instance created lazily by instance().
     */
    private static NfcDeviceManager mInstance;
    //电量接收器，动态注册
    private BatteryReceive mBatteryReceive;
    /**
     * Latch used only by checkBattery to block until its one-shot receiver has read the battery
     * state.
     */
    private CountDownLatch mLatch;
    /**
     * Battery percentage as text: empty until a battery broadcast arrives, then values such as
     * "45", or "-1" when level or scale is missing.
     */
    private String mPower="";

    //设备连接状态监听
    private CardReaderListener mCardReaderListener = new CardReaderListener() {
        @Override
        public void OnException(int code, Exception e) {
            for (NfcDeviceCallbackListener listener : mNfcCallbackListeners) {
                listener.onError(code, e.getMessage(), null);
            }
        }

        @Override
        public void OnCardConnected(boolean connected) {
            // Only a lost connection is reported; a true value notifies nobody.
            if (!connected) {
                for (NfcDeviceCallbackListener listener : mNfcCallbackListeners) {
                    //通知在主线程中执行
                    MainThreadExecutor.getInstance().execute(() -> listener.onCardDisconnected());
                }
            }
        }

        @Override
        public void OnOpenCard(IsoDep tech, String account) {
            LogUtil.i(TAG, account);
            // Readiness is announced once the reader has opened the card; the account is only
            // logged.
            for (NfcDeviceCallbackListener listener : mNfcCallbackListeners) {
                //通知在主线程中执行
                MainThreadExecutor.getInstance().execute(() -> listener.onReady());

            }
        }

        @Override
        public void OnReadCard(IsoDep tech, NfcCard nfcCard) {

        }

        @Override
        public void OnReadCardRecords(IsoDep tech, List<TradeRecord> records) {

        }
    };



    private NfcDeviceManager() {

    }
    /**
     * 检查手机电量
     */
    private String checkBattery() {
        // A fresh latch per call, so an earlier count-down cannot release a later wait.
        mLatch = new CountDownLatch(1);

        synchronized (mLatch) {
            //动态注册广播接收器
            BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering on first delivery makes this receiver one-shot;
                    // ACTION_BATTERY_CHANGED is sticky, so registration normally delivers the
                    // current state at once.
                    context.unregisterReceiver(this);
                    //获取是否正在充电
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    //获取当前电量
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    //获取总电量
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int percentage = -1;
                    if ((level >= 0) && (scale > 0)) {
                        // Integer percentage, e.g. level 45 on scale 100 gives 45, and level 7 on
                        // scale 8 gives 87; a missing level or non-positive scale leaves -1.
                        percentage = (level * 100) / scale;
                    }
                    //根据是否正在充电和剩余电量做出提示
                    if (percentage < 20 && (status == BatteryManager.BATTERY_STATUS_CHARGING)) {
                        LogUtil.i(TAG, "手机电量=" + percentage + ",当前正在充电...");
                    } else {
                        LogUtil.i(TAG, "手机电量=" + percentage);
                    }
                    mPower = percentage + "";
                    //放开锁
                    if (mLatch != null && mLatch.getCount() == 1) {
                        mLatch.countDown();
                    }
                }
            };
            //获取电量广播的intent
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            //注册电量广播
            mContext.registerReceiver(batteryBroadcastReceiver, batteryFilter);
        }
        // Blocks the calling thread until the receiver has stored mPower; an interrupt is only
        // logged and whatever mPower holds is returned.
        try {
            //等待电量广播回调
            mLatch.await();
        } catch (InterruptedException e) {
            LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
        }
        return mPower;
    }


    /**
     * Long-lived battery receiver registered in onResume and unregistered in onPause; every
     * broadcast overwrites mPower, which getDevicePower reads.
     */
    class BatteryReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取是否正在充电
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            //获取当前电量
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            //获取总电量
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int percentage = -1;
            if ((level >= 0) && (scale > 0)) {
                percentage = (level * 100) / scale;
            }
            //根据是否正在充电和剩余电量做出提示
            if (percentage < 20 && (status == BatteryManager.BATTERY_STATUS_CHARGING)) {
                LogUtil.i(TAG, "手机电量=" + percentage + ",当前正在充电...");
            } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                LogUtil.i(TAG, "手机电量=" + percentage + ",当前正在充电...");
            } else {
                LogUtil.i(TAG, "手机电量=" + percentage);
            }
            mPower = percentage + "";
        }
    }

    /**
     * The method itself is synchronized, so the inner class lock only repeats that guard; all
     * callers share the one manager and its context.
     */
    public static synchronized NfcDeviceManager instance() {
        if (mInstance == null) {
            synchronized (NfcDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new NfcDeviceManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        // The context is kept for receivers, the device number and UI-thread callbacks;
        // runOnMainThread casts it to Activity.
        mContext = context;

        MarsXLogInit.getInstance().openXlog(mContext);
        // The reader is created even when NFC is missing, so executeCommand and the card methods
        // still have a reader object.
        mCardReader = CardReadFactory.createCardRead(context, mCardReaderListener);
        if (!isSupportNfc(context)) {
            LogUtil.i(TAG, "Nfc is not support.");
            // Reported as error 1005 to listeners added before init; a listener added later does
            // not receive it.
            mCardReaderListener.OnException(1005, new Exception(ErrorStatus.toName(1005)));
        }
        LogUtil.i(TAG, "nfc init finish");

        //电量广播，动态注册
        mBatteryReceive = new BatteryReceive();
    }

    @Override
    public void onResume() {
        // init must have run; otherwise nothing is registered and a stack trace is logged instead
        // of an error reaching the caller.
        if (mContext != null) {

            if (mCardReader != null) {
                mCardReader.registerReceiver();
            }
            //注册电量广播
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // The battery receiver is registered on each resume, with onPause undoing it.
            mContext.registerReceiver(mBatteryReceive, batteryFilter);
        } else {
            try {
                throw new Exception("must call init() first.");
            } catch (Exception e) {
                LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
            }
        }
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a pause without a matching resume is logged rather than propagated.
        try {
            if (mCardReader != null) {
                mCardReader.unregisterReceiver();
            }
            //注销电量广播
            mContext.unregisterReceiver(mBatteryReceive);
        } catch (IllegalArgumentException e) {
            LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mCardReader != null) {
                // Dropping the reader makes onNewIntent a no-op and leaves the command methods
                // without a reader until init runs again.
                mCardReader = null;
            }
            // Drop the context only if it is the screen being finished; another NFC screen may
            // already have called init.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                mContext = null;
            }
        } catch (Exception e) {
            LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mCardReader != null) {
            mCardReader.onNewIntent(intent);
        }
    }

    @Override
    public boolean isSupportNfc(Context context) {
        // True only when an adapter exists and is enabled, so a device with NFC switched off is
        // treated as unsupported.
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        return false;
    }

    @Override
    public String getDeviceNo() {
        // Without init there is no context: error 1007 goes to the listeners and the caller gets
        // null.
        if(mContext == null){
            mCardReaderListener.OnException(1007, new Exception(ErrorStatus.toName(1007)));
            return null;
        }
        return SystemTools.getIMEI(mContext);
    }

    @Override
    public void addNfcCallBackListener(NfcDeviceCallbackListener listener) {
        if (!mNfcCallbackListeners.contains(listener)) {
            mNfcCallbackListeners.add(listener);
        }
    }

    @Override
    public void removeNfcCallBackListener(NfcDeviceCallbackListener listener) {
        if (mNfcCallbackListeners.contains(listener)) {
            mNfcCallbackListeners.remove(listener);
        }
    }

    protected String send(String data) {
        // Internal alias for executeCommand.
        return executeCommand(data);
    }

    @Override
    public String executeCommand(String commands) {
        // Passes the command string straight to the reader and returns its reply unchanged;
        // requires init to have created the reader.
        String res = mCardReader.excuteCommand(commands);
        return res;
    }

    @Override
    public List<PbocCmd> executePbocCmds(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType)throws Exception {
        // A null list fails with code 1003 before the reader is touched.
        if(pbocCmds == null){
            throw new NfcException(1003,ErrorStatus.toName(1003));
        }
        // The reader is called with 0 and the list regardless of channelType and cmdType; a null
        // result becomes NfcException code 1, so callers never receive null from here.
        List<PbocCmd> res = mCardReader.excutePbocCmds(0,pbocCmds);
        if(res == null){
            throw new NfcException(1,"结果集为空");
        }

        return res;
    }

    @Override
    public CardInfo_GuoBiao getCardInformation() throws Exception {
        // 为获取信息添加读取指令
        List<PbocCmd> pbocCmdList = new ArrayList<>();
        // Seven commands sent in this order; replies come back only for commands whose isBack() is
        // true, and their positions below are counts among those replies, not indexes into this
        // array.
        PbocCmd[] pbocCmds = {
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectCardCommand()), false, true),
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.readOriginal0015Command()), true, true),
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0016Command()), true, true),
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false),
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0015Command()), true, false),
                new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0002Command()), true, false),
                new PbocCmd(BaseUtil.hexStringToBytes("00B0950C08"), true, false),

        };
        pbocCmdList.add(pbocCmds[0]);
        pbocCmdList.add(pbocCmds[1]);
        pbocCmdList.add(pbocCmds[2]);
        pbocCmdList.add(pbocCmds[3]);
        pbocCmdList.add(pbocCmds[4]);
        pbocCmdList.add(pbocCmds[5]);
        pbocCmdList.add(pbocCmds[6]);

        List<PbocCmd> resultPbocCmdList = executePbocCmds(pbocCmdList, null, CmdType.PLAIN);
        // Any mismatch between replies expected by countCmdArrays and replies received aborts with
        // 1006, so the fixed indexes below are never read from a short list.
        if (countCmdArrays(pbocCmdList) != resultPbocCmdList.size()){
            throw new NfcException(1006,ErrorStatus.toName(1006));
        }
        CardInfo_GuoBiao cardInfo_guoBiao = new CardInfo_GuoBiao();

        // Reply positions map as 0 to the original 0015 file, 1 to 0016, 2 to 0015 and 3 to 0002;
        // changing the command list or isBack flags shifts this mapping.
        String orifile0015 = BaseUtil.bytesToHexString(resultPbocCmdList.get(0).getReply());
        cardInfo_guoBiao.setOrifile0015(orifile0015);
        cardInfo_guoBiao.read0015(resultPbocCmdList.get(2).getReply());
        cardInfo_guoBiao.read0002(resultPbocCmdList.get(3).getReply());
        cardInfo_guoBiao.read0016(resultPbocCmdList.get(1).getReply());


        return cardInfo_guoBiao;
    }

    @Override
    public void getCardInformation(final CallBack<CardInfo_GuoBiao> callBack) {
        // Runs synchronously on the caller's thread; NfcException becomes code 354 with its own
        // message, any other failure becomes 358, and isNext is false in both cases.
        try {
            CardInfo_GuoBiao cardInfo = getCardInformation();
            callBack.onSuccess(cardInfo);
        } catch (Exception e) {
            LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
            if(e instanceof NfcException){
                callBack.onFailure(354,e.getMessage() ,false);
            }else{
                callBack.onFailure(358,SdkStatus.toName(358) ,false);
            }
        }
    }



    @Override
    public void getTradeRecords(NfcCallback<List<TradeRecord>> callBack){
        // Synchronous like the card-information callback; failures are translated by doCallback.
        try {
            List<TradeRecord> tradeRecords = getTradeRecord();
            callBack.doOnSuccess(tradeRecords);
        } catch (Exception e) {
            LogUtil.e("异常信息","错误信息打印："+ExceptionUtils.getStackTrace(e));
            doCallback(callBack,e);
        }
    }

    private void doCallback(NfcCallback callBack, Exception e) {
        // Every failure carries isNext=false in the bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNext",false);
        if (e instanceof NfcException){
            NfcException nfcException = (NfcException) e;
            // NfcException keeps its own code, a lost tag becomes 1001, and anything else is
            // reported as 0 with the exception message.
            callBack.doOnFailure(nfcException.getCode(),nfcException.getMessage(),bundle);
        } else if (e instanceof TagLostException ){
            callBack.doOnFailure(1001,((TagLostException) e).getMessage(),bundle);
        }else{
            callBack.doOnFailure(0,e.getMessage(),bundle);
        }

    }

    private List<TradeRecord> getTradeRecord() throws Exception {
        //先获取卡片信息
        CardInfo_GuoBiao cardInfo_guoBiao = getCardInformation();

        // The network number divided by 100 gives the city code, e.g. 4401 gives 44, which is the
        // one value isSupportReadTradeRecode accepts; anything else fails with 4001.
        int cityCode = cardInfo_guoBiao.getNetworkNo() / 100;
        boolean supportReadTradeRecode = isSupportReadTradeRecode(cityCode);
        if(!supportReadTradeRecode){
            throw new NfcException(4001,ErrorStatus.toName(4001));
        }

        List<PbocCmd> pbocCmdList = new ArrayList<>();
        int version = cardInfo_guoBiao.getVersionNo();
        // 口令指令只创建，不加入指令列表
        if (version >= 64) {
            new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPasswordCommand("123456".getBytes())), true, false);
        } else {
            cardInfo_guoBiao.getOrifile0015().substring(48, 50);
        }

        // 添加读取交易明细命令(文件0018)
        for (byte i = 0X01; i <= 0X32; i++) {
            PbocCmd pbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.readTradeRecordCommand(i)), true, true);
            pbocCmdList.add(pbocCmd);
        }

        // 判断本来命令数量
        int count = countCmdArrays(pbocCmdList);
        List<PbocCmd> resultPbocCmdList = executePbocCmds(pbocCmdList, null, CmdType.PLAIN);
        if (count != resultPbocCmdList.size()){
            throw new NfcException(1006,ErrorStatus.toName(1006));
        }

        List<TradeRecord> tradeRecordList = new ArrayList<>();
        for (int i = 0; i < resultPbocCmdList.size(); i++) {
            TradeRecord tradeRecord = new TradeRecord();
            String record0018 = BaseUtil.bytesToHexString(resultPbocCmdList.get(i).getReply());
            // A reply counts as a record only when it ends in 9000 and its body before the status
            // is neither all f nor all 0; a bare "9000" has an empty body, which matches neither
            // pattern because + needs one character, so it is still parsed.
            if (record0018.endsWith("9000")) {
                if (!record0018.substring(0, record0018.length() - 4).matches("[f]+")) {
                    if (!record0018.substring(0, record0018.length() - 4).matches("[0]+")) {
                        // The reply is converted to hex and back before parsing, so read0018
                        // receives the full reply including the trailing status bytes.
                        String hex=BaseUtil.bytesToHexString(resultPbocCmdList.get(i).getReply());
                        tradeRecord.read0018(BaseUtil.hexStringToBytes(hex));
                        tradeRecordList.add(tradeRecord);
                    }
                }
            }
        }

        return tradeRecordList;
    }

    /**
     * Only city code 44 is accepted; every other code returns false.
     */
    private boolean isSupportReadTradeRecode(int cityCode) {
        /**
         * 根据城市代码判断是否支持读取交易记录
         */
        if(cityCode == 44){
            return true;
        }

        return false;
    }

    /**
     * 计算需要回复的指令
     */
    private int countCmdArrays(List<PbocCmd> cmdList) {
        // Number of commands expected to produce a reply; compared against the reader's result
        // size to detect a short or long result list.
        int i = 0;
        for (PbocCmd c : cmdList) {
            if (c.isBack()) {
                i++;
            }
        }
        return i;
    }

    /**
     * 初始化充值
     *
     * @param pin        密码
     * @param terminalNo 终端号
     * @param fee        金额
     * @param callBack   回调
     */
    public void initRechargeForLoad(String pin, String terminalNo, int fee, CallBack<String> callBack) {
        // Runs on a pool thread; every outcome is sent back through runOnMainThread, so nothing is
        // delivered when no context is set.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                List<PbocCmd> pbocCmdList = new ArrayList<>();

                List<PbocCmd> tempPbocCmdList = null;
                try {
                    PbocCmd seekPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
                    // 密码验证指令
                    PbocCmd pwdPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand(pin)), true, false);
                    // The recharge initialization is built with amount 0, and the load
                    // initialization below uses fee; both use the same terminal number bytes.
                    String initRecharge = CardCommands.initializeForRechargeCommand(BaseUtil.hexStringToBytes(terminalNo), 0);
                    PbocCmd initRechargePbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(initRecharge), true, false);
                    String transferAccounts = CardCommands.initializeForLoadCommand(BaseUtil.hexStringToBytes(terminalNo), fee);
                    PbocCmd transferAccountsPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(transferAccounts), true, false);

                    pbocCmdList.add(seekPbocCmd);
                    pbocCmdList.add(pwdPbocCmd);
                    pbocCmdList.add(initRechargePbocCmd);
                    pbocCmdList.add(transferAccountsPbocCmd);

                    tempPbocCmdList = executePbocCmds(pbocCmdList, ChannelType.ICC, CmdType.PLAIN);

                } catch (Exception e) {
                    // Exceptions while building or running commands are reported as 999 with
                    // isNext=true.
                    runOnMainThread(callBack, 999, e.getMessage(), true);
                    return;
                }

                if (tempPbocCmdList == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), true);
                } else {

                    // The first reply decides early: exactly "6983" gives 400, anything other than
                    // exactly "9000" gives 401, both with isNext=false.
                    String seek0015 = BaseUtil.bytesToHexString(tempPbocCmdList.get(0).getReply());
                    LogUtil.i(TAG, "run: " + seek0015);
                    if ("6983".equals(seek0015)) {
                        runOnMainThread(callBack, 400, SdkStatus.toName(400), false);
                        return;
                    }
                    if (!"9000".equals(seek0015)) {
                        runOnMainThread(callBack, 401, SdkStatus.toName(401), false);
                        return;
                    }

                    // Success is judged on the reply at position 2; when it ends in 9000, all
                    // replies are packed by TlvUtil.createRecTLV and returned as hex, otherwise
                    // the raw reply is returned with code 999.
                    String loadReply = BaseUtil.bytesToHexString(tempPbocCmdList.get(2).getReply());
                    if (loadReply.endsWith("9000")) {
                        byte[] recBytes = TlvUtil.createRecTLV(tempPbocCmdList);
                        String resultStr = BaseUtil.bytesToHexString(recBytes);
                        runOnMainThread(callBack, resultStr);
                    } else {
                        runOnMainThread(callBack, 999, loadReply, false);
                    }

                }
            }
        });
    }


    /**
     * 初始化加载
     *
     * @param pin        密码
     * @param terminalNo 终端号
     * @param fee        金额
     * @param callBack   回调
     */
    public void initForLoad(String pin, String terminalNo, int fee, CallBack<String> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Same flow as initRechargeForLoad with three commands: select application, verify
                // PIN and initialize load with fee.
                List<PbocCmd> pbocCmdList = new ArrayList<>();
                List<PbocCmd> tempPbocCmdList = null;
                try {
                    PbocCmd seekPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
                    // 密码验证指令
                    PbocCmd pwdPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand(pin)), true, false);
                    // 初始化费用
                    PbocCmd initPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.initializeForLoadCommand(BaseUtil.hexStringToBytes(terminalNo), fee)), true, false);

                    pbocCmdList.add(seekPbocCmd);
                    pbocCmdList.add(pwdPbocCmd);
                    pbocCmdList.add(initPbocCmd);

                    tempPbocCmdList = executePbocCmds(pbocCmdList, ChannelType.ICC, CmdType.PLAIN);

                } catch (Exception e) {
                    runOnMainThread(callBack, 999, e.getMessage(), true);
                    return;
                }

                if (tempPbocCmdList == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), true);
                } else {

                    String seek0015 = BaseUtil.bytesToHexString(tempPbocCmdList.get(0).getReply());
                    LogUtil.i(TAG, "run: " + seek0015);
                    if ("6983".equals(seek0015)) {
                        runOnMainThread(callBack, 400, SdkStatus.toName(400), false);
                        return;
                    }
                    if (!"9000".equals(seek0015)) {
                        runOnMainThread(callBack, 401, SdkStatus.toName(401), false);
                        return;
                    }

                    // Success is judged on the reply at position 1, and only the hex characters 8
                    // to 11 of it are returned, e.g. "11223344AABB…9000" yields "AABB".
                    String initReply = BaseUtil.bytesToHexString(tempPbocCmdList.get(1).getReply());
                    if (initReply.endsWith("9000")) {
                        String result = initReply.substring(8, 12);
                        runOnMainThread(callBack, result);
                    } else {
                        runOnMainThread(callBack, 999, initReply, false);
                    }

                }
            }
        });
    }

    /**
     * 在主线程中回调接口
     */
    private void runOnMainThread(CallBack callBack, int errCode, String errMsg, Boolean isNext) {
        // The context is cast to Activity so the callback can run on its UI thread; with no
        // context the callback is dropped without notice.
        Activity activity = (Activity) mContext;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(errCode, errMsg, isNext);
            }
        });
    }

    /**
     * 在主线程中回调接口
     */
    private void runOnMainThread(CallBack callBack, String str) {
        // Success counterpart of the failure overload: same cast and null check, delivering
        // onSuccess on the UI thread.
        Activity activity = (Activity) mContext;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(str);
            }
        });
    }

    /**
     * 获取是否加密
     */
    @Override
    public boolean isEncry() {
        // Always reports unencrypted commands.
        return false;
    }

    /**
     * 执行服务器返回的指令
     */
    public void executeServerCommand(String cmdstr,CallBack<String> callBack){
        // 执行指令，读取卡片数据
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<PbocCmd> pbocCmdList = new ArrayList<>();
                List<PbocCmd> tempPbocCmdList = null;
                try {
                    // The server string is hex; its bytes are parsed by TlvUtil.parseSendTLV into
                    // the command list, so a malformed string fails here and is reported as 999.
                    byte[] commond = BaseUtil.hexStringToBytes(cmdstr);
                    //解析指令
                    pbocCmdList = TlvUtil.parseSendTLV(commond);
                    tempPbocCmdList = executePbocCmds(pbocCmdList, ChannelType.ICC, CmdType.PLAIN);
                } catch (Exception e) {
                    runOnMainThread(callBack, 999,e.getMessage(),true);
                    return;
                }

                if (tempPbocCmdList == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), true);
                } else {

                    // Unlike the load methods, the first reply only has to end in 9000 rather than
                    // equal it, because it may carry data before the status.
                    String seek0015 = BaseUtil.bytesToHexString(tempPbocCmdList.get(0).getReply());
                    LogUtil.i(TAG, "run: " + seek0015);
                    if ("6983".equals(seek0015)) {
                        runOnMainThread(callBack, 400, SdkStatus.toName(400), false);
                        return;
                    }
                    if (!seek0015.endsWith("9000")) {
                        runOnMainThread(callBack, 401, SdkStatus.toName(401), false);
                        return;
                    }

                    // 判读成功失败
                    String resultCode = BaseUtil.bytesToHexString(tempPbocCmdList.get(0).getReply());
                    // On success every reply is packed back into a TLV byte array and returned as
                    // hex for the server.
                    if (resultCode.endsWith("9000")) {
                        byte[] recBytes = TlvUtil.createRecTLV(tempPbocCmdList);
                        String resultStr = BaseUtil.bytesToHexString(recBytes);
                        runOnMainThread(callBack,resultStr);

                    } else {
                        runOnMainThread(callBack, 999, resultCode, false);
                    }
                }
            }
        });
    }

    /**
     * 获取设备电量
     */
    @Override
    public void getDevicePower(CallBack<String> callBack) {
        // mPower stays empty until the battery receiver has run at least once after onResume, e.g.
        // "45" is returned as "45%", and "-1" as "-1%", since only emptiness counts as failure.
        if (TextUtils.isEmpty(mPower)) {
            callBack.onFailure(0,"获取电量失败",false);
        }else{
            callBack.onSuccess(mPower+"%");
        }

    }
}
