/*
 * Drives the connection to a Bluetooth box from a scan dialog. A call to connectSelectedDevice
 * starts a chain of checks: runtime permissions, then location (API 23 and up), then Bluetooth
 * support and power, then BtDeviceHelper init, and finally the device dialog and a filtered scan.
 * SDK callbacks in btListener and connectCallback, and clicks in the dialog, do almost no work
 * themselves. They post integer-coded messages to a MessageHandler, which updates the list,
 * connects, disconnects or switches devices. The static connectedDevice and deviceConnected, plus
 * the connecting, switching, scanPending and initialized flags, carry the state between these
 * steps. releaseBluetooth resets all of it on destroy or before a re-init.
 */
package com.privevia.hljairrecharge.ui.activity.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.adapter.BleDeviceAdapter;
import com.privevia.hljairrecharge.ui.view.UsuallyDialog;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.listener.BtDeviceCallbackListener;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class ReadCardBasicActivity extends BasicActivity {
    private static final String TAG = "ReadCardBasicActivity";

    /**
     * Set to null by releaseBluetooth and rebuilt in onStart or initBluetooth, which is why most
     * posting paths check it first.
     */
    private MessageHandler handler;
    private BleDeviceAdapter deviceAdapter;
    /**
     * Shared with BleDeviceAdapter, which receives this same object in showScanDialog. Every
     * lookup calls get(i) for i below size(), and SparseArray.get reads by key, so entries are
     * found only when they sit under keys 0 to size()-1.
     */
    private SparseArray<BleDevice> deviceList;

    /**
     * Static, so every instance of this activity and its subclasses sees the same connected
     * device; releaseBluetooth sets it back to null.
     */
    public static BleDevice connectedDevice;
    public static boolean deviceConnected;

    private DeviceStateListener stateListener;
    /**
     * Device chosen while another one is connected; onDeviceDisConnected connects it once the old
     * link has dropped.
     */
    private BleDevice pendingDevice;

    private int initCode = 92;
    private boolean initialized = false;
    /**
     * Set by connectSelectedDevice and cleared when the scan dialog opens; a successful init opens
     * the dialog only while this is true.
     */
    private boolean scanPending = false;
    private boolean connecting = false;
    /**
     * True from a click on a different device until the old connection's disconnect callback
     * arrives; device clicks made in that window are refused.
     */
    private boolean switching = false;
    /**
     * Counts successful inits; any value above zero makes initBluetooth release the helper before
     * it inits again.
     */
    private int initCount = 0;
    /**
     * Passed to connectDevice by message 111. onSuccess is empty because success is reported
     * through btListener.onDeviceConnected instead.
     */
    private CallBack<String> connectCallback = new CallBack<String>() {
        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onFailure(int i, String s, Boolean aBoolean) {
            LogUtil.i(TAG, "连接OBUonFailure");
            ToastUtil.showToastOnUiThread(context, "连接失败，请重新启动盒子连接");
            // Clears the connecting flags so the device list allows a new pick, then posts 104 so
            // the row for connectedDevice shows the reset state.
            connecting = false;
            if (connectedDevice != null) {
                connectedDevice.setConnecting(false);
                connectedDevice.setConnect(false);
            }
            if (handler != null) {
                // Drops any queued 108 so the no-device text does not replace the failure message
                // below.
                handler.removeMessages(108);
                // 发送消息，更新设备列表
                Bundle bundle = new Bundle();
                bundle.putParcelable("bledevice", connectedDevice);
                Message msg = handler.obtainMessage();
                msg.setData(bundle);
                msg.what = 104;
                handler.sendMessage(msg);
            }
            // statusText and retryView are created only in showScanDialog, so this path expects
            // the dialog to have been built.
            statusText.setText("连接失败，\n请重新启动盒子连接");
            retryView.setVisibility(View.VISIBLE);
            BtDeviceHelper.getInstance().disConnectDevice();
        }
    };
    /**
     * Receives events from BtDeviceHelper once init has succeeded; each event either posts a
     * message or updates the dialog text.
     */
    private BtDeviceCallbackListener btListener = new BtDeviceCallbackListener() {
        @Override
        public void onDeviceDiscovered(BleDevice bleDevice) {
            LogUtil.i(TAG, "onDeviceDiscovered");
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bledevice", bleDevice);
                Message msg = handler.obtainMessage();
                msg.setData(bundle);
                // Message 104 adds the device as a new row, or replaces the row that has the same
                // key.
                msg.what = 104;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onDeviceNotFound() {
            LogUtil.i(TAG, "onDeviceNotFound");
            if (handler != null) {
                handler.removeMessages(108);
                retryView.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.toast_no_device));
            }
        }

        @Override
        public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
            LogUtil.i(TAG, "onDeviceConnected");
            AppConfig.isForeground = true;
            connecting = false;
            deviceConnected = true;
            if (handler != null) {
                statusText.setText(getResources().getString(R.string.toast_connect_succ));
                handler.removeMessages(108);
                // 发送消息，更新BleDevice
                Bundle bundle = new Bundle();
                bundle.putParcelable("bluetoothDevice", bluetoothDevice);
                Message msg = handler.obtainMessage();
                msg.setData(bundle);
                msg.what = 105;
                // Delayed 1000 ms; message 105 then finds the row by name plus address and
                // notifies stateListener.
                handler.sendMessageDelayed(msg, 1000);
            }
        }

        @Override
        public void onDeviceDisConnected() {
            LogUtil.i(TAG, "onDeviceDisConnected");
            handler.removeMessages(108);
            // While a device switch is running, this disconnect is expected: it clears switching
            // and posts 111 to connect pendingDevice.
            if (switching) {
                switching = false;
                deviceConnected = false;
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    Message msg = handler.obtainMessage();
                    bundle.putParcelable("bledevice", pendingDevice);
                    msg.setData(bundle);
                    msg.what = 111;
                    handler.sendMessage(msg);
                }
            } else {
                ToastUtil.showToastOnUiThread(context, "蓝牙设备连接已经断开！");
                dismissLoading();
                AppConfig.isForeground = false;
                connecting = false;
                deviceConnected = false;
                if (connectedDevice != null) {
                    connectedDevice.setConnect(false);
                    connectedDevice.setConnecting(false);
                }
                if (deviceDialog != null && handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 107;
                    // arg1 3 makes message 107 clear the list and post nothing further, so the
                    // dialog stays open with the retry button shown.
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                    statusText.setText("蓝牙设备连接\n已经断开！");
                    retryView.setVisibility(View.VISIBLE);
                }
                // stateListener is called without a null check, so setStateListener must be called
                // before a connection can drop.
                stateListener.onConnectionLost();
            }
        }

        @Override
        public void onBoxScannered() {
            LogUtil.i(TAG, "onBoxScannered");
            // Removing before sending keeps at most one 108 in the queue; 108 shows the retry
            // button and the no-device text.
            handler.removeMessages(108);
            handler.sendEmptyMessage(108);
        }

        @Override
        public void onError(int i, String s, Bundle bundle) {
            LogUtil.i(TAG, "errorNo:" + i + "errorCause:" + s);
            if (handler != null) {
                showAlert("连接出错，请重试！");
                // Message 114 closes the dialog and drops every queued message, including delayed
                // scans and reconnects.
                handler.sendEmptyMessage(114);
            }
            stateListener.onConnectionLost();
        }
    };


    /**
     * The dialog and these two views are created again each time showScanDialog runs.
     */
    protected UsuallyDialog deviceDialog = null;
    protected TextView retryView = null;
    protected TextView statusText = null;
    /**
     * Only ever set to 1, and onPermissionResult acts only when it is 1.
     */
    int permissionStep = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在onActivityResult方法里判断requestCode进行处理：
        if (requestCode == 3000) {
            checkLocationAndStart();
        } else if (requestCode == 5000) {
            checkBluetoothAfterEnable();
        }
    }

    /**
     * Runs for message 102 and is the first step of the chain; the callback goes on to
     * onPermissionResult.
     */
    private void requestPermissions() {
        permissionStep = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and up this overwrites the locationPermissions field itself, so later
            // requests also use the Bluetooth permission set.
            locationPermissions = bluetoothPermissions;
        }
        PermissionX.init(this)
                .permissions(locationPermissions)
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您需要手动在设置中允许必要的权限\n" + deniedList.toString(), "确定", "关闭"))
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the handler and the shared device list once; the list object is never replaced
        // afterwards.
        initHandler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds a handler that releaseBluetooth set to null while the activity was stopped.
        if (handler == null) {
            handler = new MessageHandler();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBluetooth();
    }

    private void releaseBluetooth() {
        // Resetting initCount lets the next initBluetooth skip the release step.
        initCount = 0;
        AppConfig.isForeground = false;
        if (initialized) {
            // Scanning is stopped and the device disconnected only while a connect is still in
            // progress; the helper is torn down either way when init had succeeded.
            if (connecting) {
                connecting = false;
                BtDeviceHelper.getInstance().stopFilterScan();
                BtDeviceHelper.getInstance().disConnectDevice();
            }

            BtDeviceHelper.getInstance().removeBtCallBackListener(btListener);
            BtDeviceHelper.getInstance().onPause();
            BtDeviceHelper.getInstance().onDestroy();
        }
        if (deviceDialog != null) {
            deviceDialog.dismiss();
        }
        if (handler != null) {
            // Removing callbacks and messages with a null token clears the whole queue, including
            // the delayed 101, 105, 109 and 111 messages.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        deviceConnected = false;
        initialized = false;
        connectedDevice = null;
        scanPending = false;
        switching = false;
    }

    /**
     * Runs each step on the looper of the thread that built it. Codes: 101 polls Bluetooth power,
     * 102 requests permissions, 103 opens the dialog, 104 adds or updates a row, 105 marks the
     * connected row, 106 updates a row then connects, 107 clears the list, 108 reports that no
     * device was found, 109 and 110 start and stop the scan, 111 connects, 112 disconnects, 113
     * starts a switch, 114 closes the dialog.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    checkBluetoothEnabled();
                    break;
                }
                case 102: {
                    //加载蓝牙设备列表对话框
                    requestPermissions();
                    break;
                }
                case 103: {
                    showScanDialog();
                    break;
                }
                case 114: {
                    // With no dialog open, 114 does nothing and the queue is left as it is.
                    if (deviceDialog != null) {
                        //取消扫描蓝牙设备
                        deviceDialog.dismiss();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                }
                case 104: {
                    updateDeviceList(msg);
                    break;
                }
                case 105: {
                    onDeviceConnectedMessage(msg);
                    break;
                }
                case 108: {
                    retryView.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.toast_no_device));
                    break;
                }
                case 106: {
                    updateDeviceList(msg);
                    // The row is updated at once, and the connect (111) follows one second later
                    // using the same bundle.
                    resendConnect(msg);
                    break;
                }
                case 107: {
                    deviceList.clear();
                    deviceAdapter.clearDevices();
                    // sendEmptyMessage leaves arg1 at 0, so a plain 107 from the dialog button
                    // clears the list and then closes the dialog through 114. arg1 2, from the
                    // retry button, schedules a new scan one second later.
                    int type = msg.arg1;
                    if (type == 0) {
                        handler.sendEmptyMessage(114);
                    } else if (type == 2) {
                        handler.sendEmptyMessageDelayed(109, 1000);
                    }
                    break;
                }
                case 109: {
                    BtDeviceHelper.getInstance().startFilterScan(30000, 15000);
                    break;
                }
                case 110: {
                    BtDeviceHelper.getInstance().stopFilterScan();
                    break;
                }
                case 111: {
                    Bundle bundle = msg.getData();
                    // Stored before connecting so that connectCallback.onFailure can reset this
                    // same device and refresh its row.
                    connectedDevice = bundle.getParcelable("bledevice");
                    BtDeviceHelper.getInstance().connectDevice(connectedDevice.getMac(), 10000, connectCallback);
                    break;

                }
                case 112: {
                    BtDeviceHelper.getInstance().disConnectDevice();
                    break;
                }
                case 113: {
                    onDeviceSwitched(msg);
                    // The old device is disconnected 500 ms after the rows are updated; its
                    // disconnect callback, with switching still true, then posts 111 for
                    // pendingDevice.
                    handler.sendEmptyMessageDelayed(112, 500);
                    break;
                }
            }
        }
    }

    /**
     * Reuses the bundle of the incoming message, so message 111 connects the same device that 106
     * just showed as connecting.
     */
    private void resendConnect(Message msg) {
        Bundle bundle1 = msg.getData();
        Message msg1 = handler.obtainMessage();
        msg1.what = 111;
        msg1.setData(bundle1);
        handler.sendMessageDelayed(msg1, 1000);
    }

    /**
     * Closing goes through 114, so the message queue is also cleared.
     */
    protected void dismissDialogAndCancel() {
        if (handler != null) {
            //取消扫描蓝牙设备
            handler.sendEmptyMessage(114);
        }
    }

    private void initBluetooth() {
        // A second init first runs releaseBluetooth. That removes the listener and clears the static
        // connection state; a new handler is then created and a requested scan is kept.
        if (initCount > 0) {
            // scanPending is saved because releaseBluetooth clears it, and it is restored after
            // the reset.
            boolean pending = scanPending;
            releaseBluetooth();
            handler = new MessageHandler();
            scanPending = pending;
        }
        // 初始化
        BtDeviceHelper.getInstance().init(this, initCode, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i(TAG, "初始化完成");
                initialized = true;
                initCount++;
                // 注册回调方法
                BtDeviceHelper.getInstance().addBtCallBackListener(btListener);
                // If handler is null here, the scan dialog is not shown even though a scan was
                // requested.
                if (scanPending) {
                    if (handler != null) {
                        handler.sendEmptyMessage(103);
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int i, String s, Boolean aBoolean) {
                // A failed init leaves initCount unchanged, so the next attempt skips the release
                // step unless an earlier init had succeeded.
                initialized = false;
                LogUtil.i(TAG, "初始化错误:" + i + "-" + "message:" + s + "-" + "next:" + aBoolean);
                dismissLoading();
            }
        });
    }

    private void initHandler() {
        // Called only from onCreate, before any init has run.
        initCount = 0;
        handler = new ReadCardBasicActivity.MessageHandler();
        deviceList = new SparseArray<>();
    }

    private boolean isBleSupported(Context context) {
        // Below KitKat this reports no BLE support, so checkBleReady shows an alert and stops the
        // chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            return false;
        }
    }

    /**
     * The result comes back as request 5000 and is handled by checkBluetoothAfterEnable.
     */
    private void onEnableBluetoothClick(View v) {
        dismissConfirmDialog();
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, 5000);
    }

    private void onDismissClick(View v) {
        dismissConfirmDialog();
    }

    private void onEnableAndStartClick(View v) {
        dismissConfirmDialog();
        enableBluetooth();
    }

    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            LogUtil.androidLogI("permissions", "授权成功");
            if (permissionStep == 1) {
                // Above LOLLIPOP_MR1 means Android 6 and up, where a BLE scan also needs location
                // turned on, so the location check runs first.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    checkLocationAndStart();
                } else {
                    // 下一步检查手机是否开启了蓝牙功能
                    continueBleCheck();
                }
            }
        } else {
            LogUtil.androidLogI("permissions", "授权失败");
            if (permissionStep == 1) {
                // Denial ends the chain; a new call to connectSelectedDevice has to start it
                // again.
                dismissLoading();
                ToastUtil.showToastOnUiThread(context, "授权失败，不能启动蓝牙扫描，请重新点击！");
            }
        }
    }

    private void onCancelSettingsClick(View v) {
        dismissConfirmDialog();
    }

    private void onOpenBluetoothSettingsClick(View v) {
        dismissConfirmDialog();
        Intent tintent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(tintent, 5000);
    }

    /**
     * Returning from settings arrives as request 3000, which runs the location check again.
     */
    private void onOpenLocationSettingsClick(View v) {
        dismissConfirmDialog();
        //跳转手机GPS页面
        startActivityForResult(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3000);
    }

    private void onIgnoreClick(View v) {
        dismissConfirmDialog();
    }

    private void onRetryEnableBluetoothClick(View v) {
        dismissConfirmDialog();
        Intent tintent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(tintent, 5000);
    }

    private void onDismissRetryClick(View v) {
        dismissConfirmDialog();
    }

    /**
     * Handles the dialog's scan-or-stop button; any 107 sent here has arg1 0, so the dialog is
     * closed.
     */
    private void onScanDialogButtonClick(View v) {
        if (handler == null) {
            if (deviceDialog != null) {
                deviceDialog.dismiss();
            }
            return;
        }
        // While a connect is in progress the scan is stopped first, and the list is cleared 500 ms
        // later.
        if (connecting) {
            //停止扫描
            handler.sendEmptyMessage(110);
            connecting = false;
            handler.sendEmptyMessageDelayed(107, 500);
        } else {
            handler.sendEmptyMessage(107);
        }
    }

    private void onScanDialogDismiss(DialogInterface dialog) {
        if (handler != null) {
            handler.removeMessages(108);
        }
    }

    /**
     * Stops the scan, clears the list 500 ms later, and 107 with arg1 2 then posts 109 a further
     * 1000 ms on, so scanning starts again about 1.5 s after the tap.
     */
    private void onRetryScanClick(View v) {
        if (handler == null) {
            return;
        }
        retryView.setVisibility(View.GONE);
        handler.sendEmptyMessage(110);
        Message msg = handler.obtainMessage();
        msg.what = 107;
        msg.arg1 = 2;
        handler.sendMessageDelayed(msg, 500);
        statusText.setText(getResources().getString(R.string.toast_loading_devices));
    }

    private boolean onDialogKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            if (handler == null) {
                dialog.dismiss();
                return true;
            }
            if (connecting) {
                handler.sendEmptyMessage(110);
                connecting = false;
                handler.sendEmptyMessageDelayed(107, 500);
            } else {
                handler.sendEmptyMessage(107);
            }
            // Returning true consumes Back, so the dialog is not closed by default handling; it
            // closes through 107 and then 114.
            return true;
        }
        return false;
    }

    /**
     * Picks one of four cases: a switch is running (refuse), the device is already connected
     * (refuse), another device is connected (switch through 113), or nothing is connected (connect
     * through 106). A click while connecting is refused.
     */
    private void onDeviceItemClick(int position, BleDevice bleDevice) {
        if (switching) {
            ToastUtil.showToastOnUiThread(context, getResources().getString(R.string.toast_connect_wait));
        } else {
            // When deviceConnected is true, connectedDevice is expected to be non-null here.
            if (deviceConnected && bleDevice.getKey().equals(connectedDevice.getKey())) {
                //相等就不连接
                ToastUtil.showToastOnUiThread(context, getResources().getString(R.string.toast_connect_already));
            } else if (deviceConnected && !connecting) {
                //如果点击的和已经连接的不是同一个设备，就断开已连接的，连接这个设备
                switching = true;
                connecting = true;
                pendingDevice = bleDevice;
                statusText.setText(getResources().getString(R.string.toast_connect_wait));
                if (handler == null) {
                    return;
                }
                // 首先维护更新list条目，然后发消息断开已连接的，连接这个点击的设备
                Bundle bundle = new Bundle();
                // Marking the device as connecting before it is packed into the bundle lets its
                // row show a connecting state.
                bleDevice.setConnecting(true);
                bundle.putParcelable("bledevice", bleDevice);
                Message msg = handler.obtainMessage();
                msg.setData(bundle);
                msg.what = 113;
                handler.sendMessage(msg);
            } else if (!connecting) {
                connecting = true;
                statusText.setText(getResources().getString(R.string.toast_connect_wait));
                if (handler == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bleDevice.setConnecting(true);
                bundle.putParcelable("bledevice", bleDevice);
                Message msg = handler.obtainMessage();
                msg.setData(bundle);
                msg.what = 106;
                handler.sendMessage(msg);
            } else {
                //正在连接不能连接其他设备
                ToastUtil.showToastOnUiThread(context, getResources().getString(R.string.toast_connect_wait));
            }
        }
    }

    private void enableBluetooth() {
        // enable() returns true only when enabling has started; the adapter may still be off, so
        // message 101 polls for it two seconds later.
        boolean enabled = BluetoothAdapter.getDefaultAdapter().enable();
        showLoadingWithHint("正在打开蓝牙");
        if (enabled) {
            enableRetries = 1;
            handler.sendEmptyMessageDelayed(101, 2000);
        } else {
            dismissLoading();
            showConfirm("打开蓝牙设备失败，是否跳转到设置界面!", view -> onOpenBluetoothSettingsClick(view), view -> onCancelSettingsClick(view));
        }
    }

    /**
     * Poll counter for message 101. Starting at 1, polls run at 2, 4, 6, 8, 10 and 12 seconds, and
     * the sixth poll (counter 6) gives up.
     */
    int enableRetries = 1;

    private void checkLocationAndStart() {
        //Android 6.0版本的手机，扫描需要开启定位功能。
        //判断手机是否开启了位置信息，如果没有，就提示该手机必须开启定位功能才能进行蓝牙扫描
        if (isGpsEnabled()) {
            continueBleCheck();
        } else {
            dismissLoading();
            //提示没有开启手机开启定位功能，并引导跳转到相应页面进行设置。用户也可以选择忽略。
            showDialogFromResources(R.string.no_gps_permission, R.string.cancel, R.string.to_setting, view -> onOpenLocationSettingsClick(view), view -> onIgnoreClick(view), null);
        }
    }

    private void continueBleCheck() {
        //继续检查手机蓝牙是否启用
        checkBleReady();
    }

    private void checkBluetoothEnabled() {
        // Once the adapter is on, the counter is reset and any queued poll is removed before init
        // runs.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            enableRetries = 1;
            handler.removeMessages(101);
            reinitBluetooth();
        } else {
            if (enableRetries > 5) {
                dismissLoading();
                // When polling gives up, the adapter is turned off and the user is offered the
                // system request again.
                BluetoothAdapter.getDefaultAdapter().disable();
                showConfirm("打开蓝牙设备失败，是否跳转到设置界面!", view -> onRetryEnableBluetoothClick(view), view -> onDismissRetryClick(view));
            } else {
                enableRetries++;
                handler.sendEmptyMessageDelayed(101, 2000);
            }
        }
    }

    private void showScanDialog() {
        // Cleared first so that a later successful init does not open a second dialog.
        scanPending = false;
        deviceDialog = new UsuallyDialog(context);
        // 应用构建设备列表数据
        View view = getLayoutInflater().inflate(R.layout.dialog_device_select, null);
        statusText = view.findViewById(R.id.tv_car_info);
        ImageButton button = view.findViewById(R.id.btn_scan_or_stop);
        retryView = view.findViewById(R.id.btn_retry_scan);
        RecyclerView deviceRecycler = view.findViewById(R.id.car_recycler_view);//设备列表
        statusText.setText(getResources().getString(R.string.toast_loading_devices));
        deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The shared list is emptied and a new adapter is built over it, so rows from an earlier
        // dialog do not carry over.
        deviceList.clear();
        deviceRecycler.setAdapter(deviceAdapter = new BleDeviceAdapter(context, deviceList));
        deviceAdapter.setOnDeviceClickListener((pos, box) -> onDeviceItemClick(pos, box));
        button.setOnClickListener(v -> onScanDialogButtonClick(v));
        deviceDialog.setOnDismissListener(dialog -> onScanDialogDismiss(dialog));
        retryView.setOnClickListener(v -> onRetryScanClick(v));
        deviceDialog.setContentView(view);
        deviceDialog.setCanceledOnTouchOutside(false);
        deviceDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKeyBack(dialog, keyCode, event));
        deviceDialog.show();
        // The filtered scan starts 500 ms after the dialog is shown.
        handler.sendEmptyMessageDelayed(109, 500);
        dismissLoading();
    }

    /**
     * Callback to the owner of this activity. onDeviceUpdated runs when a connection is already up
     * at start or a row is marked connected; onConnectionLost runs on an unexpected disconnect or
     * an SDK error.
     */
    public interface DeviceStateListener {
        void onDeviceUpdated(BleDevice device);

        void onConnectionLost();
    }

    public void setStateListener(DeviceStateListener stateListener) {
        // Must be set before any connection event, because the callbacks call the listener without
        // a null check.
        this.stateListener = stateListener;
    }

    /**
     * Entry point of the whole flow. It drops every queued message, marks a scan as requested, and
     * either reports the already connected device or starts the check chain with 102.
     */
    protected void connectSelectedDevice() {
        showLoading();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            scanPending = true;
            if (initialized) {
                // With a live connection no scan runs: any open dialog is closed and the current
                // device is passed straight to the listener.
                if (deviceConnected) {
                    dismissLoading();
                    dismissDialogAndCancel();
                    stateListener.onDeviceUpdated(connectedDevice);
                } else {
                    handler.sendEmptyMessage(102);
                }
            } else {
                handler.sendEmptyMessage(102);
            }
        }
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager =
                (LocationManager) getSystemService(LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    //把发现的设备添加到recycler中,或者更新已经在list中的设备的状态
    private void updateDeviceList(Message msg) {
        // Rows are matched by getKey with a linear scan; a matched row is replaced in place, and
        // an unmatched device is appended.
        boolean add = true;
        Bundle bundle1 = msg.getData();
        BleDevice item = bundle1.getParcelable("bledevice");
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getKey().equals(item.getKey())) {
                deviceAdapter.updateDevice(item, i);
                add = false;
                break;
            }
        }
        if (add) {
            deviceAdapter.addDevice(item);
        }
    }

    private void onDeviceConnectedMessage(Message msg) {
        Bundle bundle = msg.getData();
        BluetoothDevice bleDevice = bundle.getParcelable("bluetoothDevice");
        // 根据已连接的蓝牙设备找到对应的条目并更新
        String deviceKey = bleDevice.getName() + bleDevice.getAddress();
        for (int i = 0; i < deviceList.size(); i++) {
            BleDevice item = deviceList.get(i);
            if (item.getKey().equals(deviceKey)) {
                // Copies the flags as they are when the message runs, usually connected true and
                // connecting false as set in onDeviceConnected.
                item.setConnect(deviceConnected);
                item.setConnecting(connecting);
                item.setDevice(bleDevice);
                deviceAdapter.updateDevice(item, i);
                // The listener is told only when a matching row exists.
                stateListener.onDeviceUpdated(item);
                break;
            }
        }
    }

    private void onDeviceSwitched(Message msg) {
        Bundle bundle1 = msg.getData();
        BleDevice newDevice = bundle1.getParcelable("bledevice");
        boolean replaced = false;
        // The old device is marked disconnected before its row is updated.
        connectedDevice.setConnect(false);
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getKey().equals(connectedDevice.getKey())) {
                deviceAdapter.updateDevice(connectedDevice, i);
                replaced = true;
                break;
            }
        }
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getKey().equals(newDevice.getKey())) {
                deviceAdapter.updateDevice(newDevice, i);
                replaced = true;
                break;
            }
        }
        // replaced becomes true if either the old key or the new key is found, so the new device
        // is appended only when neither key is in the list.
        if (!replaced) {
            deviceAdapter.addDevice(newDevice);
        }
    }

    private void reinitBluetooth() {
        // The loading view is closed before init; when the init succeeds with a scan requested, it
        // posts 103 to open the dialog.
        dismissLoading();
        initBluetooth();
    }

    private void checkBluetoothAfterEnable() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            reinitBluetooth();
        } else {
            // When the system request returns with Bluetooth still off, the adapter is turned off
            // and the request is offered again.
            BluetoothAdapter.getDefaultAdapter().disable();
            showConfirm("打开蓝牙设备失败，是否跳转到设置界面!", view -> onEnableBluetoothClick(view), v -> onDismissClick(v));
        }
    }

    /**
     * Last gate of the chain. It needs BLE support and Bluetooth turned on, then opens the dialog
     * when already initialized and a scan is requested, or runs init otherwise.
     */
    private void checkBleReady() {
        if (!isBleSupported(context)) {
            dismissLoading();
            showAlert("手机不支持蓝牙");
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                dismissLoading();
                showConfirm("手机蓝牙未开启，是否打开蓝牙", v -> onEnableAndStartClick(v), null);
            } else {
                if (initialized) {
                    // When already initialized with no scan requested, only the loading view is
                    // closed.
                    if (scanPending) {
                        handler.sendEmptyMessage(103);
                    } else {
                        dismissLoading();
                    }
                } else {
                    initBluetooth();
                }
            }
        }
    }
}
