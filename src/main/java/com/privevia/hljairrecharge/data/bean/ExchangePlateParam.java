/*
 * Carries three Strings, a card number, a vehicle plate and its plate color, with plain accessors
 * and no validation or formatting of any value.
 */
package com.privevia.hljairrecharge.data.bean;

public class ExchangePlateParam {

    private String cardNo;
    private String vehiclePlate;
    /**
     * The color is kept as free text, not as an enum or code.
     */
    private String vehiclePlateColor;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public String getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(String vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
