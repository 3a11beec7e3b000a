/*
 * A Gson-mapped reply holding string fields for a business flow number, client key, end time,
 * issuing organisation code, target app id, target original id, target path and token id. Each
 * @SerializedName fixes the JSON key to the current field name, so renaming a Java field leaves
 * the wire format unchanged. All values are kept as strings.
 */
package com.privevia.hljairrecharge.data.bean;

import com.google.gson.annotations.SerializedName;

public class TestResBean {

    /**
     * If the key is missing from the JSON, Gson leaves this field null.
     */
    @SerializedName("businessFlowNo")
    private String businessFlowNo;
    @SerializedName("clientKey")
    private String clientKey;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("issueOrgCode")
    private String issueOrgCode;
    @SerializedName("toAppId")
    private String toAppId;
    @SerializedName("toOriId")
    private String toOriId;
    @SerializedName("toPath")
    private String toPath;
    @SerializedName("tokenId")
    private String tokenId;

    public String getBusinessFlowNo() {
        return businessFlowNo;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIssueOrgCode() {
        return issueOrgCode;
    }

    public String getToAppId() {
        return toAppId;
    }

    public String getToOriId() {
        return toOriId;
    }

    public String getToPath() {
        return toPath;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setBusinessFlowNo(String businessFlowNo) {
        this.businessFlowNo = businessFlowNo;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIssueOrgCode(String issueOrgCode) {
        this.issueOrgCode = issueOrgCode;
    }

    public void setToAppId(String toAppId) {
        this.toAppId = toAppId;
    }

    public void setToOriId(String toOriId) {
        this.toOriId = toOriId;
    }

    public void setToPath(String toPath) {
        this.toPath = toPath;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
