/*
 * Serializable record of one toll transaction at a named service point, holding the place,
 * transaction type, time and amount.
 */
package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

public class ExpandTollInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
     * changing it makes Java deserialization reject older data with InvalidClassException.
     */
    private static final long serialVersionUID = 5863222535445060721L;
    private String placeName;                   //所处网点名称
    private String transType;                   //交易类型
    private String transTime;                   //交易时间
    /**
     * Primitive long, so a fresh instance reports 0; the time and type are plain strings and are
     * not parsed here.
     */
    private long fee;                         //交易金额

    public long getFee() {
        return fee;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransType() {
        return transType;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public String toString() {
        return "ExpandTollInfo{"
                + "placeName='"
                + placeName
                + '\''
                + ", transType='"
                + transType
                + '\''
                + ", transTime='"
                + transTime
                + '\''
                + ", fee="
                + fee
                + '}';
    }
}
