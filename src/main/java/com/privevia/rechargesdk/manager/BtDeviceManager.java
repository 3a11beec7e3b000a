/*
 * Drives a Bluetooth LE box through a bound BluetoothLeService and turns the service's broadcasts
 * into listener events through a BoxHandler. It also sends hex command frames to the box, one
 * exchange at a time, and builds card command batches (select, PIN verify, load init, record
 * reads) from them. The order of use is: init binds the service and registers the receiver;
 * startFilterScan or connectDevice starts a connection; the business-start broadcast creates
 * mBaseBoxCommand and runs transAuth; only after that do the command methods work. Every result
 * goes back to the main thread through mContext, which must be an Activity. mCallBack holds the
 * callback of the most recent async call, and any failure inside sendToBox is reported to that
 * callback.
 */
package com.privevia.rechargesdk.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.privevia.btlib.BluetoothLeService;
import com.privevia.btlib.DataUtils;
import com.privevia.btlib.Protocol.GdProtocol;
import com.privevia.btlib.ProtocolFactory;
import com.privevia.btlib.SleepUtil;
import com.privevia.btlib.data.BleDevice;
import com.privevia.cards.BaseUtil;
import com.privevia.cards.CardCommands;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.cards.TradeRecord;
import com.privevia.log.LogUtil;
import com.privevia.log.MarsXLogInit;
import com.privevia.rechargesdk.Exception.BusinessException;
import com.privevia.rechargesdk.box.BaseBoxCommand;
import com.privevia.rechargesdk.box.BoxCommandUtil;
import com.privevia.rechargesdk.box.BoxHandler;
import com.privevia.rechargesdk.box.GdBoxCommand;
import com.privevia.rechargesdk.box.GdOldBoxCommand;
import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.entity.ChannelType;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.listener.BtDeviceCallbackListener;
import com.privevia.rechargesdk.listener.BtDeviceListener;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.DeviceCallbackListener;
import com.privevia.rechargesdk.utils.SharePreUtil;
import com.privevia.rechargesdk.utils.ThreadPoolUtils;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙盒子设备管理类
 * @see BaseDeviceManager
 */


public class BtDeviceManager extends BaseDeviceManager implements BtDeviceListener {

    private static final String TAG = "BtDeviceManager";
    /**
     * Holds at most one listener, because addBtCallBackListener replaces index 0 instead of
     * appending.
     */
    private List<BtDeviceCallbackListener> mBtCallbackListeners = new ArrayList<>();
    private List<DeviceCallbackListener> mDeviceCallbackListeners = new ArrayList<>();
    /**
     * Set in onServiceConnected and cleared on service disconnect or onDestroy; until binding
     * completes it is null, and most entry points then return without doing anything.
     */
    private BluetoothLeService mService = null;
    private Context mContext;
    /**
     * Becomes true only when the business-start broadcast arrives; disconnect, not-found,
     * find-device and cancelConnectDevice all set it back to false. sendToBox refuses to send
     * while it is false.
     */
    private boolean mIsConnect = false;
    private String mDeviceConnectAddress;
    private String mDeviceName;
    /**
     * Decides whether a not-found broadcast is passed on: startFilterScan and connectDevice clear
     * it, and cancelConnectDevice sets it, so cancelling stops later not-found reports.
     */
    private boolean mDoDisconnect = true;
    /**
     * Marks a write in progress. It is set inside a synchronized check in sendToBox and
     * sendToBoxNoResponse, and cleared without the lock once the write returns; volatile makes
     * that clearing visible to other threads.
     */
    private volatile boolean mIsBtBusy = false;
    /**
     * Runs timeOutRunnable on the looper of the thread that first built the singleton.
     */
    private Handler mTimeOutHandler = new Handler();
    /**
     * Overwritten by each async API before it starts work, so failure codes from sendToBox and
     * executePbocCmds reach whichever caller set it last.
     */
    private CallBack<?> mCallBack;
    /**
     * Created by ProtocolFactory when the box connects, so it is null until the first connection
     * and every command builder depends on a prior connect.
     */
    private BaseBoxCommand mBaseBoxCommand;
    private static BtDeviceManager mInstance;

    /**
     * Delays callbackSuccess by 1000 ms after the connected event.
     */
    Handler initHandler = new Handler();
    private final static int INIT_DEVIE_HANDLER = 1023;
    /**
     * Maximum number of PBOC commands packed into one frame by executePbocCmdsMixed; for example,
     * 23 commands go out as blocks of 10, 10 and 3.
     */
    private static final int APDU_COMMAND_MIXED_BLOCK_SIZE = 10;

    /**
     * Private, so the single instance comes only from instance().
     */
    private BtDeviceManager() {
    }

    /**
     * 连接设备成功之后进行验证
     */
    @SuppressLint("StaticFieldLeak")
    private void callbackSuccess(final BluetoothDevice device) {

        // Authentication runs in doInBackground because sendToBox blocks until the box replies;
        // onPostExecute then reports on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                return transAuth();
            }

