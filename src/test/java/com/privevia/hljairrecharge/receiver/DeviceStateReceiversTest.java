/*
 * Verifies the manifest wiring of NetworkStateChangeReceiver and PowerConnectionReceiver under
 * Robolectric. Each intent must resolve first to its own receiver class, then both broadcasts are
 * sent and the main looper drained. Only the power side is observed, as exactly one log entry
 * under the PowerConnectionReceiver tag. The power intent carries extras for charging status, USB
 * plug, level 40 and scale 100.
 */
package com.privevia.hljairrecharge.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.privevia.log.MarsXLogInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateReceiversTest {
    // the manifest registers both receivers; a power broadcast reaches its receiver, which logs it
    @Test
    public void manifestReceiversGetTheirBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Console logging is switched on before the broadcasts so that the receiver's log line can
        // be counted through ShadowLog.
        MarsXLogInit.getInstance().setConsoleLogOpen(true);
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100);
        assertTrue(shadowOf(app).getReceiversForIntent(network).get(0) instanceof NetworkStateChangeReceiver);
        assertTrue(shadowOf(app).getReceiversForIntent(power).get(0) instanceof PowerConnectionReceiver);
        app.sendBroadcast(network);
        app.sendBroadcast(power);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // log count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("PowerConnectionReceiver").size());
    }
}
