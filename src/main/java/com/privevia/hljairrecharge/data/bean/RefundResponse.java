/*
 * Holds a refund result (refund number, paying organisation code, amount as text and status) and
 * moves it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same order: string, int, string, string.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundResponse implements Parcelable {

    private String refundNo;
    private int payOrg;
    private String amount;
    private String status;

    public RefundResponse() {
    }

    public String getAmount() {
        return amount;
    }

    public int getPayOrg() {
        return payOrg;
    }

    public String getRefundNo() {
        return refundNo;
    }

    /**
     * Only this getter turns a null field into "", so callers can compare the status without a
     * null check; the other getters return the field as stored.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayOrg(int payOrg) {
        this.payOrg = payOrg;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints refundNo without quotes but amount and status inside quotes; a null prints as the
     * text null.
     */
    @Override
    public String toString() {
        return "RefundResponse{" +
                "refundNo=" + refundNo +
                ", payOrg=" + payOrg +
                ", amount='" + amount + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below, or payOrg and the strings are read
     * from the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.refundNo);
        dest.writeInt(this.payOrg);
        dest.writeString(this.amount);
        dest.writeString(this.status);
    }

    protected RefundResponse(Parcel in) {
        this.refundNo = in.readString();
        this.payOrg = in.readInt();
        this.amount = in.readString();
        this.status = in.readString();
    }

    public static final Creator<RefundResponse> CREATOR = new Creator<RefundResponse>() {
        @Override
        public RefundResponse createFromParcel(Parcel source) {
            return new RefundResponse(source);
        }

        @Override
        public RefundResponse[] newArray(int size) {
            return new RefundResponse[size];
        }
    };
}
