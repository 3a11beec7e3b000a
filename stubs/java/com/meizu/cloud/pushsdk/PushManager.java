/* Stand-in for the Meizu push SDK's PushManager (the Meizu push service of a Flyme phone and Meizu's push
   server, neither on this machine). Each call is answered by broadcast to the app's MzPushMessageReceiver.
   The push server is played by the test or the start: serverPushId is the push id the server gives this
   device (null = server unreachable: register fails), and send(...) delivers what the server pushes. */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    public static String serverPushId;
    private static final String OK = BasicPushStatus.SUCCESS_CODE;
    private static final String FAIL = "110002";
    /**
     * Tags and alias live only in this process's memory, shared by every push id and lost when the
     * process restarts, while the Meizu server keeps them per device; only the push id and the
     * switches are kept in SharedPreferences.
     */
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias = "";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mz_push", Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("push_id", null);
    }

    private static boolean registered(Context context, String pushId) {
        return pushId != null && pushId.equals(getPushId(context));
    }

    /**
     * Any non-null appId and appKey are accepted; the Meizu server checks them against the app
     * registered with it and refuses a wrong pair.
     */
    public static synchronized void register(Context context, String appId, String appKey) {
        if (serverPushId == null || appId == null || appKey == null) {
            send(context, "register_status", new RegisterStatus(FAIL, "push server unreachable or app not set", null));
            return;
        }
        prefs(context).edit().putString("push_id", serverPushId).commit();
        send(context, "register_status", new RegisterStatus(OK, "success", serverPushId));
    }

    public static synchronized void unRegister(Context context, String appId, String appKey) {
        boolean had = getPushId(context) != null;
        prefs(context).edit().remove("push_id").commit();
        send(context, "unregister_status", new UnRegisterStatus(had ? OK : FAIL, had ? "success" : "not registered"));
    }

    public static synchronized void switchPush(Context context, String appId, String appKey, String pushId, int type, boolean on) {
        boolean ok = registered(context, pushId);
        if (ok) {
            prefs(context).edit().putBoolean("switch_" + type, on).commit();
        }
        send(context, "push_status", new PushSwitchStatus(ok ? OK : FAIL, "switch " + type + " " + on, pushId));
    }

    public static synchronized void subScribeTags(Context context, String appId, String appKey, String pushId, String tagList) {
        if (registered(context, pushId)) {
            tags.addAll(Arrays.asList(tagList.split(",")));
        }
        sendTags(context, pushId);
    }

    public static synchronized void unSubScribeTags(Context context, String appId, String appKey, String pushId, String tagList) {
        if (registered(context, pushId)) {
            tags.removeAll(Arrays.asList(tagList.split(",")));
        }
        sendTags(context, pushId);
    }

    private static void sendTags(Context context, String pushId) {
        List<SubTagsStatus.Tag> list = new ArrayList<>();
        for (String tag : tags) {
            list.add(new SubTagsStatus.Tag(tag));
        }
        boolean ok = registered(context, pushId);
        send(context, "sub_tags", new SubTagsStatus(ok ? OK : FAIL, ok ? "success" : "not registered", list));
    }

    public static synchronized void subScribeAlias(Context context, String appId, String appKey, String pushId, String newAlias) {
        setAlias(context, pushId, newAlias);
    }

    public static synchronized void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String oldAlias) {
        setAlias(context, pushId, oldAlias.equals(alias) ? "" : alias);
    }

    private static void setAlias(Context context, String pushId, String newAlias) {
        boolean ok = registered(context, pushId);
        if (ok) {
            alias = newAlias;
        }
        send(context, "sub_alias", new SubAliasStatus(ok ? OK : FAIL, ok ? "success" : "not registered", alias));
    }

    /**
     * The server pushes to this device: method "message" (data: the text; switch type 1), "notification_arrived"
     * or "notification_clicked" (data: a MzPushMessage; switch type 0). Nothing arrives unless registered
     * with that switch on.
     */
    public static void push(Context context, String method, Serializable data) {
        if (getPushId(context) != null && prefs(context).getBoolean("switch_" + ("message".equals(method) ? 1 : 0), true)) {
            send(context, method, data);
        }
    }

    private static void send(Context context, String method, Serializable data) {
        Intent intent = new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(MzPushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(MzPushMessageReceiver.EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
