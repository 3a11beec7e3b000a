/*
 * Holds one road toll line: the fee and transaction time as text, plus the road name. It is
 * Serializable with a fixed version id.
 */
package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

public class RoadDetailed implements Serializable {

    /**
     * A fixed id lets serialized copies still load after compatible field changes; changing it
     * makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = 883431868055488801L;
    private String fee;
    private String roadName;
    private String transTime;

    public String getFee() {
        return fee;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    @Override
    public String toString() {
        return "RoadDetailed{" +
                "fee='" + fee + '\'' +
                ", roadName='" + roadName + '\'' +
                ", transTime='" + transTime + '\'' +
                '}';
    }
}
