/* Stand-in for the Huawei HMS push SDK's push API (the HMS push service of an EMUI phone and Huawei's push
   server, neither on this machine). Calls answer with a result code (0 = taken) and the service answers
   later by broadcast to the app's PushReceiver. The push server is played by the test or the start:
   serverToken is the token the server gives this device (null = server unreachable: token requests fail
   and the push state is off), and sendMessage / sendEvent deliver what the server pushes. */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class HuaweiPush {
    /** service or server unreachable */
    public static final int ERROR_NO_SERVER = 1;
    /** token unknown to the service */
    public static final int ERROR_TOKEN_INVALID = 2;
    public static String serverToken;
    private static String token;
    private static boolean normalMsg = true;
    private static boolean notifyMsg = true;
    private static final Set<String> tags = new HashSet<>();

    public static synchronized int getToken(Context context) {
        if (serverToken == null) {
            return ERROR_NO_SERVER;
        }
        token = serverToken;
        Bundle extras = new Bundle();
        extras.putString("device_token", token);
        send(context, "token", extras);
        return 0;
    }

    public static synchronized int deleteToken(Context context, String deleted) {
        if (token == null || !token.equals(deleted)) {
            return ERROR_TOKEN_INVALID;
        }
        token = null;
        return 0;
    }

    public static synchronized int getPushState(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean("push_state", serverToken != null);
        send(context, "state", extras);
        return 0;
    }

    public static synchronized int enableReceiveNormalMsg(Context context, boolean enable) {
        normalMsg = enable;
        return 0;
    }

    public static synchronized int enableReceiveNotifyMsg(Context context, boolean enable) {
        notifyMsg = enable;
        return 0;
    }

    public static synchronized int setTag(Context context, String tag) {
        if (token == null) {
            return ERROR_TOKEN_INVALID;
        }
        tags.add(tag);
        return 0;
    }

    public static synchronized int deleteTag(Context context, String tag) {
        if (token == null) {
            return ERROR_TOKEN_INVALID;
        }
        tags.remove(tag);
        return 0;
    }

    /** the server pushes a pass-through message to this device; dropped without a token or when switched off */
    public static synchronized void sendMessage(Context context, String msg) {
        if (token != null && normalMsg) {
            Bundle extras = new Bundle();
            extras.putByteArray("msg_data", msg.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            extras.putString("deviceToken", token);
            send(context, "msg", extras);
        }
    }

    /** the user opens notification notifyId that the server pushed with msg */
    public static synchronized void sendEvent(Context context, PushReceiver.Event event, int notifyId, String msg) {
        if (token != null && notifyMsg) {
            Bundle extras = new Bundle();
            extras.putString("event", event.name());
            extras.putInt("pushNotifyId", notifyId);
            extras.putString("pushMsg", msg);
            send(context, "event", extras);
        }
    }

    private static void send(Context context, String method, Bundle extras) {
        Intent intent = new Intent(PushReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtras(extras);
        intent.putExtra(PushReceiver.EXTRA_METHOD, method);
        context.sendBroadcast(intent);
    }
}
