package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

/**
 * Serializable so a month summary can be passed whole between components.
 */
public class MonthSummaryInfo implements Serializable {
    /**
     * Kept fixed so data serialized earlier still reads after compatible changes. Changing it
     * breaks reading that data.
     */
    private static final long serialVersionUID = 865194419694357034L;

    /**
     * monthID
     */
    private String monthID;
    /**
     * monthTotalFee
     */
    private long monthTotalFee;
    /**
     * monthTotalCount
     */
    private long monthTotalCount;
    /**
     * highFee
     */
    private long highFee;
    /**
     * highCount
     */
    private long highCount;
    /**
     * expandFee
     */
    private long expandFee;
    /**
     * expandCount
     */
    private long expandCount;
    /**
     * otherFee
     */
    private long otherFee;
    /**
     * otherCount
     */
    private long otherCount;

    /**
     * getter method
     */
    public long getExpandCount() {
        return this.expandCount;
    }

    /**
     * getter method
     */
    public long getExpandFee() {
        return this.expandFee;
    }

    /**
     * getter method
     */
    public long getHighCount() {
        return this.highCount;
    }

    /**
     * getter method
     */
    public long getHighFee() {
        return this.highFee;
    }

    /**
     * getter method
     */
    public String getMonthID() {
        // monthID is kept as a String and never parsed or validated here.
        return this.monthID;
    }

    /**
     * getter method
     */
    public long getMonthTotalCount() {
        // Stored as given, not summed here. highCount 3, expandCount 2 and otherCount 1 do not
        // make this read 6 unless it was set to 6.
        return this.monthTotalCount;
    }

    /**
     * getter method
     */
    public long getMonthTotalFee() {
        // Also stored, not computed. highFee 300, expandFee 200 and otherFee 100 give 600 here
        // only if the source set 600.
        return this.monthTotalFee;
    }

    /**
     * getter method
     */
    public long getOtherCount() {
        return this.otherCount;
    }

    /**
     * getter method
     */
    public long getOtherFee() {
        return this.otherFee;
    }

    /**
     * setter method
     *
     * @param expandCount
     * @see #expandCount
     */
    public void setExpandCount(long expandCount) {
        this.expandCount = expandCount;
    }

    /**
     * setter method
     *
     * @param expandFee
     * @see #expandFee
     */
    public void setExpandFee(long expandFee) {
        this.expandFee = expandFee;
    }

    /**
     * setter method
     *
     * @param highCount
     * @see #highCount
     */
    public void setHighCount(long highCount) {
        this.highCount = highCount;
    }

    /**
     * setter method
     *
     * @param highFee
     * @see #highFee
     */
    public void setHighFee(long highFee) {
        this.highFee = highFee;
    }

    /**
     * setter method
     *
     * @param monthID
     * @see #monthID
     */
    public void setMonthID(String monthID) {
        this.monthID = monthID;
    }

    /**
     * setter method
     *
     * @param monthTotalCount
     * @see #monthTotalCount
     */
    public void setMonthTotalCount(long monthTotalCount) {
        this.monthTotalCount = monthTotalCount;
    }

    /**
     * setter method
     *
     * @param monthTotalFee
     * @see #monthTotalFee
     */
    public void setMonthTotalFee(long monthTotalFee) {
        this.monthTotalFee = monthTotalFee;
    }

    /**
     * setter method
     *
     * @param otherCount
     * @see #otherCount
     */
    public void setOtherCount(long otherCount) {
        this.otherCount = otherCount;
    }

    /**
     * setter method
     *
     * @param otherFee
     * @see #otherFee
     */
    public void setOtherFee(long otherFee) {
        this.otherFee = otherFee;
    }

    /**
     * Prints every field in declaration order; all numeric fields read 0 when never set.
     */
    @Override
    public String toString() {
        return "MonthSummaryInfo{" +
                "monthID='" + monthID + '\'' +
                ", monthTotalFee=" + monthTotalFee +
                ", monthTotalCount=" + monthTotalCount +
                ", highFee=" + highFee +
                ", highCount=" + highCount +
                ", expandFee=" + expandFee +
                ", expandCount=" + expandCount +
                ", otherFee=" + otherFee +
                ", otherCount=" + otherCount +
                '}';
    }
}
