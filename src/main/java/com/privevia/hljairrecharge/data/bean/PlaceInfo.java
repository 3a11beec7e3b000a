package com.privevia.hljairrecharge.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 网点数据实体类
 */

public class PlaceInfo {

    /**
     * placeName
     */
    @SerializedName("placeName")
    private String placeName;
    /**
     * businessHour
     */
    @SerializedName("businessHour")
    private String businessHour;
    /**
     * startHour
     */
    @SerializedName("startHour")
    private String startHour;
    /**
     * endHour
     */
    @SerializedName("endHour")
    private String endHour;
    /**
     * tel
     */
    @SerializedName("tel")
    private String tel;
    /**
     * address
     */
    @SerializedName("address")
    private String address;
    /**
     * placeType
     */
    @SerializedName("placeType")
    private Integer placeType;
    /**
     * tradeState
     */
    @SerializedName("tradeState")
    private Integer tradeState;

    /**
     * latitude
     *
     * @see #latitude
     */
    @SerializedName("latitude")
    private String latitude;
    /**
     * longitude
     *
     * @see #longitude
     */
    @SerializedName("longitude")
    private String longitude;

    /**
     * URL
     */
    @SerializedName("url")
    private String url;
    @SerializedName("city")
    private String city;


    /**
     * getter method
     *
     * @see #address
     */
    public String getAddress() {
        return this.address;
    }

    /**
     * getter method
     *
     * @see #businessHour
     */
    public String getBusinessHour() {
        // businessHour, startHour and endHour are separate Strings. Nothing here checks that they
        // agree or parses them as times.
        return this.businessHour;
    }

    /**
     * getter method
     *
     * @see #city
     */
    public String getCity() {
        return this.city;
    }

    /**
     * getter method
     *
     * @see #endHour
     */
    public String getEndHour() {
        return this.endHour;
    }

    /**
     * getter method
     *
     * @see #latitude
     */
    public String getLatitude() {
        // latitude and longitude are Strings, so callers must parse them before using them as
        // numbers.
        return this.latitude;
    }

    /**
     * getter method
     *
     * @see #longitude
     */
    public String getLongitude() {
        return this.longitude;
    }

    /**
     * getter method
     *
     * @see #placeName
     */
    public String getPlaceName() {
        return this.placeName;
    }

    /**
     * getter method
     *
     * @see #placeType
     */
    public Integer getPlaceType() {
        // placeType is a boxed Integer and may be null when absent.
        return this.placeType;
    }

    /**
     * getter method
     *
     * @see #startHour
     */
    public String getStartHour() {
        return this.startHour;
    }

    /**
     * Only a tradeState of 1 maps to the open text; every other value maps to the closed text.
     */
    public String getStatusStr() {
        // tradeState is unboxed for the comparison only when non-null; a null value maps to the
        // closed text.
        if (tradeState != null && tradeState == 1) {
            return "正常营业";
        }
        return "休息";
    }

    /**
     * getter method
     *
     * @see #tel
     */
    public String getTel() {
        return this.tel;
    }

    /**
     * getter method
     *
     * @see #tradeState
     */
    public Integer getTradeState() {
        // Returns the boxed value, which may be null when absent.
        return this.tradeState;
    }

    /**
     * getter method
     *
     * @see #url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * setter method
     *
     * @param address
     * @see #address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * setter method
     *
     * @param businessHour
     * @see #businessHour
     */
    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    /**
     * setter method
     *
     * @param city
     * @see #city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * setter method
     *
     * @param endHour
     * @see #endHour
     */
    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    /**
     * setter method
     *
     * @param latitude
     * @see #latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * setter method
     *
     * @param longitude
     * @see #longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * setter method
     *
     * @param placeName
     * @see #placeName
     */
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * setter method
     *
     * @param placeType
     * @see #placeType
     */
    public void setPlaceType(Integer placeType) {
        this.placeType = placeType;
    }

    /**
     * setter method
     *
     * @param startHour
     * @see #startHour
     */
    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    /**
     * setter method
     *
     * @param tel
     * @see #tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * setter method
     *
     * @param tradeState
     * @see #tradeState
     */
    public void setTradeState(Integer tradeState) {
        this.tradeState = tradeState;
    }

    /**
     * setter method
     *
     * @param url
     * @see #url
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
