/*
 * Holds a response as a Serializable bean whose fields are set and read through plain accessors
 * and start as null. The status code, amounts and key material are kept as strings, while the two
 * recharge limits are nullable Integers. toString builds a text from only part of the fields, so
 * some values never appear in it. No method checks fields against each other.
 */
package com.privevia.rechargesdk.entity;

import java.io.Serializable;

public class PurchaseResp implements Serializable {
    /**
     * Fixed at 1L; the two static accessors at the end both return it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, not an int, so any numeric comparison needs a parse first.
     */
    private String code;
    private String sessionId;
    /**
     * serverCertificate and serverCert are separate fields with separate accessors. Only
     * serverCertificate is printed by toString.
     */
    private String serverCertificate;
    private String serverCert;
    private String signServerCer;
    private String random2;
    private String serverHMAC;
    private String instructions;
    /**
     * Each MAC field sits beside the value it pairs with (instructions, workkey, mackey). This
     * class never verifies one against the other.
     */
    private String instructionsMac;
    private String signdata;
    private String workkey;
    private String workkeyMac;
    private String mackey;
    private String mackeyMac;
    private String billno;
    private Integer rechargeUpperLimit;//充值上限
    private Integer rechargeDownLimit;//充值下限
    /**
     * amount, returnMoney and splitMoney are strings with no format or range check here.
     */
    private String amount;
    private String message;
    private String barcodeDesc;

    private String returnMoney;
    private String currentTime;
    /**
     * data and ansData hold free-form strings that this class neither parses nor prints in
     * toString.
     */
    private String data;
    private String ansData;
    private String validityDate;
    private String deviceNo;
    private String deviceCert;
    private String splitMoney;
    private String orderId;

    /**
     * Each getter returns the stored reference, null until its setter runs.
     */
    public String getAmount() {
        return amount;
    }

    public String getAnsData() {
        return ansData;
    }

    public String getBarcodeDesc() {
        return barcodeDesc;
    }

    public String getBillno() {
        return billno;
    }

    public String getCode() {
        return code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getData() {
        return data;
    }

    public String getDeviceCert() {
        return deviceCert;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getInstructionsMac() {
        return instructionsMac;
    }

    public String getMackey() {
        return mackey;
    }

    public String getMackeyMac() {
        return mackeyMac;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRandom2() {
        return random2;
    }

    /**
     * Returns a boxed Integer that is null until set. Unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getRechargeDownLimit() {
        return rechargeDownLimit;
    }

    /**
     * Same null rule as the lower limit, and nothing here keeps the lower limit below this one.
     */
    public Integer getRechargeUpperLimit() {
        return rechargeUpperLimit;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public String getServerCert() {
        return serverCert;
    }

    public String getServerCertificate() {
        return serverCertificate;
    }

    public String getServerHMAC() {
        return serverHMAC;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSignServerCer() {
        return signServerCer;
    }

    public String getSigndata() {
        return signdata;
    }

    public String getSplitMoney() {
        return splitMoney;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public String getWorkkey() {
        return workkey;
    }

    public String getWorkkeyMac() {
        return workkeyMac;
    }

    /**
     * Setters store the argument as is, null included; a later call replaces the earlier value.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnsData(String ansData) {
        this.ansData = ansData;
    }

    public void setBarcodeDesc(String barcodeDesc) {
        this.barcodeDesc = barcodeDesc;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceCert(String deviceCert) {
        this.deviceCert = deviceCert;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setInstructionsMac(String instructionsMac) {
        this.instructionsMac = instructionsMac;
    }

    public void setMackey(String mackey) {
        this.mackey = mackey;
    }

    public void setMackeyMac(String mackeyMac) {
        this.mackeyMac = mackeyMac;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRandom2(String random2) {
        this.random2 = random2;
    }

    public void setRechargeDownLimit(Integer rechargeDownLimit) {
        this.rechargeDownLimit = rechargeDownLimit;
    }

    public void setRechargeUpperLimit(Integer rechargeUpperLimit) {
        this.rechargeUpperLimit = rechargeUpperLimit;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public void setServerCert(String serverCert) {
        this.serverCert = serverCert;
    }

    public void setServerCertificate(String serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public void setServerHMAC(String serverHMAC) {
        this.serverHMAC = serverHMAC;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSignServerCer(String signServerCer) {
        this.signServerCer = signServerCer;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    public void setSplitMoney(String splitMoney) {
        this.splitMoney = splitMoney;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public void setWorkkey(String workkey) {
        this.workkey = workkey;
    }

    public void setWorkkeyMac(String workkeyMac) {
        this.workkeyMac = workkeyMac;
    }

    /**
     * Null fields appear as the text null, quoted for strings. With only code set to "0", the
     * output starts PurchaseResp{code='0', sessionId='null' and shows rechargeUpperLimit=null
     * unquoted.
     */
    @Override
    public String toString() {
        // Prints key and signature fields such as workkey, mackey and signdata as stored. It
        // leaves out serverCert and every field from returnMoney down except orderId.
        return "PurchaseResp{" +
                "code='" + code + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", serverCertificate='" + serverCertificate + '\'' +
                ", signServerCer='" + signServerCer + '\'' +
                ", random2='" + random2 + '\'' +
                ", serverHMAC='" + serverHMAC + '\'' +
                ", instructions='" + instructions + '\'' +
                ", instructionsMac='" + instructionsMac + '\'' +
                ", signdata='" + signdata + '\'' +
                ", workkey='" + workkey + '\'' +
                ", workkeyMac='" + workkeyMac + '\'' +
                ", mackey='" + mackey + '\'' +
                ", mackeyMac='" + mackeyMac + '\'' +
                ", billno='" + billno + '\'' +
                ", rechargeUpperLimit=" + rechargeUpperLimit +
                ", rechargeDownLimit=" + rechargeDownLimit +
                ", amount='" + amount + '\'' +
                ", message='" + message + '\'' +
                ", barcodeDesc='" + barcodeDesc + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    /**
     * This and getSerialversionuid return the same constant; being static, neither is a bean
     * property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
