/*
 * Plain holder for a bank signing result: a bank code, a serial number, a returned message and a
 * signing link. Each field has a getter and a setter that store and return the value unchanged,
 * with no checks.
 */
package com.privevia.hljairrecharge.data.bean;

public class AbcSignInfo {
    private String bankCode;
    private String listNo;//流水号
    private String msg;//返回信息
    private String signUrl;//签约链接

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
}
