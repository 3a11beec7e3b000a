/*
 * Holds one apply order as a plain mutable record of seventeen fields, and turns its status and
 * type codes into Chinese display labels. It implements Parcelable so an order can be placed in an
 * Android Parcel and rebuilt as an equal copy. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel stores values by position, not by
 * name. getStatusString reads two fields, status and deliverType, so both must be set before it is
 * called.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyOrderBean implements Parcelable {
    private String listNo;            //单号
    private String status;             //订单状态
    private String productId;      //活动产品id
    /**
     * Only codes 1 to 4 get a label in getTypeString; any other value, including the default 0,
     * gives an empty string.
     */
    private int type;                      //单子类型(1:新办卡签，2:换签，3:换卡，4:换卡签成套)
    private String image;         //图片地址
    private String name;           //产品名字
    private long price;              //价格
    private int fee;                      //费用
    private String orderTime;     //订单时间
    private int payStatus;                  //支付状态
    private int postage;
    private String phone;
    private String plateNum;
    private int plateColor;
    private String userNo;
    private String orgCode;
    /**
     * Changes the label that getStatusString gives for status "1"; the other status codes ignore
     * it.
     */
    private int deliverType;       //配送方式

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists every field except deliverType, so a logged order does not show its delivery mode.
     */
    @Override
    public String toString() {
        return "ApplyOrderBean{" +
                "listNo='" + listNo + '\'' +
                ", status='" + status + '\'' +
                ", productId='" + productId + '\'' +
                ", type=" + type +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", fee=" + fee +
                ", orderTime='" + orderTime + '\'' +
                ", payStatus=" + payStatus +
                ", postage=" + postage +
                ", phone='" + phone + '\'' +
                ", plateNum='" + plateNum + '\'' +
                ", plateColor=" + plateColor +
                ", userNo='" + userNo + '\'' +
                ", orgCode='" + orgCode + '\'' +
                '}';
    }


    /**
     * 走申请流程接口状态
     */
    public String getStatusString() {
        // status must be non-null, because a switch on a null String throws NullPointerException
        // before any case is tried.
        switch (status) {
            case "0":
                return "待提交";
            case "1":
                // Status "1" has two labels: with deliverType 2 it shows the shipped label, and
                // with any other value, such as 1, it shows awaiting review.
                if (deliverType ==2){
                    return "已发货";
                }else {
                    return "待审核";
                }

            // Codes not listed here, such as "2" or "13", leave the switch and reach the
            // empty-string return below.
            case "3":
                return "审核不通过";
            case "4":
                return "办理中";
            case "5":
                return "已发货";
            case "6":
                return "确认收货(待激活）";
            case "7":
                return "待发货";
            case "8":
                return "已激活";
            case "9":
                return "退货中";
            case "10":
                return "已撤单";
            case "11":
                return "提交售后申请";
            case "12":
                return "售后审核不通过";
        }
        // An empty label lets callers show a blank field instead of handling an unknown code.
        return "";
    }

    public String getTypeString() {
        // The same four codes are listed on the type field; for example, type 3 gives the
        // card-replacement label.
        switch (type) {
            case 1:
                return "新办卡签";
            case 2:
                return "换签";
            case 3:
                return "换卡";
            case 4:
                return "换卡签成套";
        }
        return "";
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. A mismatch would shift
     * every later value, for example putting a String where an int is expected.
     */
    protected ApplyOrderBean(Parcel in) {
        listNo = in.readString();
        status = in.readString();
        productId = in.readString();
        type = in.readInt();
        image = in.readString();
        name = in.readString();
        price = in.readLong();
        fee = in.readInt();
        orderTime = in.readString();
        payStatus = in.readInt();
        postage = in.readInt();
        phone = in.readString();
        plateNum = in.readString();
        plateColor = in.readInt();
        userNo = in.readString();
        orgCode = in.readString();
        deliverType = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild objects.
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<ApplyOrderBean> CREATOR = new Creator<ApplyOrderBean>() {
        @Override
        public ApplyOrderBean createFromParcel(Parcel in) {
            return new ApplyOrderBean(in);
        }

        @Override
        public ApplyOrderBean[] newArray(int size) {
            return new ApplyOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append it here and in the constructor at the same position, so older
        // positions stay aligned.
        dest.writeString(listNo);
        dest.writeString(status);
        dest.writeString(productId);
        dest.writeInt(type);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeLong(price);
        dest.writeInt(fee);
        dest.writeString(orderTime);
        dest.writeInt(payStatus);
        dest.writeInt(postage);
        dest.writeString(phone);
        dest.writeString(plateNum);
        dest.writeInt(plateColor);
        dest.writeString(userNo);
        dest.writeString(orgCode);
        dest.writeInt(deliverType);
    }
}
