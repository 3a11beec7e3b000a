/*
 * Robolectric tests that drive the singleton BtDeviceHelper and ObuOperationHelper against a
 * Bluetooth box played by BoxStandIn. connectBox does the common setup: it enables the shadowed
 * adapter and the BLE feature, binds BluetoothLeService, runs init, scans, and connects to the box
 * it finds, with a listener that writes every event into the static events list. Results arrive on
 * the main looper, so Result and await poll while advancing that looper. Both tests share the
 * static helper and events list; connectBox clears events before each run.
 */
package com.privevia.rechargesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.privevia.btlib.BluetoothLeService;
import com.privevia.btlib.data.BleDevice;
import com.privevia.btlib.listener.LogicCallback;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.rechargesdk.listener.BtDeviceCallbackListener;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.ObuOperationHelper;
import com.privevia.rechargesdk.model.ObuReqGetSystemInfo;
import com.privevia.rechargesdk.model.ObuSystemInfo;
import com.privevia.rechargesdk.model.ObuVehicleCipherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.device.BoxStandIn;
import stubs.device.EtcCard;
import stubs.device.LoadKey;

@RunWith(RobolectricTestRunner.class)
public class BtDeviceManagerTest {

    /**
     * One process-wide instance from getInstance, shared by connectBox and both tests, so a
     * connection or listener one test leaves behind is still there in the next.
     */
    static final BtDeviceHelper helper = BtDeviceHelper.getInstance();
    /**
     * Filled by the listener in connectBox in arrival order, holding a discovered BleDevice, a
     * connected address, "disconnected", "not found" or an error code. Tests read it by position
     * (remove(0), await) and with contains, so its order matters.
     */
    static final List<Object> events = new ArrayList<>();

    /** Collects what a CallBack gets on the main thread. */
    static class Result<T> implements CallBack<T> {
        /**
         * Each callback appends here. Tests compare a success with the value and a failure with an
         * Integer code.
         */
        final List<Object> got = new ArrayList<>();
        public void onSuccess(T t) { got.add(t); }
        /**
         * Only the code is kept; the error text and flag are dropped, so a failure awaits as an
         * Integer such as 358.
         */
        public void onFailure(int code, String error, Boolean flag) { got.add(code); }
        Object await() throws InterruptedException {
            return BtDeviceManagerTest.await(got);
        }
    }

