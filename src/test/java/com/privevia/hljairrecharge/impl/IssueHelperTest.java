/*
 * Drives IssueHelper.obuActive over a connected BoxStandIn and the backend. The test signs in
 * through ObuKit, powers on the box with one EtcCard, initializes BtDeviceHelper, then scans and
 * connects. It then calls issue() repeatedly while changing the box status and the backend's order
 * record. Each result is either the ActiveResult from onSuccess or the failure message from
 * onFail, and after each attempt the order's next field shows how far the issue got.
 */
package com.privevia.hljairrecharge.impl;

import static com.privevia.hljairrecharge.ui.activity.index.ObuKit.await;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privevia.btlib.listener.LogicCallback;
import com.privevia.hljairrecharge.data.bean.ActiveResult;
import com.privevia.hljairrecharge.ui.activity.index.ObuKit;
import com.privevia.rechargesdk.listener.CallBack;
import com.privevia.rechargesdk.manager.BtDeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStandIn;
import stubs.device.BoxStandIn;
import stubs.device.EtcCard;

/** The online-issue engine against the box and the backend: a full issue, then its error branches. */
@RunWith(RobolectricTestRunner.class)
public class IssueHelperTest {
    /**
     * Collects callback results in arrival order; issue() reads only the first entry.
     */
    final List<Object> got = new ArrayList<>();
    final LogicCallback<ActiveResult> result = new LogicCallback<ActiveResult>() {
        public void onSuccess(ActiveResult r) { got.add(r); }
        public void onFail(int code, String message) { got.add(message); }
    };

    /**
     * Clears got so that an earlier result cannot satisfy the wait, starts the issue for the
     * plate, blocks in await until a callback arrives, and returns that first result.
     */
    Object issue() throws Exception {
        got.clear();
        IssueHelper.getInstance().obuActive(1, "黑B54321", 0, result);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void obuErrorRejectedWriteThenIssue() throws Exception {
        BackendStandIn backend = ObuKit.signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoxStandIn box = ObuKit.boxOn(activity, new EtcCard("2301", "2301230100000002", 0));
        List<Object> done = new ArrayList<>();
        // One callback serves both init and connectDevice, so done.size() counts how many of the
        // two have answered, success or failure alike.
        CallBack<String> call = new CallBack<String>() {
            public void onSuccess(String s) { done.add(s); }
            public void onFailure(int code, String error, Boolean flag) { done.add(code); }
        };
        BtDeviceHelper.getInstance().init(activity, 92, call);
        await(() -> done.size() == 1);
        BtDeviceHelper.getInstance().startFilterScan(30000, 15000);
        // Advancing the main looper clock by 2100 ms lets the scan's scheduled work run before
        // connectDevice is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        BtDeviceHelper.getInstance().connectDevice(BoxStandIn.ADDRESS, 10000, call);
        await(() -> done.size() == 2);

        // Status 1 makes the card read fail, and the order's next field stays at "0".
        box.status = 1;
        assertEquals("卡片读取失败", issue());
        assertEquals("0", backend.find("orders", "listNo", "L202612020001").get("next").getAsString());

        // the backend holds the order for another OBU: the card is written, the OBU's vehicle file refused
        box.status = 0;
        backend.find("orders", "listNo", "L202612020001").addProperty("serialNumber", "");
        assertEquals("OBU与订单不符", issue());
        assertEquals("3", backend.find("orders", "listNo", "L202612020001").get("next").getAsString());

        backend.find("orders", "listNo", "L202612020001").addProperty("serialNumber", "2301190000000042");
        assertEquals("黑B54321", ((ActiveResult) issue()).getVehiclePlate());
        assertEquals("99", backend.find("orders", "listNo", "L202612020001").get("next").getAsString());
        // Issuing the same plate again after a success is refused with the backend's
        // already-activated message.
        assertEquals("该车牌号已经激活", issue());
        BtDeviceHelper.getInstance().disConnectDevice();
    }
}
