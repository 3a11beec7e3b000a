/*
 * Carries the detail of a card replacement: shipment, recipient, new card number and invoice data,
 * as a Parcelable. Two int codes have label methods, and each method tests a single value and
 * gives the other label to every remaining code. writeToParcel and the Parcel constructor must
 * keep the same eighteen-field sequence, with the two ints in positions eight and nine. CREATOR is
 * how the platform rebuilds an instance.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardReplaceDetailInfo implements Parcelable {
    private String postOrderNo;
    private String postComp;
    private String postTime;
    private String receiveAddress;
    private String receiveName;
    private String receiveTel;
    private String newCardNo;
    /**
     * Only 0 reads as "no" in getIsNeedInvoiceString; any other value reads as "yes".
     */
    private int isNeedInvoice;
    /**
     * Only 1 gets the ordinary-invoice label in getInvoiceTypeString; every other value gets the
     * special-invoice one.
     */
    private int invoiceType;
    /**
     * Nothing in this class ties this invoice string or the ones after it to isNeedInvoice or
     * invoiceType; they are stored and parcelled whatever those codes hold.
     */
    private String invoiceUnit;
    private String invoiceTaxpayerId;
    private String bankName;
    private String bankAccount;
    private String compAddr;
    private String fixPhoneNum;
    private String invoiceReceiveName;
    private String invoiceReceiveAddress;
    private String invoiceReceiveTel;

    public String getPostOrderNo() {
        return postOrderNo;
    }

    public String getPostComp() {
        return postComp;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public String getNewCardNo() {
        return newCardNo;
    }

    public int getIsNeedInvoice() {
        return isNeedInvoice;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceUnit() {
        return invoiceUnit;
    }

    public String getInvoiceTaxpayerId() {
        return invoiceTaxpayerId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getCompAddr() {
        return compAddr;
    }

    public String getFixPhoneNum() {
        return fixPhoneNum;
    }

    public String getInvoiceReceiveName() {
        return invoiceReceiveName;
    }

    public String getInvoiceReceiveAddress() {
        return invoiceReceiveAddress;
    }

    public String getInvoiceReceiveTel() {
        return invoiceReceiveTel;
    }

    public void setPostOrderNo(String postOrderNo) {
        this.postOrderNo = postOrderNo;
    }

    public void setPostComp(String postComp) {
        this.postComp = postComp;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public void setNewCardNo(String newCardNo) {
        this.newCardNo = newCardNo;
    }

    public void setIsNeedInvoice(int isNeedInvoice) {
        this.isNeedInvoice = isNeedInvoice;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceUnit(String invoiceUnit) {
        this.invoiceUnit = invoiceUnit;
    }

    public void setInvoiceTaxpayerId(String invoiceTaxpayerId) {
        this.invoiceTaxpayerId = invoiceTaxpayerId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCompAddr(String compAddr) {
        this.compAddr = compAddr;
    }

    public void setFixPhoneNum(String fixPhoneNum) {
        this.fixPhoneNum = fixPhoneNum;
    }

    public void setInvoiceReceiveName(String invoiceReceiveName) {
        this.invoiceReceiveName = invoiceReceiveName;
    }

    public void setInvoiceReceiveAddress(String invoiceReceiveAddress) {
        this.invoiceReceiveAddress = invoiceReceiveAddress;
    }

    public void setInvoiceReceiveTel(String invoiceReceiveTel) {
        this.invoiceReceiveTel = invoiceReceiveTel;
    }

    /**
     * 0 returns "否", while 1, 2 or -1 all return "是".
     */
    public String getIsNeedInvoiceString() {
        return this.isNeedInvoice == 0 ? "否" : "是";
    }

    public String getInvoiceTypeString() {
        // 0, the int default for an unset field, is not 1, so a record with no invoiceType set
        // returns "增值税专用发票".
        return this.invoiceType == 1 ?"增值税普通发票" :"增值税专用发票";
    }

    /**
     * Leaves every String null and both ints 0, so the label methods then return "否" and the
     * special-invoice label.
     */
    public CardReplaceDetailInfo() {

    }

    @Override
    public String toString() {
        // Prints the raw int codes for isNeedInvoice and invoiceType, not their labels, along with
        // all the strings.
        return "CardReplaceDetailInfo{" +
                "postOrderNo='" + postOrderNo + '\'' +
                ", postComp='" + postComp + '\'' +
                ", postTime='" + postTime + '\'' +
                ", receiveAddress='" + receiveAddress + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", receiveTel='" + receiveTel + '\'' +
                ", newCardNo='" + newCardNo + '\'' +
                ", isNeedInvoice=" + isNeedInvoice +
                ", invoiceType=" + invoiceType +
                ", invoiceUnit='" + invoiceUnit + '\'' +
                ", invoiceTaxpayerId='" + invoiceTaxpayerId + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", compAddr='" + compAddr + '\'' +
                ", fixPhoneNum='" + fixPhoneNum + '\'' +
                ", invoiceReceiveName='" + invoiceReceiveName + '\'' +
                ", invoiceReceiveAddress='" + invoiceReceiveAddress + '\'' +
                ", invoiceReceiveTel='" + invoiceReceiveTel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly: seven strings, two ints, then nine
        // strings. Inserting a field on one side only makes every later read take a neighbour's
        // value.
        dest.writeString(this.postOrderNo);
        dest.writeString(this.postComp);
        dest.writeString(this.postTime);
        dest.writeString(this.receiveAddress);
        dest.writeString(this.receiveName);
        dest.writeString(this.receiveTel);
        dest.writeString(this.newCardNo);
        dest.writeInt(this.isNeedInvoice);
        dest.writeInt(this.invoiceType);
        dest.writeString(this.invoiceUnit);
        dest.writeString(this.invoiceTaxpayerId);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccount);
        dest.writeString(this.compAddr);
        dest.writeString(this.fixPhoneNum);
        dest.writeString(this.invoiceReceiveName);
        dest.writeString(this.invoiceReceiveAddress);
        dest.writeString(this.invoiceReceiveTel);
    }

    /**
     * Reads back in the same seven-strings, two-ints, nine-strings sequence; null strings written
     * by writeToParcel come back as null.
     */
    protected CardReplaceDetailInfo(Parcel in) {
        this.postOrderNo = in.readString();
        this.postComp = in.readString();
        this.postTime = in.readString();
        this.receiveAddress = in.readString();
        this.receiveName = in.readString();
        this.receiveTel = in.readString();
        this.newCardNo = in.readString();
        this.isNeedInvoice = in.readInt();
        this.invoiceType = in.readInt();
        this.invoiceUnit = in.readString();
        this.invoiceTaxpayerId = in.readString();
        this.bankName = in.readString();
        this.bankAccount = in.readString();
        this.compAddr = in.readString();
        this.fixPhoneNum = in.readString();
        this.invoiceReceiveName = in.readString();
        this.invoiceReceiveAddress = in.readString();
        this.invoiceReceiveTel = in.readString();
    }

    /**
     * Parcel looks up this static field by the name CREATOR. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<CardReplaceDetailInfo> CREATOR = new Parcelable.Creator<CardReplaceDetailInfo>() {
        @Override
        public CardReplaceDetailInfo createFromParcel(Parcel source) {
            return new CardReplaceDetailInfo(source);
        }

        @Override
        public CardReplaceDetailInfo[] newArray(int size) {
            return new CardReplaceDetailInfo[size];
        }
    };
}
