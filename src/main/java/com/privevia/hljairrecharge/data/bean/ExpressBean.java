/*
 * Holds shipping details for a delivery: courier code, tracking number, and recipient name,
 * address and phone, with getPostStr turning the courier code into a display name.
 */
package com.privevia.hljairrecharge.data.bean;

public class ExpressBean {
    private String postComp;            // 快递公司
    private String postOrderNo;         // 物流单号
    private String receiveAddress;      // 收件人地址
    private String receiveName;         // 收件人姓名
    private String receiveTel;          // 收件人电话

    public String getPostComp() {
        return postComp;
    }

    public String getPostOrderNo() {
        return postOrderNo;
    }

    public String getPostStr() {
        String ret;
        // Switches on postComp as a string code from "1" to "4". A null postComp is replaced by ""
        // first, because a switch on a null String throws NullPointerException. That "", or any
        // unlisted code, reaches default and returns the empty string. Example: "3" returns the
        // third courier label.
        switch (postComp == null ? "" : postComp) {
            case "1":
                ret = "圆通速递";
                break;
            case "2":
                ret = "顺丰速运";
                break;
            case "3":
                ret = "韵达速递";
                break;
            case "4":
                ret = "EMS";
                break;
            default:
                ret = "";
                break;
        }
        return ret;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public void setPostComp(String postComp) {
        this.postComp = postComp;
    }

    public void setPostOrderNo(String postOrderNo) {
        this.postOrderNo = postOrderNo;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }
}
