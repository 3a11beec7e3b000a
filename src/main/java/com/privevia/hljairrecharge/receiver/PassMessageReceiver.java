/*
 * Handles push callbacks for command results, pass-through messages, notifications and
 * notification clicks. Command results drive shared static AppConfig fields: a failed registration
 * is retried or the push client is reset, and a successful registration may bind an alias. Alias
 * and unregister outcomes then update the same flags. Message and notification callbacks bump a
 * persisted counter and send an app broadcast. Every callback ends by logging, and it toasts a
 * readable summary from describeCommand or describeMessage only when PriveviaLog.isPrintLog() is
 * true.
 */
package com.privevia.hljairrecharge.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.privevia.pushcore.PriveviaPush;
import cn.com.privevia.pushcore.entity.PriveviaPushCommand;
import cn.com.privevia.pushcore.entity.PriveviaPushMsg;
import cn.com.privevia.pushcore.log.PriveviaLog;
import cn.com.privevia.pushcore.receiver.BasePriveviaPushReceiver;

import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.app.HLJAirRechargeApplication;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

/**
 * 消息接收
 *
 */
public class PassMessageReceiver extends BasePriveviaPushReceiver {
    /**
     * 收到透传消息或通知时，增加消息计数
     */
    private void incrementMessageCount() {
        // Read-then-write on the same key; a missing key starts at 0, so the first message stores
        // 1.
        int count = MmkvPreference.getExitClear().getInt("push_message_count", 0);
        MmkvPreference.getExitClear().putInt("push_message_count", count + 1);
    }

    /**
     * Builds a multi-line summary: a header naming the command type, optional token and extra
     * lines, and a result line. For type 2023 with result 200 and no token or extra, it returns
     * the 添加标签 header, a newline, then 操作结果：成功. With result 400 the last part reads code: 400
     * msg:失败 instead.
     */
    public String describeCommand(PriveviaPushCommand command) {
        StringBuilder summary = new StringBuilder();
        String commandName;
        switch (command.getType()) {
            case 2021:
                commandName = "注册推送";
                break;
            case 2022:
                commandName = "取消注册推送";
                break;
            case 2023:
                commandName = "添加标签";
                break;
            case 2024:
                commandName = "删除标签";
                break;
            case 2025:
                commandName = "绑定别名";
                break;
            case 2026:
                commandName = "解绑别名";
                break;
            case 2027:
                commandName = "添加或删除标签";
                break;
            default:
                commandName = "未定义类型";
                break;
        }
        summary.append(String.format("-------%s-------", commandName));
        summary.append("\n");
        // Token and extra lines are skipped when null or empty, and when present they are also
        // written to the debug log.
        if (!TextUtils.isEmpty(command.getToken())) {
            LogUtil.d("PassMessageReceiver", "TOKEN:" + command.getToken());
            summary.append("推送token：");
            summary.append(command.getToken());
            summary.append("\n");
        }
        if (!TextUtils.isEmpty(command.getExtraMsg())) {
            LogUtil.d("PassMessageReceiver", "额外信息(tag/alias):" + command.getExtraMsg());
            summary.append("额外信息(tag/alias)：");
            summary.append(command.getExtraMsg());
            summary.append("\n");
        }
        summary.append("操作结果：");
        summary.append(command.getResultCode() == 200 ? "成功" : "code: " + command.getResultCode() + " msg:失败");
        return summary.toString();
    }

    /**
     * A non-null getMsg marks a pass-through message and prints only its body; otherwise the title
     * and content lines are printed. Extra text and the key-value map are appended only when
     * non-empty.
     */
    public String describeMessage(String label, PriveviaPushMsg message) {
        StringBuilder summary = new StringBuilder();
        summary.append(String.format("-------%s-------", label));
        summary.append("\n");
        if (message.getMsg() != null) {
            summary.append("消息内容：" + message.getMsg());
            summary.append("\n");
        } else {
            summary.append("通知标题：" + message.getTitle());
            summary.append("\n");
            summary.append("通知内容：" + message.getContent());
            summary.append("\n");
        }
        if (!TextUtils.isEmpty(message.getExtraMsg())) {
            summary.append("额外信息：" + message.getExtraMsg());
            summary.append("\n");
        }
        if (message.getKeyValue() != null && !message.getKeyValue().isEmpty()) {
            summary.append("键值对：");
            summary.append(message.getKeyValue().toString());
            summary.append("\n");
        }
        return summary.toString();
    }

