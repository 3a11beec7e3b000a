/*
 * Holds the result of an activation: card number, card serial number, plate and plate colour code.
 * It also turns the colour code into a Chinese colour name.
 */
package com.privevia.hljairrecharge.data.bean;

public class ActiveResult {

    private String cardNo;//发卡号
    private String serialNumber;//卡序列号
    private String vehiclePlate;//车牌号
    private int vehiclePlateColor;//车牌颜色

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Uses the colour code as an index into a seven-name table, so only 0 to 6 map to a name; 4
     * gives "渐变绿色", and any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getPlateColorName() {
        String[] plateColor = {"蓝色", "黄色", "黑色", "白色", "渐变绿色", "黄绿双拼色", "蓝白渐变色"};
        return plateColor[vehiclePlateColor];
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public int getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
