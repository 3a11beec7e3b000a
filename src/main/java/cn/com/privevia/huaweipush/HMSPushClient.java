/*
 * Adapts the common push-client interface to HMSAgent push calls. initContext stores the
 * application context and initializes HMSAgent. register requests a token and the push state. A
 * successful token arrives later in HMSPushReceiver.onToken, while a failed token request is
 * reported here as command 2021 with status 400. unRegister deletes the token that receiver cached
 * and turns off both normal and notification message receipt. The tag callbacks and the unregister
 * callbacks only log the return code they receive.
 */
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
import cn.com.privevia.pushcore.PriveviaRepeater;
import cn.com.privevia.pushcore.cache.PriveviaPushCache;
import cn.com.privevia.pushcore.core.IPushClient;
import cn.com.privevia.pushcore.log.PriveviaLog;

public class HMSPushClient implements IPushClient {
    private static final String TAG = "HMSPushClient";
    private Context mContext;

    @Override
    public void addTag(String tag) {
        HMSAgent.Push.setTag(tag, new SetTagHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("setTag:end code=" + rtnCode);
            }
        });
    }

    @Override
    public void bindAlias(String alias) {
    }

    @Override
    public void deleteTag(String tag) {

        HMSAgent.Push.deleteTag(tag, new DeleteTagHandler() {
            @Override
            public void onResult(int rtnCode) {

                PriveviaLog.d("deleteTag:end code=" + rtnCode);
            }
        });

    }


    @Override
    public void initContext(Application application) {
        // Mirrors the shared log switch into HMSAgent's own debug logging.
        if (PriveviaLog.isPrintLog()) {
            HMSAgentLog.setIsDebug(true);
        } else {
            HMSAgentLog.setIsDebug(false);
        }
        // mContext is also read by the getToken callback and by unRegister, so initContext must
        // run before either of them.
        this.mContext = application.getApplicationContext();
        HMSAgent.init(application);
    }

    @Override
    public void register() {

        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("get token: end code=" + rtnCode);
                // Any nonzero code counts as failure. A zero code sends nothing here, because
                // success is reported from HMSPushReceiver.onToken together with the token.
                if(rtnCode!=0){
                    // 获取token失败，上送注册失败
                    PriveviaRepeater.transmitCommandResult(mContext,2021,400,null,null,null);
                }
            }
        });

        HMSAgent.Push.getPushState(new GetPushStateHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("get Pushstate: end code=" + rtnCode);
            }
        });
    }

    @Override
    public void unBindAlias(String alias) {

    }



    /**
     * 删除token并关闭消息接收，取消注册
     */
    @Override
    public void unRegister() {
        // The token comes from the cache that HMSPushReceiver.onToken fills.
        String token = PriveviaPushCache.getToken(mContext);
        // The delete call and the two disable calls each only log their return code, so unRegister
        // sends no command result to the app.
        HMSAgent.Push.deleteToken(token, new DeleteTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("deleteToken:end code=" + rtnCode);
            }
        });

        /*生成EnableReceiveNormalMsgHandler的匿名对象，以便于HMS Agent通过 EnableReceiveNormalMsgHandler中的onResult()方法返回启/停普通消息接收能力结果给App，调用启/停普通消息接收能力失败时可通过rtnCode定位错误原因*/
        HMSAgent.Push.enableReceiveNormalMsg(false, new EnableReceiveNormalMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("enableReceiveNormalMsg:end code=" + rtnCode);
            }
        });



    /*生成EnableReceiveNotifyMsgHandler的匿名对象，以便于HMS Agent通过 EnableReceiveNotifyMsgHandler中的onResult()方法返回启/停通知消息接收能力结果给App，调用启/停通知消息接收能力失败时可通过rtnCode定位错误原因*/
        HMSAgent.Push.enableReceiveNotifyMsg(false, new EnableReceiveNotifyMsgHandler() {
            @Override
            public void onResult(int rtnCode) {
                PriveviaLog.d("enableReceiveNotifyMsg:end code=" + rtnCode);
            }
        });
    }
}