    /**
     * Shows nothing unless PriveviaLog.isPrintLog() is true, so every summary toast follows the
     * push SDK's log switch.
     */
    protected void showDebugToast(final Context context, final String text) {
        if (PriveviaLog.isPrintLog()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommandResult(Context context, PriveviaPushCommand command) {


        // Registration failure (type 2021, result 400) increments statusCode first. With
        // defaultErrorCode 103, a count below 3 retries register, and at 3 or more the client is
        // unregistered and the application re-runs initPush. Starting from 0, the first two
        // failures retry and the third resets. With any other defaultErrorCode, every failure
        // retries register at once.
        if (command.getType() == 2021 && command.getResultCode() == 400) {
            AppConfig.statusCode++;
            if (AppConfig.defaultErrorCode == 103 && AppConfig.statusCode < 3) {
                PriveviaPush.register();
            }
            if (AppConfig.defaultErrorCode == 103 && AppConfig.statusCode >= 3) {
                PriveviaPush.unRegister();
                ((HLJAirRechargeApplication) context.getApplicationContext()).initPush();
            }
            if (AppConfig.defaultErrorCode != 103) {
                PriveviaPush.register();
            }
        }


        //  注册成功
        if (command.getType() == 2021 && command.getResultCode() == 200) {
            // In this file isNetworkAvailable is set true only when an alias bind succeeds and
            // cleared when unregister succeeds. A false value here, together with hasUpdate, binds
            // AppConfig.appToken as the alias.
            AppConfig.isInitialized = true;
            if (!AppConfig.isNetworkAvailable && AppConfig.hasUpdate) {
                PriveviaPush.bindAlias(AppConfig.appToken);
            }
        }
        // 绑定别名失败
        if (command.getType() == 2025 && command.getResultCode() == 400) {
            // A failed alias bind is retried immediately, one more bind per failure, while the
            // client is registered and hasUpdate holds.
            if (AppConfig.isInitialized && AppConfig.hasUpdate) {
                PriveviaPush.bindAlias(AppConfig.appToken);
            }
        }
        // 取消注册
        if (command.getType() == 2022 && command.getResultCode() == 200) {
            // Clearing both flags makes the next successful registration bind the alias again.
            AppConfig.isInitialized = false;
            AppConfig.isNetworkAvailable = false;
        }
        if (command.getType() == 2025 && command.getResultCode() == 200) {
            AppConfig.isNetworkAvailable = true;
        }
        LogUtil.i("PassMessageReceiver", "onCommandResult: " + command.toString());
        showDebugToast(context, describeCommand(command));
    }

    @Override
    public void onReceiveMessage(Context context, PriveviaPushMsg message) {
        // Messages and notifications share one counter key and one broadcast action, so a listener
        // on that action cannot tell which kind arrived.
        LogUtil.i("PassMessageReceiver", "onReceiveMessage: " + message.toString());
        incrementMessageCount(); // 收到透传消息
        // 发送收到消息的广播
        context.sendBroadcast(new Intent("hgsoftpush.broadcast.onreceivernotification"));
        showDebugToast(context, describeMessage("透传消息", message));
    }

    @Override
    public void onReceiveNotification(Context context, PriveviaPushMsg message) {
        LogUtil.i("PassMessageReceiver", "onReceiveNotification: " + message.toString());
        incrementMessageCount(); // 收到通知消息
        // 发送收到通知的广播
        context.sendBroadcast(new Intent("hgsoftpush.broadcast.onreceivernotification"));
        showDebugToast(context, describeMessage("收到通知", message));
    }

    @Override
    public void onReceiveNotificationClick(Context context, PriveviaPushMsg message) {
        LogUtil.i("PassMessageReceiver", "onReceiveNotificationClick: " + message.toString());
        // Only when defaultErrorCode is 104 does a click open the URI stored under intent_uri in
        // the key-value map. FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is
        // not an Activity.
        if (AppConfig.defaultErrorCode == 104) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.getKeyValue().get("intent_uri")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        showDebugToast(context, describeMessage("通知栏点击", message));
    }
}