    /**
     * Waits up to 600 rounds. Each round sleeps 10 ms so background threads can run, then advances
     * the main looper by 10 ms so posted and delayed callbacks are delivered. That allows about 6
     * s in all. If nothing has arrived by then, get(0) throws IndexOutOfBoundsException and the
     * test fails; otherwise the first entry is returned and later ones are ignored.
     */
    static Object await(List<Object> got) throws InterruptedException {
        for (int i = 0; i < 600 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return got.get(0);
    }

    /** As ReadCardBasicActivity does: init, scan, connect the box found; the box holds card. */
    static BoxStandIn connectBox(EtcCard card) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes hasSystemFeature(FEATURE_BLUETOOTH_LE) return true on this activity's shadowed
        // package manager.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The card may be null, as in obuSystemAndVehicleInfoAndWrite, which connects to a box
        // holding no card.
        BoxStandIn box = BoxStandIn.switchOn(card);
        // the system starting the bound service
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        Result<String> init = new Result<>();
        // Success is reported through the callback as the string "bt init finish"; a failure would
        // await as an Integer code and fail the assertEquals.
        helper.init(activity, 92, init);
        assertEquals("bt init finish", init.await());
        // Drains main-thread work still queued from init. The events list is static, so clearing
        // it next drops anything left over from an earlier test before the new listener starts
        // recording.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        helper.addBtCallBackListener(new BtDeviceCallbackListener() {
            public void onBoxScannered() { }
            public void onDeviceConnected(BluetoothDevice device) { events.add(device.getAddress()); }
            public void onDeviceDisConnected() { events.add("disconnected"); }
            public void onDeviceNotFound() { events.add("not found"); }
            public void onDeviceDiscovered(BleDevice device) { events.add(device); }
            public void onError(int code, String error, android.os.Bundle extra) { events.add(code); }
        });
        // Advancing the looper by 2100 ms lets the scan deliver a discovery. The test expects the
        // first event to be the BleDevice; any other first entry fails the cast on the next line
        // with ClassCastException.
        helper.startFilterScan(30000, 15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // remove(0) leaves the list empty, so await(events) below returns the next event, which
        // should be the connected address.
        BleDevice found = (BleDevice) events.remove(0);
        assertEquals(BoxStandIn.NAME, found.getName());
        Result<String> connect = new Result<>();
        // The connection is reported twice: the callback gets "success", and the listener
        // separately adds the device address to events.
        helper.connectDevice(found.getMac(), 10000, connect);
        assertEquals("success", connect.await());
        assertEquals(BoxStandIn.ADDRESS, await(events));
        return box;
    }

    @Test
    public void scanConnectAndReadCardThroughBox() throws Exception {
        // The assertions below read this same card number and the balance 10000 back through the
        // box.
        EtcCard card = new EtcCard("4401", "1234567890123456", 10000);
        BoxStandIn box = connectBox(card);
        // Each call gets its own Result so one answer cannot satisfy another's await.
        Result<String> no = new Result<>(), version = new Result<>(), power = new Result<>();
        helper.getDeviceNo(no);
        assertEquals("2301000012345678", no.await());
        helper.getDeviceVersion(version);
        assertEquals("10", version.await());
        helper.getDevicePower(power);
        assertEquals("85", power.await());
        Result<CardInfo_GuoBiao> read = new Result<>();
        helper.getCardInformation(read);
        CardInfo_GuoBiao info = (CardInfo_GuoBiao) read.await();
        assertEquals("1234567890123456", info.getCardNo());
        assertEquals(10000, info.getBalance());
        Result<String> init = new Result<>();
        helper.initForLoad("313233343536", "010203040506", 500, init);
        assertEquals("0005", init.await());

        // a box answering an error status; then the link lost while reading
        box.status = 1;
        // With box.status set to 1, the read fails and only its code, 358, is collected.
        Result<CardInfo_GuoBiao> refused = new Result<>();
        helper.getCardInformation(refused);
        assertEquals(358, refused.await());
        box.status = 0;
        // Status is reset first, so the next failure, 355, comes from the dropped link alone.
        box.dropLink = true;
        Result<CardInfo_GuoBiao> lost = new Result<>();
        helper.getCardInformation(lost);
        assertEquals(355, lost.await());
        // The same link loss also reaches the listener as onDeviceDisConnected.
        assertTrue(events.contains("disconnected"));
        Result<String> after = new Result<>();
        helper.getDeviceNo(after);
        // With the link gone and no reconnect, a plain device call fails with 353.
        assertEquals(353, after.await());
    }

    @Test
    public void obuSystemAndVehicleInfoAndWrite() throws Exception {
        // A null card gives a box with no card; this test reads only OBU data.
        connectBox(null);
        List<Object> got = new ArrayList<>();
        // The callback gets a message whose getData carries the model. got is cleared before each
        // later call so that await returns the new answer, not the previous one.
        ObuOperationHelper.INSTANCE.getObuSystemInfo(m -> got.add(m.getData()));
        ObuSystemInfo system = (ObuSystemInfo) await(got);
        assertEquals("黑龙23010001", system.getIssuer());
        assertEquals("2301190000000042", system.getContractSerialNo());
        assertEquals("01", system.getObuStatus());
        got.clear();
        ObuOperationHelper.INSTANCE.getObuVehicleInfo(m -> got.add(m.getData()));
        ObuVehicleCipherInfo vehicle = (ObuVehicleCipherInfo) await(got);
        assertEquals("2301190000000042", vehicle.getCoefficient());
        // DES/ECB/NoPadding under BoxStandIn.OBU_KEY. The hex content must decode to a whole
        // number of 8-byte blocks, or doFinal throws IllegalBlockSizeException. The plaintext is
        // read as GBK.
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BoxStandIn.OBU_KEY, "DES"));
        assertTrue(new String(des.doFinal(LoadKey.hex(vehicle.getContent())), "GBK").contains("黑A12345"));

        // write the tamper flag (system info byte 26) with the backend's MAC over the OBU's random
        got.clear();
        // Used here only to obtain the OBU's random; its first 8 hex characters (4 bytes) go into
        // the MAC below.
        ObuOperationHelper.INSTANCE.writeObuSystemInfo(m -> got.add(m.getData()));
        String random = ((ObuReqGetSystemInfo) await(got)).getRandom().substring(0, 8);
        got.clear();
        String update = "04D6811A0500";
        // The command is update followed by LoadKey.mac over random + update under OBU_KEY, which
        // is the MAC the backend would supply.
        ObuOperationHelper.INSTANCE.runWriteInstructions(update + LoadKey.mac(BoxStandIn.OBU_KEY, random + update), "写系统信息", new LogicCallback<Boolean>() {
            public void onSuccess(Boolean ok) { got.add(ok); }
            public void onFail(int code, String reason) { got.add(code); }
        });
        assertEquals(true, await(got));
        got.clear();
        ObuOperationHelper.INSTANCE.getObuSystemInfo(m -> got.add(m.getData()));
        // The status was "01" before the write, so "00" shows the write reached the OBU.
        assertEquals("00", ((ObuSystemInfo) await(got)).getObuStatus());
        // Ends the connection held by the shared helper.
        helper.disConnectDevice();
    }
}
