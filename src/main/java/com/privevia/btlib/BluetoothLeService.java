/*
 * Bound Android service that scans for BLE peripherals, connects to one over GATT, picks a
 * protocol handler from the discovered service UUIDs, and relays data both ways. startFilterScan
 * runs a scan filtered on two service UUIDs, with two Handler timeouts. If the filtered window
 * ends with nothing found and overall time remains, it falls back to an unfiltered scan. Batched
 * results are de-duplicated into mScanBtDevices and broadcast. After connect, mGattCallback
 * discovers services, then selectDeviceArea builds mBaseProtocol, enableCharacteristic turns on
 * notifications, and an auth result is broadcast from a pool thread. Incoming notifications go to
 * mBaseProtocol; it calls back through mBtServiceCallBackListener to broadcast data or request
 * writes, and multi-packet writes are paced by polling the static mHasWrite flag set in
 * onCharacteristicWrite.
 */
package com.privevia.btlib;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privevia.btlib.Protocol.BaseBleProtocol;
import com.privevia.btlib.data.BleDevice;
import com.privevia.btlib.listener.BleProtocolListener;
import com.privevia.btlib.listener.BtServiceCallBackListener;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.utils.ThreadPoolUtils;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * 服务器是用来和蓝牙BLE硬件进行交互的Service类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Standard client characteristic configuration descriptor; enableCharacteristic writes it so
     * the peripheral starts sending notifications or indications.
     */
    private static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Single GATT handle for the current device; close() releases and nulls it, and connect reuses
     * it only when the address matches mBluetoothDeviceAddress.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Address passed to the last connect that created a new handle; compared on the next connect
     * call to decide whether the handle can be reused.
     */
    private String mBluetoothDeviceAddress;
    /**
     * Written by connect and the GATT callback as requests are issued and state changes arrive.
     */
    private int mConnectionState = STATE_DISCONNECTED;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    public final static String ACTION_GATT_CONNECTED = "com.privevia.btlib.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_BUSINESS_START = "com.privevia.btlib.le.ACTION_GATT_BUSINESS_START";      //验证成功
    public final static String ACTION_GATT_DISCONNECTED = "com.privevia.btlib.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.privevia.btlib.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.privevia.btlib.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_ALL_DATA_AVAILABLE = "com.privevia.btlib.le.ACTION_ALL_DATA_AVAILABLE";
    /**
     * Carries a String for hex data dumps, or a Parcelable such as the device or characteristic,
     * depending on which broadcastUpdate overload sent the action.
     */
    public final static String EXTRA_DATA = "com.privevia.btlib.le.EXTRA_DATA";
    public final static String ACTION_FIND_DEVICE = "com.privevia.btlib.le.ACTION_FIND_DEVICE";
    public final static String ACTION_NOT_FIND_DEVICE = "com.privevia.btlib.le.ACTION_NOT_FIND_DEVICE";
    public final static String ACTION_SCANNERED = "com.privevia.btlib.le.ACTION_SCANNERED";

    /**
     * Sent by handleAuthResult when no protocol was chosen or it reports failed init, not by any
     * timer, right after a disconnect is requested.
     */
    public final static String ACTION_CONNECT_TIMEOUT = "com.privevia.btlib.connect.timeout";

    /**
     * Chosen per connection in selectDeviceArea; null before services are discovered or when none
     * matched, in which case the write and receive methods return early.
     */
    private BaseBleProtocol mBaseProtocol;
    /**
     * Devices found by the current scan, keyed by name plus address; cleared when a scan starts or
     * stops, and its size decides the timeout branches.
     */
    private List<BleDevice> mScanBtDevices = new ArrayList<>();
    /**
     * Handed to the protocol in selectDeviceArea; the protocol uses it to report received frames
     * and to ask the service to write raw packets.
     */
    private BtServiceCallBackListener mBtServiceCallBackListener = new BtServiceCallBackListener() {

        @Override
        public void onRecvAllDataSuccess(byte[] bytes) {

            // Receivers always get uppercase hex, whatever case DataUtils returns.
            String dump = DataUtils.bytesToHexString(bytes);
            broadcastUpdate(ACTION_ALL_DATA_AVAILABLE, dump.toUpperCase());
        }

        @Override
        public void onRecvDataSuccess(byte[] bytes) {

            String dump = DataUtils.bytesToHexString(bytes);
            broadcastUpdate(ACTION_DATA_AVAILABLE, dump.toUpperCase());
        }

        @Override
        public void onWriteCharacteristic(final byte[] bytes) {

            // Writes run on a pool thread so the protocol's call returns at once; the list
            // variants can block up to 2000 ms per packet in waitForSend.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    sendBytes(bytes);
                }

            });

        }

        @Override
        public void onWriteCharacteristics(final List<byte[]> bytes) {

            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    sendByteList(bytes);
                }

            });
        }

        @Override
        public void onWriteCharacteristicss(final List<List<byte[]>> bytes) {

            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    sendByteListList(bytes);
                }

            });
        }

        /***
         * 发送byte数组形式的数据
         * @param bytes
         */
        private void sendBytes(final byte[] bytes)

        {
            // Bytes are turned into hex here and back into bytes inside writeCharacteristic, which
            // only accepts a hex string.
            writeCharacteristic(DataUtils.bytesToHexString(bytes));
        }

        /***
         * 发送byte List数据
         * @param bytes
         */
        private void sendByteList(final List<byte[]> bytes)

        {
            writeCharacteristics(bytes);
        }

        /***
         * 发送byte List List数据
         * @param bytes
         */
        private void sendByteListList(final List<List<byte[]>> bytes)

        {
            writeCharacteristicss(bytes);
        }
    };
    /**
     * Created while the service is constructed, so it is bound to that thread's looper and both
     * scan timeout runnables run there.
     */
    private Handler mTimeOutHandler = new Handler();    //超时处理
    /**
     * Counts reconnect attempts since the last successful connection; repeateConnect increments
     * it, and it is reset on connection and when retries are given up.
     */
    private int repeateConnetcCount = 0;   //自动重连次数
    /**
     * Kept from the last new connect so repeateConnect can call connectGatt again without an
     * address.
     */
    private BluetoothDevice device;     //处于连接中的蓝牙设备
    private boolean mScanning; // 蓝牙扫描状态
    /**
     * Off unless setAllowRepeateConnect(true) is called; cleared after a successful connection or
     * exhausted retries, so each enabling covers one connection.
     */
    private boolean isAllowRepeateConnect = false;   //是否允许重连

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.i(TAG, "onConnectionStateChange: " + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                //连接成功，记录连接状态
                repeateConnetcCount = 0;          //连接成功，不再提供自动重连
                isAllowRepeateConnect = false;

                broadcastUpdate(ACTION_GATT_CONNECTED);
                LogUtil.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                if (mBluetoothGatt != null) {
                    LogUtil.i(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                //断开连接，记录连接状态
                if (!repeateConnect()) {
                    repeateConnetcCount = 0;          //超过自动重连次数
                    isAllowRepeateConnect = false;    //不允许自动重连
                    mConnectionState = STATE_DISCONNECTED;
                    LogUtil.i(TAG, "Disconnected from GATT server.");
                    broadcastUpdate(ACTION_GATT_DISCONNECTED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.i(TAG, "onServicesDiscovered");
            // Status is checked here but not in onConnectionStateChange; a failed discovery only
            // logs, leaving the link up with no protocol.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice());
                try {
                    // Must run first because enableCharacteristic and the auth check read
                    // mBaseProtocol. If it throws, the exception is only logged:
                    // enableCharacteristic then returns early on the null protocol, and
                    // handleAuthResult disconnects.
                    selectDeviceArea();
                } catch (Exception e) {
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                }
                enableCharacteristic();
                //蓝牙设备提供验证时在这进行验证
                handleAuthProcess(gatt.getDevice());
            } else {
                LogUtil.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        /**
         * 处理验证的蓝牙回调
         *
         * @param gatt
         */
        private void handleAuthProcess(final BluetoothDevice gatt) {

            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    handleAuthResult(gatt);
                }
            });

        }

        /**
         * 验证结果判断
         *
         * @param gatt
         */
        private void handleAuthResult(BluetoothDevice gatt) {
            //蓝牙设备提供验证时在这进行验证
            BleProtocolListener protocol = mBaseProtocol;
            // A null protocol or failed init causes a disconnect request followed by
            // ACTION_CONNECT_TIMEOUT with the device; otherwise ACTION_GATT_BUSINESS_START tells
            // listeners the link is ready for data.
            if (protocol == null || !protocol.isInitSuccess()) {
                disconnect();
                broadcastUpdate(ACTION_CONNECT_TIMEOUT, gatt);
            } else {
                broadcastUpdate(ACTION_GATT_BUSINESS_START, gatt);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            /**
             * 开发调试用代码，正式打包要注意屏蔽
             */
            LogUtil.i(TAG, "onCharacteristicChanged=" + DataUtils.bytesToHexString(characteristic.getValue()));

            // Every notification or indication from the read characteristic is handed to the
            // protocol; nothing is broadcast directly here.
            recvProcess(characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.i(TAG, "onCharacteristicRead");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The characteristic itself goes out as the Parcelable extra, not a hex string.
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String data = DataUtils.bytesToHexString(characteristic.getValue());
            if (data != null) {
                LogUtil.i(TAG, "onCharacteristicWrite=" + data.toUpperCase());
            }

            // Set whatever the status is; this is the only place that releases a pending
            // waitForSend.
            mHasWrite = true;       //发送完成标记
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogUtil.i(TAG, "onDescriptorRead=" + DataUtils.bytesToHexString(descriptor.getValue()) + " status=" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.i(TAG, "onDescriptorWrite=" + DataUtils.bytesToHexString(descriptor.getValue()) + " status=" + status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            LogUtil.i(TAG, "onReliableWriteCompleted:" + ",status:" + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogUtil.i(TAG, "onReliableWriteCompleted:" + ",rssi:" + rssi + ",status:" + status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.i(TAG, "onReliableWriteCompleted:" + ",mtu:" + mtu + ",status:" + status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            LogUtil.i(TAG, "onPhyRead:" + "txphy:" + txPhy + ", rxphy" + rxPhy + ",status:" + status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            LogUtil.i(TAG, "onPhyUpdate:" + "txphy:" + txPhy + ", rxphy" + rxPhy + ",status:" + status);
        }
    };

    /**
     * Returned from onBind; same-process clients call getService on it to reach this instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();


    /**
     * 广播广义上的状态
     *
     * @param action
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // Restricting the intent to this app's package keeps other apps' receivers from getting
        // device data.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 广播状态并返回扫描到的数据
     *
     * @param action
     * @param result
     */
    private void broadcastUpdate(final String action, Object result) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // Any value that is not a String is cast to Parcelable, so passing another type throws
        // ClassCastException here.
        if (result instanceof String) {
            intent.putExtra(EXTRA_DATA, (String) result);
        } else {
            intent.putExtra(EXTRA_DATA, (Parcelable) result);
        }
        sendBroadcast(intent);
    }

    /**
     * Removes the all-scan timeout first so ACTION_SCANNERED is not sent a second time when that
     * runnable would fire; stopFilterScan then clears the list and stops the scanner.
     */
    private void dealTimoutRunnable() {
        //结束当前扫描，向Activity发出广播
        mTimeOutHandler.removeCallbacks(allScanTimeOutRunnable);
        broadcastUpdate(ACTION_SCANNERED);
        mScanning = false;
        stopFilterScan();
    }

    /**
     * Upper bound, in milliseconds, that waitForSend waits for one write to complete.
     */
    public static final int TIMEOUT_SEND_BETWEEN_TWO_COMMOND = 2000;//两条指令间最大间隔时长
    /**
     * Poll period in milliseconds, so a timed-out wait makes roughly 200 checks.
     */
    public static final int TIME_INTERVAL_ASK = 10;
    /**
     * Static, so it is shared by every instance; writers set it false before each write and
     * onCharacteristicWrite sets it true.
     */
    public static boolean mHasWrite = false;//是否执行完蓝牙发送

    //关闭蓝牙连接
    public void close() {
        // After this, connect with the same address builds a new handle because the reuse check
        // needs a non-null mBluetoothGatt.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        close();
        // The GATT handle is closed when a client unbinds, so a later client must connect again.
        return super.onUnbind(intent);
    }

    //初始化
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            // Manager is cached after the first success, but the adapter is fetched again on every
            // call; connect refuses to run until this has returned true.
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

            if (mBluetoothManager == null) {
                LogUtil.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtil.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接蓝牙设备
     */
    public boolean connect(final String address) {
        // A true return only means a request was issued; the outcome arrives later in
        // onConnectionStateChange.
        if (mBluetoothAdapter == null || address == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            LogUtil.i(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // Reuse path: asks the existing handle to reconnect instead of creating a new one,
            // keeping the same callback.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtil.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Any previous handle is closed before a new one is created, so only one GATT client is
        // held at a time.
        close();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From Android M on, the LE transport is forced; older versions use connectGatt's
            // default transport.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        }
        LogUtil.i(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    //打开特征值的通知或指示
    private void enableCharacteristic() {
        if (this.mBaseProtocol == null) {
            return;
        }
        // Service and read characteristic UUIDs come from the chosen protocol, so this must run
        // after selectDeviceArea.
        BluetoothGattCharacteristic characteristic = mBluetoothGatt
                .getService(this.mBaseProtocol.getServiceUuid())
                .getCharacteristic(this.mBaseProtocol.getReadUuid());
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                CLIENT_CHARACTERISTIC_CONFIG);
        // Notify wins when the characteristic supports both; if it supports neither, nothing is
        // enabled and no data will arrive.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            LogUtil.i(TAG, "enableCharacteristic: PROPERTY_NOTIFY");
            // Enabling locally only lets Android deliver callbacks; the descriptor write tells the
            // peripheral to actually send.
            setCharacteristicNotification(characteristic, true);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            LogUtil.i(TAG, "enableCharacteristic: PROPERTY_INDICATE");
            setCharacteristicNotification(characteristic, true);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }


    //断开蓝牙连接
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtil.w(TAG, "没有连接蓝牙");
            return;
        }
        // Asynchronous: the handle stays open for reuse and onConnectionStateChange reports the
        // result, passing through repeateConnect, so with reconnection allowed even this
        // disconnect is retried.
        mBluetoothGatt.disconnect();
    }

    /**
     * 获得设备支持的蓝牙服务
     *
     * @return
     */
    private List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * 选择蓝牙连接后设备的服务
     *
     * @throws Exception
     */
    private void selectDeviceArea() throws Exception {
        BleApi.mAreaFlag = 1;
        List<UUID> uuidList = new ArrayList<>();
        //从蓝牙服务中获取服务的uuid列表
        List<BluetoothGattService> bluetoothGattServices = getSupportedGattServices();
        if (bluetoothGattServices != null) {
            for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
                LogUtil.i("UUID", bluetoothGattService.getUuid().toString());
                uuidList.add(bluetoothGattService.getUuid());
            }
            //通过uuid列表产生对应的蓝牙服务数据操作协议数据处理类
            this.mBaseProtocol = ProtocolFactory.createProtocol(uuidList);

            //初始化客户要求的协议数据操作
            if (this.mBaseProtocol != null) this.mBaseProtocol.init(this.mBtServiceCallBackListener);
        }
        // Thrown so the caller logs the missing protocol; onServicesDiscovered catches it and
        // carries on.
        if (this.mBaseProtocol == null)
            throw new Exception("BaseProtocol is null");
    }

    /**
     * 打开通知使能
     *
     * @param characteristic
     * @param enabled
     */
    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                               boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtil.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * 向蓝牙写数据
     *
     * @param str
     */
    public void writeCharacteristic(String str) {
        // Without a handle or protocol the write is silently dropped.
        if (mBluetoothGatt == null || this.mBaseProtocol == null)
            return;
        BluetoothGattCharacteristic gc = mBluetoothGatt
                .getService(this.mBaseProtocol.getServiceUuid())
                .getCharacteristic(this.mBaseProtocol.getWriteUuid());
        // Only queues the write; completion is reported in onCharacteristicWrite, which sets
        // mHasWrite for the list writers.
        gc.setValue(DataUtils.hexStringToBytes(str));
        if (mBluetoothGatt != null) {
            mBluetoothGatt.writeCharacteristic(gc);
        }
    }

    /**
     * 依次发送多条数据，每条之间等待上一条发送完成
     *
     * @param strs
     */
    public void writeCharacteristics(List<byte[]> strs) {
        // Writes packets in order and waits between them but not after the last. For three
        // packets: write p0, wait, write p1, wait, write p2. A timeout after p0 drops p1 and p2.
        // An empty list writes nothing.
        for (int i = 0; i < strs.size(); i++) {
            mHasWrite = false; //发送之前设置为发送未完成标识
            writeCharacteristic(DataUtils.bytesToHexString(strs.get(i)));
            //最后一条指令写完之后不需要等待；等待数据完全发送，超时则结束
            if (i != strs.size() - 1 && waitForSend() == -1) {
                break;
            }
        }
    }


    /**
     * 等待上条指令发送
     *
     * @return 是否超时
     */
    private int waitForSend() {
        // Checks the flag before the elapsed time, so it returns 1 at once if the write already
        // completed; otherwise it polls every 10 ms and returns -1 once more than 2000 ms have
        // passed.
        long st = System.currentTimeMillis();
        //等待数据完全发送
        while (!mHasWrite) {
            long sendTimeMs = System.currentTimeMillis() - st;
            if (sendTimeMs > BluetoothLeService.TIMEOUT_SEND_BETWEEN_TWO_COMMOND) {
                return -1;
            }
            SleepUtil.sleepMs(BluetoothLeService.TIME_INTERVAL_ASK);
        }
        return 1;
    }


    /**
     * Unlike writeCharacteristics, this waits after every packet, the last included, and the first
     * timeout stops all remaining groups. For [[a,b],[c]]: write a, wait, write b, wait, write c,
     * wait; a timeout on b skips c.
     */
    public void writeCharacteristicss(List<List<byte[]>> strss) {
        boolean isTimeOut = false;      //默认发送没有超时
        for (List<byte[]> strs : strss) {
            if (isTimeOut) {            //如果发送超时退出循环，结束数据发送
                break;
            }
            for (byte[] str : strs) {
                mHasWrite = false;
                writeCharacteristic(DataUtils.bytesToHexString(str));
                //等待数据完全发送
                if (waitForSend() == -1) {
                    isTimeOut = true;
                    break;
                }
            }
        }
    }

    /**
     * 通过协议发送数据并返回应答
     *
     * @param bytes
     * @return
     */
    public String writeData(byte[] bytes) {
        if (this.mBaseProtocol == null)
            return "";
        // Blocks for as long as the protocol takes to answer; a null answer is passed through
        // unchanged, and "" means no protocol.
        String result = this.mBaseProtocol.writeData(bytes);
        return result != null ? result.toUpperCase() : result;
    }

    /**
     * 通过协议发送数据，不等待应答
     *
     * @param bytes
     */
    public void writeDataNoResponse(byte[] bytes) {
        if (this.mBaseProtocol == null)
            return;
        // Returns as soon as the protocol has queued the data; any reply arrives through the
        // listener callbacks.
        this.mBaseProtocol.writeDataNoResponse(bytes);
    }

    /**
     * 服务器
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * 用于蓝牙连接后的数据处理
     *
     * @param characteristic
     */
    private void recvProcess(final BluetoothGattCharacteristic characteristic) {
        //进行数据转换
        byte[] data = characteristic.getValue();
        // Data arriving before a protocol is chosen, or when none matched, is discarded.
        if (data == null || this.mBaseProtocol == null)
            return;
        this.mBaseProtocol.recvProtoProcess(data);
    }


    @Override

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //---------------------------蓝牙扫描与配对------------------------------------------
    public void startFilterScan(int timeoutallScanMillis, int timeoutfilterScanMillis) {

        // Called first because it cancels pending timeouts and zeroes both timeout fields, which
        // are only set after it.
        stopFilterScan();

        LogUtil.i(TAG, "startScanFilter");
        allScanTimeoutMillis = timeoutallScanMillis;
        filterScanTimeoutMillis = timeoutfilterScanMillis;
        // Both timeouts count from now. For startFilterScan(10000, 4000): at 4 s with nothing
        // found, 10000-4000=6000>0, so an unfiltered scan runs until the overall timeout at 10 s.
        mTimeOutHandler.postDelayed(allScanTimeOutRunnable, timeoutallScanMillis);
        mTimeOutHandler.postDelayed(filterScanTimeOutRunnable, timeoutfilterScanMillis);
        mScanning = true;
        BluetoothLeScannerCompat mLEScanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setLegacy(false);
        builder.setScanMode(2);
        // With a 2000 ms report delay, results come batched in onBatchScanResults, which is why
        // onScanResult only logs.
        builder.setReportDelay(2000L);
        builder.setUseHardwareBatchingIfSupported(false);
        ScanSettings setting = builder.build();

        // A device matching either service UUID filter is reported.
        List<ScanFilter> filters = new ArrayList<>();
        //添加以FEE7开头的蓝牙扫描过滤
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        filterBuilder.setServiceUuid(ParcelUuid.fromString("0000fee7-0000-1000-8000-00805f9b34fb"));
        filters.add(filterBuilder.build());
        //添加以FF15开头的蓝牙扫描过滤
        ScanFilter.Builder filterBuilderFFF0 = new ScanFilter.Builder();
        filterBuilderFFF0.setServiceUuid(ParcelUuid.fromString("0000FF15-0000-1000-8000-00805f9b34fb"));
        filters.add(filterBuilderFFF0.build());

        if (mScanBtDevices != null) {
            mScanBtDevices.clear();
        } else {
            mScanBtDevices = new ArrayList<>();
        }
        // Uses the default adapter directly, so scanning works without initialize; when Bluetooth
        // is off, both timeouts are cancelled and ACTION_NOT_FIND_DEVICE is sent at once.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled())
            mLEScanner.startScan(filters, setting, this.scanCallback);
        else {
            mScanning = false;
            mTimeOutHandler.removeCallbacks(allScanTimeOutRunnable);
            mTimeOutHandler.removeCallbacks(filterScanTimeOutRunnable);
            broadcastUpdate(ACTION_NOT_FIND_DEVICE);
        }
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopFilterScan() {
        LogUtil.i(TAG, "stopFilterScan");
        // Clears the flag first so a timeout runnable that is already queued does nothing.
        mScanning = false;
        if (mScanBtDevices != null) {
            mScanBtDevices.clear();
        }
        mTimeOutHandler.removeCallbacks(allScanTimeOutRunnable);
        mTimeOutHandler.removeCallbacks(filterScanTimeOutRunnable);
        allScanTimeoutMillis = 0;
        filterScanTimeoutMillis = 0;
        BluetoothLeScannerCompat mLEScanner = BluetoothLeScannerCompat.getScanner();
        mLEScanner.stopScan(this.scanCallback);
    }

    /**
     * Keeps the timeout fields and the pending all-scan timeout from startFilterScan, which is
     * what ends this scan; results are batched every 3000 ms.
     */
    private void startAllScan() {
        LogUtil.i(TAG, "startAllScan");
        mScanning = true;
        BluetoothLeScannerCompat mLEScanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setLegacy(false);
        builder.setScanMode(2);
        builder.setReportDelay(3000L);
        builder.setUseHardwareBatchingIfSupported(false);
        ScanSettings setting = builder.build();
        if (mScanBtDevices != null) {
            mScanBtDevices.clear();
        } else {
            mScanBtDevices = new ArrayList<>();
        }
        if (BluetoothAdapter.getDefaultAdapter().isEnabled())
            mLEScanner.startScan(null, setting, this.scanCallback);
        else {
            mScanning = false;
            mTimeOutHandler.removeCallbacks(allScanTimeOutRunnable);
            broadcastUpdate(ACTION_NOT_FIND_DEVICE);
        }
    }

    Runnable allScanTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when a scan was already stopped or failed, so each scan ends with at most
            // one ACTION_SCANNERED from here.
            if (mScanning) {
                mScanning = false;
                if (mScanBtDevices != null)  //未查找到设备，向Activity发出广播
                    if (mScanBtDevices.size() <= 0)
                        broadcastUpdate(ACTION_NOT_FIND_DEVICE);
                broadcastUpdate(ACTION_SCANNERED);
                stopFilterScan();
            }
        }
    };
    Runnable filterScanTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScanning) {
                mScanning = false;
                if (mScanBtDevices != null && mScanBtDevices.size() <= 0) {  //未查找到设备，走全表扫描
                    //全表扫描-过滤扫描>0，即为全表扫描仍有剩余时间，再执行全表扫描
                    if (allScanTimeoutMillis - filterScanTimeoutMillis > 0) {
                        BluetoothLeScannerCompat mLEScanner = BluetoothLeScannerCompat.getScanner();
                        // The filtered scan is stopped before the unfiltered one starts with the
                        // same callback.
                        mLEScanner.stopScan(scanCallback);
                        startAllScan();
                    } else {
                        dealTimoutRunnable();
                    }
                } else {
                    dealTimoutRunnable();
                }
            }
        }
    };

    /**
     * Set by startFilterScan, zeroed by stopFilterScan, and read only by
     * filterScanTimeOutRunnable.
     */
    int allScanTimeoutMillis = 0;
    int filterScanTimeoutMillis = 0;

    //蓝牙扫描结果回调
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            LogUtil.i(TAG, "onBatchScanResults：" + results.size());
            for (ScanResult result : results) {//过滤掉空的蓝牙设备名字
                // Devices with no name, and one fixed name, are never listed or broadcast.
                if (!TextUtils.isEmpty(result.getDevice().getName()) && !"WizarCan".equals(result.getDevice().getName())) {
                    if (mScanBtDevices == null) {
                        mScanBtDevices = new ArrayList<>();
                        // Reached only if the list was nulled; the scan methods normally leave it
                        // non-null.
                        BleDevice iUsBleDevice = new BleDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), System.currentTimeMillis());
                        mScanBtDevices.add(iUsBleDevice);
                        broadcastUpdate(ACTION_FIND_DEVICE, iUsBleDevice);
                    } else {
                        // A known device is replaced and re-broadcast only when its RSSI changed:
                        // seen at -60 and again at -60 gives nothing; at -58 the entry is replaced
                        // and broadcast.
                        if (isScanedDevice(result.getDevice())) {
                            if (isUpdateScanedDevice(result.getDevice(), result.getRssi())) {
                                BleDevice iUsBleDevice = new BleDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), System.currentTimeMillis());
                                updateScanedDevice(iUsBleDevice);
                                broadcastUpdate(ACTION_FIND_DEVICE, iUsBleDevice);
                            }
                        } else {
                            BleDevice iUsBleDevice = new BleDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), System.currentTimeMillis());
                            mScanBtDevices.add(iUsBleDevice);
                            broadcastUpdate(ACTION_FIND_DEVICE, iUsBleDevice);
                        }
                    }
                }
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Only logs, because the report delay makes results arrive in batches instead.
            LogUtil.i(TAG, "callbackType：" + callbackType);

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);

            LogUtil.i(TAG, "onScanFailed：" + errorCode);
            // A failed start counts as no device found and resets all scan state.
            broadcastUpdate(ACTION_NOT_FIND_DEVICE);
            stopFilterScan();
        }
    };

    private boolean isScanedDevice(BluetoothDevice iUsBleDevice) {
        boolean result = false;
        // Match string is the device name concatenated with its address, compared to each stored
        // entry's key.
        String strCode = iUsBleDevice.getName() + iUsBleDevice.getAddress();
        for (int i = 0; i < mScanBtDevices.size(); i++) {
            if (strCode.equals(mScanBtDevices.get(i).getKey())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isUpdateScanedDevice(BluetoothDevice iUsBleDevice, int rssi) {
        boolean result = false;
        // Same name-plus-address match as isScanedDevice; true only when a matching entry holds a
        // different RSSI.
        String strCode = iUsBleDevice.getName() + iUsBleDevice.getAddress();
        for (int i = 0; i < mScanBtDevices.size(); i++) {
            if (strCode.equals(mScanBtDevices.get(i).getKey())) {
                if (mScanBtDevices.get(i).getRssi() != rssi) {
                    result = true;
                }
                break;
            }
        }
        return result;
    }

    private void updateScanedDevice(BleDevice iUsDevice) {
        for (int i = 0; i < mScanBtDevices.size(); i++) {
            // Replaces the first entry whose key matches, keeping its list position; no match
            // leaves the list unchanged.
            if (iUsDevice.getKey().equals(mScanBtDevices.get(i).getKey())) {
                mScanBtDevices.set(i, iUsDevice);
                break;
            }
        }
    }

    /**
     * 重连设备
     */
    private boolean repeateConnect() {
        // Incremented before the check, so the count includes the attempt being decided.
        repeateConnetcCount++;
        LogUtil.i(TAG, "isAllowRepeateConnect:" + isAllowRepeateConnect + ",repeateConnetcCount:" + repeateConnetcCount);
        if (isAllowRepeateConnect && repeateConnetcCount <= 3) {
            LogUtil.i(TAG, "自动重连次数 -> " + repeateConnetcCount);
            // Old handle closed first; the new connectGatt uses the device from the last connect
            // and no explicit transport, whatever the Android version.
            close();
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
            return true;
        }
        return false;
    }

    /**
     * 设置自动重连
     */
    public void setAllowRepeateConnect(boolean allowRepeateConnect) {
        // Must be set before the drop happens; onConnectionStateChange clears it again after a
        // successful connection.
        isAllowRepeateConnect = allowRepeateConnect;
    }

    /**
     * 设置重连次数
     */
    public void setRepeateConnetcCount(int repeateConnetcCount) {
        // Presets the attempt count: setting 2 allows one retry, because the next drop makes it 3
        // (still allowed) and the one after makes it 4.
        this.repeateConnetcCount = repeateConnetcCount;
    }

}
