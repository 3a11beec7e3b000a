package com.privevia.hljairrecharge.ui.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.activity.MainActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import stubs.backend.BackendStandIn;
import stubs.device.EtcCard;

/** Prepaid-card (预存) recharge: read the card, pay (refundable balance or the bank page), load, exceptions. */
@RunWith(RobolectricTestRunner.class)
public class PreCardRechargeTest {
    static final String CARD_NO = "2301230100000001";
    BackendStandIn backend;
    /**
     * A balance of 10000 shows as "100.00元"; the 20000 of refundable money brings it to 30000,
     * shown as "300.00元".
     */
    EtcCard card = new EtcCard("2301", CARD_NO, 10000);
    /**
     * Set by open() each time a screen is built.
     */
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        // Removes every earlier order, so order() at index 0 is this test's own.
        while (backend.state.getAsJsonArray("preRecharges").size() > 0) {
            backend.state.getAsJsonArray("preRecharges").remove(0);
        }
        // Clears all stored values, then writes back only the session and the device type.
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", "10001");
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        MmkvPreference.getExitClear().putBoolean("device_type_obu", false);
        AppConfig.appSecret = "10001";
        // A sticky battery broadcast at level 80 of scale 100, there for the screen to read.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // NFC hardware, feature and adapter all on, so the screen can take the card.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /**
     * 60 rounds, each 10 ms real plus 50 ms of looper time: about 0.6 s of wall time and 3 s of
     * looper clock. It has no condition, unlike await.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen as started by intent (PageRouter 8 opens it bare), with the card on the phone. */
    void open(Intent intent) throws Exception {
        // Settles once before the card is presented and once after, so both the start-up and the
        // read are handled.
        activity = Robolectric.buildActivity(PreCardRechargeActivity.class, intent).setup().get();
        settle();
        card.present(NfcAdapter.getDefaultAdapter(activity));
        settle();
    }

    /** Settles until the view shows (the first calls of a run wait for the stand-in's TLS start). */
    void waitFor(int id) throws InterruptedException {
        // Gives up after 20 settles without failing, and the next lookup of the view then fails.
        for (int i = 0; i < 20 && activity.findViewById(id) == null; i++) {
            settle();
        }
    }

    void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    JsonObject order() {
        return backend.state.getAsJsonArray("preRecharges").get(0).getAsJsonObject();
    }

    /** Reads the card, pays its 200 yuan of refundable money from the balance and confirms. */
    void payFromBalance() throws Exception {
        // Each call builds a new screen from a bare intent.
        open(new Intent());
        click(R.id.btn_read_card);
        waitFor(R.id.tv_return_money);
        // The refundable amount shown before paying: 20000 as "200.00元".
        assertEquals("200.00元", text(R.id.tv_return_money));
        click(R.id.ll_pay_balance);
        // Pays from the balance, then starts the recharge.
        click(R.id.btn_read_card_recharge);
    }

    @Test
    public void balancePaymentLoadsTheCard() throws Exception {
        payFromBalance();
        // Worked: 10000 + 20000 = 30000 on the card, and the order's state becomes 1.
        assertEquals(30000, card.balance);
        assertEquals(1, order().get("state").getAsInt());
        assertEquals(0, backend.state.getAsJsonObject("preRefunds").get(CARD_NO).getAsInt());
        assertEquals("300.00元", text(R.id.tv_card_money));
        assertEquals("100.00元", text(R.id.tv_balance_before));
    }

    @Test
    public void bankPageLeavesTheCardUntilTheBankPays() throws Exception {
        open(new Intent());
        click(R.id.btn_read_card);
        // Without picking the balance, the recharge goes to the bank page.
        waitFor(R.id.btn_read_card_recharge);
        click(R.id.btn_read_card_recharge);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        // The bank URL ends with the order's listNoToFixed number.
        assertTrue(bank.getStringExtra("show_url").endsWith("orderNo=" + order().get("listNoToFixed").getAsString()));
        // the bank page tells the app it is done (android.bankNoti) without the order paid
        RechargeWebViewActivity page = Robolectric.buildActivity(RechargeWebViewActivity.class, bank).setup().get();
        // The page registers a JavaScript interface named "android", and bankNoti is called on it
        // by reflection.
        Object js = shadowOf((WebView) page.findViewById(R.id.wv_WebView)).getJavascriptInterface("android");
        ReflectionHelpers.callInstanceMethod(js, "bankNoti");
        assertTrue(page.isFinishing());
        // The finished page's result is handed back to the recharge screen.
        shadowOf(activity).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle();
        // State -1 and an untouched balance: nothing is loaded while the order is unpaid.
        assertEquals(-1, order().get("state").getAsInt());
        assertEquals(10000, card.balance);

        order().addProperty("state", 0); // the bank pays the order
        // The latest dialog's stop button makes the screen look again, and now the card is loaded.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_stop).performClick();
        settle();
        // The balance rises from 10000 to 20000, and the order's state becomes 1.
        assertEquals(20000, card.balance);
        assertEquals(1, order().get("state").getAsInt());
    }

    @Test
    public void tornLoadIsFinishedFromTheHomeTabPrompt() throws Exception {
        // Set so the card's balance stays at 10000 after paying, with the order's state left at 0.
        card.leavesAtCredit = true;
        payFromBalance();
        assertEquals(10000, card.balance);
        assertEquals(0, order().get("state").getAsInt());

        // The home tab leads to the unfinished load: its recharge entry starts the recharge
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_recharge_layout).performClick();
        Intent handle = shadowOf(main).getNextStartedActivity();
        assertEquals(PreCardRechargeActivity.class.getName(), handle.getComponent().getClassName());
        open(handle);
        // The unfinished amount is shown, and the deal button loads it, giving 30000.
        assertEquals("200.00元", text(R.id.tv_recharge_money));
        click(R.id.btn_read_card_deal);
        assertEquals(30000, card.balance);
        assertEquals(1, order().get("state").getAsInt());
        // This page shows the balance as "￥300.00", a different format from the balance page's.
        assertEquals("￥300.00", text(R.id.tv_card_money));
    }

    @Test
    public void paidOrderFoundWhenReadingIsLoadedFromTheExceptionPage() throws Exception {
        card.leavesAtCredit = true;
        payFromBalance();
        // A new screen reads the same card, and the reading dialog lists the unfinished order.
        open(new Intent());
        click(R.id.btn_read_card);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that merely contains the word, so the button whose
        // text is exactly "处理" is picked out; get() throws if there is none.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "处理", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> ((TextView) v).getText().toString().equals("处理")).findFirst().get().performClick();
        settle();
        assertEquals("200.00元", text(R.id.tv_recharge_money));
        click(R.id.btn_read_card_deal);
        assertEquals(30000, card.balance);
        assertEquals(1, order().get("state").getAsInt());
    }
}
