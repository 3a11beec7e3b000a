package stubs.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/*
 * Stand-in part: Robolectric shadow of BluetoothGatt whose characteristic writes, once confirmed,
 * reach the stand-in box in range (BoxStandIn.inRange), which answers with notifications.
 */
@Implements(BluetoothGatt.class)
public class ShadowBoxGatt extends ShadowBluetoothGatt {

    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        boolean written = super.writeCharacteristic(characteristic);
        BoxStandIn box = BoxStandIn.inRange;
        if (written && box != null && isConnected()) {
            box.receive(getGattCallback(), characteristic.getValue());
        }
        return written;
    }
}
