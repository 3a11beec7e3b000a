package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privevia.cards.BaseUtil;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.PageRouter;
import com.zyyoona7.picker.ex.YearWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

/** The month bill opened by PageRouter shows the year's sums per month and per category from the bill records. */
@RunWith(RobolectricTestRunner.class)
public class MonthBillQueryActivityTest {
    BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendFlow.start("10001");
    }

    /** "￥fee" and "count笔" of the seed card's bills whose time starts with the prefix, of toll (1) or other types. */
    String[] sum(String prefix, Boolean toll) {
        // Sums are kept in fen and converted once, at the end.
        long fee = 0, count = 0;
        for (JsonElement e : backend.state.getAsJsonArray("bills")) {
            JsonObject bill = e.getAsJsonObject();
            // A bill with no serviceType counts as a toll, as does type 1; every other type counts
            // as other.
            boolean isToll = !bill.has("serviceType") || bill.get("serviceType").getAsInt() == 1;
            // A null toll takes both kinds. For example, sum("2026-10", true) counts only the seed
            // card's October 2026 tolls.
            if (bill.get("cardNo").getAsString().equals("2301230100000001") && bill.get("time").getAsString().startsWith(prefix)
                    && (toll == null || toll == isToll)) {
                fee += bill.get("amount").getAsLong();
                count++;
            }
        }
        // The fee is formatted by fenToYuanStr behind "￥"; the count gets "笔", to match the
        // screen's text.
        return new String[]{"￥" + BaseUtil.fenToYuanStr(fee), count + "笔"};
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The month bill as PageRouter opens it, once its card is shown. */
    static MonthBillQueryActivity open() throws InterruptedException {
        // A bare activity only hosts PageRouter.openPage(home, 6), and the intent it starts is
        // captured.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(home, 6);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MonthBillQueryActivity bills = Robolectric.buildActivity(MonthBillQueryActivity.class, intent).setup().get();
        // The screen is ready once it shows the card number.
        until(() -> text(bills, R.id.tv_card_no).contains("2301"));
        return bills;
    }

    @Test
    public void yearAndMonthSumsMatchTheBillRecords() throws Exception {
        MonthBillQueryActivity bills = open();
        // the year 2026 picked on the year wheel
        bills.findViewById(R.id.tv_select_year).performClick();
        // The year sheet is the latest dialog; its views are looked up from its decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((YearWheelView) sheet.findViewById(R.id.year_wheel_view)).setSelectedYear(2026);
        sheet.findViewById(R.id.tv_confirm).performClick();
        // The year total is compared only once it has turned into the 2026 sum.
        until(() -> text(bills, R.id.tv_all_money).equals(sum("2026-", null)[0]));
        assertEquals(sum("2026-", null)[1], text(bills, R.id.tv_all_number));
        View chart = bills.findViewById(R.id.line_chart);
        // Draws the chart once into an off-screen bitmap of its own size, so it has drawn before
        // the touch below.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // the latest month with bills is selected first
        assertEquals(sum("2026-11", true)[0], text(bills, R.id.pass_money));
        assertEquals(sum("2026-11", false)[0], text(bills, R.id.extend_money));
        // October's point touched (the chart puts month m at m/13 of its width), then its details opened
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() * 10 / 13f, chart.getHeight() - 1, 0));
        assertEquals("10月消费分类", text(bills, R.id.tv_consumption_category));
        assertEquals(sum("2026-10", true)[0], text(bills, R.id.pass_money));
        assertEquals(sum("2026-10", false)[0], text(bills, R.id.extend_money));
        // the pie's slices: other consumption, then tolls
        java.util.List<com.github.mikephil.charting.data.PieEntry> slices = ((com.github.mikephil.charting.charts.PieChart) bills.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        // Slice index 1 holds the toll value in fen, cast to long and formatted like sum's output.
        assertEquals(sum("2026-10", true)[0], "￥" + BaseUtil.fenToYuanStr((long) slices.get(1).getValue()));
        bills.findViewById(R.id.tv_consumption_info).performClick();
        // The details button starts the month details screen, which is built from that intent.
        MonthBillDetailsActivity month = Robolectric.buildActivity(MonthBillDetailsActivity.class, shadowOf(bills).getNextStartedActivity()).setup().get();
        until(() -> text(month, R.id.all_money).equals(sum("2026-10", null)[0]));
        assertEquals(sum("2026-10", null)[1], text(month, R.id.all_money_number));
        assertEquals(sum("2026-10", true)[0], text(month, R.id.pass_money));
        assertEquals(sum("2026-10", false)[1], text(month, R.id.expand_money_number));
        // one row per record in each list
        assertEquals(sum("2026-10", true)[1], ((RecyclerView) month.findViewById(R.id.rl_pass_info)).getAdapter().getItemCount() + "笔");
        assertEquals(sum("2026-10", false)[1], ((RecyclerView) month.findViewById(R.id.rl_expand_info)).getAdapter().getItemCount() + "笔");
    }

    @Test
    public void aYearScrolledToThenCancelledIsNotUsed() throws Exception {
        MonthBillQueryActivity bills = open();
        // The shown year, e.g. "2026年"; replacing "年" with "-" gives the prefix "2026-".
        String shown = text(bills, R.id.tv_select_year);
        until(() -> text(bills, R.id.tv_all_money).equals(sum(shown.replace("年", "-"), null)[0]));
        bills.findViewById(R.id.tv_select_year).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((YearWheelView) sheet.findViewById(R.id.year_wheel_view)).setSelectedYear(2025);
        sheet.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bills.findViewById(R.id.tv_consumption_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details intent's "year" extra, plus "年", must still equal the shown year.
        assertEquals(shown, shadowOf(bills).getNextStartedActivity().getStringExtra("year") + "年");
    }
}
