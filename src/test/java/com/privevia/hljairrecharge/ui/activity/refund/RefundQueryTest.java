/*
 * Tests the refund query screen that PageRouter code 7 opens, with refunds served by the backend.
 * setUp first moves the seed's refund dates relative to today so the default range always holds
 * the same two. Card tests wait for the count text and then check the totals, a detail view and
 * the date-range check. Plate tests use queryPlate on the second tab to fill the plate, pick a
 * colour and run the query, then check the results, the empty state and the required-field toasts.
 */
package com.privevia.hljairrecharge.ui.activity.refund;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.PageRouter;
import com.zyyoona7.picker.DatePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refund query (PageRouter code 7), by card and by plate, against the stand-in's refunds. */
@RunWith(RobolectricTestRunner.class)
public class RefundQueryTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // the seed's refunds fall 1, 2 and 5 months back: the default range (the last three months) holds two
        int[] back = {1, 2, 5};
        int i = 0;
        // The back array needs one entry per seed refund; if the seed had more refunds than
        // entries, indexing would run past it.
        for (JsonElement refund : BackendFlow.start("10001").state.getAsJsonArray("refunds")) {
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -back[i++]);
            // Each date is the 5th at 10:00 of a month counted back from now. A run in month M
            // gives months M-1, M-2 and M-5, so only the first two fall in three months.
            refund.getAsJsonObject().addProperty("refundTime", new SimpleDateFormat("yyyy-MM").format(month.getTime()) + "-05 10:00:00");
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        PageRouter.openPage(from, 7);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen is built from the very intent PageRouter started, so it opens with that
        // intent's extras.
        activity = Robolectric.buildActivity(RefundQueryActivity.class, intent).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling runs what the click posted before the test reads the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void cardsRefundsOfTheLastThreeMonthsAndADetail() throws Exception {
        // Two refunds fall inside the default three months, and the amount shown is their total,
        // 12.50.
        until(() -> text(R.id.refund_count).endsWith("2条"));
        assertEquals("退款金额12.50元", text(R.id.refund_amount));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out the list makes it create its rows; without this getChildAt(0)
        // returns nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        until(() -> activity.findViewById(R.id.tv_refunded_fee) != null);
        assertEquals("10.00", text(R.id.tv_refunded_fee));
        assertEquals("黑A12345 蓝色", text(R.id.tv_plate_number));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() throws Exception {
        until(() -> text(R.id.refund_count).endsWith("2条"));
        String end = text(R.id.date_end);
        activity.findViewById(R.id.date_end).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_example_date_picker_dpv_date);
        // Moving the end back a year puts it before the start.
        picker.setSelectedYear(picker.getSelectedYear() - 1);
        clickInDialog(R.id.dialog_example_date_picker_tv_sure);
        until(() -> "结束时间不可小于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        // A refused end date leaves the end field unchanged.
        assertEquals(end, text(R.id.date_end));
    }

    /** The cash tab: the plate, its colour from the wheel, then the query. */
    void queryPlate(String plate, boolean pickColour) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_plate_code)).setText(plate);
        // Without a colour pick the query runs with no colour, which is the case the
        // required-colour test needs.
        if (pickColour) {
            activity.findViewById(R.id.tv_plate_color).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            clickInDialog(R.id.dialog_wheelview_tv_sure);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // tv_reset is the button that runs the plate query.
        activity.findViewById(R.id.tv_reset).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void plateRefundsAreListedByPlateAndColour() throws Exception {
        // Entered in lower case, the plate is shown as 黑A12345 in the label below.
        queryPlate("a12345", true);
        until(() -> text(R.id.tv_record_count).endsWith("2条"));
        assertEquals("黑A12345 蓝色", text(R.id.plate_number_label));
        assertTrue(text(R.id.tv_refund_total).endsWith("12.50元"));
    }

    @Test
    public void aPlateWithoutRefundsShowsTheEmptyState() throws Exception {
        queryPlate("b99999", true);
        until(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.status_text).endsWith("时间段内暂无退费记录"));
        // In the empty state the query button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_query).getVisibility());
    }

    @Test
    public void thePlateNumberAndColourAreRequired() throws Exception {
        // An empty plate is refused first; a plate with no colour is refused next, and neither
        // shows the empty-result layout.
        queryPlate("", false);
        until(() -> "车牌号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        queryPlate("a12345", false);
        until(() -> "请选择车牌颜色".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_result_layout).getVisibility());
    }
}
