/*
 * Holds the details of one product order and turns its stored codes into Chinese display labels.
 * The details cover payment, the product, the application review, OBU activation, invoicing,
 * shipping, and the vehicle and owner. Fields are filled through setters or from a Parcel. Many
 * string getters route through handleStringEmpty, so a null or empty value reads as "暂无信息". Switch
 * methods map integer codes such as payStatus, payType, idType and plateColor to labels, giving an
 * empty string for unmapped codes. applyStatus and ativationStatus are kept as strings and parsed
 * by digit before mapping, and writeToParcel and the Parcel constructor must visit the fields in
 * the same order with the same types.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品订单详情bean
 */

public class ProdOrderDetailInfo implements Parcelable {

    private int id;
    private String orderNo;
    /**
     * Payment state code; getPayStatusString gives labels only for 0, 1 and 2, and an empty string
     * for anything else.
     */
    private int payStatus;
    /**
     * Payment method code; getPayTypeString maps 1, 2 and 3, so 0 (the default) and any other
     * value give an empty label.
     */
    private int payType;
    /**
     * Returned raw by getCreateTime, with no placeholder, unlike payTime.
     */
    private String createTime;
    private String payTime;
    private String prodBrand;
    private String prodName;
    /**
     * Raw picture value, which may hold several links joined by "||"; only getTitlePicUrl trims
     * it, while toString and the parcel keep the full text.
     */
    private String titlePicUrl;
    /**
     * Amounts and counts are plain ints; no scaling or formatting is applied to them anywhere in
     * this class.
     */
    private int dealAmount;
    private int dealCount;
    private int payAmount;
    /**
     * Refund flag; getRefundIndString treats only 0 as not refunded and every other value,
     * negatives included, as refunded.
     */
    private int refundInd;
    /**
     * Kept as text; getApplyStatus reduces it to a code from 0 to 6 by searching for digit
     * characters.
     */
    private String applyStatus;
    /**
     * Kept as text; getAtivationStatus reduces it to a code from 0 to 3 by the same kind of digit
     * search.
     */
    private String ativationStatus;
    private int productId;
    private String applyApprDt;
    private String ativationApprDt;
    private String ativationRequestDt;
    private String applyApprResult;
    private String ativationApprResult;
    /**
     * Invoice flag; getNeedInvoiceString reads 0 as no and any other value as yes.
     */
    private int needInvoice;
    /**
     * Invoice type code, read by two label methods that split the values at different points.
     */
    private int invoiceType;
    private String invoiceUnit;
    private String taxPayerCode;
    private String bankName;
    private String account;
    private String registerAddress;
    private String registerTel;
    private String invoiceReceiveName;
    private String invoiceReceiveTel;
    private String invoiceReceiveArea;
    private String invoiceReceiveAddress;
    private String receiveArea;
    private String receiveAddress;
    private String receiveName;
    private String receiveTel;
    private String postTime;
    private String postComp;
    private String postOrderNo;
    private int postage;
    /**
     * Shared by two getter/setter pairs whose names differ only in letter case, so both pairs read
     * and write this one value.
     */
    private String obuId;
    private String cardNo;
    private String custName;
    /**
     * Document type code; getIdTypeString has no label for 4 or for values outside 0 to 7.
     */
    private int idType;
    private String idNo;
    private String plateNumber;
    /**
     * Plate colour code; getPlateColorString labels 0 to 6 only.
     */
    private int plateColor;
    private String refundTime;
    private String refundType;

    /**
     * Used when the object is filled through setters. A fresh instance has every int at 0 and
     * every string null, so getPayStatusString already returns the label for 0 and getApplyStatus
     * returns 1.
     */
    public ProdOrderDetailInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 获取支付状态 中文解释
     *
     * @return
     */
    public String getPayStatusString() {
        // An unknown code does not throw; it falls through the switch to the empty string below.
        switch (payStatus) {
            case 0:
                return "待支付";
            case 1:
                return "支付成功";
            case 2:
                return "支付失败";
        }
        return "";
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeString() {
        // 0 has no case here, so a default-constructed order shows an empty payment method label.
        switch (payType) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝支付";
            case 3:
                return "银联支付";
        }
        return "";
    }

