/*
 * Robolectric tests for the singleton NfcDeviceManager against a card played by EtcCard.
 * presentCard runs before each test: it enables the shadowed NFC adapter, then calls init and
 * onResume, and presents a new card with balance 10000. getCardInformation is called
 * synchronously. getTradeRecords and the failure case are checked straight after the call, so
 * their callbacks must fire before it returns. The load test plays the backend, checking MAC1 and
 * signing the credit with LoadKey.
 */
package com.privevia.rechargesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;

import com.privevia.cards.BaseUtil;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.cards.TradeRecord;
import com.privevia.rechargesdk.box.TlvUtil;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.listener.NfcCallback;
import com.privevia.rechargesdk.manager.NfcDeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.device.EtcCard;
import stubs.device.LoadKey;

@RunWith(RobolectricTestRunner.class)
public class NfcDeviceManagerTest {

    /**
     * The same singleton in every test; presentCard calls init and onResume again each time.
     */
    private final NfcDeviceManager manager = NfcDeviceManager.instance();
    private EtcCard card;

    /** Collects the one result a CallBack gets on the main thread. */
    static class Result<T> implements CallBack<T> {
        final List<Object> got = new ArrayList<>();
        public void onSuccess(T t) { got.add(t); }
        public void onFailure(int code, String error, Boolean flag) { got.add(code); }
        Object await() throws InterruptedException {
            // Polls up to 300 rounds of a 10 ms sleep plus a main-looper idle, about 3 s in all.
            for (int i = 0; i < 300 && got.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The extra wait and idle catch a late second callback. assertEquals(1, ...) then
            // fails if, for example, both success and failure were delivered.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, got.size());
            return got.get(0);
        }
    }

    @Before
    public void presentCard() {
        // Must be set before getDefaultAdapter so the shadowed platform reports NFC hardware.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        manager.init(activity);
        manager.onResume();
        card = new EtcCard("4401", "1234567890123456", 10000);
        // Presented only after the manager is initialised and resumed.
        card.present(adapter);
    }

    @Test
    public void readsCardFilesAndBalance() throws Exception {
        CardInfo_GuoBiao info = manager.getCardInformation();
        assertEquals("1234567890123456", info.getCardNo());
        assertEquals(4401, info.getNetworkNo());
        // The file fields come from the EtcCard set up in presentCard: network 4401, the card
        // number and balance 10000.
        assertEquals(0x16, info.getType());
        assertEquals(10000, info.getBalance());
        assertEquals("黑A12345", info.getVehPlane());
        assertEquals("张三", info.getOwerName());
        assertEquals("20300101", info.getEndTime());
    }

    @Test
    public void readsTradeRecords() {
        card.addRecord(1, 300);
        card.addRecord(2, 450);
        List<Object> got = new ArrayList<>();
        // No waiting follows this call, so both callbacks must run on the calling thread before
        // getTradeRecords returns.
        manager.getTradeRecords(new NfcCallback<List<TradeRecord>>() {
            public void doOnSuccess(List<TradeRecord> records) { got.addAll(records); }
            public void doOnFailure(int code, String error, Bundle extra) { got.add(code); }
        });
        assertEquals(2, got.size());
        // The record added last (amount 450) comes back first.
        assertTrue(got.get(0).toString().contains("amount=450"));
    }

    @Test
    public void loadWithServerMacChangesBalance() throws Exception {
        Result<String> init = new Result<>();
        manager.initRechargeForLoad("313233343536", "010203040506", 500, init);
        // The awaited success is hex TLV. The reply of its third item (index 2) is turned into
        // uppercase hex, and the fixed substrings below are cut from it.
        String reply = BaseUtil.bytesToHexString(TlvUtil.parseRecvTLV(BaseUtil.hexStringToBytes((String) init.await())).get(2).getReply()).toUpperCase();
        // the backend's part: check MAC1, sign the credit with MAC2
        byte[] sk = LoadKey.sessionKey(reply.substring(16, 24), reply.substring(8, 12));
        assertEquals(LoadKey.mac1(sk, reply.substring(0, 8), "000001F4", "010203040506"), reply.substring(24, 32));
        // The credit command is a fixed header and timestamp, then MAC2 over the same amount,
        // terminal and timestamp, then a trailing 04.
        String credit = "805200000B20240601120000" + LoadKey.mac2(sk, "000001F4", "010203040506", "20240601120000") + "04";
        // Sent as one PbocCmd inside a send-TLV, hex-encoded, as executeServerCommand expects.
        String cmds = BaseUtil.bytesToHexString(TlvUtil.createSendTLV(Collections.singletonList(new PbocCmd(BaseUtil.hexStringToBytes(credit), true, false))));
        Result<String> load = new Result<>();
        manager.executeServerCommand(cmds, load);
        assertTrue(load.await() instanceof String);
        // 10000 + 500 = 10500 confirms that the credit was applied on the card.
        assertEquals(10500, manager.getCardInformation().getBalance());
    }

    @Test
    public void wrongPinFailsOnce() throws Exception {
        Result<String> init = new Result<>();
        // This PIN differs in its last character from the one the load test uses.
        manager.initForLoad("313233343530", "010203040506", 500, init);
        assertEquals(999, init.await());
        // pinTries ends at 2 after this single attempt.
        assertEquals(2, card.pinTries);
    }

    @Test
    public void lostCardReports1001() {
        // Clears the static inField so no card is present; presentCard sets a card again before
        // the next test.
        EtcCard.inField = null;
        List<Integer> codes = new ArrayList<>();
        manager.getTradeRecords(new NfcCallback<List<TradeRecord>>() {
            public void doOnSuccess(List<TradeRecord> records) { }
            public void doOnFailure(int code, String error, Bundle extra) { codes.add(code); }
        });
        // Exactly one callback, the failure with 1001, and no success.
        assertEquals(Collections.singletonList(1001), codes);
    }
}
