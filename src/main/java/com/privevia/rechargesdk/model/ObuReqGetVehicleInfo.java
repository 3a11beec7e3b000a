/*
 * Request data for a vehicle-info instruction. It adds a phone number and a security code to the
 * fields of the system-info request and, like that class, only holds strings behind getters,
 * setters and toString.
 */
package com.privevia.rechargesdk.model;

public class ObuReqGetVehicleInfo {
    private String coefficient;

    private String instructionCode;

    /**
     * 电话号码
     */
    private String phoneNumber;

    /**
     * The random and coefficient values are kept as opaque strings, and nothing here ties them to
     * each other or to the serial number.
     */
    private String random;

    /**
     * Stored exactly as given. toString prints it in full next to the phone number, so any log of
     * this object contains both.
     */
    private String securityCode;

    private String serialNo;

    /**
     * 车牌号
     */
    private String vlp;

    /**
     * 车牌颜色
     */
    private String vlpc;

    public String getCoefficient() {
        return coefficient;
    }

    public String getInstructionCode() {
        return instructionCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRandom() {
        return random;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVlp() {
        return vlp;
    }

    public String getVlpc() {
        return vlpc;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setVlp(String vlp) {
        this.vlp = vlp;
    }

    public void setVlpc(String vlpc) {
        this.vlpc = vlpc;
    }

    @Override
    public String toString() {
        // Emits all eight fields, each in single quotes, in an order unlike the declarations, and
        // null fields print as 'null'. A field added to the class appears here only if it is
        // appended by hand.
        return "ObuReqGetVehicleInfo{" +
                "instructionCode='" + instructionCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", securityCode='" + securityCode + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", vlp='" + vlp + '\'' +
                ", vlpc='" + vlpc + '\'' +
                ", coefficient='" + coefficient + '\'' +
                ", random='" + random + '\'' +
                '}';
    }
}
