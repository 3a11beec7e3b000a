/*
 * Holds the server's answer to a version check: the latest version number, a download URL, a
 * description of the new version and an update flag. toString prints all four fields.
 */
package com.privevia.hljairrecharge.data.bean;

public class ApkVersionInfo {

    private String versionNo;//当前最新版本
    private String url;//下载地址
    private String context;//新版本描述
    private int isUpdate;//0.无需更新 1.需要更新

    public String getContext() {
        return context;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    @Override
    public String toString() {
        // The text ends with a space and a newline after the closing brace, so printed entries
        // each end on their own line.
        return "ApkVersionInfo{" +
                "versionNo='" + versionNo + '\'' +
                ", url='" + url + '\'' +
                ", context='" + context + '\'' +
                ", isUpdate=" + isUpdate +
                "} \n";
    }
}
