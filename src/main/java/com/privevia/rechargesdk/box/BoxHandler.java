/*
 * A subclass must implement every callback; the found and connected events carry the device, as a
 * BleDevice and a BluetoothDevice, and the others carry nothing.
 */
package com.privevia.rechargesdk.box;

import android.bluetooth.BluetoothDevice;

import com.privevia.btlib.data.BleDevice;

/**
 * Box events that BtDeviceManager turns the Bluetooth service's broadcasts into.
 */
public abstract class BoxHandler {

    public abstract void onBoxFound(BleDevice device);

    public abstract void onBoxNotFound();

    public abstract void onBoxConnected(BluetoothDevice device);

    public abstract void onBoxDisconnected();

    public abstract void onBoxConnectTimeOut();

    public abstract void onBoxScannered();
}