            @Override
            protected void onPostExecute(Boolean isAuth) {
                // Success goes to the connect callback and to the listeners only when
                // authentication passed. On failure, transAuth or sendToBox has already posted the
                // error code, and the connection is left open.
                if (isAuth) {
                    runOnMainThread(mCallBack, "success");

                    for (BtDeviceCallbackListener btCallbackListener : mBtCallbackListeners) {
                        btCallbackListener.onDeviceConnected(device);
                        // Stores the connected address as a preference key with an empty value;
                        // this is written once for each listener in the loop.
                        SharePreUtil.putValue(mContext, device.getAddress(), "");

                    }
                }
            }
        }.execute();
    }

    /**
     * Translates service broadcasts into listener calls, and on connect it chooses the protocol
     * and schedules authentication.
     */
    private BoxHandler mBoxHandler = new BoxHandler() {
        @Override
        public void onBoxConnected(final BluetoothDevice device) {
            // The protocol object must exist before transAuth runs, since transAuth builds its
            // init command from it.
            mBaseBoxCommand = ProtocolFactory.createBaseBoxCommand();
            // The connection has reached the business stage, so the pending connect timeout must
            // not fire and tear it down.
            mTimeOutHandler.removeCallbacks(timeOutRunnable);
            // Authentication starts 1000 ms later, on initHandler's looper, and then moves to a
            // background task.
            initHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callbackSuccess(device);
                }
            }, 1000);
        }

        @Override
        public void onBoxDisconnected() {

            for (BtDeviceCallbackListener btCallbackListener : mBtCallbackListeners) {
                btCallbackListener.onDeviceDisConnected();
            }
        }

        @Override
        @TargetApi(18)
        public void onBoxFound(BleDevice device) {
            for (BtDeviceCallbackListener mCallbackListener : mBtCallbackListeners) {
                mCallbackListener.onDeviceDiscovered(device);
            }
        }

        @Override
        public void onBoxNotFound() {
            for (BtDeviceCallbackListener mCallbackListener : mBtCallbackListeners) {
                mCallbackListener.onDeviceNotFound();
            }
            // onError only logs the code; no callback receives it.
            onError(2003);
        }

        @Override
        public void onBoxScannered() {

            for (BtDeviceCallbackListener btCallbackListener : mBtCallbackListeners) {
                btCallbackListener.onBoxScannered();
            }
        }

        @Override
        public void onBoxConnectTimeOut() {
            for (BtDeviceCallbackListener btCallbackListener : mBtCallbackListeners) {

                // Reports 355, the same code sendToBox uses when a write times out.
                btCallbackListener.onError(355, SdkStatus.toName(355), null);
            }
        }
    };
    /**
     * Posted by connectDevice with the caller's timeout and removed on connect, cancel, disconnect
     * and destroy.
     */
    private Runnable timeOutRunnable = () -> onConnectTimeOut();

    /**
     * Auto-reconnect is switched off before disconnecting, so the service does not retry the
     * connection that just timed out. Listeners then get 355, and disConnectDevice blocks this
     * handler's thread for about 600 ms.
     */
    private void onConnectTimeOut() {
        LogUtil.i(TAG, "connect,time out");
        setRepeateStatus(false);
        mBoxHandler.onBoxConnectTimeOut();
        disConnectDevice();

    }

    /**
     * Resets the service's reconnect counter to 0 and sets whether it may reconnect; mService must
     * be bound.
     */
    private void setRepeateStatus(boolean repeate) {
        mService.setRepeateConnetcCount(0);
        mService.setAllowRepeateConnect(repeate);
    }

    /**
     * Receives the service instance once binding completes; if the service fails to initialize,
     * the hosting Activity (mContext) is finished.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mService.initialize()) {
                ((Activity) mContext).finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }
    };

    /**
     * Every action is tested with an independent if, so one intent runs at most one branch. Any
     * exception, such as a null action or a missing device extra, is logged and dropped.
     */
    private final BroadcastReceiver bleStatusChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                LogUtil.i(TAG, "action=" + action);
                // Clears connection state, tells listeners, and closes the GATT client so that a
                // later connect starts fresh.
                if (action.equals("com.privevia.btlib.le.ACTION_GATT_DISCONNECTED")) {
                    mIsConnect = false;
                    mDeviceConnectAddress = null;
                    mDeviceName = null;
                    mBoxHandler.onBoxDisconnected();
                    if (mService != null)
                        mService.close();
                }

                // This is the only place mIsConnect becomes true, and it triggers protocol
                // selection and authentication.
                if (action.equals("com.privevia.btlib.le.ACTION_GATT_BUSINESS_START")) {
                    mIsConnect = true;
                    final BluetoothDevice device = intent.getParcelableExtra("com.privevia.btlib.le.EXTRA_DATA");
                    mBoxHandler.onBoxConnected(device);
                }

                // A timeout raised by the service only reports 355; unlike the local timeout it
                // does not call disConnectDevice.
                if (action.equals("com.privevia.btlib.connect.timeout")) {
                    LogUtil.i(TAG, "connect_time_out");
                    mBoxHandler.onBoxConnectTimeOut();
                }

                if (action.equals("com.privevia.btlib.le.ACTION_SCANNERED")) {
                    mBoxHandler.onBoxScannered();
                }

                // Name and address are recorded here, and executePbocCmds uses the name to choose
                // between one-by-one and batched sending.
                if (action.equals("com.privevia.btlib.le.ACTION_GATT_SERVICES_DISCOVERED")) {
                    BluetoothDevice device = intent.getParcelableExtra("com.privevia.btlib.le.EXTRA_DATA");
                    mDeviceName = device.getName();
                    mDeviceConnectAddress = device.getAddress();
                }
                if (action.equals("com.privevia.btlib.le.ACTION_DATA_AVAILABLE")) {
                    LogUtil.i(TAG, "异步收到的数据=" + intent.getStringExtra("com.privevia.btlib.le.EXTRA_DATA"));
                }
                // Reported only while a scan or connect started by this class is still active,
                // that is, not cancelled.
                if (action.equals("com.privevia.btlib.le.ACTION_NOT_FIND_DEVICE")) {
                    if (!mDoDisconnect) {
                        mIsConnect = false;
                        mBoxHandler.onBoxNotFound();
                        mDoDisconnect = false;
                    }
                }

                // Each discovered device arrives as its own broadcast and is passed on one at a
                // time.
                if (action.equals("com.privevia.btlib.le.ACTION_FIND_DEVICE")) {
                    LogUtil.i(TAG, "ACTION_FIND_DEVICE");
                    BleDevice device = intent.getParcelableExtra("com.privevia.btlib.le.EXTRA_DATA");
                    mIsConnect = false;
                    mBoxHandler.onBoxFound(device);
                }
            } catch (Exception e) {
                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            }

        }
    };

    /**
     * 获取实例
     */
    public static BtDeviceManager instance() {
        // Lazily creates the shared instance under the class lock, so every caller gets the same
        // manager and the same listener slots.
        synchronized (BtDeviceManager.class) {
            if (null == mInstance) {
                synchronized (BtDeviceManager.class) {
                    if (null == mInstance) {
                        mInstance = new BtDeviceManager();
                    }
                }
            }
            return mInstance;
        }

    }

    /**
     * Checks run in this order: adapter present, then BLE feature (both 351), then Bluetooth
     * enabled (352), then maxLen above 5 (361). Each failure reports once and returns. The success
     * callback fires right after bindService is called, so the service may not be bound yet when
     * the caller receives it.
     */
    @Override
    public void init(Context context, int maxLen, CallBack<String> callBack) {
        mContext = context;
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            LogUtil.i(TAG, "BluetoothAdapter has be broken.");
            runOnMainThread(callBack, 351, SdkStatus.toName(351), SdkStatus.isNext(351));
            return;
        }

        if (!isSupportBt(context)) {
            LogUtil.i(TAG, "Ble is not support.");
            runOnMainThread(callBack, 351, SdkStatus.toName(351), SdkStatus.isNext(351));
            return;
        }

        if (!isEnableDevice()) {
            LogUtil.i(TAG, "Ble is not enable.");
            runOnMainThread(callBack, 352, SdkStatus.toName(352), SdkStatus.isNext(352));
            return;
        }

        // Values of 5 or less are rejected; for example, maxLen 5 gives 361 and maxLen 6 is
        // accepted.
        if (maxLen <= 5) {
            LogUtil.i(TAG, "len error");
            runOnMainThread(callBack, 361, SdkStatus.toName(361), SdkStatus.isNext(361));
            return;

        }
        GdProtocol.setMaxFrameDataLen(maxLen);
        service_init();
        LogUtil.i(TAG, "bt init finish");
        runOnMainThread(callBack, "bt init finish");
    }

    @Override
    public void onPause() {
    }

    /**
     * Returns silently if the service is not bound. Otherwise it first runs disConnectDevice,
     * which blocks for about 600 ms, then clears the remembered device and re-enables not-found
     * reporting before the scan starts.
     */
    @Override
    public void startFilterScan(int timeOut, int deviceType) {
        LogUtil.i(TAG, "scanListFilter");
        if (mService == null) return;
        LogUtil.i(TAG, "scanListFilter_mService");
        disConnectDevice();
        mDeviceConnectAddress = null;
        mDeviceName = null;
        mDoDisconnect = false;
        mService.startFilterScan(timeOut, deviceType);
    }

    /**
     * 设置最大数据帧长度
     */
    @Override
    public void setMaxFrameDataLen(int maxLen) {
        // Sets the frame length on the shared protocol class, so the value affects every later
        // frame.
        GdProtocol.setMaxFrameDataLen(maxLen);
    }

    @Override
    public boolean isEncry() {
        // Always true for this box type.
        return true;
    }

    /**
     * 停止蓝牙设备扫描
     */
    @Override
    public void stopFilterScan() {
        if (mService != null)
            mService.stopFilterScan();
    }


    /**
     * 连接设备
     */
    @Override
    public void connectDevice(String deviceAddress, int timeOut, CallBack<String> callBack) {
        // Returns without calling the callback when already connected, when the service is
        // unbound, or when the address is null.
        if (mIsConnect) return;
        if (mService == null) return;
        if (deviceAddress == null) return;
        // Stored so authentication on connect can report success or failure to this caller.
        mCallBack = callBack;
        LogUtil.i(TAG, "connectDevice:" + deviceAddress);
        stopFilterScan();
        // Not-found reporting and auto-reconnect are both armed before connect, so events raised
        // during the attempt are handled.
        mDoDisconnect = false;
        setRepeateStatus(true);
        mService.connect(deviceAddress);
        // Any earlier timeout is removed first, so only one timer is pending; timeOut is in
        // milliseconds.
        mTimeOutHandler.removeCallbacks(timeOutRunnable);
        mTimeOutHandler.postDelayed(timeOutRunnable, timeOut);
    }

    /**
     * 主动取消连接设备
     */
    @Override
    public void cancelConnectDevice() {
        if (mService == null) return;
        mTimeOutHandler.removeCallbacks(timeOutRunnable);
        // Set before disconnecting, so a not-found broadcast triggered by the disconnect is
        // ignored.
        mDoDisconnect = true;
        mService.disconnect();
        this.mIsConnect = false;
    }


    /**
     * 断开连接并关闭GATT服务
     */
    @Override
    public void disConnectDevice() {
        // Removes the timeout, cancels the connection, then closes GATT, with 200 ms pauses
        // between steps; the caller's thread blocks for about 600 ms. An unbound service makes
        // close throw, and the exception is logged and not rethrown.
        try {
            mTimeOutHandler.removeCallbacks(timeOutRunnable);
            SleepUtil.sleepMs(200);
            cancelConnectDevice();
            SleepUtil.sleepMs(200);
            mService.close();
            SleepUtil.sleepMs(200);
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void closeDevice() {
        LogUtil.i("close", "closeDevice: ");
        // Only sent while connected. It runs on the pool because it goes through
        // sendToBoxNoResponse and must not block the caller.
        if (!mIsConnect) return;
        ThreadPoolUtils.execute(() -> sendCloseBoxCommand());
    }

    private void sendCloseBoxCommand() {
        sendToBoxNoResponse(mBaseBoxCommand.closeBox());
    }

    @Override
    public String getDeviceConnectAddress() {
        return mDeviceConnectAddress;
    }

    /**
     * Private accessor with the same result as getDeviceConnectAddress.
     */
    private String getmDeviceConnectAddress() {
        return mDeviceConnectAddress;
    }

    public void setDeviceConnectAddress(String mDeviceConnectAddress) {
        this.mDeviceConnectAddress = mDeviceConnectAddress;
    }

    private boolean ismIsConnect() {
        return mIsConnect;
    }

    @Override
    public void onDestroy() {
        // Stops the scan and the service, unregisters the receiver, unbinds, and empties both
        // listener lists. If init was never called or the receiver is not registered, the
        // exception is logged and the steps after it are skipped.
        LogUtil.i(TAG, "onDestory");
        try {
            mTimeOutHandler.removeCallbacks(timeOutRunnable);
            stopFilterScan();
            if (mService != null) {
                mService.disconnect();
                mService.close();
                mService.stopSelf();
                mService = null;
            }
            mContext.unregisterReceiver(bleStatusChangeReceiver);
            mContext.unbindService(mServiceConnection);
            mDeviceConnectAddress = null;
            mDeviceName = null;
            mBtCallbackListeners.clear();
            mDeviceCallbackListeners.clear();

        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void onResume() {
        // Only logs a stack trace when init has not run; it does not stop the caller.
        if (mContext == null) {
            try {
                throw new Exception("must call init() first.");
            } catch (Exception e) {
                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            }
        }
    }

    @Override
    public void addBtCallBackListener(BtDeviceCallbackListener btCallback) {
        // Single-slot registration: a second call replaces the first listener instead of adding
        // another.
        if (mBtCallbackListeners.size() == 0) {
            mBtCallbackListeners.add(btCallback);
        } else {
            mBtCallbackListeners.set(0, btCallback);
        }
    }

    @Override
    public void removeBtCallBackListener(BtDeviceCallbackListener btCallback) {
        if (mBtCallbackListeners == null) return;
        // Unknown listeners are ignored, so removing twice is harmless.
        if (!mBtCallbackListeners.contains(btCallback)) return;
        mBtCallbackListeners.remove(btCallback);
    }

    @Override
    public void addDeviceCallBackListener(DeviceCallbackListener listener) {
        // Same single-slot rule as addBtCallBackListener.
        if (mDeviceCallbackListeners.size() == 0) {
            mDeviceCallbackListeners.add(listener);
        } else {
            mDeviceCallbackListeners.set(0, listener);
        }
    }

    @Override
    public synchronized boolean isBusy() {
        return mIsBtBusy;
    }

    /**
     * 是否支持蓝牙
     */
    @Override
    public boolean isSupportBt(Context context) {
        // The BLE system feature is only checked from API 18; older versions always count as
        // unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            return false;
        }
    }

    /**
     * 蓝牙是否可用
     */
    public boolean isEnableDevice() {
        // False when there is no adapter as well as when Bluetooth is turned off.
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * 发送指令给蓝牙硬件，并且获取返回数据
     */
    public String sendToBox(String cmd) {
        String result = "";
        if (!ismIsConnect()) {
            runOnMainThread(mCallBack, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
            return "-3";
        }
        // Checking and setting the flag under the lock means a second thread is refused with 356
        // instead of queued while a write is in progress.
        synchronized (this) {
            if (mService != null && isBusy()) {
                LogUtil.i(TAG, "设备好忙,拒绝发送");
                runOnMainThread(mCallBack, 356, SdkStatus.toName(356), SdkStatus.isNext(356));
                return "-2";

            }

            mIsBtBusy = true;
        }
        LogUtil.i(TAG, "发送过去的指令:" + cmd);
        // With no bound service, result stays empty, checkResp rejects it, and the call returns
        // "-1".
        if (mService != null)
            result = mService.writeData(BaseUtil.hexStringToBytes(cmd));
        LogUtil.i(TAG, "回来的指令:" + result);
        mIsBtBusy = false;


        // The timeout code is tested before checkResp, which would otherwise report it as 358.
        if (result.equals("-4")) {
            LogUtil.i(TAG, "sendtoBox,timeout");
            runOnMainThread(mCallBack, 355, SdkStatus.toName(355), SdkStatus.isNext(355));
            return "-4";
        }
        if (!checkResp(result)) {
            runOnMainThread(mCallBack, 358, SdkStatus.toName(358), SdkStatus.isNext(358));

            return "-1";
        }
        return result;
    }

    /**
     * 发送指令，不等待回复
     *
     * @param cmd
     */
    public void sendToBoxNoResponse(String cmd) {

        // Same busy guard as sendToBox, but a busy box is reported as 353, there is no connection
        // check, and the method returns without waiting for a reply.
        synchronized (this) {
            if (mService != null && isBusy()) {
                runOnMainThread(mCallBack, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
                return;
            }
            mIsBtBusy = true;
        }

        LogUtil.i(TAG, "发送过去的指令:" + cmd);
        if (mService != null)
            mService.writeDataNoResponse(DataUtils.hexStringToBytes(cmd));
        mIsBtBusy = false;
    }


    /**
     * The action strings must match those broadcast by BluetoothLeService; broadcasts with any
     * other action never reach the receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privevia.btlib.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_NOT_FIND_DEVICE");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_FIND_DEVICE");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_GATT_BUSINESS_START");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_SCANNERED");
        intentFilter.addAction("com.privevia.btlib.le.EXTRA_DATA");
        intentFilter.addAction("com.privevia.btlib.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.privevia.btlib.connect.timeout");
        return intentFilter;
    }

    /**
     * bindService is asynchronous, so mService becomes usable only once onServiceConnected runs.
     * The receiver is registered at the same time, so broadcasts can arrive before binding
     * completes.
     */
    private void service_init() {
        Intent bindIntent = new Intent(mContext, BluetoothLeService.class);

        mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 an export flag is required; RECEIVER_NOT_EXPORTED means other apps
            // cannot deliver broadcasts to this receiver.
            mContext.registerReceiver(bleStatusChangeReceiver, BtDeviceManager.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(bleStatusChangeReceiver, BtDeviceManager.makeGattUpdateIntentFilter());
        }

    }

    /**
     * Writes directly to the service, skipping the connection check, the busy flag and checkResp.
     */
    private String transCommand(String cmds) {
        String result = "";
        result = mService.writeData(BaseUtil.hexStringToBytes(cmds));
        return result;
    }

    /**
     * The second byte (characters 2–3) of a reply is its status. Adding 256 and taking the
     * remainder by 256 turns the signed byte into 0–255; for example, "AC00…" gives 0 and passes,
     * while "AC05…" gives 5, fails and logs "2000" followed by 5. Replies shorter than 4
     * characters fail.
     */
    private boolean checkResp(String resp) {
        boolean bRet = true;
        if (resp.length() < 4) {
            bRet = false;
        } else {
            int nErrorValue = (DataUtils.hexStringToBytes(resp.substring(2, 4))[0] + 256) % 256;
            if (0 != nErrorValue) {
                bRet = false;
                LogUtil.i(TAG, "bt onError:2000" + nErrorValue);
            }
        }
        return bRet;
    }

    private void onError(int errorcode) {
        LogUtil.i(TAG, "bt onError:" + errorcode);
    }

    /**
     * Gd protocol: waits 1 s, sends the init command, and passes only if the reply starts with
     * "9000"; any other real reply reports 358. Other protocols pass only on a 10-character reply,
     * and they fail when the reply is any other length.
     */
    protected boolean transAuth() {
        if (mBaseBoxCommand instanceof GdBoxCommand) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            }
        }
        String result = sendToBox(mBaseBoxCommand.getBoxInit());
        if (mBaseBoxCommand instanceof GdBoxCommand) {
            if (isSuccess(result) && !result.startsWith("9000")) {
                runOnMainThread(mCallBack, 358, SdkStatus.toName(358), SdkStatus.isNext(358));
            }
            return result.startsWith("9000");
        }
        // Error codes "-1", "-2" and "-3" count as not authenticated; "-4" is only 2 characters
        // long, so it falls through to the final false.
        boolean isAuth = !result.equals("-1") && !result.equals("-2") && !result.equals("-3");
        if (result.length() == 10) {
            // 应答中携带盒子支持的帧长度
            setMaxFrameDataLen((int) BaseUtil.hexToTen(result.substring(result.length() - 4, result.length() - 2)) - 5);
            return isAuth;
        }
        // A reply that is not an error code but has the wrong length reports 358; error codes were
        // already reported by sendToBox.
        if (isSuccess(result)) {
            runOnMainThread(mCallBack, 358, SdkStatus.toName(358), SdkStatus.isNext(358));
        }
        return false;
    }

    /**
     * Only a good reply reaches callBack.onSuccess. Failures reach the same callback through
     * mCallBack, which is set just before.
     */
    public void auth1(final CallBack<String> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String result = executeCommand(mBaseBoxCommand.getDeviceAuth1());
                if (isSuccess(result)) {
                    runOnMainThread(callBack, result);
                }
            }
        });
    }

    public void auth2(final String data, final CallBack<String> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // data is hex and is converted to bytes for the protocol's second authentication
                // command.
                String result = executeCommand(mBaseBoxCommand.getDeviceAuth2(BaseUtil.hexStringToBytes(data)));
                if (isSuccess(result)) {
                    runOnMainThread(callBack, result);
                }
            }
        });
    }

    public boolean enableBoxKeep(int keepValue) {
        // Needs status "00" in characters 2–3; the 2-character error codes from sendToBox fail the
        // length check.
        String result = sendToBox(mBaseBoxCommand.getEnableBoxKeep(keepValue)).toUpperCase();
        if (result.length() >= 4 && result.substring(2, 4).equals("00")) {
            return true;
        }
        LogUtil.i("保持链路指令失败");
        return false;
    }


    @Override
    protected String getDeviceNo() {
        // Null when not connected or when the reply fails its check. The async wrapper maps null to 353.
        if (!mIsConnect) return null;
        return mBaseBoxCommand.parseBoxDeviceNo(sendToBox(mBaseBoxCommand.getBoxDeviceNo()));
    }

    @Override
    public void getDeviceNo(final CallBack<String> backCallBack) {
        mCallBack = backCallBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String devNo = getDeviceNo();
                if (devNo == null) {
                    runOnMainThread(backCallBack, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
                } else {
                    runOnMainThread(backCallBack, devNo);
                }
            }
        });
    }

    /**
     * Returns -1 if parsing throws; otherwise it returns what parsePower makes of the lower-cased
     * reply, including any -1 parsePower returns itself.
     */
    private long getBoxDevicePower() {
        long power = -1;
        try {
            String powerCommand = sendToBox(mBaseBoxCommand.getPower());
            if (powerCommand != null) {
                powerCommand = powerCommand.toLowerCase();
            }
            power = mBaseBoxCommand.parsePower(powerCommand);
        } catch (Exception e) {
            power = -1;
        }
        return power;
    }

    @Override
    public void getDevicePower(final CallBack<String> backCallBack) {
        mCallBack = backCallBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!mIsConnect) {
                    //避免设备已断开,通道已关闭，并未进行重新连接
                    runOnMainThread(backCallBack, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
                    return;
                }
                long power = getBoxDevicePower();
                // A power of -1 is reported as 359; any other value is sent back as decimal text.
                if (power == -1) {
                    runOnMainThread(backCallBack, 359, SdkStatus.toName(359), SdkStatus.isNext(359));
                } else {
                    runOnMainThread(backCallBack, power + "");
                }
            }
        });
    }


    @Override
    public void getDeviceVersion(final CallBack<String> backCallBack) {
        mCallBack = backCallBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                if (!mIsConnect) {
                    //避免设备已断开,通道已关闭，并未进行重新连接
                    runOnMainThread(backCallBack, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
                    return;
                }
                String result = sendToBox(mBaseBoxCommand.getDeviceVersion());
                if (mBaseBoxCommand instanceof GdOldBoxCommand) {
                    // Old-protocol boxes need status 00 and more than 10 characters. The text from
                    // character 10 on is read as a decimal number, and values above 48 have 48
                    // removed, so "51" reports version 3. Non-decimal text is reported as 359.
                    if (result != null && result.length() > 4 && result.substring(2, 4).equals("00") && (result.length() > 10)) {
                        int length = result.length();
                        int version;
                        try {
                            version = Integer.valueOf(result.substring(10, length));
                        } catch (NumberFormatException e) {
                            runOnMainThread(backCallBack, 359, SdkStatus.toName(359), SdkStatus.isNext(359));
                            return;
                        }
                        if (version > 0x30) {//如果返回值大于48
                            version -= 0x30;
                        }
                        runOnMainThread(backCallBack, String.valueOf(version));
                    } else {
                        runOnMainThread(backCallBack, 359, SdkStatus.toName(359), SdkStatus.isNext(359));
                    }
                } else if (!(mBaseBoxCommand instanceof GdBoxCommand)) {
                    if (isSuccess(result)) {
                        runOnMainThread(backCallBack, result);
                    }

                }
                if (mBaseBoxCommand instanceof GdBoxCommand) {

                    // Gd replies need status 00 and at least 12 characters. Characters 8–11 are
                    // two bytes of ASCII text; for example, "3130" becomes "10".
                    if (result != null && result.length() > 4 && "00".equals(result.substring(2, 4)) && result.length() >= 12) {
                        result = result.substring(8, (8 + 4));
                        String strAscCode = new String(BaseUtil.hexToBin(result));
                        runOnMainThread(backCallBack, strAscCode);
                    } else {
                        runOnMainThread(backCallBack, 359, SdkStatus.toName(359), SdkStatus.isNext(359));
                    }
                }
            }
        });
    }

    @Override
    public void transChannelCommand(String tlvCmd, CallBack<String> callback) {
        mCallBack = callback;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's hex is sent unchanged. Replies that fail reach the callback through
                // mCallBack, which was set to it above.
                String result = sendToBox(tlvCmd);
                if (result == null) {
                    runOnMainThread(callback, 353, SdkStatus.toName(353), SdkStatus.isNext(353));
                } else if (isSuccess(result)) {
                    runOnMainThread(callback, result);
                }
            }
        });

    }

    /**
     * Splits the caller's TLV into PBOC commands, runs them, and encodes the filled replies as a
     * reply TLV; returns null if the batch failed.
     */
    private String transTLVCommand(String tlvCmd, ChannelType channelType, CmdType cmdType) {
        List<PbocCmd> pbocCmds = BoxCommandUtil.parseSendTLV(BaseUtil.hexStringToBytes(tlvCmd));
        pbocCmds = executePbocCmds(pbocCmds, channelType, cmdType);
        if (pbocCmds != null) {
            return BaseUtil.bytesToHexString(BoxCommandUtil.createRecTLV(pbocCmds));
        }
        return null;
    }

    @Override
    public void transTLVCommand(String tlvCmd, ChannelType channelType, CmdType cmdType, CallBack<String> backCallBack) {
        mCallBack = backCallBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = transTLVCommand(tlvCmd, channelType, cmdType);

                // A null response means executePbocCmds failed and has already reported 358
                // through mCallBack.
                if (response != null) {
                    runOnMainThread(backCallBack, response);
                }
            }
        });
    }

    @Override
    public String executeCommand(String cmd) {
        return sendToBox(cmd);
    }

    /**
     * Sends select application, PIN verify and initialize-for-load as one batch. The PIN reply
     * (index 1) decides the result: "6983" gives 400, "9000" moves on to the load reply, and
     * anything else gives 401. A thrown exception reports 999, and because reply is then null, 358
     * follows.
     */
    public void initForLoad(String pin, String terminalNo, int fee, CallBack<String> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
                List<PbocCmd> reply = null;
                try {
                    PbocCmd parkingCardInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
                    PbocCmd verifyPinCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand(pin)), true, false);
                    PbocCmd creditForLoadInitCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.initializeForLoadCommand(BaseUtil.hexStringToBytes(terminalNo), fee)), true, false);

                    pbocCmds.add(parkingCardInfoCmd);
                    pbocCmds.add(verifyPinCmd);
                    pbocCmds.add(creditForLoadInitCmd);
                    reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);
                } catch (Exception e) {
                    runOnMainThread(callBack, 999, e.getMessage(), Boolean.TRUE);
                    reply = null;
                }
                if (reply == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), Boolean.TRUE);
                } else {
                    String pinReturn = BaseUtil.bytesToHexString(reply.get(1).getReply());
                    LogUtil.i(TAG, "run: " + pinReturn);
                    if ("6983".equals(pinReturn)) {
                        runOnMainThread(callBack, 400, SdkStatus.toName(400), Boolean.FALSE);
                    } else if ("9000".equals(pinReturn)) {
                        String loadInit = BaseUtil.bytesToHexString(reply.get(2).getReply());
                        if (loadInit.endsWith("9000")) {
                            // Characters 8–11 of a successful load-init reply are returned; for
                            // example, "00000000ABCD…9000" yields "ABCD".
                            String platNum = loadInit.substring(8, 12);
                            runOnMainThread(callBack, platNum);
                        } else {
                            runOnMainThread(callBack, 999, loadInit, Boolean.FALSE);
                        }
                    } else {
                        runOnMainThread(callBack, 401, SdkStatus.toName(401), Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Like initForLoad, but a recharge initialization with amount 0 runs between the PIN verify
     * and the load initialization. Success is decided by the recharge reply at index 2.
     */
    public void initRechargeForLoad(String pin, String terminalNo, int fee, CallBack<String> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();

                List<PbocCmd> reply = null;
                try {
                    PbocCmd parkingCardInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
                    PbocCmd verifyPinCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand(pin)), true, false);
                    PbocCmd initForLoadCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.initializeForRechargeCommand(BaseUtil.hexStringToBytes(terminalNo), 0)), true, false);
                    PbocCmd creditForLoadInitCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.initializeForLoadCommand(BaseUtil.hexStringToBytes(terminalNo), fee)), true, false);

                    pbocCmds.add(parkingCardInfoCmd);
                    pbocCmds.add(verifyPinCmd);
                    pbocCmds.add(initForLoadCmd);
                    pbocCmds.add(creditForLoadInitCmd);
                    reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);
                } catch (Exception e) {
                    runOnMainThread(callBack, 999, e.getMessage(), Boolean.TRUE);
                    reply = null;
                }
                if (reply == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), Boolean.TRUE);
                } else {
                    String pinReturn = BaseUtil.bytesToHexString(reply.get(1).getReply());
                    LogUtil.i(TAG, "run: " + pinReturn);
                    if ("6983".equals(pinReturn)) {
                        runOnMainThread(callBack, 400, SdkStatus.toName(400), Boolean.FALSE);
                    } else if ("9000".equals(pinReturn)) {
                        String rec = BaseUtil.bytesToHexString(reply.get(2).getReply());
                        if (rec.endsWith("9000")) {
                            // Removing the select reply makes the returned TLV hold the PIN,
                            // recharge-init and load-init replies, in that order.
                            reply.remove(0);
                            String recTlv = BaseUtil.bytesToHexString(TlvUtil.createRecTLV(reply));
                            runOnMainThread(callBack, recTlv);
                        } else {
                            runOnMainThread(callBack, 999, rec, Boolean.FALSE);
                        }
                    } else {
                        runOnMainThread(callBack, 401, SdkStatus.toName(401), Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Posts only a non-null result; failures were already reported through mCallBack inside
     * executePbocCmds.
     */
    private void executePbocCmds(final List<PbocCmd> pbocCmdList, final ChannelType channelType, final CmdType cmdType, final CallBack<List<PbocCmd>> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<PbocCmd> respList = executePbocCmds(pbocCmdList, channelType, cmdType);
                if (respList != null) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(respList);
                        }
                    });
                }
            }
        });
    }


    /**
     * 执行PBOC命令：指定设备逐条发送，其余设备分块批量发送。
     */
    @Override
    public List<PbocCmd> executePbocCmds(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType) {
        // Boxes with either of the two listed device names get one command per frame; all others
        // get batches of up to APDU_COMMAND_MIXED_BLOCK_SIZE. Any exception reports 358 to
        // mCallBack and returns null, the same as a failed frame.
        if (pbocCmds == null) return null;
        try {
            List<PbocCmd> result = null;
            if (mDeviceName != null && (mDeviceName.equals("HG_WeChat") || mDeviceName.equals("GENVICT"))) {
                result = executePbocCmdsOneByOne(pbocCmds, channelType, cmdType);
            } else {
                result = executePbocCmdsMixed(pbocCmds, channelType, cmdType);
            }
            return result;
        } catch (Exception e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            runOnMainThread(mCallBack, 358, SdkStatus.toName(358), SdkStatus.isNext(358));
        }
        return null;
    }


    /**
     * 发送PBOC命令。一次发送多个命令。
     *
     * @param pbocCmds    命令
     * @param channelType 设置SAM通道
     * @return 执行命令后返回信息
     */
    private List<PbocCmd> executePbocCmdsMixed(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType) throws Exception {
        // Sends the list in consecutive blocks; for example, 51 commands make frames of 10, 10,
        // 10, 10, 10 and 1. One failed block aborts the whole call with null, even if earlier
        // blocks already ran on the card.
        List<PbocCmd> multiPbocCmds = new ArrayList<>();
        for (int i = 0; i < pbocCmds.size(); i+=APDU_COMMAND_MIXED_BLOCK_SIZE) {
            // subList is a view, so sendApduToBox sets replies on the caller's own command
            // objects.
            List<PbocCmd> subPbocCmds = (pbocCmds.size()-i)>=APDU_COMMAND_MIXED_BLOCK_SIZE?pbocCmds.subList(i, i+APDU_COMMAND_MIXED_BLOCK_SIZE):pbocCmds.subList(i, pbocCmds.size());
            LogUtil.i(TAG, "executePbocCmdsMixed");
            List<PbocCmd> result = sendApduToBox(subPbocCmds, channelType, cmdType);
            if(result == null)
                return null;
            multiPbocCmds.addAll(result);
        }
        return multiPbocCmds;
    }

    /**
     * 发送PBOC命令。一次发送一个命令。
     *
     * @param pbocCmds    命令
     * @param channelType 指定SAM通道
     * @return 执行命令后返回信息
     */
    private List<PbocCmd> executePbocCmdsOneByOne(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType) throws Exception {
        // sendApduToBox returns the same list it was given, so commands stays one reusable list;
        // addAll copies its element before the next clear.
        List<PbocCmd> commands = new ArrayList<>();
        List<PbocCmd> multiPbocCmds = new ArrayList<>();
        for (int i = 0; i < pbocCmds.size(); i++) {
            commands.clear();
            commands.add(pbocCmds.get(i));
            commands = sendApduToBox(commands, channelType, cmdType);
            if (commands == null) {
                return null;
            } else {
                multiPbocCmds.addAll(commands);
            }
        }
        return multiPbocCmds;
    }

    private List<PbocCmd> sendApduToBox(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType) throws Exception {

        // A frame shorter than 10 characters, which includes every error code from sendToBox,
        // means failure. Exactly 10 characters means a frame with no reply data, so every reply is
        // cleared.
        String command = mBaseBoxCommand.buildApdu(pbocCmds, channelType, cmdType);
        String result = sendToBox(command);
        if (result.length() < 10) {
            return null;
        }
        if (result.length() == 10) {//没有返回值
            for (PbocCmd pbocCmd : pbocCmds) {
                pbocCmd.setReply(null);
            }
            return pbocCmds;
        } else {
            // Parsed replies are copied onto the input commands by position, and only where
            // non-null, so a command without a parsed reply keeps its earlier reply. The returned
            // list is the input list.
            List<PbocCmd> pbocCmdResults = mBaseBoxCommand.parseApdu(result, pbocCmds);
            for (int i = 0; i < pbocCmds.size(); i++) {
                if (pbocCmdResults.get(i).getReply() != null) {
                    pbocCmds.get(i).setReply(pbocCmdResults.get(i).getReply());
                }
            }
            return pbocCmds;
        }
    }

    /**
     * 单条APDU经TLV封装发送，返回应答数据
     */
    private String sendApduToBox(String apdu, ChannelType channelType, CmdType cmdType) throws Exception {
        try {
            String result = sendToBox(BaseUtil.bytesToHexString(BoxCommandUtil.createDataOpt(apdu, channelType, cmdType)));
            List<PbocCmd> replies = BoxCommandUtil.parseRecvTLV(BaseUtil.hexStringToBytes(result.substring(10)));
            return BaseUtil.bytesToHexString(((PbocCmd) replies.get(0)).getReply());
        } catch (Exception e) {
            throw new Exception("指令执行失败");
        }
    }

    /**
     * Uses the five-command read that includes file 0016; a null result reports 358 with isNext
     * false.
     */
    public void getAllCardInformation(final CallBack<CardInfo_GuoBiao> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final CardInfo_GuoBiao cardInfo_guoBiao = getCardInformationClue0016();
                if (cardInfo_guoBiao == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), false);
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(cardInfo_guoBiao);
                        }
                    });
                }
            }
        });
    }

    @Override
    public CardInfo_GuoBiao getCardInformation() {
        // Batch is select card, select application, read 0015 and read 0002; the replies at
        // indices 2 and 3 are parsed. A failed batch leaves reply null, so get throws, and the
        // exception is turned into a null return.
        List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
        PbocCmd selectFileCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectCardCommand()), false, true);
        PbocCmd selectPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
        PbocCmd getCashinfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0015Command()), true, false);
        PbocCmd readCardBankInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0002Command()), true, false);

        pbocCmds.add(selectFileCmd);
        pbocCmds.add(selectPbocCmd);
        pbocCmds.add(getCashinfoCmd);
        pbocCmds.add(readCardBankInfoCmd);
        List<PbocCmd> reply = null;
        CardInfo_GuoBiao cardInfo_guoBiao = null;
        try {
            reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);
            cardInfo_guoBiao = new CardInfo_GuoBiao();
            cardInfo_guoBiao.read0015(reply.get(2).getReply());
            cardInfo_guoBiao.read0002(reply.get(3).getReply());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "异常信息:" + e.getMessage());
            return null;
        }
        LogUtil.i(TAG, "CardInfo_GuoBiao:->" + cardInfo_guoBiao.toString());
        return cardInfo_guoBiao;
    }

    public CardInfo_GuoBiao getCardInformationClue0016() {
        List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
        // File 0016 is read right after the card select and before the application select; the
        // replies are then parsed from indices 3, 4 and 1.
        PbocCmd selectFileCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectCardCommand()), false, true);
        PbocCmd selectFileCmd1 = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0016Command()), true, false);
        PbocCmd selectPbocCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.selectApplicationCommand()), false, false);
        PbocCmd getCashinfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0015Command()), true, false);
        PbocCmd readCardBankInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.read0002Command()), true, false);

        pbocCmds.add(selectFileCmd);
        pbocCmds.add(selectFileCmd1);
        pbocCmds.add(selectPbocCmd);
        pbocCmds.add(getCashinfoCmd);
        pbocCmds.add(readCardBankInfoCmd);
        List<PbocCmd> reply = null;
        CardInfo_GuoBiao cardInfo_guoBiao = null;
        try {
            reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);
            cardInfo_guoBiao = new CardInfo_GuoBiao();
            cardInfo_guoBiao.read0015(reply.get(3).getReply());
            cardInfo_guoBiao.read0002(reply.get(4).getReply());
            cardInfo_guoBiao.read0016(reply.get(1).getReply());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "异常信息:" + e.getMessage());
            return null;
        }
        LogUtil.i(TAG, "CardInfo_GuoBiao:->" + cardInfo_guoBiao.toString());
        return cardInfo_guoBiao;
    }


    /**
     * Wraps the command as SAM transfer data and sends it synchronously; the result follows
     * sendToBox's return codes.
     */
    public String executeA7Command(String cmd, CmdType cmdType) {

        byte[] a7Command = BoxCommandUtil.createSamTransData(cmd, cmdType);
        return executeCommand(BaseUtil.bytesToHexString(a7Command));
    }

    /**
     * Wraps one command in a list for executePbocCmds and hands the first reply to the callback on
     * the UI thread; failures go through mCallBack only.
     */
    private void executePbocCmd(final PbocCmd pbocCmds, final ChannelType channelType, final CmdType cmdType, final CallBack<PbocCmd> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<PbocCmd> list = new ArrayList<>();
                list.add(pbocCmds);
                final List<PbocCmd> respList = executePbocCmds(list, channelType, cmdType);
                if (respList != null) {

                    final PbocCmd resp = respList.get(0);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(resp);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs one command through the protocol's COS channel as a send TLV and returns sendToBox's
     * raw result.
     */
    public String executeIccCommand(String cmds, CmdType cmdType) {
        List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
        PbocCmd parkingCardInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(cmds), true, false);
        pbocCmds.add(parkingCardInfoCmd);
        byte[] tlv = TlvUtil.createSendTLV(pbocCmds);
        return executeCommand(mBaseBoxCommand.getCosChannel(cmdType, BaseUtil.bytesToHexString(tlv)));

    }

    /**
     * Plain and cipher variants differ only in the CmdType passed to getCosChannel; both report
     * success only, and failures go through mCallBack.
     */
    public void executePlainCommand(final String cmds, final CallBack<String> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, mBaseBoxCommand.getCosChannel(CmdType.PLAIN, cmds));
                String result = executeCommand(mBaseBoxCommand.getCosChannel(CmdType.PLAIN, cmds));
                if (isSuccess(result)) {
                    runOnMainThread(callBack, result);
                }
            }
        });

    }

    public void executeCipherCommand(final String cmds, final CallBack<String> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                LogUtil.i(TAG, mBaseBoxCommand.getCosChannel(CmdType.CIPHER, cmds));
                String result = executeCommand(mBaseBoxCommand.getCosChannel(CmdType.CIPHER, cmds));
                if (isSuccess(result)) {
                    runOnMainThread(callBack, result);
                }
            }
        });

    }

    /**
     * Compares by reference against the literal codes sendToBox returns, so any other reply,
     * including an empty one, counts as success.
     */
    private boolean isSuccess(String result) {
        if (result == "-1" || result == "-2" || result == "-3" ||result == "-4") {
            return false;
        }
        return true;
    }

    /**
     * Status byte (characters 2–3) must be "00", or it throws 358. A trailing "6988" throws 364.
     * With ext set, the reply must also end in "9000" and the text from character 18 on is
     * returned; otherwise the text from character 10 on is returned.
     */
    public String checkCommondResult(String result, boolean ext) throws BusinessException {
        if (TextUtils.isEmpty(result) || result.length() < 4) {
            throw new BusinessException("358", "指令执行失败," + "指令结果：" + result);
        }
        if (!"00".equals(result.substring(2, 4))) {
            throw new BusinessException("358", "指令执行失败," + "指令结果：" + result);
        } else if ("6988".equals(result.substring(result.length() - 4))) {
            throw new BusinessException("364", "不能再次执行指令，否则将造成obu永久锁定!");

        } else {
            if (ext) {
                if (!"9000".equals(result.substring(result.length() - 4))) {
                    throw new BusinessException("358", "指令执行失败," + "指令结果：" + result);
                } else {
                    return result.substring(18);
                }
            } else {
                return result.substring(10);
            }
        }
    }

    public void openXlog(Context context, boolean BETA_PRO, String section, String appendMsg) {
        //xlog log stop
        LogUtil.appenderClose();
        MarsXLogInit.getInstance().setDebugStatus(BETA_PRO);
        MarsXLogInit.getInstance().setConsoleLogOpen(BETA_PRO);
        // Debug mode uses an empty key and a "Debug_" file prefix; release mode sets the key below
        // and a "Release_" prefix. Both then open the log, write appendMsg and flush.
        if (BETA_PRO) {
            //开启debug模式日志
            MarsXLogInit.getInstance().setPUBKEY("");
            MarsXLogInit.getInstance().setLogFileNamePrefix("Debug_" + section);
        } else {
            //开启非debug模式日志
            MarsXLogInit.getInstance().setPUBKEY("65371432e4c9b9f82557c8c4a09199b001d92610306fc93b7dfa96236e227486e999f3dde6a255e5644c8b85ea3bc4d8c8cbad1240bc1bb378a85dbdfc3d24d8");
            //非debug模式前缀
            MarsXLogInit.getInstance().setLogFileNamePrefix("Release_" + section);
        }
        MarsXLogInit.getInstance().openXlog(context);
        LogUtil.i(TAG, appendMsg);
        LogUtil.appenderFlush(true);
    }

    /**
     * Reads card info, then sends a PIN verify plus 50 record reads as one batch. The PIN reply
     * decides: "6983" and any other non-"9000" reply throw, and "9000" parses every good record.
     * Returns null if the batch failed.
     */
    public CardInfo_GuoBiao getCardRecords() throws Exception {

        CardInfo_GuoBiao cardInfo_guoBiao = null;

        cardInfo_guoBiao = getCardInformation();

        int times = 50;

        List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
        List<PbocCmd> reply = null;

        //密码字符“123456”转为16进制
        PbocCmd readTxnRec = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand("313233343536")), true, false);
        pbocCmds.add(readTxnRec);


        // Record numbers run from 1 to 50, cast to a byte for each read command.
        for (int i = 1; i <= times; i++) {
            PbocCmd parkingCardInfoCmd = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.readTradeRecordCommand((byte) i)), true, true);
            pbocCmds.add(parkingCardInfoCmd);
        }


        reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);

        if (reply != null) {

            String b = BaseUtil.bytesToHexString(reply.get(0).getReply());
            if ("6983".equals(b)) {
                throw new Exception("该改已被锁");
            } else if (!"9000".equals(b)) {
                throw new Exception("pin卡失败，有锁卡风险");
            } else {

                List<TradeRecord> records = new ArrayList<>();

                for (int i = 1; i < reply.size(); i++) {

                    String as = BaseUtil.bytesToHexString(pbocCmds.get(i).getReply());

                    LogUtil.i(TAG, "第 " + i + "条" + as);

                    TradeRecord tradeRecord = new TradeRecord();

                    String recordTradeString = BaseUtil.bytesToHexString(reply.get(i).getReply());

                    // A record is skipped unless it ends in "9000" and its data (the reply without
                    // the last 4 characters) is neither all 'f' nor all '0'; for example,
                    // "ffff…9000" is skipped.
                    if (!recordTradeString.endsWith("9000") ||recordTradeString.substring(0,recordTradeString.length()-4).matches("[f]+")
                            ||recordTradeString.substring(0,recordTradeString.length()-4).matches("[0]+"))
                    continue;

                    tradeRecord.read0018(BaseUtil.hexStringToBytes(BaseUtil.bytesToHexString(reply.get(i).getReply())));

                    LogUtil.i(TAG, tradeRecord.toString());

                    records.add(tradeRecord);
                }
                cardInfo_guoBiao.setTradeRecords(records);
            }
            return cardInfo_guoBiao;
        }
        return null;
    }

    /**
     * Wraps getCardRecords; a null result and an exception both report 999 with isNext false.
     */
    public void getCardRecordsNoUseAc(final CallBack<CardInfo_GuoBiao> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final CardInfo_GuoBiao cardInfo_guoBiao = getCardRecords();
                    if (cardInfo_guoBiao == null) {
                        runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(cardInfo_guoBiao);
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                }
            }
        });
    }

    /**
     * 读取指定条数的交易记录
     */
    public void getCardRecordCount(int tradeTimes, final CallBack<CardInfo_GuoBiao> callBack) {

        // The count is formatted before the task starts, and the worker thread then uses it.
        final String tradeTimesA = BaseUtil.intToHexString(tradeTimes, 2);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    LogUtil.i("time", "statime" + System.currentTimeMillis());

                    CardInfo_GuoBiao cardInfo_guoBiao = getCardInformation();

                    // A failed basic card read stops here with 999 and isNext true, before any PIN
                    // is sent.
                    if (cardInfo_guoBiao == null) {
                        runOnMainThread(callBack, 999, "读卡失败,重启蓝牙盒子再读卡!", Boolean.TRUE);
                        return;
                    }
                    LogUtil.i(TAG, "run: " + cardInfo_guoBiao.getNetworkNo());

                    List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();

                    //密码字符“123456”转为16进制
                    PbocCmd readTxnRec = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand("313233343536")), true, false);

                    pbocCmds.add(readTxnRec);

                    List<PbocCmd> reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);

                    if (reply == null) {
                        runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                        return;
                    }
                    String b = BaseUtil.bytesToHexString(reply.get(0).getReply());
                    if ("6983".equals(b)) {
                        runOnMainThread(callBack, 999, "该卡已被锁", Boolean.FALSE);
                        return;
                    } else if (!"9000".equals(b)) {
                        runOnMainThread(callBack, 999, "pin卡失败，有锁卡风险", Boolean.FALSE);
                        return;
                    } else {

                        String apdu = sendToBox("AC01098007010500b2" + tradeTimesA + "C400");

                        LogUtil.i(TAG, "run: " + apdu);

                        // The batch reply must pass the status-byte check before it is parsed.
                        if (!checkResp(apdu)) {
                            runOnMainThread(callBack, 999, "读取交易记录失败", Boolean.FALSE);
                            return;
                        }
                        pbocCmds.clear();

                        for (int i = 0; i < tradeTimes; i++) {
                            // Placeholders carry no command bytes; they exist only so parseApdu
                            // has one slot per expected record.
                            PbocCmd parkingCardInfoCmd = new PbocCmd(null, true, true);
                            pbocCmds.add(parkingCardInfoCmd);
                        }

                        List<PbocCmd> reply2 = mBaseBoxCommand.parseApdu(apdu, pbocCmds);

                        List<TradeRecord> records = new ArrayList<>();

                        for (int i = 0; i < reply2.size(); ++i) {

                            String as = BaseUtil.bytesToHexString(reply2.get(i).getReply());
                            LogUtil.i(TAG, "第 " + (i + 1) + "条" + as);
                            // Skips missing replies, "6a83" replies, and records whose data is all
                            // 'f' or all '0'.
                            if (as == null || as.equals("6a83") || as.substring(0, as.length() - 4).matches("[f]+")||as.substring(0,as.length()-4).matches("[0]+"))
                                continue;
                            TradeRecord tradeRecord = new TradeRecord();
                            tradeRecord.read0018(reply2.get(i).getReply());

                            LogUtil.i(TAG, tradeRecord.toString());

                            records.add(tradeRecord);
                        }
                        LogUtil.i("time", "endtime" + System.currentTimeMillis());

                        cardInfo_guoBiao.setTradeRecords(records);

                        final CardInfo_GuoBiao finalCardInfo_guoBiao = cardInfo_guoBiao;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(finalCardInfo_guoBiao);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Same flow as getCardRecordCount, but with a fixed frame and 50 placeholders.
     */
    public void getCardRecords(final CallBack<CardInfo_GuoBiao> callBack) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    LogUtil.i("time", "statime" + System.currentTimeMillis());

                    CardInfo_GuoBiao cardInfo_guoBiao = getCardInformation();

                    if (cardInfo_guoBiao == null) {
                        runOnMainThread(callBack, 999, "读卡失败,重启蓝牙盒子再读卡!", Boolean.TRUE);
                        return;
                    }
                    LogUtil.i(TAG, "run: " + cardInfo_guoBiao.getNetworkNo());

                    int times = 50;

                    String apdu = "AC01098007010500b232C400";

                    List<PbocCmd> pbocCmds = new ArrayList<PbocCmd>();
                    List<PbocCmd> reply = null;

                    //密码字符“123456”转为16进制
                    PbocCmd readTxnRec = new PbocCmd(BaseUtil.hexStringToBytes(CardCommands.verifyPinCommand("313233343536")), true, false);
                    pbocCmds.add(readTxnRec);


                    reply = executePbocCmds(pbocCmds, ChannelType.ICC, CmdType.PLAIN);

                    if (reply == null) {
                        runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                        return;
                    }
                    String b = BaseUtil.bytesToHexString(reply.get(0).getReply());
                    if ("6983".equals(b)) {
                        runOnMainThread(callBack, 999, "该卡已被锁", Boolean.FALSE);
                        return;
                    } else if (!"9000".equals(b)) {
                        runOnMainThread(callBack, 999, "pin卡失败，有锁卡风险", Boolean.FALSE);
                        return;
                    } else {

                        apdu = sendToBox(apdu);

                        LogUtil.i(TAG, "run: " + apdu);

                        if (!checkResp(apdu)) {
                            runOnMainThread(callBack, 999, "读取交易记录失败", Boolean.FALSE);
                            return;
                        }
                        pbocCmds.clear();

                        for (int i = 0; i < times; i++) {
                            PbocCmd parkingCardInfoCmd = new PbocCmd(null, true, true);
                            pbocCmds.add(parkingCardInfoCmd);
                        }

                        List<PbocCmd> reply2 = mBaseBoxCommand.parseApdu(apdu, pbocCmds);

                        List<TradeRecord> records = new ArrayList<>();

                        for (int i = 0; i < reply2.size(); ++i) {

                            String as = BaseUtil.bytesToHexString(reply2.get(i).getReply());
                            LogUtil.i(TAG, "第 " + (i + 1) + "条" + as);
                            if (as == null || as.equals("6a83") || as.substring(0, as.length() - 4).matches("[f]+")||as.substring(0,as.length()-4).matches("[0]+"))
                                continue;
                            TradeRecord tradeRecord = new TradeRecord();
                            tradeRecord.read0018(reply2.get(i).getReply());

                            LogUtil.i(TAG, tradeRecord.toString());

                            records.add(tradeRecord);
                        }
                        LogUtil.i("time", "endtime" + System.currentTimeMillis());

                        cardInfo_guoBiao.setTradeRecords(records);

                        final CardInfo_GuoBiao finalCardInfo_guoBiao = cardInfo_guoBiao;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(finalCardInfo_guoBiao);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    runOnMainThread(callBack, 999, "读取卡记录失败", Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Posts a failure to the UI thread; mContext must be an Activity and callback must be non-null
     * when the Runnable runs.
     */
    private void runOnMainThread(final CallBack<?> callback, final int code, final String errorInfo, final Boolean isNext) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, errorInfo, isNext);
            }
        });
    }

    /**
     * Posts a success string to the UI thread under the same Activity requirement.
     */
    private void runOnMainThread(final CallBack callback, final String result) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * Sets mCallBack so that errors inside executePbocCmds reach this caller, then runs the batch
     * asynchronously.
     */
    @Override
    public void transCommand(List<PbocCmd> pbocCmds, ChannelType channelType, CmdType cmdType, CallBack<List<PbocCmd>> callBack) {
        mCallBack = callBack;
        executePbocCmds(pbocCmds, channelType, cmdType, callBack);
    }

    @Override
    public void transCommand(PbocCmd pbocCmds, ChannelType channelType, CmdType cmdType, CallBack<PbocCmd> callBack) {
        // Single-command version; the callback gets the one command with its reply filled in.
        mCallBack = callBack;
        executePbocCmd(pbocCmds, channelType, cmdType, callBack);
    }

    @Override
    public void getCardInformation(final CallBack<CardInfo_GuoBiao> callBack) {
        mCallBack = callBack;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final CardInfo_GuoBiao cardInfo_guoBiao = getCardInformation();
                // A failed read reports 358 with isNext false.
                if (cardInfo_guoBiao == null) {
                    runOnMainThread(callBack, 358, SdkStatus.toName(358), Boolean.FALSE);
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(cardInfo_guoBiao);
                        }
                    });
                }
            }
        });

    }

    @Override
    public String getRandom() {
        // Sends the recharge-apply frame and needs at least 74 characters back. Characters 10–73
        // (64 hex characters, 32 bytes) are returned, and shorter replies, including error codes,
        // give an empty string.
        String com = BaseUtil.bytesToHexString(BoxCommandUtil.createRechargeApply());
        String response = sendToBox(com);
        String ran = "";
        if (response.length() >= 74) {
            ran = response.substring(10, 74);
        }
        return ran;
    }

}
