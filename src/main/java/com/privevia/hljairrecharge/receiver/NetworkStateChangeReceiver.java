/*
 * Receives whatever broadcasts it is registered for and ignores them: onReceive reads nothing from
 * the intent and takes no action.
 */
package com.privevia.hljairrecharge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态改变监听器
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
