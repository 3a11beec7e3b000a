/*
 * Receives Meizu SDK callbacks and relays pass-through messages, notification arrivals and clicks,
 * and command results to the app. Pass-through text can arrive through three onMessage overloads,
 * and each one forwards it as a message. Register and unregister outcomes become status 200 or 400
 * under codes 2021 and 2022. Alias and tag outcomes compare the SDK reply with what
 * TagAndAliasManager holds to choose between two codes, and the tag callback stores the returned
 * list for the next comparison. Deleted notifications, notify-message arrivals, switch status and
 * the deprecated register callbacks are only logged.
 */
package cn.com.privevia.flymepush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.privevia.pushcore.PriveviaRepeater;
import cn.com.privevia.pushcore.log.PriveviaLog;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.List;

/**
 * Turns Meizu SDK callbacks into PriveviaRepeater calls. Callbacks that only log forward nothing to
 * the app.
 */
public class FlymePushReceiver extends MzPushMessageReceiver {

    private static final String TAG = "FlymePushReceiver";

    /**
     * 透传
     */
    @Override
    public void onMessage(Context context, String s) {
        DebugLogger.i(TAG, "onMessage " + s);
        PriveviaRepeater.transmitMessage(context,s,null,null);
    }

    /**
     * 接受服务器推送的通知消息
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        DebugLogger.i(TAG, "onNotificationArrived title " + mzPushMessage.getTitle() + "content "
                + mzPushMessage.getContent() + " selfDefineContentString " +
                mzPushMessage.getSelfDefineContentString() +
                " notifyId " + mzPushMessage.getNotifyId());
        // The notification id argument is 0 rather than the SDK notifyId, which is only logged
        // above. The self-defined content string is sent as the extra payload.
        PriveviaRepeater.transmitNotification(context,0,mzPushMessage.getTitle(),mzPushMessage.getContent(),mzPushMessage.getSelfDefineContentString(),null);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        DebugLogger.i(TAG, "onNotificationClicked title " + mzPushMessage.getTitle() + "content "
                + mzPushMessage.getContent() + " selfDefineContentString " +
                mzPushMessage.getSelfDefineContentString() +
                " notifyId " + mzPushMessage.getNotifyId());
        // A click is forwarded with the same argument layout as onNotificationArrived, again with
        // id 0.
        PriveviaRepeater.transmitNotificationClick(context,0,mzPushMessage.getTitle(),mzPushMessage.getContent(),mzPushMessage.getSelfDefineContentString(),null);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        DebugLogger.i(TAG, "onNotificationDeleted title " + mzPushMessage.getTitle() + "content "
                + mzPushMessage.getContent() + " selfDefineContentString " +
                mzPushMessage.getSelfDefineContentString() +
                " notifyId " + mzPushMessage.getNotifyId());
    }

    /**
     * 服务器推送的通知消息到达，仅记录日志
     *
     * @param context     上下文
     * @param messsage    服务器推送的消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, String messsage)  {
        DebugLogger.i(TAG, "onNotifyMessageArrived messsage " + messsage);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Only the push id is logged; the switch state is not forwarded to the app.
        DebugLogger.i(TAG, "onMessage " + pushSwitchStatus.getPushId());
    }

    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        // 注册push服务的回调
        DebugLogger.i(TAG, "onRegister pushID " + pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        DebugLogger.i(TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
        String code = registerStatus.getCode();
        // Only the exact code string "200" maps to status 200; any other code maps to 400. The
        // push id from the status object is sent along with it.
        PriveviaRepeater.transmitCommandResult(context,2021,TextUtils.equals(code,"200")?200:400,registerStatus.getPushId(),null,registerStatus.getMessage());
        PriveviaLog.i("Meizu push register result" + registerStatus.toString());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        DebugLogger.i(TAG, "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
        TagAndAliasManager tagAndAliasManager = TagAndAliasManager.getInstance();
        String setAlias = tagAndAliasManager.getAlias();
        // fail is 0 only when the stored alias equals the alias in the reply and is also empty.
        // For example, stored "" with reply "" sends 2026, while stored "a" with reply "a" sends
        // 2025. The status argument is 200 in both cases.
        int fail = (setAlias.equals(subAliasStatus.getAlias()) && TextUtils.isEmpty(setAlias)) ? 0 : 1;
        TagAndAliasManager.getInstance().setAlias(setAlias);
        PriveviaRepeater.transmitCommandResult(context,fail ==0? 2026:2025,200,null,subAliasStatus.getAlias(),subAliasStatus.getMessage());
        PriveviaLog.i("onSubAliasStatus: " + subAliasStatus.toString());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        DebugLogger.i(TAG, "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());
        TagAndAliasManager tagAndAliasManager = TagAndAliasManager.getInstance();
        List<SubTagsStatus.Tag> tagList = tagAndAliasManager.getTagList();
        // fail is 0 when a stored list exists and is either longer than the returned list or
        // empty along with it. For example, stored 3 and returned 2 sends 2024; stored 2 and
        // returned 3 sends 2023; no stored list sends 2023.
        int fail = (tagList != null && (subTagsStatus.getTagList().size()<tagList.size()||(tagList.isEmpty()&&subTagsStatus.getTagList().isEmpty()))) ? 0 : 1;
        // The returned list replaces the stored one after fail is computed, so the next tag
        // callback compares against this reply.
        TagAndAliasManager.getInstance().setTagList(subTagsStatus.getTagList());
        // The status argument is 200 whichever code is chosen, and the returned list is sent in
        // its string form.
        PriveviaRepeater.transmitCommandResult(context,fail ==0? 2024:2023,200,null,subTagsStatus.getTagList().toString(),subTagsStatus.getMessage());
        PriveviaLog.i("onSubTagsStatus: " + subTagsStatus.toString());
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        // 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
        DebugLogger.i(TAG, "onUnRegister " + b);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
        DebugLogger.i(TAG, "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
        // Unlike onRegisterStatus, success here is read from isUnRegisterSuccess rather than from
        // a code string, and no push id is sent.
        PriveviaRepeater.transmitCommandResult(context,2022,unRegisterStatus.isUnRegisterSuccess()?200 : 400,null,null,unRegisterStatus.getMessage());
        PriveviaLog.i("Meizu push unregister result" + unRegisterStatus.toString());
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Each builder the SDK passes in gets this module's large icon and status-bar icon.
        pushNotificationBuilder.setmLargIcon(R.drawable.flyme_status_ic_notification);
        pushNotificationBuilder.setmStatusbarIcon(R.drawable.mz_push_notification_small_icon);

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // The whole extras Bundle is forwarded as its toString text rather than as any single
        // field.
        PriveviaRepeater.transmitMessage(context,intent.getExtras().toString(),null,null);
    }

    @Override
    public void onMessage(Context context, String s, String s1) {
        DebugLogger.i(TAG, "onMessage " + s + " platformExtra " + s1);

        // The platform extra s1 is logged but not forwarded.
        PriveviaRepeater.transmitMessage(context,s,null,null);
    }

}
