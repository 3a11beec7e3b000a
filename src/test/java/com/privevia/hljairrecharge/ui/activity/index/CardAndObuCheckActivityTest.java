/*
 * Reads an ETC card and its OBU through a Bluetooth box, and checks the OBU number, card number
 * and plate the check screen shows. ObuKit.signIn, boxOn and pickBox prepare the user and the box
 * holding the card, around the read button's click. await polls until the result field is shown.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.ui.activity.index.ObuKit.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.privevia.hljairrecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.device.EtcCard;

@RunWith(RobolectricTestRunner.class)
public class CardAndObuCheckActivityTest {

    @Test
    public void checkReadsCardAndObuThroughTheBox() throws Exception {
        ObuKit.signIn();
        ActivityController<CardAndObuCheckActivity> run = Robolectric.buildActivity(CardAndObuCheckActivity.class).setup();
        CardAndObuCheckActivity check = run.get();
        // The card number 2301230100000001 must come back grouped in fours. The OBU number checked
        // later is not among these EtcCard arguments.
        ObuKit.boxOn(check, new EtcCard("2301", "2301230100000001", 0));
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.btn_read_card).performClick();
        ObuKit.pickBox();
        // findViewById can return null until the result layout appears, so both conditions are
        // checked.
        await(() -> check.findViewById(R.id.tv_obuid) != null && check.findViewById(R.id.tv_obuid).isShown());
        assertEquals("2301 1900 0000 0042", ((TextView) check.findViewById(R.id.tv_obuid)).getText().toString().trim());
        assertEquals("2301 2301 0000 0001", ((TextView) check.findViewById(R.id.tv_card_num)).getText().toString().trim());
        assertEquals("黑A·12345", ((TextView) check.findViewById(R.id.tv_veh_plate)).getText().toString());
        // Driving the controller through pause, stop and destroy runs the activity's teardown
        // before the test ends.
        run.pause().stop().destroy();
    }
}
