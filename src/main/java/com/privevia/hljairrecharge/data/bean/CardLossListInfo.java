/*
 * Holds one card's loss and replacement record: order numbers, card and vehicle data, holder
 * identity and payment details. It can be passed between Android components as a Parcelable.
 * Integer code fields are stored raw, and each get...String method turns one code into a Chinese
 * display label with a switch. Codes a switch does not list give an empty string. writeToParcel
 * and the Parcel constructor must write and read all nineteen fields in the same order and with
 * the same types, and CREATOR is how the platform reaches that constructor when unparcelling.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardLossListInfo implements Parcelable {
    private String lossOrderNo;
    private String replaceOrderNo;
    private String payListNo;
    private String cardNo;
    /**
     * Raw code for getLossStatusString: 0, 1 and 2 have labels, and any other value shows as an
     * empty string.
     */
    private int lossStatus;
    /**
     * Separate from replaceStatus and read by getLossRelpaceStatusString, which knows codes 0 to
     * 3.
     */
    private int lossRelpaceStatus;
    private int replaceStatus;
    private String userName;
    private String plateNumer;
    /**
     * Code for getPlateColorString, which has labels for 0 to 6.
     */
    private int plateColor;
    /**
     * Code for getIdTypeString, which labels 0 to 3 and 5 to 7 but not 4.
     */
    private int idType;
    private String idNo;
    private String newCardNo;
    private String reportTime;
    private String reportRequestTime;
    /**
     * Code for getPayOrgString, which labels only 1 to 3, so the int default 0 has no label.
     */
    private int payOrg;
    private int payAmount;
    /**
     * Only 0 is treated as unpaid by getPayStatusString.
     */
    private int payStatus;
    private String payTime;

    public String getLossOrderNo() {
        return lossOrderNo;
    }

    public String getReplaceOrderNo() {
        return replaceOrderNo;
    }

    public String getPayListNo() {
        return payListNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getLossStatus() {
        return lossStatus;
    }

    public int getLossRelpaceStatus() {
        return lossRelpaceStatus;
    }

    public int getReplaceStatus() {
        return replaceStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlateNumer() {
        return plateNumer;
    }

    public int getPlateColor() {
        return plateColor;
    }

    public int getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getNewCardNo() {
        return newCardNo;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getReportRequestTime() {
        return reportRequestTime;
    }

    public int getPayOrg() {
        return payOrg;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setLossOrderNo(String lossOrderNo) {
        this.lossOrderNo = lossOrderNo;
    }

    public void setReplaceOrderNo(String replaceOrderNo) {
        this.replaceOrderNo = replaceOrderNo;
    }

    public void setPayListNo(String payListNo) {
        this.payListNo = payListNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setLossStatus(int lossStatus) {
        this.lossStatus = lossStatus;
    }

    public void setLossRelpaceStatus(int lossRelpaceStatus) {
        this.lossRelpaceStatus = lossRelpaceStatus;
    }

    public void setReplaceStatus(int replaceStatus) {
        this.replaceStatus = replaceStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlateNumer(String plateNumer) {
        this.plateNumer = plateNumer;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setNewCardNo(String newCardNo) {
        this.newCardNo = newCardNo;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportRequestTime(String reportRequestTime) {
        this.reportRequestTime = reportRequestTime;
    }

    public void setPayOrg(int payOrg) {
        this.payOrg = payOrg;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    @Override
    public String toString() {
        // Prints every field with its raw integer code rather than the labels from the
        // get...String methods, so a log shows plateColor=1, not the color name.
        return "CardLossListInfo{" +
                "lossOrderNo='" + lossOrderNo + '\'' +
                ", replaceOrderNo='" + replaceOrderNo + '\'' +
                ", payListNo='" + payListNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", lossStatus=" + lossStatus +
                ", lossRelpaceStatus=" + lossRelpaceStatus +
                ", replaceStatus=" + replaceStatus +
                ", userName='" + userName + '\'' +
                ", plateNumer='" + plateNumer + '\'' +
                ", plateColor=" + plateColor +
                ", idType=" + idType +
                ", idNo='" + idNo + '\'' +
                ", newCardNo='" + newCardNo + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", reportRequestTime='" + reportRequestTime + '\'' +
                ", payOrg=" + payOrg +
                ", payAmount=" + payAmount +
                ", payStatus=" + payStatus +
                ", payTime='" + payTime + '\'' +
                '}';
    }

    /**
     * Maps codes 0 to 6 to color names; for example, 1 returns "黄色". An unlisted code such as 7 or
     * -1 returns "", so a view shows a blank instead of throwing.
     */
    public String getPlateColorString() {
        switch (this.plateColor) {
            case 0:
                return "蓝色";
            case 1:
                return "黄色";
            case 2:
                return "黑色";
            case 3:
                return "白色";
            case 4:
                return "渐变绿色";
            case 5:
                return "黄绿双拼色";
            case 6:
                return "蓝白渐变色";
            default:
                return "";
        }
    }

    /**
     * Code 4 has no label of its own: it shares the default branch and returns "", the same as an
     * unknown code, while 5 returns "营业执照". Case order does not matter in a switch, so a default
     * placed in the middle still catches only unlisted values.
     */
    public String getIdTypeString() {
        switch (this.idType) {
            case 0:
                return "身份证";
            case 1:
                return "军官证";
            case 2:
                return "护照";
            case 3:
                return "入境证";
            case 4:
            default:
                return "";
            case 5:
                return "营业执照";
            case 6:
                return "组织机构代码证";
            case 7:
                return "社会团体法人";
        }
    }

    /**
     * A record whose payOrg was never set keeps the int default 0, which is not listed, so it
     * returns "".
     */
    public String getPayOrgString() {
        switch (this.payOrg) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝支付";
            case 3:
                return "银联支付";
            default:
                return "";
        }
    }

    /**
     * 0, 1 and 2 map to pending, success and failure labels; for example, 2 returns "挂失失败", and
     * anything else returns "".
     */
    public String getLossStatusString() {
        switch (this.lossStatus) {
            case 0:
                return "待处理";
            case 1:
                return "挂失成功";
            case 2:
                return "挂失失败";
            default:
                return "";
        }
    }

    /**
     * Seven codes, 0 to 6; for example, 3 returns "审核通过（发货中）" and 7 returns "".
     */
    public String getReplaceStatusString() {
        switch (this.replaceStatus) {
            case 0:
                return "待支付";
            case 1:
                return "支付成功";
            case 2:
                return "审核中";
            case 3:
                return "审核通过（发货中）";
            case 4:
                return "已发货";
            case 5:
                return "补卡成功";
            case 6:
                return "审核不通过";
            default:
                return "";
        }
    }

    /**
     * Reads lossRelpaceStatus, not replaceStatus; 3 returns the label for online replacement not
     * being supported.
     */
    public String getLossRelpaceStatusString() {
        switch (this.lossRelpaceStatus) {
            case 0:
                return "未补卡";
            case 1:
                return "已补卡";
            case 2:
                return "已解挂";
            case 3:
                return "不支持在线补卡";
            default:
                return "";
        }
    }

    /**
     * Only 0 counts as unpaid, so 1, 2 or even -1 all return "已支付", and there is no empty-string
     * case here.
     */
    public String getPayStatusString() {
        return this.payStatus == 0 ? "待支付" : "已支付";
    }

    /**
     * Leaves every String null and every int 0, so the label methods then return their code-0
     * labels, for example "蓝色" for plateColor and "" for payOrg.
     */
    public CardLossListInfo() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor field for field: a field added or moved
        // in one place only shifts every later read onto the wrong value. writeString accepts
        // null, and readString gives null back.
        dest.writeString(this.lossOrderNo);
        dest.writeString(this.replaceOrderNo);
        dest.writeString(this.payListNo);
        dest.writeString(this.cardNo);
        dest.writeInt(this.lossStatus);
        dest.writeInt(this.lossRelpaceStatus);
        dest.writeInt(this.replaceStatus);
        dest.writeString(this.userName);
        dest.writeString(this.plateNumer);
        dest.writeInt(this.plateColor);
        dest.writeInt(this.idType);
        dest.writeString(this.idNo);
        dest.writeString(this.newCardNo);
        dest.writeString(this.reportTime);
        dest.writeString(this.reportRequestTime);
        dest.writeInt(this.payOrg);
        dest.writeInt(this.payAmount);
        dest.writeInt(this.payStatus);
        dest.writeString(this.payTime);
    }

    /**
     * Reads in exactly the sequence writeToParcel used, mixing readString and readInt at the same
     * positions.
     */
    protected CardLossListInfo(Parcel in) {
        this.lossOrderNo = in.readString();
        this.replaceOrderNo = in.readString();
        this.payListNo = in.readString();
        this.cardNo = in.readString();
        this.lossStatus = in.readInt();
        this.lossRelpaceStatus = in.readInt();
        this.replaceStatus = in.readInt();
        this.userName = in.readString();
        this.plateNumer = in.readString();
        this.plateColor = in.readInt();
        this.idType = in.readInt();
        this.idNo = in.readString();
        this.newCardNo = in.readString();
        this.reportTime = in.readString();
        this.reportRequestTime = in.readString();
        this.payOrg = in.readInt();
        this.payAmount = in.readInt();
        this.payStatus = in.readInt();
        this.payTime = in.readString();
    }

    /**
     * Parcel looks up this static field by the name CREATOR to rebuild instances. newArray returns
     * an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<CardLossListInfo> CREATOR = new Parcelable.Creator<CardLossListInfo>() {
        @Override
        public CardLossListInfo createFromParcel(Parcel source) {
            return new CardLossListInfo(source);
        }

        @Override
        public CardLossListInfo[] newArray(int size) {
            return new CardLossListInfo[size];
        }
    };
}
