package com.privevia.rechargesdk.listener;

/**
 * Generic asynchronous result callback. Busy rejections from the device helpers arrive through
 * onFailure rather than as exceptions.
 */
public interface CallBack<T> {
    /**
     * 成功接口
     *
     * @param date
     */
    void onSuccess(T date);

    /**
     * 失败接口
     *
     * @param code  异常码
     * @param error 异常信息
     * @param flag  true 表示设备可重新连接,false 表示不可重新连接
     */
    void onFailure(int code, String error, Boolean flag);
}
