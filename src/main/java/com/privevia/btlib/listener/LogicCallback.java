package com.privevia.btlib.listener;

public interface LogicCallback<T> {

    void onSuccess(T t);

    void onFail(int code, String msg);
}
