/*
 * Adapter that turns CallBack into two abstract hooks, so NFC callers implement a failure handler
 * that takes a Bundle.
 */
package com.privevia.rechargesdk.listener;

import android.os.Bundle;

/**
 * NFC的回调接口简略方式
 * @param <T> 回调的结果
 */
public abstract class NfcCallback<T> implements CallBack<T> {

    public abstract void doOnSuccess(T date);
    public abstract void doOnFailure(int code, String error, Bundle extraMsg);

    @Override
    public void onSuccess(T date) {
        doOnSuccess(date);
    }

    @Override
    public void onFailure(int code, String error, Boolean flag) {
        // The reconnect flag is dropped here, and extraMsg is always passed as null.
        doOnFailure(code,error,null);
    }
}
