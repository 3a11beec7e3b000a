/*
 * Walks the application orders of user 10001 through their row actions, then through the filter
 * popup. setUp opens the page through PageRouter and waits for four rows. rows lays the
 * RecyclerView out in a fixed box and counts its children, tap finds a row's action by its visible
 * word, and status reads an order's status from the backend's applyOrders. Each confirmed action
 * is checked by polling the backend, so a step waits for its status change before the next one
 * begins. The imported R is the popup library's, and it resolves both the list's and the popup's
 * ids.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.popupwindowlibrary.R;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.fragment.index.HomeEntriesTest;
import com.privevia.hljairrecharge.ui.activity.aftersale.AfterSaleExpressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.privevia.hljairrecharge.BackendFlow.clickInDialog;
import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online-application orders (PageRouter code 9): submit, receipt, logistics, activation, the filter. */
@RunWith(RobolectricTestRunner.class)
public class ApplyOrderListTest {
    /**
     * Kept from setUp so status can read the backend's orders.
     */
    BackendStandIn backend;
    ApplyOrderListActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendFlow.start("10001");
        Activity from = Robolectric.setupActivity(Activity.class);
        PageRouter.openPage(from, 9);
        activity = Robolectric.buildActivity(ApplyOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Rows arrive asynchronously, so every test starts only after four are laid out.
        until(() -> rows() == 4);
    }

    int rows() {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Zero (UNSPECIFIED) measure specs and a 1000 by 3000 layout give all four rows room.
        // Callers run rows first so the child indices match the orders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildCount();
    }

    /** Taps the action the row shows with that word. */
    void tap(int row, String word) {
        rows();
        // HomeEntriesTest.find searches the row's views for the one showing word. idle then runs
        // what the click posted, such as its dialog.
        HomeEntriesTest.find(((RecyclerView) activity.findViewById(R.id.recycleView)).getChildAt(row), word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String status(String listNo) {
        // backend.find returns the applyOrders entry with that listNo. Its status is read as a
        // string, so the waits compare with "1" and "6".
        return backend.find("applyOrders", "listNo", listNo).get("status").getAsString();
    }

    String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ordersAreSubmittedReceivedTrackedAndActivated() throws Exception {
        // Row 1 is A202612010001, which moves to status 1 once submitted. Row 2 is A202611200002,
        // which moves to status 6 once receipt is confirmed.
        tap(1, "提交订单");
        clickInDialog("确认");
        until(() -> status("A202612010001").equals("1"));
        tap(2, "确认收货");
        clickInDialog("确认");
        until(() -> status("A202611200002").equals("6"));

        // After receipt, row 2 offers logistics. Its tracking page must show express number
        // SF1000000001.
        tap(2, "查看物流");
        Intent express = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterSaleExpressActivity.class.getName(), express.getComponent().getClassName());
        Activity tracking = Robolectric.buildActivity(AfterSaleExpressActivity.class, express).setup().get();
        until(() -> ((TextView) tracking.findViewById(R.id.tv_express)).getText().toString().contains("SF1000000001"));

        // Row 3's activate action opens CardSignOBUActivateActivity. Clicking the row itself opens
        // the pre-card page for A202611010003.
        tap(3, "去激活");
        assertEquals(CardSignOBUActivateActivity.class.getName(), started());
        rows();
        ((RecyclerView) activity.findViewById(R.id.recycleView)).getChildAt(3).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyPreCardWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("show_url").endsWith("listNo=A202611010003"));
    }

    @Test
    public void theFilterReloadsTheShippedOrdersOnly() throws Exception {
        // filter takes a View, here the list, and its PopupWindow is read back from the
        // application shadow.
        activity.filter(activity.findViewById(R.id.recycleView));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = popup.getContentView().findViewById(R.id.listview);
        // Only the second option group's view is built. The sixth item in its flow_items (index 5)
        // is clicked, and confirming the popup must leave a single visible row.
        View status = groups.getAdapter().getView(1, null, groups);
        ((ViewGroup) status.findViewById(R.id.flow_items)).getChildAt(5).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        until(() -> rows() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycleView).getVisibility());
    }
}
