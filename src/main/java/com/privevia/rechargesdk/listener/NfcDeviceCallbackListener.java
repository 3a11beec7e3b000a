/*
 * NFC listener that adds reader-ready and card-disconnected notifications to the inherited error
 * callback.
 */
package com.privevia.rechargesdk.listener;

public interface NfcDeviceCallbackListener extends DeviceCallbackListener{

    void onReady();

    void onCardDisconnected();
}
