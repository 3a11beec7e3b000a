/*
 * Holds a delivery address: recipient name and phone, province, city, area and street detail, with
 * plain getters and setters and a toString that prints all six fields.
 */
package com.privevia.hljairrecharge.data.bean;

public class AddressBean {

    private String receiveName;//收件人姓名
    private String receiveTel;//电话号码
    private String addrProvince;//省份
    private String addrCity;//市（县）
    private String addrArea;//具体详情：哪一个区、县
    private String detailAddr;//街道、门牌号

    public String getAddrArea() {
        return addrArea;
    }

    public String getAddrCity() {
        return addrCity;
    }

    public String getAddrProvince() {
        return addrProvince;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public void setAddrArea(String addrArea) {
        this.addrArea = addrArea;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public void setAddrProvince(String addrProvince) {
        this.addrProvince = addrProvince;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each wrapped in single quotes; a field that was
        // never set shows as 'null', for example receiveName='null'.
        return "AddressBean{" +
                "receiveName='" + receiveName + '\'' +
                ", receiveTel='" + receiveTel + '\'' +
                ", addrProvince='" + addrProvince + '\'' +
                ", addrCity='" + addrCity + '\'' +
                ", addrArea='" + addrArea + '\'' +
                ", detailAddr='" + detailAddr + '\'' +
                '}';
    }
}
