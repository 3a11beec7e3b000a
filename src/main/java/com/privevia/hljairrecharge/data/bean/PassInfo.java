package com.privevia.hljairrecharge.data.bean;

/**
 * 办卡通过信息 listNo userNo
 */

public class PassInfo {

    /**
     * listNo
     */
    private String listNo;
    /**
     * userNo
     */
    private String userNo;

    /**
     * postage
     */
    private int postage;
    /**
     * payStatus
     */
    private int payStatus;

    /**
     * vehiclePlate
     */
    private String vehiclePlate;
    /**
     * vehiclePlateColor
     */
    private int vehiclePlateColor;

    /**
     * getter method
     *
     * @see #listNo
     */
    public String getListNo() {
        // listNo and userNo are stored as given, with no format checks.
        return this.listNo;
    }

    /**
     * getter method
     *
     * @see #payStatus
     */
    public int getPayStatus() {
        // payStatus is a plain int and reads 0 when never set, so 0 cannot be told apart from an
        // absent value.
        return this.payStatus;
    }

    /**
     * getter method
     *
     * @see #postage
     */
    public int getPostage() {
        // postage is an int and also reads 0 when never set.
        return this.postage;
    }

    /**
     * getter method
     *
     * @see #userNo
     */
    public String getUserNo() {
        return this.userNo;
    }

    /**
     * getter method
     *
     * @see #vehiclePlate
     */
    public String getVehiclePlate() {
        return this.vehiclePlate;
    }

    /**
     * getter method
     *
     * @see #vehiclePlateColor
     */
    public int getVehiclePlateColor() {
        // vehiclePlateColor likewise reads 0 when unset.
        return this.vehiclePlateColor;
    }

    /**
     * setter method
     *
     * @param listNo
     * @see #listNo
     */
    public void setListNo(String listNo) {
        // Setters accept any value, including null Strings.
        this.listNo = listNo;
    }

    /**
     * setter method
     *
     * @param payStatus
     * @see #payStatus
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * setter method
     *
     * @param postage
     * @see #postage
     */
    public void setPostage(int postage) {
        this.postage = postage;
    }

    /**
     * setter method
     *
     * @param userNo
     * @see #userNo
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * setter method
     *
     * @param vehiclePlate
     * @see #vehiclePlate
     */
    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /**
     * setter method
     *
     * @param vehiclePlateColor
     * @see #vehiclePlateColor
     */
    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
