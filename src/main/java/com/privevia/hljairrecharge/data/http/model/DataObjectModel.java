/*
 * Generic single-object response: BaseModel's fields plus a module of type T, which, unlike the
 * list form, can also be set after parsing.
 */
package com.privevia.hljairrecharge.data.http.model;

/**
 * 单个数据的响应：module为数据主体
 */
public class DataObjectModel<T> extends BaseModel {
    private T module;

    public T getModule() {
        return module;
    }

    public void setModule(T module) {
        this.module = module;
    }

    @Override
    public String toString() {
        return "DataObjectModel{" +
                "module=" + module +
                "} " + super.toString();
    }
}
