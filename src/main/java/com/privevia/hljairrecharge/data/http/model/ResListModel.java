/*
 * Reply model for paged lists: it inherits the status fields and adds a record list of type T plus
 * a Page that describes the paging.
 */
package com.privevia.hljairrecharge.data.http.model;

import com.privevia.hljairrecharge.data.bean.Page;

import java.util.List;

/**
 * 包含列表的数据Model
 */
public class ResListModel<T> extends BaseModel {
    private List<T> record;
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }


    public List<T> getRecord() {
        return record;
    }

    public void setRecord(List<T> record) {
        this.record = record;
    }

    @Override
    public String toString() {
        // When record or page is null, the second branch relies on string concatenation writing
        // null in its place instead of calling toString on it.
        if (record != null && page != null) {
            return "ResListModel{" +
                    "record=" + record.toString() +
                    ", page=" + page.toString() +
                    "} \n";
        } else {
            return "ResListModel{" +
                    "record=" + record +
                    ", page=" + page +
                    "} \n";
        }
    }
}
