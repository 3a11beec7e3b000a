/*
 * Carries the result of submitting an order, namely an order number, an original and a sale price
 * as ints, and a URL, so it can be passed between Android components through a Parcel. It defines
 * no getters or setters.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdOrderSubmitInfo implements Parcelable {
    private String orderNo;
    private int orgPrice;
    private int salePrice;
    private String url;

    @Override
    public String toString() {
        return "ProdOrderSubmitInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", orgPrice=" + orgPrice +
                ", salePrice=" + salePrice +
                ", url='" + url + '\'' +
                '}';
    }

    public ProdOrderSubmitInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is String, int, int, String, and the Parcel constructor must read
        // the values back in exactly that order.
        dest.writeString(this.orderNo);
        dest.writeInt(this.orgPrice);
        dest.writeInt(this.salePrice);
        dest.writeString(this.url);
    }

    /**
     * Mirrors writeToParcel field by field. Changing one side alone would shift values into the
     * wrong fields.
     */
    protected ProdOrderSubmitInfo(Parcel in) {
        this.orderNo = in.readString();
        this.orgPrice = in.readInt();
        this.salePrice = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<ProdOrderSubmitInfo> CREATOR = new Creator<ProdOrderSubmitInfo>() {
        @Override
        public ProdOrderSubmitInfo createFromParcel(Parcel source) {
            return new ProdOrderSubmitInfo(source);
        }

        @Override
        public ProdOrderSubmitInfo[] newArray(int size) {
            return new ProdOrderSubmitInfo[size];
        }
    };
}
