/*
 * Carries four string identifiers plus an int type between Android components as a Parcelable. It
 * has no toString and no label mapping. An instance is made either from a type alone, leaving the
 * strings null until their setters run, or from a Parcel written by writeToParcel. Both Parcel
 * paths put type first and then the four strings in a fixed order.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CCBInfo implements Parcelable {
    private String accArId;
    private String chnlId;
    private String mbshId;
    private String soucePath;
    private int type;               //类型

    /**
     * Sets only type; accArId, chnlId, mbshId and soucePath stay null until their setters are
     * called, and null strings still pass through a Parcel.
     */
    public CCBInfo(int type) {
        this.type = type;
    }

    /**
     * Public, unlike the other beans' Parcel constructors; it reads type first to match
     * writeToParcel.
     */
    public CCBInfo(Parcel in) {
        type = in.readInt();
        accArId = in.readString();
        chnlId = in.readString();
        mbshId = in.readString();
        soucePath = in.readString();
    }

    public String getAccArId() {
        return accArId;
    }

    public String getChnlId() {
        return chnlId;
    }

    public String getMbshId() {
        return mbshId;
    }

    public String getSoucePath() {
        return soucePath;
    }

    public int getType() {
        return type;
    }

    public void setAccArId(String accArId) {
        this.accArId = accArId;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public void setMbshId(String mbshId) {
        this.mbshId = mbshId;
    }

    public void setSoucePath(String soucePath) {
        this.soucePath = soucePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * createFromParcel rebuilds an instance through the public Parcel constructor.
     */
    public static final Creator<CCBInfo> CREATOR = new Creator<CCBInfo>() {
        @Override
        public CCBInfo createFromParcel(Parcel in) {
            return new CCBInfo(in);
        }

        @Override
        public CCBInfo[] newArray(int size) {
            return new CCBInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing type first keeps this layout aligned with the constructor; reordering one side
        // alone would swap the identifiers.
        dest.writeInt(type);
        dest.writeString(accArId);
        dest.writeString(chnlId);
        dest.writeString(mbshId);
        dest.writeString(soucePath);
    }
}
