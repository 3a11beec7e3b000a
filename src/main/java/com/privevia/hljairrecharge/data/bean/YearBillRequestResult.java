/*
 * Wraps the list of yearly payment records returned for a bill query. record is null until
 * setRecord is called, and toString prints the list for logging.
 */
package com.privevia.hljairrecharge.data.bean;

import java.util.List;

public class YearBillRequestResult {

    private List<YearBillInfo> record;

    public List<YearBillInfo> getRecord() {
        return record;
    }

    public void setRecord(List<YearBillInfo> record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return "YearBillRequestResult{" +
                "record=" + record +
                '}';
    }
}
