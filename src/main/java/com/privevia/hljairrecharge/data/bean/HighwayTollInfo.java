package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so a whole instance can be passed between components. Writing it fails unless every
 * element held in road is itself serializable.
 */
public class HighwayTollInfo implements Serializable {
    /**
     * Kept fixed so data serialized earlier can still be read after compatible field changes.
     * Changing it makes reading older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1117410395308855565L;
    /**
     * enStationName
     */
    private String enStationName;
    /**
     * enTime
     */
    private String enTime;
    /**
     * exStationName
     */
    private String exStationName;
    /**
     * exTime
     */
    private String exTime;
    /**
     * openRoad
     */
    private int openRoad;
    /**
     * totalFee
     */
    private long totalFee;
    /**
     * road
     */
    private List<RoadDetailed> road;

    /**
     * getter method
     */
    public String getEnStationName() {
        return this.enStationName;
    }

    /**
     * getter method
     */
    public String getEnTime() {
        return this.enTime;
    }

    /**
     * getter method
     */
    public String getExStationName() {
        return this.exStationName;
    }

    /**
     * getter method
     */
    public String getExTime() {
        return this.exTime;
    }

    /**
     * getter method
     */
    public int getOpenRoad() {
        // openRoad is a plain int, so it reads 0 when never set, the same as a real 0.
        return this.openRoad;
    }

    /**
     * getter method
     */
    public List<RoadDetailed> getRoad() {
        return this.road;
    }

    /**
     * getter method
     */
    public long getTotalFee() {
        // totalFee is a long and reads 0 when never set. This class never compares it with the
        // fees in road.
        return this.totalFee;
    }

    /**
     * setter method
     *
     * @param enStationName
     * @see #enStationName
     */
    public void setEnStationName(String enStationName) {
        this.enStationName = enStationName;
    }

    /**
     * setter method
     *
     * @param enTime
     * @see #enTime
     */
    public void setEnTime(String enTime) {
        this.enTime = enTime;
    }

    /**
     * setter method
     *
     * @param exStationName
     * @see #exStationName
     */
    public void setExStationName(String exStationName) {
        this.exStationName = exStationName;
    }

    /**
     * setter method
     *
     * @param exTime
     * @see #exTime
     */
    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    /**
     * setter method
     *
     * @param openRoad
     * @see #openRoad
     */
    public void setOpenRoad(int openRoad) {
        this.openRoad = openRoad;
    }

    /**
     * setter method
     *
     * @param road
     * @see #road
     */
    public void setRoad(List<RoadDetailed> road) {
        this.road = road;
    }

    /**
     * setter method
     *
     * @param totalFee
     * @see #totalFee
     */
    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * road prints through List.toString, so each element's own text appears inline. A null list
     * prints as "null".
     */
    @Override
    public String toString() {
        return "HighwayTollInfo{" +
                "enStationName='" + enStationName + '\'' +
                ", enTime='" + enTime + '\'' +
                ", exStationName='" + exStationName + '\'' +
                ", exTime='" + exTime + '\'' +
                ", openRoad=" + openRoad +
                ", totalFee=" + totalFee +
                ", road=" + road +
                '}';
    }
}
