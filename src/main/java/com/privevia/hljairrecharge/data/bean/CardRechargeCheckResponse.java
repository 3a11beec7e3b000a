/*
 * Holds the five values returned by the card check and can be passed between Android components as
 * a Parcelable. writeToParcel writes them as string, string, int, string, int, and the Parcel
 * constructor reads them back in that same sequence. CREATOR is the entry point the platform uses
 * to call that constructor.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 校验卡信息并获取订单请求返回数据模型层
 */
public class CardRechargeCheckResponse implements Parcelable {

    private String cardNo;  //卡号

    private String listNo;  //订单号

    private int money;  //充值金额

    private String rechargeWay; //充值方式

    private int cardBalance;    //卡内余额

    public int getCardBalance() {
        return cardBalance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getListNo() {
        return listNo;
    }

    public int getMoney() {
        return money;
    }

    public String getRechargeWay() {
        return rechargeWay;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRechargeWay(String rechargeWay) {
        this.rechargeWay = rechargeWay;
    }

    public CardRechargeCheckResponse() {
    }

    @Override
    public String toString() {
        // Ends with a space and a newline, so each logged object starts its own line.
        return "CardRechargeCheckResponse{" +
                "cardNo='" + cardNo + '\'' +
                ", listNo='" + listNo + '\'' +
                ", money=" + money +
                ", rechargeWay='" + rechargeWay + '\'' +
                ", cardBalance=" + cardBalance +
                "} \n";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string, string, int, string, int order here must match the Parcel constructor
        // exactly, with cardBalance last in both; otherwise later reads pick up the wrong values.
        dest.writeString(this.cardNo);
        dest.writeString(this.listNo);
        dest.writeInt(this.money);
        dest.writeString(this.rechargeWay);
        dest.writeInt(this.cardBalance);
    }

    /**
     * Mirrors writeToParcel one read per field; null strings written there come back as null.
     */
    protected CardRechargeCheckResponse(Parcel in) {
        this.cardNo = in.readString();
        this.listNo = in.readString();
        this.money = in.readInt();
        this.rechargeWay = in.readString();
        this.cardBalance = in.readInt();
    }

    /**
     * Parcel finds this static field by its name CREATOR. newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<CardRechargeCheckResponse> CREATOR = new Creator<CardRechargeCheckResponse>() {
        @Override
        public CardRechargeCheckResponse createFromParcel(Parcel source) {
            return new CardRechargeCheckResponse(source);
        }

        @Override
        public CardRechargeCheckResponse[] newArray(int size) {
            return new CardRechargeCheckResponse[size];
        }
    };
}
