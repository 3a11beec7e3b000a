/*
 * Holds one ETC card application: customer identity and contact data, vehicle specification and
 * registration dates. These are kept as Strings and int codes that the setters fill and the
 * getters return unchanged. Five getters ending in String turn an int code into a Chinese display
 * label through a switch, and each returns an empty string when the code has no case. Parcelable
 * support lets an instance be put into an Intent or Bundle. writeToParcel writes all 32 fields in
 * one fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence, so the two lists must always change together.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

//ETC卡申请信息
public class CardSignInfo implements Parcelable {

    private String userFromCust;                // 来自客户的用户信息
    private String vehicleFromCust;             // 来自客户的车辆信息
    private String verifyInd;                   // 验证标志
    private String tel;                         // 电话
    private String orderNo;                     //订单号
    private String plateNumer;                  //车牌号
    /**
     * Code read by getPlateColorString, which labels 0 to 6; because an int defaults to 0, an
     * instance whose colour was never set still shows the label for 0 rather than a blank.
     */
    private int plateColor;                     //车牌颜色
    /**
     * Code read by getIdTypeString; as with plateColor, an unset value is 0 and so shows the first
     * label instead of appearing empty.
     */
    private int idType;                         //证件类型
    private String idNo;                        //证件号码
    private String custName;                    //客户名称/姓名
    private String department;                  //所属部门
    private String address;                     //地址
    private int companyType;                    //单位性质
    private int custType;                       // 客户类型
    private int userType;                       //用户类型(0:非营运  1:营运)
    private String vehicleSpecificInformation;  //车辆型号
    private String vehicleEngineNumber;         //发动机号
    private String vin;                         //VIN码
    private int vehicleType;                    //车辆类型(1:客车 2:货车)
    private int vehicleWeightLimits;            //限载人数/载重
    private int vehicleLong;                    //车辆长度
    private int vehicleWidth;                   //车辆宽度
    private int vehicleHeight;                  //车辆高度
    /**
     * Code read by getVehicleClassString, which accepts both 1 to 6 and 11 to 16 for the same six
     * labels.
     */
    private int vehicleClass;                   //车辆分类
    private int vehicleAxles;                   //车辆轴数
    private int vehicleWheels;                  //车辆轮数
    private int totalMass;                      //核定质量
    private int maintenanceMass;                //整备质量
    private int fileNum;                        //档案
    private String testRecord;                  // 测试记录
    /**
     * Dates are held as raw strings; nothing in this class parses or checks their format.
     */
    private String registerDate;                //注册日期
    private String issueDate;                   //发证日期

    /**
     * Leaves every String null and every int 0; callers fill fields through the setters, and any
     * int left unset passes through the label getters as code 0.
     */
    public CardSignInfo() {
    }

    public String getAddress() {
        return address;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getCustName() {
        return custName;
    }

    public int getCustType() {
        return custType;
    }

    public String getDepartment() {
        return department;
    }

    public int getFileNum() {
        return fileNum;
    }

    public String getIdNo() {
        return idNo;
    }

    public int getIdType() {
        return idType;
    }

    /**
     * Looks idType up in the switch and keeps the initial empty string when no case matches: codes
     * 0 to 3 and 5 to 7 have labels, while 4, negative values and anything above 7 return "".
     * Example: idType 6 returns 组织机构代码证.
     */
    public String getIdTypeString() {
        String str = "";
        switch (idType) {
            case 0:
                str = "身份证";
                break;
            case 1:
                str = "军官证";
                break;
            case 2:
                str = "护照";
                break;
            case 3:
                str = "入境证";
                break;
            case 5:
                str = "营业执照";
                break;
            case 6:
                str = "组织机构代码证";
                break;
            case 7:
                str = "社会团体法人";
                break;
        }
        return str;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getMaintenanceMass() {
        return maintenanceMass;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPlateColor() {
        return plateColor;
    }

    /**
     * Same lookup pattern as getIdTypeString, applied to plateColor: each of 0 to 6 has its own
     * label, and a code such as 7 or -1 skips every case and returns the empty string.
     */
    public String getPlateColorString() {
        String str = "";
        switch (plateColor) {
            case 0:
                str = "蓝色";
                break;
            case 1:
                str = "黄色";
                break;
            case 2:
                str = "黑色";
                break;
            case 3:
                str = "白色";
                break;
            case 4:
                str = "渐变绿色";
                break;
            case 5:
                str = "黄绿双拼色";
                break;
            case 6:
                str = "蓝白渐变色";
                break;
        }
        return str;
    }

    public String getPlateNumer() {
        return plateNumer;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getTel() {
        return tel;
    }

    public String getTestRecord() {
        return testRecord;
    }

    public int getTotalMass() {
        return totalMass;
    }

    public String getUserFromCust() {
        return userFromCust;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Only 0 and 1 are mapped; since the field defaults to 0, an unset userType reads as 非营运
     * rather than empty.
     */
    public String getUserTypeString() {
        String ret = "";
        switch (userType) {
            case 0:
                ret = "非营运";
                break;
            case 1:
                ret = "营运";
                break;
        }
        return ret;
    }

    public int getVehicleAxles() {
        return vehicleAxles;
    }

    public int getVehicleClass() {
        return vehicleClass;
    }

    /**
     * Paired case labels fall through to one branch, so a code n and n plus 10 give the same
     * result: vehicleClass 2 and 12 both return 二型车. Codes 0, 7 to 10 and anything above 16 match
     * nothing and return the empty string.
     */
    public String getVehicleClassString() {
        String str = "";
        switch (vehicleClass) {
            case 1:
            case 11:
                str = "一型车";
                break;
            case 2:
            case 12:
                str = "二型车";
                break;
            case 3:
            case 13:
                str = "三型车";
                break;
            case 4:
            case 14:
                str = "四型车";
                break;
            case 5:
            case 15:
                str = "五型车";
                break;
            case 6:
            case 16:
                str = "六型车";
                break;
        }
        return str;
    }

    public String getVehicleEngineNumber() {
        return vehicleEngineNumber;
    }

    public String getVehicleFromCust() {
        return vehicleFromCust;
    }

    public int getVehicleHeight() {
        return vehicleHeight;
    }

    public int getVehicleLong() {
        return vehicleLong;
    }

    public String getVehicleSpecificInformation() {
        return vehicleSpecificInformation;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * Unlike userType, the default 0 has no case here, so an unset vehicleType returns the empty
     * string; only 1 and 2 produce labels.
     */
    public String getVehicleTypeString() {
        String ret = "";
        switch (vehicleType) {
            case 1:
                ret = "客车";
                break;
            case 2:
                ret = "货车";
                break;
        }
        return ret;
    }

    public int getVehicleWeightLimits() {
        return vehicleWeightLimits;
    }

    public int getVehicleWheels() {
        return vehicleWheels;
    }

    public int getVehicleWidth() {
        return vehicleWidth;
    }

    public String getVerifyInd() {
        return verifyInd;
    }

    public String getVin() {
        return vin;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setMaintenanceMass(int maintenanceMass) {
        this.maintenanceMass = maintenanceMass;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNumer(String plateNumer) {
        this.plateNumer = plateNumer;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTestRecord(String testRecord) {
        this.testRecord = testRecord;
    }

    public void setTotalMass(int totalMass) {
        this.totalMass = totalMass;
    }

    public void setUserFromCust(String userFromCust) {
        this.userFromCust = userFromCust;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVehicleAxles(int vehicleAxles) {
        this.vehicleAxles = vehicleAxles;
    }

    public void setVehicleClass(int vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setVehicleEngineNumber(String vehicleEngineNumber) {
        this.vehicleEngineNumber = vehicleEngineNumber;
    }

    public void setVehicleFromCust(String vehicleFromCust) {
        this.vehicleFromCust = vehicleFromCust;
    }

    public void setVehicleHeight(int vehicleHeight) {
        this.vehicleHeight = vehicleHeight;
    }

    public void setVehicleLong(int vehicleLong) {
        this.vehicleLong = vehicleLong;
    }

    public void setVehicleSpecificInformation(String vehicleSpecificInformation) {
        this.vehicleSpecificInformation = vehicleSpecificInformation;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleWeightLimits(int vehicleWeightLimits) {
        this.vehicleWeightLimits = vehicleWeightLimits;
    }

    public void setVehicleWheels(int vehicleWheels) {
        this.vehicleWheels = vehicleWheels;
    }

    public void setVehicleWidth(int vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public void setVerifyInd(String verifyInd) {
        this.verifyInd = verifyInd;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Prints every field in declaration order; String values are wrapped in single quotes, so a
     * null field appears as tel='null', while int fields print bare.
     */
    @Override
    public String toString() {
        return "CardSignInfo{" +
                "userFromCust='" + userFromCust + '\'' +
                ", vehicleFromCust='" + vehicleFromCust + '\'' +
                ", verifyInd='" + verifyInd + '\'' +
                ", tel='" + tel + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", plateNumer='" + plateNumer + '\'' +
                ", plateColor=" + plateColor +
                ", idType=" + idType +
                ", idNo='" + idNo + '\'' +
                ", custName='" + custName + '\'' +
                ", department='" + department + '\'' +
                ", address='" + address + '\'' +
                ", companyType=" + companyType +
                ", custType=" + custType +
                ", userType=" + userType +
                ", vehicleSpecificInformation='" + vehicleSpecificInformation + '\'' +
                ", vehicleEngineNumber='" + vehicleEngineNumber + '\'' +
                ", vin='" + vin + '\'' +
                ", vehicleType=" + vehicleType +
                ", vehicleWeightLimits=" + vehicleWeightLimits +
                ", vehicleLong=" + vehicleLong +
                ", vehicleWidth=" + vehicleWidth +
                ", vehicleHeight=" + vehicleHeight +
                ", vehicleClass=" + vehicleClass +
                ", vehicleAxles=" + vehicleAxles +
                ", vehicleWheels=" + vehicleWheels +
                ", totalMass=" + totalMass +
                ", maintenanceMass=" + maintenanceMass +
                ", fileNum=" + fileNum +
                ", testRecord='" + testRecord + '\'' +
                ", registerDate='" + registerDate + '\'' +
                ", issueDate='" + issueDate + '\'' +
                '}';
    }

    /////////////////////////////////////////////////////////////////////////////
    // 以下是增加Parcelable接口的功能函数
    /////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<CardSignInfo> CREATOR = new Parcelable.Creator<CardSignInfo>() {
        @Override
        public CardSignInfo createFromParcel(Parcel in) {
            // Hands the parcel to the protected constructor, which consumes values in exactly the
            // order writeToParcel produced them.
            return new CardSignInfo(in);
        }

        @Override
        public CardSignInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as the Creator
            // contract requires.
            return new CardSignInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes the 16 Strings and 16 ints in declaration order with no field tags, so the reader can
     * tell fields apart only by position. Inserting, removing or reordering a write without the
     * same change in the Parcel constructor shifts every later value into the wrong field.
     * writeString accepts null, and the matching readString gives the null back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userFromCust);
        out.writeString(vehicleFromCust);
        out.writeString(verifyInd);
        out.writeString(tel);
        out.writeString(orderNo);
        out.writeString(plateNumer);
        // First ints in the stream: the constructor must switch from readString to readInt at
        // exactly this position, or every value that follows is misread.
        out.writeInt(plateColor);
        out.writeInt(idType);
        out.writeString(idNo);
        out.writeString(custName);
        out.writeString(department);
        out.writeString(address);
        out.writeInt(companyType);
        out.writeInt(custType);
        out.writeInt(userType);
        out.writeString(vehicleSpecificInformation);
        out.writeString(vehicleEngineNumber);
        out.writeString(vin);
        out.writeInt(vehicleType);
        out.writeInt(vehicleWeightLimits);
        out.writeInt(vehicleLong);
        out.writeInt(vehicleWidth);
        out.writeInt(vehicleHeight);
        out.writeInt(vehicleClass);
        out.writeInt(vehicleAxles);
        out.writeInt(vehicleWheels);
        out.writeInt(totalMass);
        out.writeInt(maintenanceMass);
        out.writeInt(fileNum);
        // These three Strings close the stream; a field added to the class belongs after them in
        // both this method and the Parcel constructor.
        out.writeString(testRecord);
        out.writeString(registerDate);
        out.writeString(issueDate);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, assigning each field from the
     * next value in the stream. It performs no validation, so a parcel written with a different
     * field order yields wrong data rather than an error.
     */
    protected CardSignInfo(Parcel in) {
        userFromCust = in.readString();
        vehicleFromCust = in.readString();
        verifyInd = in.readString();
        tel = in.readString();
        orderNo = in.readString();
        plateNumer = in.readString();
        plateColor = in.readInt();
        idType = in.readInt();
        idNo = in.readString();
        custName = in.readString();
        department = in.readString();
        address = in.readString();
        companyType = in.readInt();
        custType = in.readInt();
        userType = in.readInt();
        vehicleSpecificInformation = in.readString();
        vehicleEngineNumber = in.readString();
        vin = in.readString();
        vehicleType = in.readInt();
        vehicleWeightLimits = in.readInt();
        vehicleLong = in.readInt();
        vehicleWidth = in.readInt();
        vehicleHeight = in.readInt();
        vehicleClass = in.readInt();
        vehicleAxles = in.readInt();
        vehicleWheels = in.readInt();
        totalMass = in.readInt();
        maintenanceMass = in.readInt();
        fileNum = in.readInt();
        testRecord = in.readString();
        registerDate = in.readString();
        issueDate = in.readString();
    }
}
