/*
 * Record of one after-sale request: the request and the original order it refers to, the item
 * shown, and an amount. Two numeric codes, csStatus and serviceType, are turned into Chinese
 * labels by getStatusString and getTypeString. Every other member stores or returns its field
 * unchanged.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 售后管理实体
 */
public class AfterSaleBean {

    private String applyTime;//申请时间
    private int csStatus;//售后状态 1.待审核 3.审核不通过 4.办理中 5.已发货 6.已收货 7.待发货 8已激活 9退货中 10已撤单
    private String image;//商品图片
    private String name;//商品名称
    private String orderId;//订单号
    private String orgCode;//机构编号
    private String oriOrderApplyTime;//原订单申请时间
    private String oriOrderNo;//原订单编号
    private int price;//订单金额
    private int serviceType;//售后类型 1.撤单; 2.退货; 3.换签; 4.换卡; 5.换卡签成套
    /**
     * Separate from csStatus; getStatusString reads csStatus and never this field.
     */
    private int status;//订单状态

    public String getApplyTime() {
        return applyTime;
    }

    public int getCsStatus() {
        return csStatus;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOriOrderApplyTime() {
        return oriOrderApplyTime;
    }

    public String getOriOrderNo() {
        return oriOrderNo;
    }

    public int getPrice() {
        return price;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps csStatus, not status, to a label. Code 5 gives "已发货", while code 2 and any code not
     * listed give an empty string.
     */
    public String getStatusString() {
        switch (csStatus) {
            case 1:
                return "待审核";
            case 3:
                return "审核不通过";
            case 4:
                return "办理中";
            case 5:
                return "已发货";
            case 6:
                return "已收货";
            case 7:
                return "待发货";
            case 8:
                return "已激活";
            case 9:
                return "退货中";
            case 10:
                return "已撤单";
            default:
                return "";
        }
    }

    /**
     * Maps serviceType 1 to 5 to their labels, for example 3 gives "换签", and returns an empty
     * string for any other value, including the default 0.
     */
    public String getTypeString() {
        switch (serviceType) {
            case 1:
                return "撤单";
            case 2:
                return "退货";
            case 3:
                return "换签";
            case 4:
                return "换卡";
            case 5:
                return "换卡签成套";
            default:
                return "";
        }
    }


    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCsStatus(int csStatus) {
        this.csStatus = csStatus;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOriOrderApplyTime(String oriOrderApplyTime) {
        this.oriOrderApplyTime = oriOrderApplyTime;
    }

    public void setOriOrderNo(String oriOrderNo) {
        this.oriOrderNo = oriOrderNo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
