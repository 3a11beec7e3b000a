/* Stand-in for the Huawei HMS push SDK's PushReceiver: the app's receiver of what the HMS push service
   sends (token, push state, pass-through message, notification event). The stand-in service HuaweiPush
   broadcasts them to the app's package with ACTION and an EXTRA_METHOD naming the callback. */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.huawei.android.push.intent.RECEIVE";
    public static final String EXTRA_METHOD = "method";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        switch (intent.getStringExtra(EXTRA_METHOD)) {
            case "token":
                onToken(context, extras.getString("device_token"), extras);
                break;
            case "state":
                onPushState(context, extras.getBoolean("push_state"));
                break;
            case "msg":
                onPushMsg(context, extras.getByteArray("msg_data"), extras);
                break;
            case "event":
                onEvent(context, Event.valueOf(extras.getString("event")), extras);
                break;
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
