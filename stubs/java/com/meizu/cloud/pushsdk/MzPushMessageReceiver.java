/* Stand-in for the Meizu push SDK's MzPushMessageReceiver: the app's receiver of what the Meizu push
   service sends. The stand-in PushManager broadcasts to the app's package with ACTION, an EXTRA_METHOD
   naming the callback and the answer in EXTRA_DATA; an arriving notification is shown here, with the
   icons the app sets in onUpdateNotificationBuilder. */
package com.meizu.cloud.pushsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_PLATFORM = "platform_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object data = intent.getSerializableExtra(EXTRA_DATA);
        switch (intent.getStringExtra(EXTRA_METHOD)) {
            case "register_status":
                onRegisterStatus(context, (RegisterStatus) data);
                break;
            case "unregister_status":
                onUnRegisterStatus(context, (UnRegisterStatus) data);
                break;
            case "push_status":
                onPushStatus(context, (PushSwitchStatus) data);
                break;
            case "sub_alias":
                onSubAliasStatus(context, (SubAliasStatus) data);
                break;
            case "sub_tags":
                onSubTagsStatus(context, (SubTagsStatus) data);
                break;
            case "message":
                onMessage(context, (String) data, intent.getStringExtra(EXTRA_PLATFORM));
                break;
            case "notification_arrived":
                show(context, (MzPushMessage) data);
                onNotificationArrived(context, (MzPushMessage) data);
                break;
            case "notification_clicked":
                onNotificationClicked(context, (MzPushMessage) data);
                break;
            default:
                onMessage(context, intent);
                break;
        }
    }

    /**
     * Of the builder only the status bar icon and large icon are read, and no click intent is set,
     * so tapping the shown notification does not reach onNotificationClicked as it does in the
     * Meizu SDK; here only a pushed notification_clicked broadcast calls it.
     */
    private void show(Context context, MzPushMessage message) {
        PushNotificationBuilder builder = new PushNotificationBuilder();
        onUpdateNotificationBuilder(builder);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("mz_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, "mz_push");
        } else {
            notification = new Notification.Builder(context);
        }
        notification.setSmallIcon(builder.getmStatusbarIcon()).setContentTitle(message.getTitle()).setContentText(message.getContent());
        if (builder.getmLargIcon() != 0) {
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), builder.getmLargIcon()));
        }
        manager.notify(message.getNotifyId(), notification.build());
    }

    public abstract void onMessage(Context context, String message);

    public void onMessage(Context context, String message, String platformExtra) {
        onMessage(context, message);
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    @Deprecated
    public void onRegister(Context context, String pushId) {
    }

    @Deprecated
    public void onUnRegister(Context context, boolean success) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
