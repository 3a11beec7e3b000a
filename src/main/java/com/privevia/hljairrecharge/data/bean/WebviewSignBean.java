/*
 * Holds the five string values passed to the signing page, with plain getters and setters and no
 * validation or derived values. Any field never set reads back as null. Every value, including tel
 * and idNum, is kept as text, so leading zeros pass through unchanged.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 签约页面的参数
 */

public class WebviewSignBean {
    private String idNum;
    private String listNo;
    private String membershipNo;
    private String realName;
    private String tel;

    public String getIdNum() {
        return idNum;
    }

    public String getListNo() {
        return listNo;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getTel() {
        return tel;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setMembershipNo(String membershipNo) {
        this.membershipNo = membershipNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
