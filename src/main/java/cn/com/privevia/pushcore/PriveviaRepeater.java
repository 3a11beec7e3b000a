package cn.com.privevia.pushcore;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;

import cn.com.privevia.pushcore.entity.PriveviaPushCommand;
import cn.com.privevia.pushcore.entity.PriveviaPushMsg;
import cn.com.privevia.pushcore.log.PriveviaLog;

/**
 * 把各推送通道的结果和消息转成本应用内的广播，由 BasePriveviaPushReceiver 的子类接收
 */
public class PriveviaRepeater {
    public static final String ACTION_RECEIVE = "cn.com.privevia.pushcore.action.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final int TYPE_COMMAND_RESULT = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_NOTIFICATION = 3;
    public static final int TYPE_NOTIFICATION_CLICK = 4;

    public static void transmitCommandResult(Context context, int type, int resultCode, String token, String extraMsg, String error) {
        transmit(context, TYPE_COMMAND_RESULT, new PriveviaPushCommand(type, resultCode, token, extraMsg, error));
    }

    public static void transmitMessage(Context context, String msg, String extraMsg, HashMap<String, String> keyValue) {
        transmit(context, TYPE_MESSAGE, new PriveviaPushMsg(0, null, null, msg, extraMsg, keyValue));
    }

    public static void transmitNotification(Context context, int notifyId, String title, String content, String extraMsg, HashMap<String, String> keyValue) {
        transmit(context, TYPE_NOTIFICATION, new PriveviaPushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    public static void transmitNotificationClick(Context context, int notifyId, String title, String content, String extraMsg, HashMap<String, String> keyValue) {
        transmit(context, TYPE_NOTIFICATION_CLICK, new PriveviaPushMsg(notifyId, title, content, null, extraMsg, keyValue));
    }

    private static void transmit(Context context, int type, Serializable data) {
        PriveviaLog.d("transmit " + type + ": " + data);
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
