/*
 * Handles HMS push broadcasts. Pass-through payloads are forwarded as messages, and token delivery
 * or a lost connection is reported as a register result under command 2021. Notification open and
 * button-click events clear the matching notification. onToken caches the token for
 * HMSPushClient.unRegister and switches message receipt back on in the same callback.
 */
package cn.com.privevia.huaweipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import cn.com.privevia.huaweipush.push.handler.EnableReceiveNormalMsgHandler;
import cn.com.privevia.huaweipush.push.handler.EnableReceiveNotifyMsgHandler;
import cn.com.privevia.pushcore.PriveviaRepeater;
import cn.com.privevia.pushcore.cache.PriveviaPushCache;
import cn.com.privevia.pushcore.log.PriveviaLog;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.Charset;

/**
 * 接收 push 服务的广播。
 */
public class HMSPushReceiver extends PushReceiver {

    public static final String TAG = "HMSPushReceiver";

    public HMSPushReceiver() {
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        int notifyId = 0;
        /**@param event 代表通知消息事件，NOTIFICATION_OPENED：点击通知栏消息
        NOTIFICATION_CLICK_BTN：点击通知栏上的按钮时执行*/
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            /**notifyId表示本地通知栏消息的通知ID*/
            notifyId = extras.getInt("pushNotifyId", 0);
            // notifyId falls back to 0 when extras lack "pushNotifyId", and in that case nothing
            // is cancelled.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        /*通过extras拿到接口中传入的数据*/
        String message = extras.getString("pushMsg");
        PriveviaLog.d("Received event,notifyId:" + notifyId + " msg:" + message);
        // The parent's handling runs after the cancel and the log, for every event type.
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        String token = bundle.getString("deviceToken");
        // The payload bytes are decoded as UTF-8 before forwarding; the device token read above is
        // only logged.
        String content = new String(msg, Charset.forName("UTF-8"));
        PriveviaLog.d("onPushMsg() called with: msg = [" + content + "], token = [" + token + "]");
        /**获取华为推送的透传消息*/
        PriveviaRepeater.transmitMessage(context,content,null,null);
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        PriveviaLog.d("The Push connection status is:" + pushState);
        // Only a false state is reported, as a failed register with status 400; a true state sends
        // nothing.
        if (!pushState){
            PriveviaRepeater.transmitCommandResult(context,2021,400,null,null,null);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Turns back on both message types that HMSPushClient.unRegister turns off, so receipt
        // resumes whenever a new token arrives.
        HMSAgent.Push.enableReceiveNormalMsg(true, new EnableReceiveNormalMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("enableReceiveNormalMsg:end code=" + rtnCode);
            }
        });

        /*生成EnableReceiveNotifyMsgHandler的匿名对象，以便于HMS Agent通过 EnableReceiveNotifyMsgHandler中的onResult()方法返回启/停通知消息接收能力结果给App，调用启/停通知消息接收能力失败时可通过rtnCode定位错误原因*/
        HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("enableReceiveNotifyMsg:end code=" + rtnCode);
            }
        });

        /**注册或更新token*/
        PriveviaLog.d("tokenIn=" + token);
        // The token is cached before the result is reported, so HMSPushClient.unRegister can later
        // delete this token.
        PriveviaPushCache.putToken(context, token);
        PriveviaRepeater.transmitCommandResult(context,2021,200,token,null,null);
    }
}
