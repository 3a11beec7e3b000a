/*
 * Carries the QR code URL, order number and password-free flag for a recharge, and moves them
 * between Android components as a Parcelable. The Parcel constructor reads qrUrl, orderNo and
 * pwdFree in exactly the order writeToParcel writes them, because a Parcel stores values without
 * names.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取二维码接口
 */
public class PreCardRechargeResponse implements Parcelable {
    /**
     * The class declares only the protected Parcel constructor, so code outside this package and
     * its subclasses obtains instances through CREATOR.
     */
    public static final Creator<PreCardRechargeResponse> CREATOR = new Creator<PreCardRechargeResponse>() {
        @Override
        public PreCardRechargeResponse createFromParcel(Parcel in) {
            return new PreCardRechargeResponse(in);
        }

        @Override
        public PreCardRechargeResponse[] newArray(int size) {
            return new PreCardRechargeResponse[size];
        }
    };
    private String qrUrl;//二维码url
    private String orderNo;//订单编号
    private int pwdFree;//是否支持免密

    /**
     * Two strings are read first, then the int flag. Reordering this without changing
     * writeToParcel to match would put orderNo into qrUrl.
     */
    protected PreCardRechargeResponse(Parcel in) {
        qrUrl = in.readString();
        orderNo = in.readString();
        pwdFree = in.readInt();
    }

    public String getOrderNo() {
        return orderNo;
    }
    public int getPwdFree() {
        return pwdFree;
    }
    public String getQrUrl() {
        return qrUrl;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setPwdFree(int pwdFree) {
        this.pwdFree = pwdFree;
    }
    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Logs only qrUrl and orderNo, without pwdFree, and ends with a space and a newline like the
     * other recharge beans.
     */
    public String toString(){
        String detail = "";
        detail = "CardRechargeResponse{" +
                "qrUrl='" + qrUrl + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}' + " \n";
        return  detail;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(qrUrl);
        parcel.writeString(orderNo);
        parcel.writeInt(pwdFree);
    }
}
