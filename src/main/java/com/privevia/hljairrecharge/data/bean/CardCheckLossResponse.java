/*
 * Holds the holder's name, card number and phone number from a card loss check. As a Parcelable it
 * writes userName, cardNo and tel in that order, and the protected Parcel constructor reads them
 * back in the same sequence.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardCheckLossResponse implements Parcelable {
    private String userName;        //姓名
    private String cardNo;         //卡号
    private String tel;            //手机

    /**
     * Leaves all three fields null so that they can be filled through the setters.
     */
    public CardCheckLossResponse() {
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getTel() {
        return tel;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "CardCheckLossResponse{" +
                "userName='" + userName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are Strings, so a change in order would not fail at read time; it would
        // silently swap the name, card number and phone.
        dest.writeString(userName);
        dest.writeString(cardNo);
        dest.writeString(tel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the same sequence as writeToParcel above.
     */
    protected CardCheckLossResponse(Parcel in) {
        userName = in.readString();
        cardNo = in.readString();
        tel = in.readString();
    }

    /**
     * Rebuilds instances for Android through the protected Parcel constructor.
     */
    public static final Creator<CardCheckLossResponse> CREATOR = new Creator<CardCheckLossResponse>() {
        @Override
        public CardCheckLossResponse createFromParcel(Parcel in) {
            return new CardCheckLossResponse(in);
        }

        @Override
        public CardCheckLossResponse[] newArray(int size) {
            return new CardCheckLossResponse[size];
        }
    };
}
