/*
 * Carries one vehicle's record as plain fields with getters and setters, and turns three of its
 * integer codes into display labels. getPlateColorName indexes a fixed table by plateColor,
 * getUserType maps usageType and getVehicleTypeString maps vehicleType through switch statements.
 * Each label method reads the field's current value at call time. No setter checks its input, so
 * the label methods see whatever code was last stored, and an object never given a code holds 0 in
 * every int field.
 */
package com.privevia.hljairrecharge.data.bean;

public class VehcleInfo {

    private String plateNumber;
    /**
     * Used by getPlateColorName as an array index, so it only yields a label in the range 0 to 6.
     */
    private int plateColor;
    private int vehicleWheels;
    private String serialNo;
    /**
     * Mapped to a label by getUserType; the codes it recognises are not contiguous, and every
     * other value falls to the default label.
     */
    private int usageType;
    /**
     * Mapped by getVehicleTypeString, where 1 to 6, 11 to 16 and 21 to 26 have their own labels.
     */
    private int vehicleType;
    private int vehicleWeightLimits;
    private int vehicleAxlesLen;
    private int vehicleAxles;
    private String vehicleSpecificInformation;
    /**
     * vehicleLong, vehicleWidth and vehicleHeight are stored and returned unchanged; no method
     * here converts or checks them.
     */
    private int vehicleLong;
    private int vehicleWidth;
    private int vehicleHeight;
    private String vehicleEngineNumber;

    public int getPlateColor() {
        return plateColor;
    }

    public String getPlateColorName(){
        // The array order fixes the code, so plateColor 0 gives 蓝色 and 4 gives 渐变绿色. A value below
        // 0 or above 6 throws ArrayIndexOutOfBoundsException rather than returning a default.
        final String colors[]={"蓝色","黄色","黑色","白色","渐变绿色","黄绿双拼色","蓝白渐变色"};
        return colors[plateColor];
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getUsageType() {
        return usageType;
    }

    /**
     * Any code not listed, including the initial 0, falls to 普通用户. For example, 22 gives 货车用户
     * while 23 gives 普通用户.
     */
    public String getUserType(){
        String type;
        switch (usageType) {
            case 6:
                type = "公务车用户";
                break;
            case 8:
                type = "军警车用户";
                break;
            case 10:
                type = "紧急车用户";
                break;
            case 12:
                type = "免费用户";
                break;
            case 14:
                type = "车队用户";
                break;
            case 15:
                type = "定线客运班车";
                break;
            case 17:
                type = "免费警车用户";
                break;
            case 20:
                type = "折扣用户";
                break;
            case 22:
                type = "货车用户";
                break;
            case 24:
                type = "单用途集装箱用户";
                break;
            case 26:
                type = "专用号牌车用户";
                break;
            case 27:
                type = "牵引车用户";
                break;
            case 28:
                type = "多用途集装箱用户";
                break;
            default:
                type = "普通用户";
                break;
        }
        return type;
    }

    public int getVehicleAxles() {
        return vehicleAxles;
    }

    public int getVehicleAxlesLen() {
        return vehicleAxlesLen;
    }

    public String getVehicleEngineNumber() {
        return vehicleEngineNumber;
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

    public String getVehicleTypeString(){
        // The initial value is also the result for every code not matched below, so 0, 7 or 30 all
        // return 客一, the same label case 1 gives; 13 yields 货三 and 24 yields 四类专项作业车.
        String type = "客一";
        switch (vehicleType) {
            case 11:
                type = "货一";
                break;
            case 12:
                type = "货二";
                break;
            case 13:
                type = "货三";
                break;
            case 14:
                type = "货四";
                break;
            case 15:
                type = "货五";
                break;
            case 16:
                type = "货六";
                break;
            case 21:
                type = "一类专项作业车";
                break;
            case 22:
                type = "二类专项作业车";
                break;
            case 23:
                type = "三类专项作业车";
                break;
            case 24:
                type = "四类专项作业车";
                break;
            case 25:
                type = "五类专项作业车";
                break;
            case 26:
                type = "六类专项作业车";
                break;
            case 1:
                type = "客一";
                break;
            case 2:
                type = "客二";
                break;
            case 3:
                type = "客三";
                break;
            case 4:
                type = "客四";
                break;
            case 5:
                type = "客五";
                break;
            case 6:
                type = "客六";
                break;
                // The empty default keeps the initial 客一.
                default:
        }
        return type;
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

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setUsageType(int usageType) {
        this.usageType = usageType;
    }

    public void setVehicleAxles(int vehicleAxles) {
        this.vehicleAxles = vehicleAxles;
    }

    public void setVehicleAxlesLen(int vehicleAxlesLen) {
        this.vehicleAxlesLen = vehicleAxlesLen;
    }

    public void setVehicleEngineNumber(String vehicleEngineNumber) {
        this.vehicleEngineNumber = vehicleEngineNumber;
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
}
