package cn.com.privevia.huaweipush;

import android.app.Application;
import android.content.Context;

import cn.com.privevia.huaweipush.common.HMSAgentLog;
import cn.com.privevia.huaweipush.push.handler.DeleteTagHandler;
import cn.com.privevia.huaweipush.push.handler.DeleteTokenHandler;
import cn.com.privevia.huaweipush.push.handler.EnableReceiveNormalMsgHandler;
import cn.com.privevia.huaweipush.push.handler.EnableReceiveNotifyMsgHandler;
import cn.com.privevia.huaweipush.push.handler.GetPushStateHandler;
import cn.com.privevia.huaweipush.push.handler.GetTokenHandler;
import cn.com.privevia.huaweipush.push.handler.SetTagHandler;

import com.huawei.hms.support.api.push.HuaweiPush;

/**
 * 华为 HMS push 的调用入口：init 之后 Push 的每个调用把 HMS 的返回码交给对应的 handler。
 * token、push 状态和消息由 HMS 发到 HMSPushReceiver。
 */
public final class HMSAgent {
    /** 未调用 init */
    public static final int RESULT_NOT_INIT = -1000;
    private static Context context;

    public static boolean init(Application application) {
        context = application.getApplicationContext();
        HMSAgentLog.d("init");
        return true;
    }

    private static int result(String call, int rst) {
        HMSAgentLog.d(call + ": " + rst);
        return rst;
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("getToken", HuaweiPush.getToken(context)));
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("deleteToken", HuaweiPush.deleteToken(context, token)));
        }

        public static void getPushState(GetPushStateHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("getPushState", HuaweiPush.getPushState(context)));
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("enableReceiveNormalMsg", HuaweiPush.enableReceiveNormalMsg(context, enable)));
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("enableReceiveNotifyMsg", HuaweiPush.enableReceiveNotifyMsg(context, enable)));
        }

        public static void setTag(String tag, SetTagHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("setTag", HuaweiPush.setTag(context, tag)));
        }

        public static void deleteTag(String tag, DeleteTagHandler handler) {
            handler.onResult(context == null ? RESULT_NOT_INIT : result("deleteTag", HuaweiPush.deleteTag(context, tag)));
        }
    }
}
