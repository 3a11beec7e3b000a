package cn.com.privevia.huaweipush.push.handler;

/**
 * HMSAgent.Push 的结果回调：rst 为 0 成功，其它为错误码
 */
public interface SetTagHandler {
    void onResult(int rst);
}
