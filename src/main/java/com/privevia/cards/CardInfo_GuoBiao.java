package com.privevia.cards;

import java.nio.charset.Charset;
import java.util.List;

/**
 * An ETC user card as read from its files. 0015 (issuer, 50 bytes): issuer (8), card type (1),
 * version (1), network no. (2, BCD), card no. (8, BCD), start and end date (4 + 4, BCD), plate
 * (12, GBK), user type (1), plate colour (1), vehicle class (1). 0016 (holder, 55 bytes): staff
 * flag (1), name (20, GBK), id number (32), id type (1). 0002: balance (4, fen).
 */
public class CardInfo_GuoBiao implements java.io.Serializable {

    private static final Charset GBK = Charset.forName("GBK");

    private String orifile0015;
    private String issuer;
    private int type;
    private int versionNo;
    private int networkNo;
    private String cardNo;
    private String startTime;
    private String endTime;
    private String vehPlane;
    private int userType;
    private int vehPlaneColor;
    private int vehicleType;
    private String owerName;
    private String owerSfz;
    private int owerSfzType;
    private long balance;
    private List<TradeRecord> tradeRecords;

    private static String text(byte[] data, int from, int len, Charset charset) {
        int end = from + len;
        while (end > from && (data[end - 1] == 0 || data[end - 1] == (byte) 0xFF || data[end - 1] == ' ')) {
            end--;
        }
        return new String(data, from, end - from, charset);
    }

    public void read0015(byte[] data) {
        String hex = BaseUtil.bytesToHexString(data);
        issuer = hex.substring(0, 16);
        type = data[8] & 0xFF;
        versionNo = data[9] & 0xFF;
        networkNo = Integer.parseInt(hex.substring(20, 24));
        cardNo = hex.substring(24, 40);
        startTime = hex.substring(40, 48);
        endTime = hex.substring(48, 56);
        vehPlane = text(data, 28, 12, GBK);
        userType = data[40] & 0xFF;
        vehPlaneColor = data[41] & 0xFF;
        vehicleType = data[42] & 0xFF;
    }

    public void read0016(byte[] data) {
        owerName = text(data, 1, 20, GBK);
        owerSfz = text(data, 21, 32, Charset.forName("US-ASCII"));
        owerSfzType = data[53] & 0xFF;
    }

    public void read0002(byte[] data) {
        balance = ((data[0] & 0xFFL) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    public void setTradeRecords(List<TradeRecord> tradeRecords) {
        this.tradeRecords = tradeRecords;
    }

    public String getOrifile0015() {
        return orifile0015;
    }

    public void setOrifile0015(String orifile0015) {
        this.orifile0015 = orifile0015;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getType() {
        return type;
    }

    public String getCardTypeString() {
        return type == 0x16 ? "储值卡" : type == 0x17 ? "记账卡" : String.valueOf(type);
    }

    public int getVersionNo() {
        return versionNo;
    }

    public int getNetworkNo() {
        return networkNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    /** Network number and card number together. */
    public String getCardID() {
        return String.format("%04d", networkNo) + cardNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVehPlane() {
        return vehPlane;
    }

    public int getVehPlaneColor() {
        return vehPlaneColor;
    }

    public String getUserTypeString() {
        return userType == 0 ? "普通用户" : "特殊用户";
    }

    public String getVehicleTypeString() {
        if (vehicleType > 20) {
            return (vehicleType - 20) + "型专项作业车";
        }
        return vehicleType > 10 ? (vehicleType - 10) + "型货车" : vehicleType + "型客车";
    }

    public String getOwerName() {
        return owerName;
    }

    public String getOwerSfz() {
        return owerSfz;
    }

    public String getOwerSfzTypeString() {
        String[] names = {"身份证", "军官证", "护照", "入境证", "临时身份证"};
        return owerSfzType < names.length ? names[owerSfzType] : "其他证件";
    }

    public long getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "CardInfo_GuoBiao{cardNo=" + cardNo + ", networkNo=" + networkNo + ", type=" + type
                + ", versionNo=" + versionNo + ", balance=" + balance + ", vehPlane=" + vehPlane
                + ", owerName=" + owerName + ", tradeRecords=" + tradeRecords + "}";
    }
}
