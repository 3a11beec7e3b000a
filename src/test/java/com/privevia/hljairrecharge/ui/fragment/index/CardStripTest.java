/*
 * Tests the card package screen and both binding routes against BackendStandIn, signed in as a
 * seeded user before each test. The static helpers are shared. await polls a supplier while
 * sleeping and advancing the main looper. boxInRange turns on Bluetooth and location, grants the
 * permissions and switches on BoxStandIn holding a card. readOverBox drives the read-by-box flow
 * up to its confirm page, and inDialog, row, pick and toast wait for dialogs, list rows and
 * toasts. Results are checked against backend.state and backend.find, not only against the screen.
 * tearDown disconnects the device helper and idles the looper after every test.
 */
package com.privevia.hljairrecharge.ui.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.ui.activity.index.ApplyABCWebViewActivity;
import com.privevia.hljairrecharge.ui.activity.index.BlackResultActivity;
import com.privevia.hljairrecharge.ui.activity.index.WebTestSupport;
import com.privevia.hljairrecharge.ui.activity.mine.CardOperationActivity;
import com.privevia.hljairrecharge.ui.activity.mine.InputCardNoBindActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;

import com.privevia.btlib.BluetoothLeService;
import com.privevia.rechargesdk.manager.BtDeviceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendStandIn;
import stubs.device.BoxStandIn;
import stubs.device.EtcCard;

