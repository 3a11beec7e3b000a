/*
 * Holds one year of an account's payment records: identifying strings, two totals and a list of
 * per-month summaries, all set and read through plain accessors. The totals ttlfee and ttlCount
 * are stored as given and are not recomputed from months, so nothing here keeps them in step with
 * the list. toString prints every field, including the months list, for logging.
 */
package com.privevia.hljairrecharge.data.bean;

import java.util.List;

/**
 * 账户缴费记录中的一年的缴费信息
 */

public class YearBillInfo {

    private String userName;
    private String year;
    private String obuId;
    private String cardId;
    private long ttlfee;
    private long ttlCount;
    /**
     * Kept by reference exactly as passed to setMonths; it is null until set, and toString then
     * prints null.
     */
    private List<MonthSummaryInfo> months;

    public String getCardId() {
        return cardId;
    }

    public List<MonthSummaryInfo> getMonths() {
        return months;
    }

    public String getObuId() {
        return obuId;
    }

    public long getTtlCount() {
        return ttlCount;
    }

    public long getTtlfee() {
        return ttlfee;
    }

    public String getUserName() {
        return userName;
    }

    public String getYear() {
        return year;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setMonths(List<MonthSummaryInfo> months) {
        this.months = months;
    }

    public void setObuId(String obuId) {
        this.obuId = obuId;
    }

    public void setTtlCount(long ttlCount) {
        this.ttlCount = ttlCount;
    }

    public void setTtlfee(long ttlfee) {
        this.ttlfee = ttlfee;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "YearBillInfo{" +
                "userName='" + userName + '\'' +
                ", year='" + year + '\'' +
                ", obuId='" + obuId + '\'' +
                ", cardId='" + cardId + '\'' +
                ", ttlfee=" + ttlfee +
                ", ttlCount=" + ttlCount +
                ", months=" + months +
                '}';
    }
}
