/*
 * Holds one vehicle's record as plain fields. Its string getters return empty text in place of
 * null, and several getters turn the integer codes for plate colour, usage, vehicle type and class
 * into Chinese display labels. The record travels between Android components as a Parcelable:
 * writeToParcel flattens the eighteen fields, and the Parcel constructor, reached through CREATOR,
 * reads them back. Those two must handle the same fields in the same order with the same read and
 * write types, because a Parcel stores no field names.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProdVehicleInfo implements Parcelable {

    private String vehiclePicUrl;
    private String orderNo;
    private String plateNumber;
    /**
     * Plate colour code read by getPlateColorString; only 0 to 6 have a label.
     */
    private int plateColor;
    /**
     * Usage code, reached through getUserType and setUserType rather than accessors named after
     * the field; getUserTypeString reads 1 as operating and anything else as non-operating.
     */
    private int usageType;
    private String vehicleSpecificInformation;
    private String vehicleEngineNumber;
    private String vin;
    /**
     * Vehicle type code; getVehicleTypeString treats only 2 as a truck.
     */
    private int vehicleType;
    private int vehicleWeightLimits;
    private int vehicleLong;
    private int vehicleWidth;
    private int vehicleHeight;
    /**
     * Vehicle class code; getVehicleClassString labels 2 to 6 and 11 to 16 and folds every other
     * value into the first passenger class.
     */
    private int vehicleClass;
    private int vehicleAxles;
    private int vehicleWheels;
    private int totalMass;
    private int maintenanceMass;

    /**
     * Leaves every string null and every int 0, so a fresh object reports a blue plate,
     * non-operating use, passenger vehicle and class "客一" until setters run.
     */
    public ProdVehicleInfo() {
    }

    public int getMaintenanceMass() {
        return maintenanceMass;
    }

    public String getOrderNo() {
        // Passes through handleStringEmpty, so callers get "" instead of null and can call string
        // methods without a check.
        return handleStringEmpty(orderNo);
    }

    public int getPlateColor() {
        return plateColor;
    }

    /**
     * Switches on the raw code, for example 4 gives "渐变绿色" (gradient green). Codes outside 0 to 6
     * give "" rather than a default colour.
     */
    public String getPlateColorString() {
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
            default:
                return "";
        }
    }

    /**
     * Reads the plateNumber field even though the accessor pair and the toString key use the name
     * plateNumer.
     */
    public String getPlateNumer() {
        return handleStringEmpty(plateNumber);
    }

    public int getTotalMass() {
        return totalMass;
    }

    public int getUserType() {
        return usageType;
    }

    /**
     * Does not read or change this object; it maps a label back to a code and is the reverse of
     * getUserTypeString. "营运" gives 1, and any other text, including "非营运", gives 0. The argument
     * must be non-null because equals is called on it.
     */
    public int getUserTypeByString(String userType) {
        if (userType.equals("营运")) {
            return 1;
        }
        return 0;
    }

    /**
     * Only 1 yields "营运" (operating). 0 and any other value, such as 7, fall through to "非营运"
     * (non-operating).
     */
    public String getUserTypeString() {
        if (usageType == 0) {
            return "非营运";
        }
        else if (usageType == 1) {
            return "营运";
        }
        return "非营运";
    }

    public int getVehicleAxles() {
        return vehicleAxles;
    }

    public int getVehicleClass() {
        return vehicleClass;
    }

    /**
     * Codes 2 to 6 map to passenger classes "客二" to "客六", and 11 to 16 map to freight classes "货一"
     * to "货六". Every other value, including 0, 1 and 7 to 10, returns "客一", so an unset class
     * still shows a label.
     */
    public String getVehicleClassString() {
        switch (vehicleClass) {
            case 2:
                return "客二";
            case 3:
                return "客三";
            case 4:
                return "客四";
            case 5:
                return "客五";
            case 6:
                return "客六";

            case 11:
                return "货一";
            case 12:
                return "货二";
            case 13:
                return "货三";
            case 14:
                return "货四";
            case 15:
                return "货五";
            case 16:
                return "货六";

            default:
                return "客一";
        }
    }

    public String getVehicleEngineNumber() {
        return handleStringEmpty(vehicleEngineNumber);
    }

    public int getVehicleHeight() {
        return vehicleHeight;
    }

    public int getVehicleLong() {
        return vehicleLong;
    }

    public String getVehiclePicUrl() {
        return handleStringEmpty(vehiclePicUrl);
    }

    public String getVehicleSpecificInformation() {
        return handleStringEmpty(vehicleSpecificInformation);
    }

    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * 2 returns "货车" (truck). 1, 0 and any other value return "客车" (passenger vehicle).
     */
    public String getVehicleTypeString() {
        if (vehicleType == 1) {
            return "客车";
        }else if (vehicleType == 2) {
            return "货车";
        }
        return "客车";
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

    public String getVin() {
        return handleStringEmpty(vin);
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
        this.plateNumber = plateNumer;
    }

    public void setTotalMass(int totalMass) {
        this.totalMass = totalMass;
    }

    public void setUserType(int usageType) {
        this.usageType = usageType;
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

    public void setVehicleHeight(int vehicleHeight) {
        this.vehicleHeight = vehicleHeight;
    }

    public void setVehicleLong(int vehicleLong) {
        this.vehicleLong = vehicleLong;
    }

    public void setVehiclePicUrl(String vehiclePicUrl) {
        this.vehiclePicUrl = vehiclePicUrl;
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

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Prints the raw fields, so unset strings appear as "null" here, unlike in the getters.
     */
    @Override
    public String toString() {
        return "ProdVehicleInfo{" +
                "vehiclePicUrl='" + vehiclePicUrl + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", plateNumer='" + plateNumber + '\'' +
                ", plateColor=" + plateColor +
                ", usageType=" + usageType +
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
                '}';
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vehiclePicUrl);
        dest.writeString(this.orderNo);
        dest.writeString(this.plateNumber);
        dest.writeInt(this.plateColor);
        dest.writeInt(this.usageType);
        dest.writeString(this.vehicleSpecificInformation);
        dest.writeString(this.vehicleEngineNumber);
        dest.writeString(this.vin);
        dest.writeInt(this.vehicleType);
        dest.writeInt(this.vehicleWeightLimits);
        dest.writeInt(this.vehicleLong);
        dest.writeInt(this.vehicleWidth);
        dest.writeInt(this.vehicleHeight);
        dest.writeInt(this.vehicleClass);
        dest.writeInt(this.vehicleAxles);
        dest.writeInt(this.vehicleWheels);
        dest.writeInt(this.totalMass);
        dest.writeInt(this.maintenanceMass);
    }

    /**
     * Mirrors writeToParcel field by field. Adding, removing or reordering a field in only one of
     * the two shifts every later value.
     */
    protected ProdVehicleInfo(Parcel in) {
        this.vehiclePicUrl = in.readString();
        this.orderNo = in.readString();
        this.plateNumber = in.readString();
        this.plateColor = in.readInt();
        this.usageType = in.readInt();
        this.vehicleSpecificInformation = in.readString();
        this.vehicleEngineNumber = in.readString();
        this.vin = in.readString();
        this.vehicleType = in.readInt();
        this.vehicleWeightLimits = in.readInt();
        this.vehicleLong = in.readInt();
        this.vehicleWidth = in.readInt();
        this.vehicleHeight = in.readInt();
        this.vehicleClass = in.readInt();
        this.vehicleAxles = in.readInt();
        this.vehicleWheels = in.readInt();
        this.totalMass = in.readInt();
        this.maintenanceMass = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ProdVehicleInfo> CREATOR = new Creator<ProdVehicleInfo>() {
        @Override
        public ProdVehicleInfo createFromParcel(Parcel source) {
            return new ProdVehicleInfo(source);
        }

        @Override
        public ProdVehicleInfo[] newArray(int size) {
            return new ProdVehicleInfo[size];
        }
    };


    /**
     * Maps null to "" and returns any other string unchanged, including the empty string.
     */
    private String handleStringEmpty(String target){
        return target == null ? "" : target;
    }
}
