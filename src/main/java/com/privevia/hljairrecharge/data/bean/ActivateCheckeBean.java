/*
 * Holds the fields of an activation check: channel, service type, serial number, plate and plate
 * colour, card number and phone number, each read and written directly with no validation.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 激活校验实体bean
 */
public class ActivateCheckeBean {

    //渠道号
    private String channel;
    //服务类型
    private String bussType;
    private String listNo;
    //车牌
    private String vehiclePlate;
    //车牌颜色
    private int vehiclePlateColor;
    //卡序列号
    private String serialNumber;
    // 卡号, 同时由 getCardNo/setCardNo 读写
    private String faceCardNum;
    //手机号
    private String tel;

    public String getBussType() {
        return bussType;
    }

    public String getCardNo() {
        return faceCardNum;
    }

    public String getChannel() {
        return channel;
    }

    public String getFaceCardNum() {
        return faceCardNum;
    }

    public String getListNo() {
        return listNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTel() {
        return tel;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public int getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setBussType(String bussType) {
        this.bussType = bussType;
    }

    /**
     * Since both setters write faceCardNum, the last call wins: setCardNo("A") followed by
     * setFaceCardNum("B") makes both getCardNo and getFaceCardNum return "B".
     */
    public void setCardNo(String faceCardNum) {
        this.faceCardNum = faceCardNum;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFaceCardNum(String faceCardNum) {
        this.faceCardNum = faceCardNum;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
