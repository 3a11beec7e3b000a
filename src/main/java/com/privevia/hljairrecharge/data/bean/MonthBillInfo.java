package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 月账单信息实体类
 */

public class MonthBillInfo implements Serializable {
    /**
     * Kept fixed so older serialized bills still read. Writing this bean also needs every element
     * of high, expand and other to be serializable.
     */
    private static final long serialVersionUID = 2405954175999462816L;
    /**
     * userName
     */
    private String userName;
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
     * 高速扣费信息列表
     *
     * @see HighwayTollInfo
     */
    private List<HighwayTollInfo> high;
    /**
     * 拓展扣费信息列表
     * @see ExpandTollInfo
     */
    private List<ExpandTollInfo> expand;

    /**
     * 其他扣费信息列表
     * @see OtherTollInfo
     */
    private List<OtherTollInfo> other;

    /**
     * getter method
     */
    public List<ExpandTollInfo> getExpand() {
        // Returns the stored list itself, not a copy, so a caller's changes show up in this bean.
        return this.expand;
    }

    /**
     * getter method
     */
    public long getExpandCount() {
        // Counts are stored as given, not derived. Nothing here keeps expandCount equal to
        // expand.size(), or highCount and otherCount equal to their list sizes.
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
    public List<HighwayTollInfo> getHigh() {
        return this.high;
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
        // Fees are longs and read 0 when never set. Nothing here checks a fee against the sum of
        // its list entries.
        return this.highFee;
    }

    /**
     * getter method
     */
    public List<OtherTollInfo> getOther() {
        return this.other;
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
     * getter method
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * setter method
     *
     * @param expand
     * @see #expand
     */
    public void setExpand(List<ExpandTollInfo> expand) {
        // Stores the caller's list reference without copying. The same holds for setHigh and
        // setOther.
        this.expand = expand;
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
     * @param high
     * @see #high
     */
    public void setHigh(List<HighwayTollInfo> high) {
        this.high = high;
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
     * @param other
     * @see #other
     */
    public void setOther(List<OtherTollInfo> other) {
        this.other = other;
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
     * setter method
     *
     * @param userName
     * @see #userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Each list prints through its elements' toString, so a bill with many records produces a long
     * string.
     */
    @Override
    public String toString() {
        return "MonthBillInfo{" +
                "userName='" + userName + '\'' +
                ", highFee=" + highFee +
                ", highCount=" + highCount +
                ", high=" + high +
                ", expandFee=" + expandFee +
                ", expandCount=" + expandCount +
                ", expand=" + expand +
                ", otherFee=" + otherFee +
                ", otherCount=" + otherCount +
                ", other=" + other +
                '}';
    }
}
