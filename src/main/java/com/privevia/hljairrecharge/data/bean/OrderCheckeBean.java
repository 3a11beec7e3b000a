package com.privevia.hljairrecharge.data.bean;

/**
 * 订单查询请求参数实体类
 */

public class OrderCheckeBean {

    /**
     * cardNo
     */
    private String cardNo;
    /**
     * channel 渠道编号
     */
    private String channel;
    /**
     * listNo 框架流水号
     */
    private String listNo;
    /**
     * repairType 修复类型
     */
    private int repairType;
    /**
     * tel
     */
    private String tel;
    /**
     * orgCode
     */
    private String orgCode;
    /**
     * serialNumber
     */
    private String serialNumber;
    /**
     * vehiclePlate
     */
    private String vehiclePlate;
    /**
     * vehiclePlateColor
     */
    private int vehiclePlateColor;

    /**
     * nextInterface
     */
    private String nextInterface;

    /**
     * getter method
     *
     * @see #cardNo
     */
    public String getCardNo() {
        // Request fields are stored as given with no validation; every String stays null until
        // set.
        return this.cardNo;
    }

    /**
     * getter method
     *
     * @see #channel
     */
    public String getChannel() {
        return this.channel;
    }

    /**
     * getter method
     *
     * @see #listNo
     */
    public String getListNo() {
        return this.listNo;
    }

    /**
     * getter method
     *
     * @see #nextInterface
     */
    public String getNextInterface() {
        // nextInterface is carried as an opaque String and never read by this class.
        return this.nextInterface;
    }

    /**
     * getter method
     *
     * @see #orgCode
     */
    public String getOrgCode() {
        return this.orgCode;
    }

    /**
     * getter method
     *
     * @see #repairType
     */
    public int getRepairType() {
        // repairType is a plain int, so it reads 0 when never set and cannot be told apart from an
        // explicit 0.
        return this.repairType;
    }

    /**
     * getter method
     *
     * @see #serialNumber
     */
    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * getter method
     *
     * @see #tel
     */
    public String getTel() {
        return this.tel;
    }

    /**
     * getter method
     *
     * @see #vehiclePlate
     */
    public String getVehiclePlate() {
        return this.vehiclePlate;
    }

    /**
     * getter method
     *
     * @see #vehiclePlateColor
     */
    public int getVehiclePlateColor() {
        // vehiclePlateColor likewise reads 0 when unset.
        return this.vehiclePlateColor;
    }

    /**
     * setter method
     *
     * @param cardNo
     * @see #cardNo
     */
    public void setCardNo(String cardNo) {
        // Setters accept null and store it unchanged.
        this.cardNo = cardNo;
    }

    /**
     * setter method
     *
     * @param channel
     * @see #channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * setter method
     *
     * @param listNo
     * @see #listNo
     */
    public void setListNo(String listNo) {
        // listNo is the only framework serial number this request carries; it is stored as given.
        this.listNo = listNo;
    }

    /**
     * setter method
     *
     * @param nextInterface
     * @see #nextInterface
     */
    public void setNextInterface(String nextInterface) {
        this.nextInterface = nextInterface;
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
     * @param repairType
     * @see #repairType
     */
    public void setRepairType(int repairType) {
        // Any int is accepted; no range is enforced here.
        this.repairType = repairType;
    }

    /**
     * setter method
     *
     * @param serialNumber
     * @see #serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * setter method
     *
     * @param tel
     * @see #tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * setter method
     *
     * @param vehiclePlate
     * @see #vehiclePlate
     */
    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /**
     * setter method
     *
     * @param vehiclePlateColor
     * @see #vehiclePlateColor
     */
    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
