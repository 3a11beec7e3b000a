package com.privevia.hljairrecharge.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 通行记录数据实体类
 */

public class PassRecordInfo {

    /**
     * etcCardId
     */
    @SerializedName("etcCardId")
    private String etcCardId;
    /**
     * avgMileage
     */
    @SerializedName("avgMileage")
    private Double avgMileage;
    /**
     * maxMileage
     */
    @SerializedName("maxMileage")
    private Double maxMileage;
    /**
     * totalMileage
     */
    @SerializedName("totalMileage")
    private Double totalMileage;



    /**
     * getter method
     *
     * @see #avgMileage
     */
    public Double getAvgMileage() {
        // The mileage fields are boxed Doubles, so they stay null when absent. Unboxing one in
        // arithmetic then throws NullPointerException.
        return this.avgMileage;
    }

    /**
     * getter method
     *
     * @see #etcCardId
     */
    public String getEtcCardId() {
        // The @SerializedName keys equal the field names, so renaming a Java field keeps the same
        // JSON key.
        return this.etcCardId;
    }

    /**
     * getter method
     *
     * @see #maxMileage
     */
    public Double getMaxMileage() {
        return this.maxMileage;
    }

    /**
     * getter method
     *
     * @see #totalMileage
     */
    public Double getTotalMileage() {
        return this.totalMileage;
    }

    /**
     * setter method
     *
     * @param avgMileage
     * @see #avgMileage
     */
    public void setAvgMileage(Double avgMileage) {
        this.avgMileage = avgMileage;
    }

    /**
     * setter method
     *
     * @param etcCardId
     * @see #etcCardId
     */
    public void setEtcCardId(String etcCardId) {
        this.etcCardId = etcCardId;
    }

    /**
     * setter method
     *
     * @param maxMileage
     * @see #maxMileage
     */
    public void setMaxMileage(Double maxMileage) {
        this.maxMileage = maxMileage;
    }

    /**
     * setter method
     *
     * @param totalMileage
     * @see #totalMileage
     */
    public void setTotalMileage(Double totalMileage) {
        this.totalMileage = totalMileage;
    }
}
