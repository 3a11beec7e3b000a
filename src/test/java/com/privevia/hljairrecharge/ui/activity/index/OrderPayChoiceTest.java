package com.privevia.hljairrecharge.ui.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

/** Choosing how to pay an order in the pay popup (PayBasicActivity / PayPopupWindow), UnionPay through its control. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayChoiceTest {
    BackendStandIn backend;
    /**
     * Built in the test before pay() uses it.
     */
    CardSignOrderDetailActivity detail;

    @After
    public void unpaidAgain() {
        UPPayAssistEx.setAnswer("cancel", null);
    }

    /** Picks UnionPay in the popup, pays, and lets the UnionPay control answer. */
    void pay(int way) throws Exception {
        detail.findViewById(R.id.btn_operation).performClick();
        // The popup is the application's latest popup window, and its content view holds the radio
        // group and the pay button.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) popup.findViewById(R.id.rg_payway)).check(way);
        popup.findViewById(R.id.order_btn_pay).performClick();
        // Waits until paying has started the UnionPay control.
        ObuKit.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent control = shadowOf(detail).getNextStartedActivity();
        // Building the control runs it, and it sets its result from the answer given to setAnswer.
        Activity answer = Robolectric.buildActivity(UPPayActivity.class, control).setup().get();
        // Hands that result code and intent to the detail screen, as the system would on return.
        shadowOf(detail).receiveResult(control, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unionPayIsPaidOnlyWhenTheControlSaysSo() throws Exception {
        backend = ObuKit.signIn();
        UPPayAssistEx.setAnswer("cancel", null);
        AppConfig.appSecret = "10001";
        // Stored as 1 beforehand, so the later 3 shows the choice was saved.
        MmkvPreference.getExitClear().putInt("order_pay_type", 1);
        JsonObject order = backend.find("orders", "orderNo", "P202612020001");
        order.addProperty("payStatus", 0);
        order.addProperty("payAmount", 29900);
        // The order JSON is turned into a ProdOrderListInfo with Gson for the screen's intent.
        detail = Robolectric.buildActivity(CardSignOrderDetailActivity.class, CardSignOrderDetailActivity.newIntent(
                RuntimeEnvironment.getApplication(), new Gson().fromJson(order, ProdOrderListInfo.class))).setup().get();
        // The screen is ready once its status text is the unpaid text.
        ObuKit.await(() -> ((TextView) detail.findViewById(R.id.tv_check_status)).getText().toString().equals("待支付"));

        pay(R.id.rb_pay_union);
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        // Even the cancelled attempt created a payment record of type 3, while the order's
        // payStatus stays 0.
        assertEquals(3, backend.state.getAsJsonArray("payments").get(0).getAsJsonObject().get("payType").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        assertEquals(3, MmkvPreference.getExitClear().getInt("order_pay_type", 0));

        // Same flow with a success answer.
        UPPayAssistEx.setAnswer("success", null);
        pay(R.id.rb_pay_union);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf(detail).getResultCode());
    }
}