/** The card package and card binding, reached from the home tab's card strip. */
@RunWith(RobolectricTestRunner.class)
public class CardStripTest {
    /**
     * Recreated in setUp. Tests read its JSON state and look records up with find.
     */
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start();
        signIn("10001", "T10001SEED");
    }

    @After
    public void tearDown() {
        // Idling after the disconnect runs whatever the disconnect posted to the main looper.
        BtDeviceHelper.getInstance().disConnectDevice();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only writes preferences. The backend must also know the token, which is why the bank test
     * adds T20701 to its tokens before signing in.
     */
    static void signIn(String userId, String token) {
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        MmkvPreference.getExitClear().putString("user_id", userId);
        MmkvPreference.getExitClear().putString("token", token);
    }

    /** Lets the backend and the box answer and the main looper run what they post, until shown is there. */
    public static <T> T await(java.util.function.Supplier<T> shown, int tries) throws InterruptedException {
        // Each round sleeps 10 ms of real time and then advances the looper by 50 ms. At 300 tries
        // that is about 3 s real and 15 s looper time. If the supplier still returns null after
        // the last try, the method returns null.
        for (int i = 0; i < tries && shown.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shown.get();
    }

    static void settle() throws InterruptedException {
        // The supplier is never non-null, so await runs all 60 rounds: a fixed pause of about 600
        // ms real and 3 s looper time.
        await(() -> null, 60);
    }

    /** The card strip's tap (IndexFragmentNew): the card package in home mode. */
    static CardOperationActivity openFromStrip() throws InterruptedException {
        // These two extras open the card package in home mode. Other tests pass page_view 2, or
        // other_params with a bundle, to get other modes.
        Intent intent = new Intent().putExtra("page_view", 1).putExtra("come_form_index", true);
        return Robolectric.buildActivity(CardOperationActivity.class, intent).setup().get();
    }

    /** Bluetooth on, location on, permissions granted, the box in range holding card; the system binds BluetoothLeService. */
    public static void boxInRange(EtcCard card) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BoxStandIn.switchOn(card);
        // The ServiceConnection gets the binder of a set-up BluetoothLeService when the screen
        // binds to that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
    }

    /** The view id of the dialog shown last, once it shows. */
    public static View inDialog(int id) throws InterruptedException {
        // Returns null until a dialog exists and contains the id, and gives up after 300 await
        // rounds.
        return await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id), 300);
    }

    public static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.rcv_card_list);
        if (list == null) {
            return null;
        }
        // Measuring and laying out at 1000 by 2000 makes the RecyclerView create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Returns null when the index is past the rows laid out, which await treats as not shown
        // yet.
        return list.getChildAt(index);
    }

    static View withText(View view, String text) {
        // contentEquals compares the TextView's CharSequence with the string by content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search: the first match in child order wins. For a view that is not a group,
        // the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cardPackageListsTheCardsAndATapMakesTheDefault() throws Exception {
        CardOperationActivity activity = openFromStrip();
        // Row 0 is the seed user's first card, whose plate contains 12345.
        View card = await(() -> row(activity, 0), 300);
        assertTrue(((TextView) card.findViewById(R.id.tv_plate)).getText().toString().contains("12345"));
        card.performClick();
        // In home mode the tap stores the card under default_card and closes the package.
        CardInfo chosen = MmkvPreference.getExitClear().getParcelable("default_card", CardInfo.class, null);
        assertEquals("2301230100000001", chosen.getCardNo());
        assertEquals(true, activity.isFinishing());
    }

    /** From the strip: add a card by reading it, agree, read: the picker lists the box, connect; the card shows for confirming. */
    static CardOperationActivity readOverBox(EtcCard card) throws Exception {
        boxInRange(card);
        CardOperationActivity activity = openFromStrip();
        activity.findViewById(R.id.iv_card_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cl_read_card_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(2131296471)).setChecked(true);
        activity.findViewById(2131296431).performClick();
        // settle gives the scan time to list the box before the picker dialog is read.
        settle();
        RecyclerView boxes = (RecyclerView) inDialog(R.id.car_recycler_view);
        boxes.measure(0, 0);
        boxes.layout(0, 0, 1000, 1000);
        // Exactly one box must be listed: the one boxInRange switched on.
        assertEquals(1, boxes.getAdapter().getItemCount());
        boxes.getChildAt(0).performClick();
        // The plate appears only once the card has been read over the connection.
        assertEquals("黑A12345", await(() -> (TextView) activity.findViewById(2131297356), 300).getText().toString());
        settle();
        return activity;
    }

    /** 绑定 on the confirm page: the card's phone (asked of the backend) gets a code; the code dialog. */
    View codeDialog(CardOperationActivity activity) throws InterruptedException {
        // The click asks the backend for the card's phone. settle lets the reply arrive before the
        // dialog is looked up.
        activity.findViewById(2131296403).performClick();
        settle();
        // getRootView climbs from the found view to the dialog's root, so the other ids in that
        // dialog can be found from it.
        View code = inDialog(2131297429).getRootView();
        // Clicking the same view requests the code, which the backend records under smsCodes for
        // that phone.
        code.findViewById(2131297429).performClick();
        return code;
    }

    String sms(String tel) throws InterruptedException {
        // Waits until the backend holds a code for the phone number, then returns it as a string.
        return await(() -> backend.state.getAsJsonObject("smsCodes").get(tel), 300).getAsString();
    }

    static String toast(String expected) throws InterruptedException {
        // Idling first lets a toast that was already posted show. If the expected text never
        // shows, the latest toast is still returned, so the caller's assertEquals reports what did
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null, 300);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bankSigningPageOpensForTheCardsBank() throws Exception {
        // Registers token T20701 for user 20701 so the backend accepts requests after signIn.
        backend.state.getAsJsonObject("tokens").addProperty("T20701", "20701");
        signIn("20701", "T20701");
        CardOperationActivity cards = openFromStrip();
        // The backend.find below shows the signing request was made for card 2301224900000703,
        // with bizType 2.
        await(() -> row(cards, 1), 300).findViewById(R.id.btn_eight).performClick();
        await(() -> shadowOf(cards).peekNextStartedActivity(), 300);
        Activity sign = WebTestSupport.follow(cards, ApplyABCWebViewActivity.class);
        assertTrue(WebTestSupport.url(sign).startsWith(WebTestSupport.page("/web/accountOpen/bankNotice.html?code=")));
        assertEquals("2", backend.find("abcSigns", "cardNo", "2301224900000703").get("bizType").getAsString());
        // %7B%7D is a URL-encoded empty JSON object, passed as the bridge argument.
        WebTestSupport.js(sign, "android", "bankNotiABC", "%7B%7D");
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
    }

    @Test
    public void blacklistCheckShowsTheCardsEntry() throws Exception {
        // the list in blacklist mode, opened the way the card package reads it (no page sets come_form_black)
        Bundle black = new Bundle();
        black.putBoolean("come_form_black", true);
        // other_params true, with the bundle under other_params_data, opens the list in blacklist
        // mode.
        CardOperationActivity cards = Robolectric.buildActivity(CardOperationActivity.class, new Intent().putExtra("other_params", true)
                .putExtra("other_params_data", black)).setup().get();
        await(() -> row(cards, 0), 300).findViewById(R.id.btn_seven).performClick();
        await(() -> shadowOf(cards).peekNextStartedActivity(), 300);
        // built before the list resumes: Robolectric doesn't parcel the intent, and the list's onResume clears the bundle it holds
        Activity result = WebTestSupport.follow(cards, BlackResultActivity.class);
        assertEquals("已拉黑", ((TextView) result.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2026-11-20 10:00:00", ((TextView) result.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void seedUserBindsTheCardReadOverBluetoothAndUnbindsIt() throws Exception {
        // The box holds card 2301230100000701, which the seed user has not bound yet.
        CardOperationActivity activity = readOverBox(new EtcCard("2301", "2301230100000701", 5000));
        View code = codeDialog(activity);
        ((EditText) code.findViewById(2131296613)).setText(sms("13900000701"));
        // Submitting the code leads to a further dialog, whose button confirms the bind.
        code.findViewById(2131297640).performClick();
        inDialog(2131297373).performClick();
        assertEquals("10001", backend.find("cards", "cardNo", "2301230100000701").get("userId").getAsString());
        CardOperationActivity page = activity;
        // page is an effectively final copy of activity for the lambda. The new card shows up as
        // row 1 of the refreshed list.
        assertTrue(await(() -> row(page, 1), 300).<TextView>findViewById(R.id.tv_card_num).getText().toString().endsWith("0701"));

        // unbinding: the list as the pages opening the bind page leave it (no origin), tap the card, confirm
        activity = Robolectric.buildActivity(CardOperationActivity.class, new Intent().putExtra("page_view", 2)).setup().get();
        activity.onBackPressed();
        // list is another final copy, because activity is reassigned above and cannot be captured.
        CardOperationActivity list = activity;
        await(() -> row(list, 1), 300).performClick();
        inDialog(R.id.btn_confirm).performClick();
        // The unbind has finished once the list is back to two items. The 1 only serves as a
        // non-null value for await.
        await(() -> list.<RecyclerView>findViewById(R.id.rcv_card_list).getAdapter().getItemCount() == 2 ? 1 : null, 300);
        // Unbinding leaves the card record in place with an empty userId.
        assertEquals("", backend.find("cards", "cardNo", "2301230100000701").get("userId").getAsString());
    }

    @Test
    public void bindingRefusesAWrongCodeAndACardBoundMeanwhile() throws Exception {
        CardOperationActivity activity = readOverBox(new EtcCard("2301", "2301230100000701", 5000));
        View code = codeDialog(activity);
        ((EditText) code.findViewById(2131296613)).setText(sms("13900000701").equals("000000") ? "111111" : "000000");
        code.findViewById(2131297640).performClick();
        assertEquals("验证码错误", toast("验证码错误"));
        // the card's owner binds it on another account in the meantime
        backend.find("cards", "cardNo", "2301230100000701").addProperty("userId", "20701");
        // Pressing the bind button again re-checks the card with the backend.
        activity.findViewById(2131296403).performClick();
        assertEquals("该卡已被绑定", toast("该卡已被绑定"));
    }

    @Test
    public void secondModeBindsByPlateColourAndIssuerWithThePhonesCode() throws Exception {
        InputCardNoBindActivity bind = openInputBind();
        ((EditText) bind.findViewById(R.id.ed_input_province)).setText("黑");
        ((EditText) bind.findViewById(R.id.ed_input_plate)).setText("a99999");
        bind.findViewById(R.id.iv_select_plate_color).performClick();
        // pick(0) chooses the first colour in the list dialog.
        pick(0);
        bind.findViewById(R.id.btn_check_info).performClick();
        // The check does not go ahead until an issuer is chosen.
        assertEquals("请选择发行方", toast("请选择发行方"));
        bind.findViewById(R.id.iv_select_org_code).performClick();
        pick(0);
        assertEquals("黑龙江ETC", ((TextView) bind.findViewById(R.id.tv_input_org_code)).getText().toString());
        bind.findViewById(R.id.btn_check_info).performClick();
        // Plate a99999 matches no card, so the backend reports that the card does not exist.
        assertEquals("卡片不存在", toast("卡片不存在"));
        ((EditText) bind.findViewById(R.id.ed_input_plate)).setText("a12345");
        bind.findViewById(R.id.btn_check_info).performClick();
        // With a12345 the check finds the seeded card and shows a section holding its masked phone
        // number.
        assertEquals("139****0701", await(() -> bind.findViewById(R.id.ll_check_info).getVisibility() == View.VISIBLE
                ? ((TextView) bind.findViewById(R.id.tv_input_phone_number)).getText().toString() : null, 300));
        bind.findViewById(R.id.btn_get_phone_code).performClick();
        ((EditText) bind.findViewById(R.id.ed_input_phone_check_code)).setText(sms("13900000701"));
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        // The third press of the same button, now with the code and agreement set, binds the card
        // and finishes the screen.
        bind.findViewById(R.id.btn_check_info).performClick();
        await(() -> bind.isFinishing() ? bind : null, 300);
        assertEquals("10001", backend.find("cards", "cardNo", "2301230100000701").get("userId").getAsString());
    }

    @Test
    public void theAgreementKeepsLinksOnItsSiteAndOpensAnotherSiteOutside() throws Exception {
        InputCardNoBindActivity bind = openInputBind();
        bind.findViewById(R.id.tv_read).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webviewUser);
        String onSite = "https://www.etc-service.example/IssueWeb/privacy.html";
        // Both calls return true. The on-site link loads in this WebView, and the other site is
        // handed to an outside activity by its URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, onSite));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/a.html"));
        assertEquals(onSite, shadowOf(page).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/a.html", shadowOf(bind).getNextStartedActivity().getDataString());
    }

    /** The card package's add button, then binding by the vehicle's details. */
    private InputCardNoBindActivity openInputBind() throws Exception {
        CardOperationActivity cards = openFromStrip();
        cards.findViewById(R.id.iv_card_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cards.findViewById(R.id.cl_input_vehicle_info_layout).performClick();
        // follow builds the bind-by-details activity that the package started.
        return WebTestSupport.follow(cards, InputCardNoBindActivity.class);
    }

    /** Picks the item of the list dialog once it shows. */
    static void pick(int item) throws InterruptedException {
        // Waits for a showing AppCompat AlertDialog, then clicks the item at that position through
        // its list view.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null, 300).getListView().performItemClick(null, item, item);
        // Idling runs what the item click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
