package com.privevia.hljairrecharge.data.bean;

/**
 * 支付响应数据实体类
 */

public class PayResponse {

    /**
     * orderNo and payListNo are stored as given and never checked here.
     */
    private String orderNo;
    private String payListNo;
    /**
     * money is a plain int, so it reads 0 when never set and tops out at Integer.MAX_VALUE.
     */
    private int money;
    /**
     * tnNo ，银联支付获取tn使用的字段
     */
    private String tnNo;
    /**
     * appid
     */
    private String appid;
    /**
     * partnerid
     */
    private String partnerid;
    /**
     * prepayid
     */
    private String prepayid;
    /**
     * _package
     */
    private String _package;
    /**
     * noncestr
     */
    private String noncestr;
    /**
     * timestamp
     */
    private String timestamp;
    /**
     * sign
     */
    private String sign;

    /**
     * getter method
     *
     * @see #appid
     */
    public String getAppid() {
        // appid, partnerid, prepayid, _package, noncestr, timestamp and sign are carried as given;
        // this class neither builds nor checks them.
        return this.appid;
    }

    /**
     * getter method
     *
     * @see #money
     */
    public int getMoney() {
        return this.money;
    }

    /**
     * getter method
     *
     * @see #noncestr
     */
    public String getNoncestr() {
        return this.noncestr;
    }

    /**
     * getter method
     *
     * @see #orderNo
     */
    public String getOrderNo() {
        return this.orderNo;
    }

    /**
     * getter method
     *
     * @see #partnerid
     */
    public String getPartnerid() {
        return this.partnerid;
    }

    /**
     * getter method
     *
     * @see #payListNo
     */
    public String getPayListNo() {
        return this.payListNo;
    }

    /**
     * getter method
     *
     * @see #prepayid
     */
    public String getPrepayid() {
        return this.prepayid;
    }

    /**
     * getter method
     *
     * @see #sign
     */
    public String getSign() {
        return this.sign;
    }

    /**
     * getter method
     *
     * @see #timestamp
     */
    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * getter method
     *
     * @see #tnNo
     */
    public String getTnNo() {
        // tnNo is returned exactly as set; it stays null until setTnNo runs.
        return tnNo;
    }

    /**
     * getter method
     *
     * @see #_package
     */
    public String get_package() {
        // The accessor names keep the leading underscore of _package.
        return this._package;
    }

    /**
     * setter method
     *
     * @param appid
     * @see #appid
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * setter method
     *
     * @param money
     * @see #money
     */
    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * setter method
     *
     * @param noncestr
     * @see #noncestr
     */
    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * setter method
     *
     * @param orderNo
     * @see #orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * setter method
     *
     * @param partnerid
     * @see #partnerid
     */
    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    /**
     * setter method
     *
     * @param payListNo
     * @see #payListNo
     */
    public void setPayListNo(String payListNo) {
        this.payListNo = payListNo;
    }

    /**
     * setter method
     *
     * @param prepayid
     * @see #prepayid
     */
    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * setter method
     *
     * @param sign
     * @see #sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * setter method
     *
     * @param timestamp
     * @see #timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * setter method
     * @param tnNo
     */
    public void setTnNo(String tnNo) {
        // tnNo is stored as given, with no format check.
        this.tnNo = tnNo;
    }

    /**
     * setter method
     *
     * @param _package
     * @see #_package
     */
    public void set_package(String _package) {
        this._package = _package;
    }

    /**
     * Prints every field, including sign and noncestr, in declaration order.
     */
    @Override
    public String toString() {
        return "PayResponse{" +
                "orderNo='" + orderNo + '\'' +
                ", payListNo='" + payListNo + '\'' +
                ", money=" + money +
                ", tnNo='" + tnNo + '\'' +
                ", appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", _package='" + _package + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
