/*
 * Paging data from a response; only totalCount has a getter, and pageNum and pageSize appear only
 * in toString.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 分页信息
 */
public class Page {
    private int pageNum;
    private int pageSize;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        return "Page{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                '}';
    }
}
