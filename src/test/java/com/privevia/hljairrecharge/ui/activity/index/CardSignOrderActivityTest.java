package com.privevia.hljairrecharge.ui.activity.index;

import static com.privevia.hljairrecharge.ui.activity.index.ObuKit.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.hljairrecharge.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CardSignOrderActivityTest {

    /**
     * Measures and lays out at 1080x1920 so the first row exists, since Robolectric gives the list
     * no size. It is called again after each reload because rows are rebound; it gives null while
     * the list has no child.
     */
    static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void submitOrderThenDetailAndApplicant() throws Exception {
        BackendStandIn backend = ObuKit.signIn();
        CardSignOrderActivity orders = Robolectric.buildActivity(CardSignOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_card_sign_order);
        await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row's first button submits that order.
        row(list).findViewById(R.id.btnOperation1).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the loading dialog shows before the answer can dismiss it
        await(() -> "1".equals(backend.find("orders", "orderNo", "P202612020001").get("ativationStatus").getAsString()));
        // the row's own reload races the loading dialog's dismiss (which cancels the screen's calls): pull to refresh
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((SmartRefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        // After the refresh the submit button is gone from the row.
        await(() -> row(list).findViewById(R.id.btnOperation1).getVisibility() == View.GONE);
        assertEquals("OBU激活中", ((TextView) row(list).findViewById(R.id.tvOBUStatus)).getText().toString());

        row(list).findViewById(R.id.btnOperation2).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        CardSignOrderDetailActivity d = Robolectric.buildActivity(CardSignOrderDetailActivity.class, detail).setup().get();
        // The receiver line joins name and phone with a tab.
        await(() -> ((TextView) d.findViewById(R.id.tv_receive_person)).getText().toString().equals("张三\t13800000001"));
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.receive_info_action).performClick();
        // The edit dialog is the latest dialog after the click.
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_customer_name)).setText("李四");
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_confirm).performClick();
        await(() -> !edit.isShowing());
        // The backend order's receiveName takes the edited name, and the line keeps the same
        // phone.
        assertEquals("李四", backend.find("orders", "orderNo", "P202612020001").get("receiveName").getAsString());
        assertEquals("李四\t13800000001", ((TextView) d.findViewById(R.id.tv_receive_person)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.customer_detail_action).performClick();
        Intent applicant = shadowOf(d).getNextStartedActivity();
        CardSignBidCustomerDetailActivity c = Robolectric.buildActivity(CardSignBidCustomerDetailActivity.class, applicant).setup().get();
        // The applicant screen still shows the first name: editing the receiver leaves the
        // applicant unchanged.
        await(() -> "张三".equals(((TextView) c.findViewById(R.id.tv_customer_name)).getText().toString()));
    }
}
