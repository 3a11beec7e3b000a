/*
 * Generic list response: BaseModel's common fields plus module, the parsed list of T. toString
 * appends the parent's output.
 */
package com.privevia.hljairrecharge.data.http.model;

import java.util.List;

/**
 * 列表数据的响应：module为数据列表
 */
public class DataListModel<T> extends BaseModel {
    private List<T> module;

    public List<T> getModule() {
        return module;
    }

    @Override
    public String toString() {
        return "DataListModel{" +
                "module=" + module +
                "} " + super.toString();
    }
}
