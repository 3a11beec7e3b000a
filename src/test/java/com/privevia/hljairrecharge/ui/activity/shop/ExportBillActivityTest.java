/*
 * Drives the bill export screen under Robolectric against BackendStandIn. open builds the activity
 * with a range bundle for one card, and export types an address and clicks the button beside the
 * field. The test then checks the exports recorded in the backend's state. A blank address must
 * leave no export behind, while a valid one finishes the screen. A freshly opened screen must show
 * the last address used.
 */
package com.privevia.hljairrecharge.ui.activity.shop;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

/** The bill export mails the card's bills of the range; an empty address sends nothing; the last one is offered again. */
@RunWith(RobolectricTestRunner.class)
public class ExportBillActivityTest {

    /**
     * Puts the card number, a November date span and the service type into the bundle that goes
     * under the "other_params_data" extra. setup() takes the activity through create, start and
     * resume, so its views exist when it is returned.
     */
    static ExportBillActivity open() {
        Bundle range = new Bundle();
        range.putString("card_number", "2301230100000001");
        range.putString("start_time", "2026-11-01");
        range.putString("end_time", "2026-11-30");
        range.putString("service_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportBillActivity.class).putExtra("other_params_data", range);
        return Robolectric.buildActivity(ExportBillActivity.class, intent).setup().get();
    }

    /**
     * Finds the export button by position, as the second child of the email field's parent.
     * Reordering that parent's children breaks this helper.
     */
    static void export(ExportBillActivity screen, String email) {
        ((EditText) screen.findViewById(R.id.mEtEmail)).setText(email);
        ((Button) ((android.view.ViewGroup) screen.findViewById(R.id.mEtEmail).getParent()).getChildAt(1)).performClick();
    }

    @Test
    public void exportMailsTheRangesTollsAndRemembersTheAddress() throws Exception {
        BackendStandIn backend = BackendFlow.start("10001");
        ExportBillActivity screen = open();
        // Two spaces count as empty, so the warning toast shows and the backend state gets no
        // "exports" key at all.
        export(screen, "  ");
        until(() -> "邮箱地址不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.state.has("exports"));

        export(screen, "zhang@example.com");
        // Waiting for the screen to finish means the export request has completed before the
        // backend state is read.
        until(screen::isFinishing);
        JsonObject mail = backend.state.getAsJsonArray("exports").get(0).getAsJsonObject();
        assertEquals("zhang@example.com", mail.get("email").getAsString());
        // November's two toll bills of the seed (35.00 + 98.00); the parking fee is another type
        assertEquals(2, mail.getAsJsonArray("bills").size());
        // The total is in cents: 3500 + 9800 = 13300.
        assertEquals(13300, mail.get("total").getAsLong());
        // A second open() builds a new screen whose field already holds the address, so the
        // address outlives the first activity.
        assertEquals("zhang@example.com", ((EditText) open().findViewById(R.id.mEtEmail)).getText().toString());
    }
}
