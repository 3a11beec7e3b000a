/*
 * Holds a customer's identity record: telephone, ID type and number, name, department, address,
 * customer and company type, and optional agent details. Numeric type codes are turned into
 * Chinese labels by the *String methods, each a fixed switch table. The record is copied through
 * an Android Parcel by writing and reading every field in one fixed order, which writeToParcel and
 * the Parcel constructor must keep in step.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdUserInfo implements Parcelable {
    private String tel;
    private int idType;
    private String idNo;
    private String custName;
    private String department;
    private String address;
    private int custType;
    private int companyType;
    /**
     * Starts at -1 rather than 0 because 0 is the code for "身份证" (ID card). An agent type that was
     * never set therefore maps to an empty label instead of looking like an ID card.
     */
    private int agentIdType = -1;
    private String agentIdNum;
    private String agentName;
    private String agentTel;

    public ProdUserInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getAgentIdNum() {
        return agentIdNum;
    }

    public int getAgentIdType() {
        return agentIdType;
    }

    /**
     * Codes 0 to 3 and 5 to 7 have labels; 4 has none. Unmatched values, including the -1 default,
     * return an empty string, unlike getIdTypeString.
     */
    public String getAgentIdTypeString() {
        switch (agentIdType) {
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
            default:
                return "";
        }
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentTel() {
        return agentTel;
    }

    public int getCompanyType() {
        return companyType;
    }

    /**
     * Covers codes 1 to 6. The field's default of 0 has no label and returns an empty string.
     */
    public String getCompanyTypeString() {
        switch (companyType) {
            case 1:
                return "政府机关";
            case 2:
                return "事业单位";
            case 3:
                return "国有企业";
            case 4:
                return "外资企业";
            case 5:
                return "民营企业";
            case 6:
                return "其他";
            default:
                return "";
        }
    }

    public String getCustName() {
        return custName;
    }

    public int getCustType() {
        return custType;
    }

    /**
     * Only 1 ("个人", individual) and 6 ("单位", organisation) have labels; every other value gives an
     * empty string.
     */
    public String getCustTypeString() {
        switch (custType) {
            case 1:
                return "个人";
            case 6:
                return "单位";
            default:
                return "";
        }
    }

    public String getDepartment() {
        return department;
    }

    public String getIdNo() {
        return idNo;
    }

    public int getIdType() {
        return idType;
    }

    /**
     * Uses the same table as the agent type, but unmatched values, 4 among them, return "其他"
     * ("other") instead of an empty string. idType has no initializer, so a new object reads as
     * "身份证" (ID card).
     */
    public String getIdTypeString() {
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
            default:
                return "其他";
        }
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentIdNum(String agentIdNum) {
        this.agentIdNum = agentIdNum;
    }

    public void setAgentIdType(int agentIdType) {
        this.agentIdType = agentIdType;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentTel(String agentTel) {
        this.agentTel = agentTel;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustType(int custType) {
        this.custType = custType;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Unlike the other int fields, agentIdType is printed inside quotes, for example
        // agentIdType='-1'.
        return "ProdUserInfo{" +
                "tel='" + tel + '\'' +
                ", idType=" + idType +
                ", idNo='" + idNo + '\'' +
                ", custName='" + custName + '\'' +
                ", department='" + department + '\'' +
                ", address='" + address + '\'' +
                ", custType=" + custType +
                ", companyType=" + companyType +
                ", agentIdType='" + agentIdType + '\'' +
                ", agentIdNum='" + agentIdNum + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentTel='" + agentTel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: String, int, four Strings, three ints,
        // three Strings.
        dest.writeString(this.tel);
        dest.writeInt(this.idType);
        dest.writeString(this.idNo);
        dest.writeString(this.custName);
        dest.writeString(this.department);
        dest.writeString(this.address);
        dest.writeInt(this.custType);
        dest.writeInt(this.companyType);
        dest.writeInt(this.agentIdType);
        dest.writeString(this.agentIdNum);
        dest.writeString(this.agentName);
        dest.writeString(this.agentTel);
    }

    /**
     * Reads every field back in the order they were written. The value read here replaces the -1
     * default of agentIdType, so whatever value was written comes back unchanged.
     */
    protected ProdUserInfo(Parcel in) {
        this.tel = in.readString();
        this.idType = in.readInt();
        this.idNo = in.readString();
        this.custName = in.readString();
        this.department = in.readString();
        this.address = in.readString();
        this.custType = in.readInt();
        this.companyType = in.readInt();
        this.agentIdType = in.readInt();
        this.agentIdNum = in.readString();
        this.agentName = in.readString();
        this.agentTel = in.readString();
    }

    /**
     * Android finds this static field by name to recreate ProdUserInfo objects and typed arrays of
     * them from a Parcel.
     */
    public static final Creator<ProdUserInfo> CREATOR = new Creator<ProdUserInfo>() {
        @Override
        public ProdUserInfo createFromParcel(Parcel source) {
            return new ProdUserInfo(source);
        }

        @Override
        public ProdUserInfo[] newArray(int size) {
            return new ProdUserInfo[size];
        }
    };
}
