package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

/**
 * Serializable so entries can travel inside a serialized MonthBillInfo.
 */
public class OtherTollInfo implements Serializable {
    /**
     * Kept fixed so data serialized earlier still reads after compatible changes.
     */
    private static final long serialVersionUID = 7738153448435745910L;

    /**
     * transType
     */
    private String transType;
    /**
     * transTime
     */
    private String transTime;
    /**
     * fee
     */
    private long fee;

    /**
     * getter method
     */
    public long getFee() {
        // fee is a long and reads 0 when never set.
        return this.fee;
    }

    /**
     * getter method
     */
    public String getTransTime() {
        return this.transTime;
    }

    /**
     * getter method
     */
    public String getTransType() {
        return this.transType;
    }

    /**
     * setter method
     *
     * @param fee
     * @see #fee
     */
    public void setFee(long fee) {
        this.fee = fee;
    }

    /**
     * setter method
     *
     * @param transTime
     * @see #transTime
     */
    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    /**
     * setter method
     *
     * @param transType
     * @see #transType
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public String toString() {
        return "OtherTollInfo{" +
                "transType='" + transType + '\'' +
                ", transTime='" + transTime + '\'' +
                ", fee=" + fee +
                '}';
    }
}
