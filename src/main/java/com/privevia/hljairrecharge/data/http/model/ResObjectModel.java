/*
 * Reply model that carries one payload: the inherited status fields plus a DataObjectModel<T> held
 * in a field named module and reached through getData and setData.
 */
package com.privevia.hljairrecharge.data.http.model;

/**
 * 包含单个数据的Model
 */

public class ResObjectModel<T> extends BaseModel {

    /**
     * Gson binds by field name, so the JSON key module lands here, not a key named data.
     */
    private DataObjectModel<T> module;

    public DataObjectModel<T> getData() {
        return module;
    }

    public void setData(DataObjectModel<T> module) {
        this.module = module;
    }

    @Override
    public String toString() {
        if (module != null) {
            return "ResObjectModel{" +
                    "module=" + module.toString() +
                    "} \n";
        } else {
            return "ResObjectModel{" +
                    "module=" + module +
                    "} \n";
        }
    }
}
