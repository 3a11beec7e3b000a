/*
 * Holds one card record: number, state, vehicle plate, plate colour, end date, customer name and
 * ID number. Through IWheelEntity it can serve as an entry in a wheel picker. It derives the card
 * category from fixed digit positions in the card number and maps the state code to a label. Only
 * five fields travel through a Parcel; cusName and idNum are not written, so a copy rebuilt by
 * CREATOR has them as null.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zyyoona7.wheel.IWheelEntity;

/**
 * getWheelText, the override from IWheelEntity, returns cardNo as the item text.
 */
public class CardInfo implements IWheelEntity, Parcelable {
    private String cardNo;         //卡号
    /**
     * The codes this class maps are 0 to 5 and 10 (see getCardStatusString).
     */
    private int cardState;           //卡状态
    private String vehPlate;          //车牌
    private int vehPlateColor;          //车牌颜色
    private String endDate;            //有效期
    private String cusName; //客户姓名
    private String idNum;   //证件号

    public CardInfo() {
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardState() {
        return cardState;
    }

    /**
     * Other state codes fall back to the same normal label as 0, so an unexpected code such as 7
     * shows as normal.
     */
    public String getCardStatusString() {
        switch (cardState) {
            case 0:
                return "正常";
            case 1:
                return "挂失卡";
            case 2:
                return "注销卡";
            case 3:
                return "伪卡";
            case 4:
                return "止付卡";
            case 5:
                return "未发行";
            case 10:
                return "挂起";
        }
        return "正常";
    }

    /**
     * cardNo must be non-null and at least 8 characters long, or substring throws. The method
     * reads characters 4 to 5 and 6 to 7. For example, "0000224012345678" gives "22" and "40",
     * which returns the prepaid label. "22" followed by any other pair returns the stored-value
     * label, and any other first pair returns the credit label. Each label ends with a space.
     */
    public String getCardTypeStr(){
        String sub1 = cardNo.substring(4,6);
        String sub2 = cardNo.substring(6,8);
        if ("22".equals(sub1)){
            if("40".equals(sub2) || "49".equals(sub2)){
                return  "预存卡 ";
            }else {
                return "储值卡 ";
            }
        }else {
            return "记账卡 ";
        }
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

    public String getVehPlate() {
        return vehPlate;
    }

    public int getVehPlateColor() {
        return vehPlateColor;
    }

    /**
     * Applies the same digit test as getCardTypeStr and is true exactly when that method returns
     * the prepaid label, so both must change together. It has the same length requirement on
     * cardNo.
     */
    public boolean isPreValueCard(){
        String sub1 = cardNo.substring(4,6);
        String sub2 = cardNo.substring(6,8);
        if ("22".equals(sub1)){
            if("40".equals(sub2) || "49".equals(sub2)){
                return  true;
            }
        }
        return false;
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

    public void setVehPlate(String vehPlate) {
        this.vehPlate = vehPlate;
    }

    public void setVehPlateColor(int vehPlateColor) {
        this.vehPlateColor = vehPlateColor;
    }

    /**
     * Leaves out cusName and idNum and ends with a line break, for one card per line in logs.
     */
    @Override
    public String toString() {
        return "CardInfo{" +
                "cardState=" + cardState +
                ", vehPlateColor=" + vehPlateColor +
                ", vehPlate='" + vehPlate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", cardNo='" + cardNo + '\'' +
                '}' + " \n";
    }

    @Override
    public String getWheelText() {
        return cardNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes cardState, vehPlateColor, vehPlate, endDate and cardNo; any new field must be
        // added here and in the constructor at the same position.
        dest.writeInt(cardState);
        dest.writeInt(vehPlateColor);
        dest.writeString(vehPlate);
        dest.writeString(endDate);
        dest.writeString(cardNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same five fields in write order; cusName and idNum are not read and stay null.
     */
    protected CardInfo(Parcel in) {
        cardState = in.readInt();
        vehPlateColor = in.readInt();
        vehPlate = in.readString();
        endDate = in.readString();
        cardNo = in.readString();
    }

    /**
     * createFromParcel returns a copy that has only the five fields written to the Parcel.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
