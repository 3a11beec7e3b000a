package com.privevia.btlib;

/**
 * Area of the connected device, set by BluetoothLeService when it picks a protocol.
 */
public class BleApi {
    public static int mAreaFlag = 0;
}
