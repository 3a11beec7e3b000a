package com.privevia.hljairrecharge.data.bean;

/**
 * 组织机构代码信息
 */

public class OrgCodeInfo {

    /**
     * orgCode
     */
    private String orgCode;
    /**
     * orgDesc
     */
    private String orgDesc;

    /**
     * getter method
     *
     * @see #orgCode
     */
    public String getOrgCode() {
        // orgCode and orgDesc are stored as given; nothing here ties one to the other.
        return this.orgCode;
    }

    /**
     * getter method
     *
     * @see #orgDesc
     */
    public String getOrgDesc() {
        return this.orgDesc;
    }

    /**
     * setter method
     *
     * @param orgCode
     * @see #orgCode
     */
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * setter method
     *
     * @param orgDesc
     * @see #orgDesc
     */
    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }

    /**
     * Prints both fields; unset ones show as "null".
     */
    @Override
    public String toString() {
        return "OrgCodeInfo{" +
                "orgCode='" + orgCode + '\'' +
                ", orgDesc='" + orgDesc + '\'' +
                '}';
    }
}
