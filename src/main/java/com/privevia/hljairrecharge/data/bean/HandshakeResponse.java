/*
 * Carries the nine string values of a handshake reply as plain mutable fields, each with a getter
 * and a setter that perform no checks, so any field stays null until its setter is called.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 握手响应值实体类
 */

public class HandshakeResponse {
    /**
     * All nine fields are independent Strings; nothing here checks a key against its matching Mac
     * field or relates random2 to the other values.
     */
    private String sessionId;
    private String signData;
    private String random2;
    private String workKey;
    private String workKeyMac;
    private String macKey;
    private String macKeyMac;
    /**
     * validityDate and currentTime are kept as raw text; no parsing or format check happens in
     * this class.
     */
    private String validityDate;
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacKeyMac() {
        return macKeyMac;
    }

    public String getRandom2() {
        return random2;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSignData() {
        return signData;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public String getWorkKey() {
        return workKey;
    }

    public String getWorkKeyMac() {
        return workKeyMac;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setMacKeyMac(String macKeyMac) {
        this.macKeyMac = macKeyMac;
    }

    public void setRandom2(String random2) {
        this.random2 = random2;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
    }

    public void setWorkKeyMac(String workKeyMac) {
        this.workKeyMac = workKeyMac;
    }

    @Override
    public String toString() {
        // Writes every field verbatim, including the key and Mac values, prints null fields as the
        // text null, and ends with a space and a newline so successive instances land on separate
        // lines.
        return "HandshakeResponse{" +
                "sessionId='" + sessionId + '\'' +
                ", signData='" + signData + '\'' +
                ", random2='" + random2 + '\'' +
                ", workKey='" + workKey + '\'' +
                ", workKeyMac='" + workKeyMac + '\'' +
                ", macKey='" + macKey + '\'' +
                ", macKeyMac='" + macKeyMac + '\'' +
                ", validityDate='" + validityDate + '\'' +
                ", currentTime='" + currentTime + '\'' +
                "} \n";
    }
}
