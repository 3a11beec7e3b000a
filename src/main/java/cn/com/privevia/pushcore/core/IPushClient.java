package cn.com.privevia.pushcore.core;

import android.app.Application;

/**
 * 一个推送通道（华为、魅族...），由 PriveviaPush 按注册回调选出
 */
public interface IPushClient {

    void initContext(Application application);

    void register();

    void unRegister();

    void bindAlias(String alias);

    void unBindAlias(String alias);

    void addTag(String tag);

    void deleteTag(String tag);
}
