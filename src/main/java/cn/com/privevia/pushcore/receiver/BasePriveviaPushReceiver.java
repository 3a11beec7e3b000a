package cn.com.privevia.pushcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.privevia.pushcore.PriveviaRepeater;
import cn.com.privevia.pushcore.entity.PriveviaPushCommand;
import cn.com.privevia.pushcore.entity.PriveviaPushMsg;

/**
 * 接收 PriveviaRepeater 的广播（action PriveviaRepeater.ACTION_RECEIVE），按类型分发
 */
public abstract class BasePriveviaPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PriveviaRepeater.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Object data = intent.getSerializableExtra(PriveviaRepeater.EXTRA_DATA);
        switch (intent.getIntExtra(PriveviaRepeater.EXTRA_TYPE, 0)) {
            case PriveviaRepeater.TYPE_COMMAND_RESULT:
                onCommandResult(context, (PriveviaPushCommand) data);
                break;
            case PriveviaRepeater.TYPE_MESSAGE:
                onReceiveMessage(context, (PriveviaPushMsg) data);
                break;
            case PriveviaRepeater.TYPE_NOTIFICATION:
                onReceiveNotification(context, (PriveviaPushMsg) data);
                break;
            case PriveviaRepeater.TYPE_NOTIFICATION_CLICK:
                onReceiveNotificationClick(context, (PriveviaPushMsg) data);
                break;
            default:
                break;
        }
    }

    public abstract void onCommandResult(Context context, PriveviaPushCommand command);

    public abstract void onReceiveMessage(Context context, PriveviaPushMsg message);

    public abstract void onReceiveNotification(Context context, PriveviaPushMsg message);

    public abstract void onReceiveNotificationClick(Context context, PriveviaPushMsg message);
}
