package com.privevia.hljairrecharge.ui.activity.index;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevia.btlib.BluetoothLeService;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.util.MmkvPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandIn;
import stubs.device.BoxStandIn;
import stubs.device.EtcCard;

/** Shared steps of the OBU tests: the seed user signed in, waiting, the box found in the scan dialog. */
public class ObuKit {
    public static BackendStandIn signIn() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        RequestManager.getInstance(); // as the app's earlier screens do, on the main thread
        // Marks the seed user as signed in, with its token and user id in the exit-clear
        // preferences.
        MmkvPreference.getExitClear().putString("token", "T10001SEED");
        MmkvPreference.getExitClear().putString("user_id", "10001");
        MmkvPreference.getExitClear().putBoolean("is_login", true);
        return backend;
    }

    /**
     * Makes up to 3000 rounds, each a 10 ms real sleep plus 50 ms of looper time: about 30 s of
     * wall time and 150 s of looper clock. The sleep lets background threads run; idleFor then
     * runs whatever they posted to the main thread.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop; on failure the message carries the last toast and
        // every text in the latest dialog.
        if (!done.getAsBoolean()) throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + (ShadowDialog.getLatestDialog() == null ? "" : "; dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
    }

    /** Switches the box on with card in its slot and lets the phone's Bluetooth and location be on. */
    public static BoxStandIn boxOn(Activity activity, EtcCard card) {
        // The phone is prepared for activity before the box is switched on with card.
        phone(activity);
        return BoxStandIn.switchOn(card);
    }

    /** The phone's Bluetooth and location on, permissions granted, the Bluetooth service there to be bound by activity. */
    static void phone(Activity activity) {
        // Each line shadows one check a screen may make: adapter enabled, BLE feature, the
        // location and Bluetooth permissions, GPS provider on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Binding BluetoothLeService from activity returns the binder of a service that
        // Robolectric builds, so the screen gets a working binding.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
    }

    /** Taps the box's row in the scan dialog once the scan lists it. */
    static void pickBox() throws InterruptedException {
        // Both the latest dialog and a laid-out row must exist before the tap.
        await(() -> ShadowDialog.getLatestDialog() != null && row() != null);
        row().performClick();
    }

    /**
     * Returns null while the dialog has no list, no adapter, no items or no laid-out child.
     * Callers make sure a dialog exists first, since the lookup uses the latest dialog directly.
     */
    private static View row() {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.privevia.hljairrecharge.R.id.car_recycler_view);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return null;
        // Measured and laid out at 1080x1920 because Robolectric gives the list no size, and
        // without that it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /**
     * Depth first, each TextView adds its text followed by a space; other leaves add nothing.
     */
    static String texts(View root) {
        if (root instanceof TextView) return ((TextView) root).getText() + " ";
        StringBuilder all = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) all.append(texts(((ViewGroup) root).getChildAt(i)));
        return all.toString();
    }

    /** Whether some view under root shows text containing part. */
    static boolean shows(View root, String part) {
        // Only TextViews that are shown count, and the search stops at the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) return true;
            }
        }
        return false;
    }
}
