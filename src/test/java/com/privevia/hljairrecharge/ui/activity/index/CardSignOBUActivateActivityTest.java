package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.ui.activity.index.ObuKit.await;
import static com.privevia.hljairrecharge.ui.activity.index.ObuKit.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.android.material.tabs.TabLayout;
import com.privevia.hljairrecharge.R;
import com.privevia.license_plate_keyboard.PpKeyBoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import stubs.backend.BackendStandIn;
import stubs.device.BoxStandIn;
import stubs.device.EtcCard;

@RunWith(RobolectricTestRunner.class)
public class CardSignOBUActivateActivityTest {
    private BackendStandIn backend;
    /**
     * The card that boxOn puts in the box's slot; only the first test uses it.
     */
    private final EtcCard card = new EtcCard("2301", "2301230100000002", 0);

    @Before
    public void setUp() throws Exception {
        backend = ObuKit.signIn();
    }

    /** Guide, then the plate: province on the plate keyboard, the rest typed, colour picked; next. */
    static void enterPlate(Activity a, String province, String rest) throws Exception {
        // Lets the guide lay out before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The province field opens its keyboard dialog on a touch-up rather than on a click, so a
        // raw ACTION_UP at (0,0) is sent.
        View field = a.findViewById(R.id.et_input_province);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The keyboard lives in the latest dialog; the wait ends only once that keyboard view
        // exists and is visible.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_view_province_sym) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_view_province_sym).getVisibility() == View.VISIBLE);
        PpKeyBoardView keys = ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_view_province_sym);
        // Fires onKey with the primary code of each key whose label equals province. A province
        // that no key carries sends nothing and leaves the field empty.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // getOnKeyboardActionListener is protected on KeyboardView, so it is reached through
            // reflection.
            if (province.equals(key.label)) ((KeyboardView.OnKeyboardActionListener) ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener")).onKey(key.codes[0], key.codes);
        }
        ((EditText) a.findViewById(R.id.et_input_plate)).setText(rest);
        // Opens the colour dialog, and tv_confirm accepts its preselected colour without choosing
        // one.
        a.findViewById(R.id.tv_input_plate_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Idles so the chosen colour is applied before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_next).performClick();
    }

    /** Asks for the SMS code in the dialog and enters what the backend sent, or code when given. */
    void verify(String code) throws Exception {
        // Waits for the code dialog that next brings up.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.code_button) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Asks the backend for a code; the wait below ends once issueSms holds an entry for the
        // seed phone number.
        d.findViewById(R.id.code_button).performClick();
        await(() -> backend.state.getAsJsonObject("issueSms").has("13800000001"));
        ((EditText) d.findViewById(R.id.et_confirm_code)).setText(code != null ? code : backend.state.getAsJsonObject("issueSms").get("13800000001").getAsString());
        d.findViewById(R.id.tv_code_confirm).performClick();
    }

    /** Takes the OBU photo through the picture selector and uploads it. */
    static void uploadPhoto(Activity a) throws Exception {
        // The photo view exists before it is shown, so the wait checks isShown as well as
        // presence.
        await(() -> a.findViewById(R.id.ivObuVehiclePhoto) != null && a.findViewById(R.id.ivObuVehiclePhoto).isShown());
        a.findViewById(R.id.ivObuVehiclePhoto).performClick();
        // The click starts the picture selector for a result, and its intent is taken so the
        // result can be answered.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("obu", ".jpg");
        // Writes a real 4x4 RGB JPEG, so the screen gets a file that decodes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        // Returns the file as RESULT_OK, packed by PictureSelector's own putIntentResult, as the
        // screen expects from the selector.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnUploadPhoto).performClick();
    }

    /**
     * Returns the fragment with tag only while it is visible, and null otherwise, so await
     * conditions can poll a step.
     */
    static Fragment visible(CardSignOBUActivateActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f : null;
    }

    @Test
    public void seedUserActivatesObuFromOrderListThenCheckShowsVehicle() throws Exception {
        // setup() runs the list through create, start and resume, so it loads its orders.
        CardSignOrderActivity orders = Robolectric.buildActivity(CardSignOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_card_sign_order);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric gives the RecyclerView no size, so it is measured and laid out at 1080x1920
        // to create its first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View go = list.getChildAt(0).findViewById(R.id.btnOperation3);
        assertEquals("立即激活", ((TextView) go).getText().toString());
        go.performClick();
        // Captures the intent the row started, so the activation screen is built with that order's
        // extras.
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(CardSignOBUActivateActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<CardSignOBUActivateActivity> run = Robolectric.buildActivity(CardSignOBUActivateActivity.class, next).setup();
        CardSignOBUActivateActivity a = run.get();
        BoxStandIn box = ObuKit.boxOn(a, card);
        // Cleared first, so the later check that it is 1 shows the activation wrote it.
        box.systemInfo[26] = 0;
        enterPlate(a, "黑", "b54321");
        verify(null);
        uploadPhoto(a);
        // Waits for both the photo stored under the order's upload key and step 2 shown.
        await(() -> backend.uploads.containsKey("L202612020001/pic") && visible(a, "mStep2Fragment") != null);
        a.findViewById(R.id.btnStartActivate).performClick();
        // The activate button opens the scan dialog, and pickBox taps the box once it is listed.
        ObuKit.pickBox();
        await(() -> visible(a, "mStep4Fragment") != null);
        // Worked case: province "黑" and typed "b54321" show as "黑B54321", upper-cased.
        assertTrue(shows(visible(a, "mStep4Fragment").getView(), "黑B54321"));
        assertEquals(1, box.systemInfo[26]);
        assertEquals("3", backend.find("orders", "listNo", "L202612020001").get("ativationStatus").getAsString());
        a.findViewById(R.id.btnFinish).performClick();
        assertEquals(200, shadowOf(a).getResultCode());
        // Takes the activation screen through pause, stop and destroy before the check screen
        // starts.
        run.pause().stop().destroy();

        // the check screen reads the card and the OBU through the box: the vehicle written is shown
        ActivityController<CardAndObuCheckActivity> checkRun = Robolectric.buildActivity(CardAndObuCheckActivity.class).setup();
        CardAndObuCheckActivity check = checkRun.get();
        // Only phone() is called here: the box stays on with the data the activation wrote.
        ObuKit.phone(check);
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.btn_read_card).performClick();
        ObuKit.pickBox();
        await(() -> check.findViewById(R.id.tab_layout) != null);
        ((TabLayout) check.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(check.findViewById(R.id.tv_veh_plate).isShown());
        // The same plate is formatted differently on each side: a middle dot on the OBU's vehicle
        // field, a space on the card's.
        assertEquals("黑B·54321", ((TextView) check.findViewById(R.id.tv_veh_plate)).getText().toString());
        assertEquals("黑B 54321", ((TextView) check.findViewById(R.id.tv_card_plate)).getText().toString());
        assertTrue(((TextView) check.findViewById(R.id.tv_veh_plate_color)).getText().toString().startsWith("蓝"));
        checkRun.pause().stop().destroy();
    }

    @Test
    public void plateChecksAndWrongSmsCodeKeepStepOne() throws Exception {
        // no colour chosen: refused before anything is asked of the backend (no loading shown)
        CardSignOBUActivateActivity noColour = Robolectric.buildActivity(CardSignOBUActivateActivity.class).setup().get();
        noColour.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) noColour.findViewById(R.id.et_input_province)).setText("黑");
        ((EditText) noColour.findViewById(R.id.et_input_plate)).setText("b54321");
        noColour.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择车牌颜色", ShadowToast.getTextOfLatestToast());
        // No dialog at all: the refusal comes before any loading dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        CardSignOBUActivateActivity a = Robolectric.buildActivity(CardSignOBUActivateActivity.class).setup().get();
        // An empty rest of the plate is refused with its own toast.
        enterPlate(a, "黑", "");
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_input_plate)).setText("b54321");
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_next).performClick();
        verify("000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code the guide's next button is still shown, and step 3 was never added.
        assertTrue(visible(a, "mGuideFragment").getView().findViewById(R.id.btn_next).isShown());
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("mStep3Fragment"));
    }
}
