/*
 * Banner entry parsed from a response and read through getters only; its toString prints all three
 * fields.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 轮播图：url为图片地址，type为2时点击打开detailUrl
 */
public class BannerInfo {
    private String url;
    private int type;
    private String detailUrl;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public String toString() {
        return "BannerInfo{" +
                "url='" + url + '\'' +
                ", type=" + type +
                ", detailUrl='" + detailUrl + '\'' +
                '}';
    }
}
