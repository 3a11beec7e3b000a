/*
 * Tests CardRechargeActivity, which moves money from the user's account balance onto an EtcCard,
 * by NFC and through the Bluetooth box. setUp starts the backend, stores a logged-in user 10001
 * and broadcasts a battery level of 80 out of 100. Amounts are in hundredths, so the card's 10000
 * shows as 100.00 and 20000 as ￥200.00. Each action is followed by settle, which alternates real
 * sleeps with main-looper time so work on other threads can post back. Balances are checked both
 * on the EtcCard object and in the backend's cards entry.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.fragment.index.CardStripTest;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.rechargesdk.manager.BtDeviceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubs.backend.BackendStandIn;
import stubs.device.EtcCard;

/** Loading money from the account onto the card (圈存), by NFC and by the Bluetooth box. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest {
    static final String CARD_NO = "2301230100000001";
    BackendStandIn backend;
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh card holding 10000
     * (100.00).
     */
    EtcCard card = new EtcCard("2301", CARD_NO, 10000);
    CardRechargeActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        MmkvPreference.getExitClear().clear();
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", "10001");
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        AppConfig.appSecret = "10001";
        // A sticky broadcast stays available, so anything reading the battery state when the
        // activity starts finds 80 out of 100.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void tearDown() {
        // BtDeviceHelper is reached through getInstance, so the box connection is dropped here and
        // does not last into the next test.
        BtDeviceHelper.getInstance().disConnectDevice();
    }

    static void settle() throws InterruptedException {
        // Sixty rounds of 10 ms real sleep and 50 ms of looper time come to about 0.6 s of wall
        // time and 3 s of main-thread time.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The NFC mode, the recharge screen open (as PageRouter opens it) and the card on the phone. */
    void openWithCardByNfc() throws Exception {
        // false selects NFC instead of the box. The three NFC settings make the adapter exist,
        // report the feature and be enabled.
        MmkvPreference.getExitClear().putBoolean("device_type_obu", false);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        activity = Robolectric.buildActivity(CardRechargeActivity.class).setup().get();
        settle();
        // The card is presented only after settle, once the activity has resumed and can take it.
        presentCard();
    }

    void presentCard() throws InterruptedException {
        card.present(NfcAdapter.getDefaultAdapter(activity));
        // Polls up to 300 times at 10 ms, about 3 s, until a card is connected. It does not fail
        // on timeout and leaves that to later asserts.
        for (int i = 0; i < 300 && !activity.isCardConnected(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the button of the dialog on top that shows label. */
    void clickDialog(String label) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, so views whose text only contains
        // label are dropped. get(0) throws if no view matches exactly.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(label));
        found.get(0).performClick();
        settle();
    }

    long accountBalance() {
        // Read from the backend's cards entry for CARD_NO, in the same hundredths as card.balance.
        return backend.find("cards", "cardNo", CARD_NO).get("accountBalance").getAsLong();
    }

    @Test
    public void loadsOneHundredYuanByNfc() throws Exception {
        openWithCardByNfc();
        click(R.id.btnReadCard);
        // Reading the card shows the account's 500.00, and the amount field starts at 100.
        assertTrue(text(R.id.tv_account_balance).contains("500.00"));
        assertEquals("100", text(R.id.ed_recharge_money));
        click(R.id.btn_read_card_recharge);

        // One hundred moved: the card goes from 10000 to 20000 and the account from 50000 to
        // 40000.
        assertEquals(20000, card.balance);
        assertEquals(40000, accountBalance());
        assertEquals("￥200.00", text(R.id.tv_card_money));
        assertEquals("￥400.00", text(R.id.tv_account_money));
    }

    @Test
    public void fromTheCardPackageLoadsOneHundredYuanByTheBox() throws Exception {
        // The card is made reachable through the box before any screen opens.
        CardStripTest.boxInRange(card);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Router code 1 opens the card package, then the first card row, the top-up page, and its
        // script call. follow builds each next activity from the intent the previous one started.
        PageRouter.openPage(from, 1);
        CardOperationActivity cards = WebTestSupport.follow(from, CardOperationActivity.class);
        CardStripTest.await(() -> CardStripTest.row(cards, 0), 300).performClick();
        Activity topUp = WebTestSupport.follow(cards, AccountRechargeWebViewActivity.class);
        WebTestSupport.js(topUp, "android", "openCardRechargeActivity");
        activity = WebTestSupport.follow(topUp, CardRechargeActivity.class);
        settle();
        // not connected yet: the picker lists the box; once connected the card is read
        click(R.id.btnReadCard);
        // The box picker is a RecyclerView in the dialog. It is laid out by hand so its first row
        // exists to click.
        RecyclerView boxes = (RecyclerView) CardStripTest.inDialog(R.id.car_recycler_view);
        boxes.measure(0, 0);
        boxes.layout(0, 0, 1000, 1000);
        boxes.getChildAt(0).performClick();
        // Waits up to 300 polls for tv_account_balance to exist once the box is chosen and the
        // card read.
        CardStripTest.await(() -> activity.findViewById(R.id.tv_account_balance), 300);
        assertTrue(text(R.id.tv_account_balance).contains("500.00"));
        click(R.id.btn_read_card_recharge);

        assertEquals(20000, card.balance);
        assertEquals(40000, accountBalance());
        assertEquals("￥200.00", text(R.id.tv_card_money));
    }

    @Test
    public void loadTornAtTheCardIsCompletedFromTheExceptionPage() throws Exception {
        openWithCardByNfc();
        click(R.id.btnReadCard);
        // The card now leaves during the credit, so the card stays at 10000 and the account stays
        // at 50000.
        card.leavesAtCredit = true;
        click(R.id.btn_read_card_recharge);
        assertEquals(10000, card.balance);
        assertEquals(50000, accountBalance());

        // With the card back, recharging offers the dialog's 处理 button. That leads to a screen
        // showing the interrupted 100.00 load.
        presentCard();
        click(R.id.btn_read_card_recharge);
        clickDialog("处理");
        assertEquals("100.00元", text(R.id.tv_recharge_money));
        // Completing it gives the same balances as a normal load of 100: 20000 on the card and
        // 40000 in the account.
        click(R.id.btn_read_card_deal);
        assertEquals(20000, card.balance);
        assertEquals(40000, accountBalance());
        assertTrue(text(R.id.tv_card_money).contains("200.00"));
    }

    @Test
    public void amountMustBeWholeHundredsAndCoveredByTheAccount() throws Exception {
        openWithCardByNfc();
        click(R.id.btnReadCard);
        ((EditText) activity.findViewById(R.id.ed_recharge_money)).setText("150");
        click(R.id.btn_read_card_recharge);
        assertEquals("卡充值金额应该为100的整数倍", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_recharge_money)).setText("600");
        click(R.id.btn_read_card_recharge);
        assertEquals("账户余额不足！请点击充值。", ShadowToast.getTextOfLatestToast());
        assertEquals(10000, card.balance);
        assertEquals(50000, accountBalance());
    }
}