    /**
     * Returns the raw value, which can be null, unlike getPayTime below.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取支付时间 为空时显示 暂无信息
     *
     * @return
     */
    public String getPayTime() {
        // Goes through handleStringEmpty, so this getter never returns null; a missing time shows
        // as the placeholder text.
        return handleStringEmpty(payTime);
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getProdBrand() {
        // The placeholder applies to the brand but not to getProdName below, which can return
        // null.
        return handleStringEmpty(prodBrand);
    }

    public void setProdBrand(String prodBrand) {
        this.prodBrand = prodBrand;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /**
     * 处理图片链接，取第一个 "||" 之前的部分
     *
     * @return
     */
    public String getTitlePicUrl() {
        // A null titlePicUrl is returned as null, with no placeholder. It keeps only the text
        // before the first "||".
        // "a.png||b.png||c.png" gives "a.png", and a value that starts with "||" gives an empty
        // string.
        if (titlePicUrl != null && titlePicUrl.contains("||")) {
            return titlePicUrl.substring(0, titlePicUrl.indexOf("||"));
        }
        return titlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        // Stores the full value; the split at "||" happens only on read, so a get after a set can
        // return a shorter string than was set.
        this.titlePicUrl = titlePicUrl;
    }

    public int getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(int dealAmount) {
        this.dealAmount = dealAmount;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getRefundInd() {
        return refundInd;
    }

    public void setRefundInd(int refundInd) {
        this.refundInd = refundInd;
    }

    /**
     * 获取是否退款 中文解释
     *
     * @return
     */
    public String getRefundIndString() {
        // Exact comparison with 0; for example refundInd 1 and refundInd 2 both give the refunded
        // label.
        if (refundInd == 0) {
            return "未退款";
        }
        return "退款成功";
    }


    /**
     * 根据applyStatus 获取申请状态
     *
     * @return
     */
    public int getApplyStatus() {
        // Null maps to 1. The checks run from 0 to 6 and match a digit anywhere in the text, so
        // the first digit in that order wins: "12" gives 1, "30" gives 0, and "9" gives 1 through
        // the fallback.
        if (applyStatus == null) {
            return 1;
        } else if (applyStatus.contains("0")) {
            return 0;
        } else if (applyStatus.contains("1")) {
            return 1;
        } else if (applyStatus.contains("2")) {
            return 2;
        } else if (applyStatus.contains("3")) {
            return 3;
        } else if (applyStatus.contains("4")) {
            return 4;
        } else if (applyStatus.contains("5")) {
            return 5;
        } else if (applyStatus.contains("6")) {
            return 6;
        }
        // Reached for non-null text that holds none of the digits 0 to 6, such as "" or "9".
        return 1;
    }

    /**
     * 获取 申请状态 中文解释
     *
     * @return
     */
    public String getApplyStatusString() {
        // Works on the parsed code, not the raw string, so a null applyStatus shows the code-1
        // label. Every value getApplyStatus can return has a case, and codes 3 and 5 share the
        // same label.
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
        }
        return "";
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * 获取 OBU 激活状态 int
     *
     * @return
     */
    public int getAtivationStatus() {
        // Same search as getApplyStatus but limited to the digits 0 to 3, with 0 for null or no
        // match. "31" gives 1 because "1" is checked before "3".
        if (ativationStatus == null) {
            return 0;
        } else if (ativationStatus.contains("0")) {
            return 0;
        } else if (ativationStatus.contains("1")) {
            return 1;
        } else if (ativationStatus.contains("2")) {
            return 2;
        } else if (ativationStatus.contains("3")) {
            return 3;
        }
        return 0;
    }

    public String getAtivationStatusString() {
        // Every code getAtivationStatus can return, 0 to 3, has a label here.
        switch (getAtivationStatus()) {
            case 0:
                return "OBU未激活";
            case 1:
                return "OBU激活审核中";
            case 2:
                return "OBU激活审核不通过";
            case 3:
                return "OBU已激活";
        }
        return "";
    }

    public void setAtivationStatus(String ativationStatus) {
        this.ativationStatus = ativationStatus;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getApplyApprDt() {
        // This getter and the review-result and activation date getters below all replace null or
        // empty values with the placeholder.
        return handleStringEmpty(applyApprDt);
    }

    public void setApplyApprDt(String applyApprDt) {
        this.applyApprDt = applyApprDt;
    }

    /**
     * 获取 OBU激活申请时间 为空时显示 暂无信息
     *
     * @return
     */
    public String getAtivationRequestDt() {
        return handleStringEmpty(ativationRequestDt);
    }

    public void setAtivationRequestDt(String ativationRequestDt) {
        this.ativationRequestDt = ativationRequestDt;
    }

    public String getAtivationApprDt() {
        return handleStringEmpty(ativationApprDt);
    }

    public void setAtivationApprDt(String ativationApprDt) {
        this.ativationApprDt = ativationApprDt;
    }

    public String getApplyApprResult() {
        return handleStringEmpty(applyApprResult);
    }

    public void setApplyApprResult(String applyApprResult) {
        this.applyApprResult = applyApprResult;
    }

    public String getAtivationApprResult() {
        return handleStringEmpty(ativationApprResult);
    }

    public void setAtivationApprResult(String ativationApprResult) {
        this.ativationApprResult = ativationApprResult;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public String getNeedInvoiceString() {
        // Only 0 reads as no; any other value, such as 2 or -1, yields the yes label.
        if (needInvoice == 0) {
            return "否";
        }
        return "是";
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTypeSimpleString() {
        // Only 2 picks the special-invoice label; 0, 1 and every other value pick the ordinary
        // one.
        if (invoiceType == 2) {
            return "专用发票";
        }
        return "普通发票";
    }

    /**
     * 获取发票类型 中文解释
     *
     * @return
     */
    public String getInvoiceTypeString() {
        // Here only 1 picks the ordinary VAT label and every other value the special one. So for
        // invoiceType 0 this method names a special invoice while getInvoiceTypeSimpleString names
        // an ordinary one.
        if (invoiceType == 1) {
            return "增值税普通发票";
        }
        return "增值税专用发票";
    }

    /**
     * 获取发票单位 为空时显示 暂无信息
     *
     * @return
     */
    public String getInvoiceUnit() {
        return handleStringEmpty(invoiceUnit);
    }

    public void setInvoiceUnit(String invoiceUnit) {
        this.invoiceUnit = invoiceUnit;
    }

    public String getTaxPayerCode() {
        return handleStringEmpty(taxPayerCode);
    }

    public void setTaxPayerCode(String taxPayerCode) {
        this.taxPayerCode = taxPayerCode;
    }

    public String getBankName() {
        return handleStringEmpty(bankName);
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return handleStringEmpty(account);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegisterAddress() {
        return handleStringEmpty(registerAddress);
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getRegisterTel() {
        return handleStringEmpty(registerTel);
    }

    public void setRegisterTel(String registerTel) {
        this.registerTel = registerTel;
    }

    public String getInvoiceReceiveName() {
        return handleStringEmpty(invoiceReceiveName);
    }

    public void setInvoiceReceiveName(String invoiceReceiveName) {
        this.invoiceReceiveName = invoiceReceiveName;
    }

    public String getInvoiceReceiveTel() {
        return handleStringEmpty(invoiceReceiveTel);
    }

    public void setInvoiceReceiveTel(String invoiceReceiveTel) {
        this.invoiceReceiveTel = invoiceReceiveTel;
    }

    public String getInvoiceReceiveArea() {
        return handleStringEmpty(invoiceReceiveArea);
    }

    public void setInvoiceReceiveArea(String invoiceReceiveArea) {
        this.invoiceReceiveArea = invoiceReceiveArea;
    }

    public String getInvoiceReceiveAddress() {
        return handleStringEmpty(invoiceReceiveAddress);
    }

    public void setInvoiceReceiveAddress(String invoiceReceiveAddress) {
        this.invoiceReceiveAddress = invoiceReceiveAddress;
    }

    /**
     * 获取地址详细信息 area+address
     *
     * @return
     */
    public String getInvoiceReceiveAddressDetail() {
        // Null parts become empty strings before joining, so the text "null" never appears. For
        // example, area "A" with a null address gives "A", and the placeholder comes back only
        // when both parts are null or empty.
        String s = invoiceReceiveArea == null ? "" : invoiceReceiveArea;
        String s1 = invoiceReceiveAddress == null ? "" : invoiceReceiveAddress;
        return handleStringEmpty(s + s1);
    }

    /**
     * 收件人地区信息
     *
     * @return
     */
    public String getReceiveArea() {
        return handleStringEmpty(receiveArea);
    }

    public void setReceiveArea(String receiveArea) {
        this.receiveArea = receiveArea;
    }

    public String getReceiveAddress() {
        return handleStringEmpty(receiveAddress);
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    /**
     * 获取详细地址 area+address
     *
     * @return
     */
    public String getReceiveAddressDetail() {
        // Same joining as getInvoiceReceiveAddressDetail, applied to the delivery area and address
        // with no separator between them.
        String s = receiveArea == null ? "" : receiveArea;
        String s1 = receiveAddress == null ? "" : receiveAddress;
        return handleStringEmpty(s + s1);
    }

    public String getReceiveName() {
        return handleStringEmpty(receiveName);
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveTel() {
        return handleStringEmpty(receiveTel);
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public String getPostTime() {
        return handleStringEmpty(postTime);
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostComp() {
        return handleStringEmpty(postComp);
    }

    public void setPostComp(String postComp) {
        this.postComp = postComp;
    }

    public String getPostOrderNo() {
        return handleStringEmpty(postOrderNo);
    }

    public void setPostOrderNo(String postOrderNo) {
        this.postOrderNo = postOrderNo;
    }

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public String getObuID() {
        // Placeholder form of the OBU id; getObuId below returns the same field raw.
        return handleStringEmpty(obuId);
    }

    /**
     * 获取obu id
     *
     * @return
     */
    public String getObuId() {
        // Returns the stored value unchanged, so a caller testing for a missing id sees null or
        // empty here, where getObuID would give the placeholder text.
        return obuId;
    }

    public void setObuID(String obuID) {
        // Both setters write obuId, so whichever of setObuID and setObuId is called last decides
        // the value.
        this.obuId = obuID;
    }

    public void setObuId(String obuId) {
        this.obuId = obuId;
    }

    public String getCardNo() {
        return handleStringEmpty(cardNo);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCustName() {
        return handleStringEmpty(custName);
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * 获取证件类型 中文解释
     *
     * @return
     */
    public String getIdTypeString() {
        // Code 4, negatives and codes above 7 fall through to an empty string.
        switch (idType) {
            case 0:
                return "身份证";
            case 1:
                return "军官证";
            case 2:
                return "护照";
            case 3:
                return "入境证";
            case 5:
                return "营业执照";
            case 6:
                return "组织机构代码证";
            case 7:
                return "社会团体法人";
        }
        return "";
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return handleStringEmpty(idNo);
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPlateNumer() {
        // Reads plateNumber through the placeholder; toString and the parcel use that field
        // directly.
        return handleStringEmpty(plateNumber);
    }

    public void setPlateNumer(String plateNumer) {
        this.plateNumber = plateNumer;
    }

    /**
     * 获取 车牌颜色 中文解释
     *
     * @return
     */
    public String getPlateColorString() {
        // Codes 0 to 6 have labels; any other value, such as 7, returns an empty string.
        switch (plateColor) {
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
        }
        return "";
    }

    public int getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public String getRefundTime() {
        // Refund time and refund type both fall back to the placeholder; refundType is free text,
        // separate from the int refundInd flag.
        return handleStringEmpty(refundTime);
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundType() {
        return handleStringEmpty(refundType);
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    /**
     * 判断 String 为空时 显示 “暂无信息”
     *
     * @param string 要处理的 String
     * @return
     */
    private String handleStringEmpty(String string) {
        // Only null and the exact empty string are replaced; whitespace such as " " is returned
        // unchanged. The placeholder is ordinary text, so a caller cannot tell it apart from a
        // stored value equal to "暂无信息".
        if (string == null || string.equals("")) {
            return "暂无信息";
        }
        return string;
    }

    @Override
    public String toString() {
        // Prints the raw fields: nulls appear as "null", titlePicUrl keeps every "||" part, and
        // status codes appear as stored rather than as labels.
        return "ProdOrderDetailInfo{" +
                "id=" + id +
                ", orderNo='" + orderNo + '\'' +
                ", payStatus=" + payStatus +
                ", payType=" + payType +
                ", createTime='" + createTime + '\'' +
                ", payTime='" + payTime + '\'' +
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
                ", needInvoice=" + needInvoice +
                ", invoiceType=" + invoiceType +
                ", invoiceUnit='" + invoiceUnit + '\'' +
                ", taxPayerCode='" + taxPayerCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", account='" + account + '\'' +
                ", registerAddress='" + registerAddress + '\'' +
                ", registerTel='" + registerTel + '\'' +
                ", invoiceReceiveName='" + invoiceReceiveName + '\'' +
                ", invoiceReceiveTel='" + invoiceReceiveTel + '\'' +
                ", invoiceReceiveArea='" + invoiceReceiveArea + '\'' +
                ", invoiceReceiveAddress='" + invoiceReceiveAddress + '\'' +
                ", receiveArea='" + receiveArea + '\'' +
                ", receiveAddress='" + receiveAddress + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", receiveTel='" + receiveTel + '\'' +
                ", postTime='" + postTime + '\'' +
                ", postComp='" + postComp + '\'' +
                ", postOrderNo='" + postOrderNo + '\'' +
                ", postage=" + postage +
                ", obuId='" + obuId + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", custName='" + custName + '\'' +
                ", idType=" + idType +
                ", idNo='" + idNo + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", plateColor=" + plateColor +
                ", refundTime='" + refundTime + '\'' +
                ", refundType='" + refundType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that no special objects such as file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor must read the same fields
        // in the same order with matching int and string calls, and a field added to only one
        // side, or at a different position, shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.orderNo);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.payType);
        dest.writeString(this.createTime);
        dest.writeString(this.payTime);
        dest.writeString(this.prodBrand);
        dest.writeString(this.prodName);
        dest.writeString(this.titlePicUrl);
        dest.writeInt(this.dealAmount);
        dest.writeInt(this.dealCount);
        dest.writeInt(this.payAmount);
        dest.writeInt(this.refundInd);
        // Status fields travel as their raw strings, not the parsed codes, so the receiving copy
        // parses them again through the same getters.
        dest.writeString(this.applyStatus);
        dest.writeString(this.ativationStatus);
        dest.writeInt(this.productId);
        dest.writeString(this.applyApprDt);
        dest.writeString(this.ativationApprDt);
        dest.writeString(this.ativationRequestDt);
        dest.writeString(this.applyApprResult);
        dest.writeString(this.ativationApprResult);
        dest.writeInt(this.needInvoice);
        dest.writeInt(this.invoiceType);
        dest.writeString(this.invoiceUnit);
        dest.writeString(this.taxPayerCode);
        dest.writeString(this.bankName);
        dest.writeString(this.account);
        dest.writeString(this.registerAddress);
        dest.writeString(this.registerTel);
        dest.writeString(this.invoiceReceiveName);
        dest.writeString(this.invoiceReceiveTel);
        dest.writeString(this.invoiceReceiveArea);
        dest.writeString(this.invoiceReceiveAddress);
        dest.writeString(this.receiveArea);
        dest.writeString(this.receiveAddress);
        dest.writeString(this.receiveName);
        dest.writeString(this.receiveTel);
        dest.writeString(this.postTime);
        dest.writeString(this.postComp);
        dest.writeString(this.postOrderNo);
        dest.writeInt(this.postage);
        dest.writeString(this.obuId);
        dest.writeString(this.cardNo);
        dest.writeString(this.custName);
        dest.writeInt(this.idType);
        dest.writeString(this.idNo);
        dest.writeString(this.plateNumber);
        dest.writeInt(this.plateColor);
        dest.writeString(this.refundTime);
        dest.writeString(this.refundType);
    }

    /**
     * Mirrors writeToParcel field for field; each readInt or readString here must line up with the
     * matching write there.
     */
    protected ProdOrderDetailInfo(Parcel in) {
        this.id = in.readInt();
        this.orderNo = in.readString();
        this.payStatus = in.readInt();
        this.payType = in.readInt();
        this.createTime = in.readString();
        this.payTime = in.readString();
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
        this.needInvoice = in.readInt();
        this.invoiceType = in.readInt();
        this.invoiceUnit = in.readString();
        this.taxPayerCode = in.readString();
        this.bankName = in.readString();
        this.account = in.readString();
        this.registerAddress = in.readString();
        this.registerTel = in.readString();
        this.invoiceReceiveName = in.readString();
        this.invoiceReceiveTel = in.readString();
        this.invoiceReceiveArea = in.readString();
        this.invoiceReceiveAddress = in.readString();
        this.receiveArea = in.readString();
        this.receiveAddress = in.readString();
        this.receiveName = in.readString();
        this.receiveTel = in.readString();
        this.postTime = in.readString();
        this.postComp = in.readString();
        this.postOrderNo = in.readString();
        this.postage = in.readInt();
        this.obuId = in.readString();
        this.cardNo = in.readString();
        this.custName = in.readString();
        this.idType = in.readInt();
        this.idNo = in.readString();
        this.plateNumber = in.readString();
        this.plateColor = in.readInt();
        this.refundTime = in.readString();
        this.refundType = in.readString();
    }

    /**
     * The Android framework finds this static final CREATOR field to rebuild instances from a
     * parcel.
     */
    public static final Creator<ProdOrderDetailInfo> CREATOR = new Creator<ProdOrderDetailInfo>() {
        @Override
        public ProdOrderDetailInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which consumes the parcel in
            // writeToParcel's order.
            return new ProdOrderDetailInfo(source);
        }

        @Override
        public ProdOrderDetailInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, ready for the framework
            // to fill.
            return new ProdOrderDetailInfo[size];
        }
    };
}
