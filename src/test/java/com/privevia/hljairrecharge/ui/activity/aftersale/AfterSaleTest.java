/*
 * Exercises the after-sale flow against the backend started for user 10001. The page is opened
 * through PageRouter, and the order list loads asynchronously. One row leads to
 * ApplyAfterSaleActivity, whose checks and SMS confirmation are driven until the backend records
 * the application. laidOut measures and lays a RecyclerView out in a fixed 1000 by 3000 box, so
 * its bound rows exist as children to count and click. toast and clickInDialog wait on, or act on,
 * whatever toast or dialog appeared last. Results are read back from the backend's JSON state.
 */
package com.privevia.hljairrecharge.ui.activity.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privevia.hljairrecharge.BackendFlow;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.PageRouter;
import com.privevia.hljairrecharge.ui.activity.index.AfterSaleApplySuccessActivity;
import com.privevia.hljairrecharge.ui.activity.index.ApplyAfterSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.privevia.hljairrecharge.BackendFlow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** After-sale (PageRouter code 10): the orders to apply for, the form and its checks, the progress list. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Zero measure specs mean UNSPECIFIED with size 0. The explicit layout then gives the list
        // room, so getChildCount counts every bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static void toast(String text) throws InterruptedException {
        // The latest toast must match text exactly. An earlier toast with the same text would
        // already satisfy the wait.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void clickInDialog(int id) {
        // Only the latest dialog is searched, so this must follow the action that opened that
        // dialog. idle then runs what the click posted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReturnIsAppliedForWithTheSmsCodeAndShowsInTheProgress() throws Exception {
        // The returned backend is kept so its state can be read for the SMS code and for the
        // stored application.
        BackendStandIn backend = BackendFlow.start("10001");
        Activity from = Robolectric.setupActivity(Activity.class);
        PageRouter.openPage(from, 10);
        // The intent PageRouter started is what builds AfterSaleActivity, so any extras the router
        // adds are kept.
        AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Four orders are expected for user 10001. The list is laid out again on each poll so rows
        // bound late are counted.
        until(() -> laidOut(activity, R.id.recycler_byorder).getChildCount() == 4);
        // the received order (已收货) offers a return
        laidOut(activity, R.id.recycler_byorder).getChildAt(3).findViewById(R.id.apply_order_fifth_action).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyAfterSaleActivity.class.getName(), apply.getComponent().getClassName());

        ApplyAfterSaleActivity form = Robolectric.buildActivity(ApplyAfterSaleActivity.class, apply).setup().get();
        until(() -> ((TextView) form.findViewById(R.id.tv_address)).getText().toString().contains("售后路1号"));
        // submit is called directly with a null View. Each call stops at the first missing field,
        // so the toasts come in order: channel first, then the express number.
        form.submit(null);
        toast("请选择快递渠道");
        form.selectChannel(null);
        // Confirming the channel picker with tv_sure, without touching a row, is enough for the
        // next submit to move past the channel check.
        clickInDialog(R.id.tv_sure);
        form.submit(null);
        toast("请输入快递单号");
        ((EditText) form.findViewById(R.id.et_expressNo)).setText("SF2000000001");
        form.submit(null);
        // With every field filled, submit opens a verification dialog, and its button requests the
        // code.
        clickInDialog(R.id.btn_retrieve_verify_code);
        JsonObject codes = backend.state.getAsJsonObject("afterSaleSms");
        // The backend stores each sent code under afterSaleSms, keyed by phone number. The wait
        // lasts until the request has arrived.
        until(() -> codes.has("13800000001"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_verify_code)).setText(codes.get("13800000001").getAsString());
        clickInDialog(R.id.tv_verify_ok);
        // A successful confirmation finishes the form and starts AfterSaleApplySuccessActivity.
        until(() -> form.isFinishing());
        assertEquals(AfterSaleApplySuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonArray sales = backend.state.getAsJsonArray("afterSales");
        // The newest application is the last element of afterSales. It must carry row 3's order
        // number, serviceType 2 and the typed express number.
        JsonObject sale = sales.get(sales.size() - 1).getAsJsonObject();
        assertEquals("A202611010003", sale.get("oriOrderNo").getAsString());
        assertEquals(2, sale.get("serviceType").getAsInt());
        assertEquals("SF2000000001", sale.get("expressId").getAsString());

        ((ViewPager) activity.findViewById(R.id.vp_sale_after)).setCurrentItem(1);
        until(() -> laidOut(activity, R.id.recycler_after_sale).getChildCount() == 2);
    }

    @Test
    public void aShippedOrderCannotBeAppliedFor() throws Exception {
        BackendFlow.start("10001");
        Activity from = Robolectric.setupActivity(Activity.class);
        PageRouter.openPage(from, 10);
        AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        until(() -> laidOut(activity, R.id.recycler_byorder).getChildCount() == 4);
        // Row index 2 is the shipped order. The form opens, then shows the refusal toast and
        // finishes itself.
        laidOut(activity, R.id.recycler_byorder).getChildAt(2).findViewById(R.id.apply_order_fifth_action).performClick();
        ApplyAfterSaleActivity form = Robolectric.buildActivity(ApplyAfterSaleActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        toast("该订单已发货，请联系客服进行处理");
        assertEquals(true, form.isFinishing());
    }
}
