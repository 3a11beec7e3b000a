/*
 * Holds one delivery address: recipient name and phone, province, city, area, street detail and an
 * integer id. It implements Parcelable so it can travel in an Intent or Bundle. writeToParcel and
 * the Parcel constructor handle the seven fields in the same order, and that order must stay
 * aligned when fields are added.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

//配送地址
public class DeliveryAddress implements Parcelable {

    private int id;
    private String receiveName;
    private String receiveTel;
    private String addrProvince;
    private String addrCity;
    private String addrArea;
    private String detailAddr;

    /**
     * Leaves all Strings null and id at 0; only the Parcel constructor shown here assigns the
     * fields.
     */
    public DeliveryAddress() {
    }

    @Override
    public String toString() {
        return "DeliveryAddress{" +
                "id=" + id +
                ", receiveName='" + receiveName + '\'' +
                ", receiveTel='" + receiveTel + '\'' +
                ", addrProvince='" + addrProvince + '\'' +
                ", addrCity='" + addrCity + '\'' +
                ", addrArea='" + addrArea + '\'' +
                ", detailAddr='" + detailAddr + '\'' +
                '}';
    }

    /////////////////////////////////////////////////////////////////////////////
    // 以下是增加Parcelable接口的功能函数
    /////////////////////////////////////////////////////////////////////////////

    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so 0 is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id goes first as an int, so the constructor must begin with readInt before the six
        // readString calls.
        out.writeInt(id);
        out.writeString(receiveName);
        out.writeString(receiveTel);
        out.writeString(addrProvince);
        out.writeString(addrCity);
        out.writeString(addrArea);
        out.writeString(detailAddr);
    }

    protected DeliveryAddress(Parcel in) {
        id = in.readInt();
        receiveName = in.readString();
        receiveTel = in.readString();
        addrProvince = in.readString();
        addrCity = in.readString();
        addrArea = in.readString();
        detailAddr = in.readString();
    }
}
