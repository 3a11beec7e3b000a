/*
 * Holds system information read from an on-board unit. parseSystemInfo fills it by slicing one
 * string at fixed offsets, and getShowInfo and toString then format whatever was filled. Parsing
 * mutates this same instance, so getters read before parsing, or for fields a short input did not
 * reach, return null.
 */
package com.privevia.rechargesdk.model;

import com.privevia.rechargesdk.utils.DataUtil;

import java.nio.charset.Charset;

public class ObuSystemInfo {
    /**
     * 发卡方标识
     */
    private String issuer;

    /**
     * 协约类型
     */
    private String protocolType;

    /**
     * 业内定义
     */
    private String industryDefine;

    /**
     * 合同序列号
     */
    private String contractSerialNo;

    /**
     * 合同签署日期
     */
    private String contractStartDate;

    /**
     * 合同过期日期
     */
    private String contractEndDate;

    /**
     * 拆卸状态
     */
    private String obuStatus;

    public String getContractEndDate() {
        return contractEndDate;
    }

    public String getContractSerialNo() {
        return contractSerialNo;
    }

    public String getContractStartDate() {
        return contractStartDate;
    }

    public String getIndustryDefine() {
        return industryDefine;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getObuStatus() {
        return obuStatus;
    }

    public String getProtocolType() {
        return protocolType;
    }

    /**
     * Builds one labelled line per field, each ending in a newline, in the same order as the parse
     * offsets. Unset fields print as null.
     */
    public String getShowInfo() {
        return "发卡方标识：" + issuer + "\n" +
                "协约类型：" + protocolType + "\n" +
                "业内定义：" + industryDefine + "\n" +
                "合同序列号：" + contractSerialNo + "\n" +
                "合同签署日期：" + contractStartDate + "\n" +
                "合同过期日期：" + contractEndDate + "\n" +
                "拆卸状态：" + obuStatus + "\n";
    }

    /**
     * Reads the fields left to right at fixed widths of 16, 2, 2, 16, 8, 8 and 2 characters.
     * Fields past the end of a short input are left untouched, not cleared, so a second parse with
     * a shorter string keeps the earlier values. A null input throws NullPointerException at the
     * first length call.
     */
    public void parseSystemInfo(String info) {
        // Each check is greater than or equal to the field's end offset. A 16-char input fills
        // issuer, and a 54-char input or longer fills every field.
        if (info.length() >= 16) {
            issuer = info.substring(0, 16);
            // The first 8 characters go through DataUtil.hexStringToBytes and the resulting bytes
            // are decoded as GB2312 text. Characters 8 to 16 are appended as the raw string, so
            // issuer becomes the decoded text followed by those 8 characters.
            issuer = new String(DataUtil.hexStringToBytes(issuer.substring(0, 8)), Charset.forName("GB2312"))
                    + issuer.substring(8, 16);
        }
        if (info.length() >= 18) {
            protocolType = info.substring(16, 18);
        }
        if (info.length() >= 20) {
            industryDefine = info.substring(18, 20);
        }
        // Example: a 40-character input passes every check up to here, giving a 16-character
        // serial from offsets 20 to 36. Both dates and the status keep whatever values they had
        // before.
        if (info.length() >= 36) {
            contractSerialNo = info.substring(20, 36);
        }
        if (info.length() >= 44) {
            contractStartDate = info.substring(36, 44);
        }
        if (info.length() >= 52) {
            contractEndDate = info.substring(44, 52);
        }
        if (info.length() >= 54) {
            obuStatus = info.substring(52, 54);
        }
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public void setContractSerialNo(String contractSerialNo) {
        this.contractSerialNo = contractSerialNo;
    }

    public void setContractStartDate(String contractStartDate) {
        this.contractStartDate = contractStartDate;
    }

    public void setIndustryDefine(String industryDefine) {
        this.industryDefine = industryDefine;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setObuStatus(String obuStatus) {
        this.obuStatus = obuStatus;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    @Override
    public String toString() {
        return "ObuSystemInfo{" +
                "issuer='" + issuer + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", industryDefine='" + industryDefine + '\'' +
                ", contractSerialNo='" + contractSerialNo + '\'' +
                ", contractStartDate='" + contractStartDate + '\'' +
                ", contractEndDate='" + contractEndDate + '\'' +
                ", obuStatus='" + obuStatus + '\'' +
                '}';
    }
}
