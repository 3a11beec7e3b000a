/*
 * Common error callback that the Bluetooth and NFC device listener interfaces both extend.
 */
package com.privevia.rechargesdk.listener;

import android.os.Bundle;

/**
 * 功能：联合外设监听
 */
public interface DeviceCallbackListener {
    void onError(int exceptionCode, String errorMsg, Bundle extraMsg);
}
