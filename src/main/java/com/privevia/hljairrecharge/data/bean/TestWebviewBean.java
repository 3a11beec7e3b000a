/*
 * A Gson-mapped holder for the appId, path and res strings. The @SerializedName keys fix the JSON
 * names, so renaming a field does not change what is parsed.
 */
package com.privevia.hljairrecharge.data.bean;

import com.google.gson.annotations.SerializedName;

public class TestWebviewBean {

    @SerializedName("appId")
    private String appId;
    @SerializedName("path")
    private String path;
    @SerializedName("res")
    private String res;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getRes() {
        return res;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
