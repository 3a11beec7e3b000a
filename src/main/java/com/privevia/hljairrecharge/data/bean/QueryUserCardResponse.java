/*
 * Carries the card details returned by a user-card query: card number, state and end date, holder
 * name, ID and mobile numbers, and the vehicle plate with its colour code, all as plain accessors
 * with no null handling.
 */
package com.privevia.hljairrecharge.data.bean;

public class QueryUserCardResponse {
    private String cardNo;
    private int cardState;
    private String cusName;
    private String endDate;
    private String idNum;
    private String mobileNo;
    private String vehPlate;
    private int vehPlateColor;

    public String getCardNo() {
        return cardNo;
    }

    public int getCardState() {
        return cardState;
    }

    public String getCusName() {
        return cusName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getVehPlate() {
        return vehPlate;
    }

    public int getVehPlateColor() {
        return vehPlateColor;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setVehPlate(String vehPlate) {
        this.vehPlate = vehPlate;
    }

    public void setVehPlateColor(int vehPlateColor) {
        this.vehPlateColor = vehPlateColor;
    }

    /**
     * Lists only the card number, state, end date, plate and plate colour, leaving the holder
     * name, ID number and mobile number out of the text. It appends a space and a newline after
     * the closing brace.
     */
    @Override
    public String toString() {
        return "QueryUserCardResponse{" +
                "cardNo='" + cardNo + '\'' +
                ", cardState=" + cardState +
                ", endDate='" + endDate + '\'' +
                ", vehPlate='" + vehPlate + '\'' +
                ", vehPlateColor=" + vehPlateColor +
                '}' + " \n";
    }
}
