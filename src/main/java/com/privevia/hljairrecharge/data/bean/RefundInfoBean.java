/*
 * Describes one refund entry: card and unit identifiers, entry and exit stations with their times,
 * original and refunded fees, plate and vehicle details, and refund status, time and payment
 * route. It has only plain getters and setters. It implements Serializable, and every field is a
 * String, int or long, so default Java serialization can write the whole object. No
 * serialVersionUID is declared, so Java derives one from the class members, and adding or removing
 * a field changes the stream version that older serialized copies carry.
 */
package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

public class RefundInfoBean implements Serializable {
    private String cardId;
   private String enStationName;
   private String enTime;
   private int etcCardType;
   private String exStationName;
   private String exTime;
   private String obuId;
   /**
    * Fee held as a long count; nothing in this class converts or formats it.
    */
   private long originalFee;
   private String phone;
   private int plateColor;
   private String plateNum;
   private String provinceType;
   /**
    * Refunded amount, also a long; unlike RefundResponse.amount, it is kept as a number rather
    * than text.
    */
   private long refundFee;
    private String refundId;
    private String refundPayWay;
    /**
     * Status kept as a raw int; no code here turns it into a label.
     */
    private int refundStatus;
    private String refundTime;
    private int serviceType;
    private String tradeType;
    private String transactionId;
    private int vehicleType;

    public String getCardId() {
        return cardId;
    }

    public String getEnStationName() {
        return enStationName;
    }

    public String getEnTime() {
        return enTime;
    }

    public int getEtcCardType() {
        return etcCardType;
    }

    public String getExStationName() {
        return exStationName;
    }

    public String getExTime() {
        return exTime;
    }

    public String getObuId() {
        return obuId;
    }

    public long getOriginalFee() {
        return originalFee;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlateColor() {
        return plateColor;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getProvinceType() {
        return provinceType;
    }

    public long getRefundFee() {
        return refundFee;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getRefundPayWay() {
        return refundPayWay;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setEnStationName(String enStationName) {
        this.enStationName = enStationName;
    }

    public void setEnTime(String enTime) {
        this.enTime = enTime;
    }

    public void setEtcCardType(int etcCardType) {
        this.etcCardType = etcCardType;
    }

    public void setExStationName(String exStationName) {
        this.exStationName = exStationName;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public void setObuId(String obuId) {
        this.obuId = obuId;
    }

    public void setOriginalFee(long originalFee) {
        this.originalFee = originalFee;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setProvinceType(String provinceType) {
        this.provinceType = provinceType;
    }

    public void setRefundFee(long refundFee) {
        this.refundFee = refundFee;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setRefundPayWay(String refundPayWay) {
        this.refundPayWay = refundPayWay;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
