/*
 * Holds the issuing organisation name, the cost and the card name returned by a card replacement
 * check. The object can be sent through a Parcel. writeToParcel writes String, int, String, and
 * the protected constructor reads them back in that same positional order.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardCheckReplaceResponse implements Parcelable {

    private String cardOrgName;        //发卡机构名称
    /**
     * The int is stored as received, with no unit conversion in this class.
     */
    private int cardCost;             //费用
    private String cardName;        //卡名字

    /**
     * Starts with null names and a zero cost until the setters fill them.
     */
    public CardCheckReplaceResponse() {
    }

    public int getCardCost() {
        return cardCost;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardOrgName() {
        return cardOrgName;
    }

    public void setCardCost(int cardCost) {
        this.cardCost = cardCost;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardOrgName(String cardOrgName) {
        this.cardOrgName = cardOrgName;
    }

    @Override
    public String toString() {
        return "CardCheckReplaceResponse{" +
                "cardOrgName='" + cardOrgName + '\'' +
                ", cardCost=" + cardCost +
                ", cardName='" + cardName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout mixes types, so the constructor must read a String, then an int, then a
        // String; reading them in another order would misread the data.
        dest.writeString(cardOrgName);
        dest.writeInt(cardCost);
        dest.writeString(cardName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the write order of writeToParcel exactly.
     */
    protected CardCheckReplaceResponse(Parcel in) {
        cardOrgName = in.readString();
        cardCost = in.readInt();
        cardName = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<CardCheckReplaceResponse> CREATOR = new Creator<CardCheckReplaceResponse>() {
        @Override
        public CardCheckReplaceResponse createFromParcel(Parcel in) {
            return new CardCheckReplaceResponse(in);
        }

        @Override
        public CardCheckReplaceResponse[] newArray(int size) {
            return new CardCheckReplaceResponse[size];
        }
    };
}
