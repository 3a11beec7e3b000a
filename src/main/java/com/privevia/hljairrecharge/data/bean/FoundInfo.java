/*
 * News item parsed from a response and cached whole through Java serialization. No
 * serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field can make an older cached copy fail to deserialize.
 */
package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

/**
 * 发现资讯，经putObject序列化缓存("found_one_page_info")
 */
public class FoundInfo implements Serializable {
    private int id;
    private String title;
    private String picture;         //图片地址
    private String releaseTime;     //发布时间
    private int praises;            //点赞数
    private String url;             //详情地址

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getPraises() {
        return praises;
    }

    /**
     * The only setter, so the like count is the one field that can change after parsing.
     */
    public void setPraises(int praises) {
        this.praises = praises;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out picture and url.
     */
    @Override
    public String toString() {
        return "FoundInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", praises=" + praises +
                '}';
    }
}
