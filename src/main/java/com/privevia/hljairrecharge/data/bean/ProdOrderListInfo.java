/*
 * Holds one product order record with its payment, refund, application-review and
 * device-activation details, and turns the raw codes into Chinese display labels. The two status
 * fields arrive as text; getApplyStatus and getAtivationStatus reduce them to small integer codes,
 * and the matching *String methods map those codes to labels. The review and payment date and
 * result getters replace a null with the placeholder "暂无信息" ("no information yet"); createTime,
 * refundTime and refundType do not. All fields are written to and read back from an Android Parcel
 * in one fixed order, so writeToParcel and the Parcel constructor must always be changed together.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdOrderListInfo implements Parcelable {
    private int id;
    private String orderNo;
    private int payStatus;
    private int payType;
    private String payTime;
    private String createTime;
    private String prodBrand;
    private String prodName;
    private String titlePicUrl;
    private int dealAmount;
    private int dealCount;
    private int payAmount;
    private int refundInd;
    /**
     * Kept as text rather than an int; callers should read it through getApplyStatus, which
     * reduces it to one digit code.
     */
    private String applyStatus; //申请状态 0：信息未完善；1：待提交审核；2：审核中；3、5：审核通过；4：审核不通过；6：已取消
    /**
     * Also text; getAtivationStatus turns it into a code from 0 to 3.
     */
    private String ativationStatus; //激活状态 0：未激活；1：激活中；2：激活不通过；3：已激活
    private int productId;
    private String applyApprDt;
    private String ativationApprDt;
    private String ativationRequestDt;
    private String applyApprResult;
    private String ativationApprResult;
    /**
     * Returned as stored, with no mapping to a label.
     */
    private int allowAtivation;
    private String refundTime;
    private String refundType;

    public int getAllowAtivation() {
        return allowAtivation;
    }

    /**
     * A null date shows as the "no information yet" placeholder, so views can display the result
     * directly without a null check.
     */
    public String getApplyApprDt() {
        return applyApprDt == null ? "暂无信息" : applyApprDt;
    }

    public String getApplyApprResult() {
        return applyApprResult == null ? "暂无信息" : applyApprResult;
    }

    /**
     * A null status is treated as code 1, not 0, so an order with no status reads as "awaiting
     * submission for review".
     */
    public int getApplyStatus() {
        if (applyStatus == null) {
            return 1;
        }

        // The digits are tested with contains in the order 0 to 6, and the first match wins,
        // whatever its position in the text. For example, "12" gives 1 and "20" gives 0.
        if (applyStatus.contains("0")) return 0;
        else if (applyStatus.contains("1")) return 1;
        else if (applyStatus.contains("2")) return 2;
        else if (applyStatus.contains("3")) return 3;
        else if (applyStatus.contains("4")) return 4;
        else if (applyStatus.contains("5")) return 5;
        else if (applyStatus.contains("6")) return 6;
        // Text with none of the digits 0 to 6, such as "" or "9", falls back to code 1, the same
        // as null.
        return 1;
    }

    /**
     * Codes 3 and 5 both map to "审核通过" (approved). Because getApplyStatus only yields 0 to 6, the
     * empty-string default is not reached through this path.
     */
    public String getApplyStatusString() {
        switch (getApplyStatus()) {
            case 0:
                return "信息未完善";
            case 1:
                return "待提交审核";
            case 2:
                return "审核中";
            case 3:
                return "审核通过";
            case 4:
                return "审核不通过";
            case 5:
                return "审核通过";
            case 6:
                return "已取消";

            default:
                return "";
        }
    }

    public String getAtivationApprDt() {
        return ativationApprDt == null ? "暂无信息" : ativationApprDt;
    }

    public String getAtivationApprResult() {
        return ativationApprResult == null ? "暂无信息" : ativationApprResult;
    }

    public String getAtivationRequestDt() {
        return ativationRequestDt == null ? "暂无信息" : ativationRequestDt;
    }

    /**
     * Unlike the apply status, both null and unmatched text fall back to 0 ("not activated"). The
     * digits 0 to 3 are tested in order with contains, so "31" gives 1.
     */
    public int getAtivationStatus() {
        if (ativationStatus == null) {
            return 0;
        }

        if (ativationStatus.contains("0")) return 0;
        else if (ativationStatus.contains("1")) return 1;
        else if (ativationStatus.contains("2")) return 2;
        else if (ativationStatus.contains("3")) return 3;
        return 0;
    }

    /**
     * Each label is prefixed with "OBU" and depends only on the code from getAtivationStatus.
     */
    public String getAtivationStatusString() {
        switch (getAtivationStatus()) {
            case 0:
                return "OBU未激活";
            case 1:
                return "OBU激活中";
            case 2:
                return "OBU激活不通过";
            case 3:
                return "OBU已激活";

            default:
                return "";
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDealAmount() {
        return dealAmount;
    }

    public int getDealCount() {
        return dealCount;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Reads the int field directly. A new object has payStatus 0 and so reads as "待支付" (awaiting
     * payment); values other than 0, 1 and 2 give an empty string.
     */
    public String getPayStatusString() {
        switch (payStatus) {
            case 0:
                return "待支付";
            case 1:
                return "支付成功";
            case 2:
                return "支付失败";
            default:
                return "";
        }
    }

    public String getPayTime() {
        return payTime == null ? "暂无信息" : payTime;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Codes 1 to 3 are WeChat, Alipay and UnionPay. The field's default of 0 has no label and
     * gives an empty string.
     */
    public String getPayTypeString() {
        switch (payType) {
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

    public String getProdBrand() {
        return prodBrand;
    }

    /**
     * The brand goes in full-width brackets, followed by a space and the name. A null brand or
     * name is concatenated as the text "null", for example "【null】 X".
     */
    public String getProdBrandAndName() {
        return "【" + prodBrand + "】 " + prodName;
    }

    public String getProdName() {
        return prodName;
    }

    public int getProductId() {
        return productId;
    }

    public int getRefundInd() {
        return refundInd;
    }

    /**
     * Only 0 means "not refunded"; any other value, including a negative one, reads as "退款成功"
     * (refund succeeded).
     */
    public String getRefundIndString() {
        return refundInd == 0 ? "未退款" : "退款成功";
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundType() {
        return refundType;
    }

    /**
     * titlePicUrl may hold several URLs separated by "||", and only the first is returned:
     * "a.png||b.png" gives "a.png". A null titlePicUrl is returned as null.
     */
    public String getTitlePicUrl() {
        if (titlePicUrl != null && titlePicUrl.contains("||")) {
            // A value that starts with "||" gives an empty string, for example "||b.png" gives "".
            return titlePicUrl.substring(0, titlePicUrl.indexOf("||"));
        }
        return titlePicUrl;
    }

    public void setAllowAtivation(int allowAtivation) {
        this.allowAtivation = allowAtivation;
    }

    public void setApplyApprDt(String applyApprDt) {
        this.applyApprDt = applyApprDt;
    }

    public void setApplyApprResult(String applyApprResult) {
        this.applyApprResult = applyApprResult;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setAtivationApprDt(String ativationApprDt) {
        this.ativationApprDt = ativationApprDt;
    }

    public void setAtivationApprResult(String ativationApprResult) {
        this.ativationApprResult = ativationApprResult;
    }

    public void setAtivationRequestDt(String ativationRequestDt) {
        this.ativationRequestDt = ativationRequestDt;
    }

    public void setAtivationStatus(String ativationStatus) {
        this.ativationStatus = ativationStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDealAmount(int dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProdBrand(String prodBrand) {
        this.prodBrand = prodBrand;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRefundInd(int refundInd) {
        this.refundInd = refundInd;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }

    @Override
    public String toString() {
        // Prints the raw stored values, such as the full titlePicUrl and the status text, not the
        // processed getter results.
        return "ProdOrderListInfo{" +
                "id=" + id +
                ", orderNo='" + orderNo + '\'' +
                ", payStatus=" + payStatus +
                ", payType=" + payType +
                ", payTime='" + payTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", prodBrand='" + prodBrand + '\'' +
                ", prodName='" + prodName + '\'' +
                ", titlePicUrl='" + titlePicUrl + '\'' +
                ", dealAmount=" + dealAmount +
                ", dealCount=" + dealCount +
                ", payAmount=" + payAmount +
                ", refundInd=" + refundInd +
                ", applyStatus='" + applyStatus + '\'' +
                ", ativationStatus='" + ativationStatus + '\'' +
                ", productId=" + productId +
                ", applyApprDt='" + applyApprDt + '\'' +
                ", ativationApprDt='" + ativationApprDt + '\'' +
                ", ativationRequestDt='" + ativationRequestDt + '\'' +
                ", applyApprResult='" + applyApprResult + '\'' +
                ", ativationApprResult='" + ativationApprResult + '\'' +
                ", allowAtivation=" + allowAtivation +
                ", refundTime='" + refundTime + '\'' +
                ", refundType='" + refundType + '\'' +
                '}';
    }

    /**
     * Leaves ints at 0 and strings null. Until setters run, getApplyStatus returns 1 and
     * getAtivationStatus returns 0.
     */
    public ProdOrderListInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the wire format. Each write must line up, in type and
        // position, with a read in the Parcel constructor, or later fields come back shifted or
        // misread.
        dest.writeInt(this.id);
        dest.writeString(this.orderNo);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.payType);
        dest.writeString(this.payTime);
        dest.writeString(this.createTime);
        dest.writeString(this.prodBrand);
        dest.writeString(this.prodName);
        dest.writeString(this.titlePicUrl);
        dest.writeInt(this.dealAmount);
        dest.writeInt(this.dealCount);
        dest.writeInt(this.payAmount);
        dest.writeInt(this.refundInd);
        dest.writeString(this.applyStatus);
        dest.writeString(this.ativationStatus);
        dest.writeInt(this.productId);
        dest.writeString(this.applyApprDt);
        dest.writeString(this.ativationApprDt);
        dest.writeString(this.ativationRequestDt);
        dest.writeString(this.applyApprResult);
        dest.writeString(this.ativationApprResult);
        dest.writeInt(this.allowAtivation);
        dest.writeString(this.refundTime);
        dest.writeString(this.refundType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding a field means adding
     * it at the same position in both methods.
     */
    protected ProdOrderListInfo(Parcel in) {
        this.id = in.readInt();
        this.orderNo = in.readString();
        this.payStatus = in.readInt();
        this.payType = in.readInt();
        this.payTime = in.readString();
        this.createTime = in.readString();
        this.prodBrand = in.readString();
        this.prodName = in.readString();
        this.titlePicUrl = in.readString();
        this.dealAmount = in.readInt();
        this.dealCount = in.readInt();
        this.payAmount = in.readInt();
        this.refundInd = in.readInt();
        this.applyStatus = in.readString();
        this.ativationStatus = in.readString();
        this.productId = in.readInt();
        this.applyApprDt = in.readString();
        this.ativationApprDt = in.readString();
        this.ativationRequestDt = in.readString();
        this.applyApprResult = in.readString();
        this.ativationApprResult = in.readString();
        this.allowAtivation = in.readInt();
        this.refundTime = in.readString();
        this.refundType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * supports typed arrays of this class.
     */
    public static final Creator<ProdOrderListInfo> CREATOR = new Creator<ProdOrderListInfo>() {
        @Override
        public ProdOrderListInfo createFromParcel(Parcel source) {
            return new ProdOrderListInfo(source);
        }

        @Override
        public ProdOrderListInfo[] newArray(int size) {
            return new ProdOrderListInfo[size];
        }
    };
}
