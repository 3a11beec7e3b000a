/*
 * Wraps the record list of a monthly bill reply; the list is stored by reference and is null until
 * setRecord is called.
 */
package com.privevia.hljairrecharge.data.bean;

import java.util.List;

/**
 * 月账单请求结果集包装类
 */

public class MonthBillRequestResult {
    /**
     * record
     */
    private List<MonthBillInfo> record;

    /**
     * getter method
     *
     * @see #record
     */
    public List<MonthBillInfo> getRecord() {
        return this.record;
    }

    /**
     * setter method
     *
     * @param record
     * @see #record
     */
    public void setRecord(List<MonthBillInfo> record) {
        this.record = record;
    }

    @Override
    public String toString() {
        // Delegates to the list's toString, so each MonthBillInfo prints its own fields nested
        // inside.
        return "MonthBillRequestResult{" +
                "record=" + record +
                '}';
    }
}
