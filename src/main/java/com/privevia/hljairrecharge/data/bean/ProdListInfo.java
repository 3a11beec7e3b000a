/*
 * Holds one entry of a product list: ten of ProdDetailInfo's fields, without the detail picture
 * URL, the after-sale picture URL and postage. It is Parcelable, so the Parcel constructor and
 * writeToParcel share one field order. It repeats ProdDetailInfo's label logic for the source and
 * vehicle type codes, so a change to those codes has to be made in both classes.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品列表项
 */
public class ProdListInfo implements Parcelable {
    /**
     * Used by the framework to rebuild list items. newArray returns an array of the given size
     * with every slot null.
     */
    public static final Creator<ProdListInfo> CREATOR = new Creator<ProdListInfo>() {
        @Override
        public ProdListInfo createFromParcel(Parcel in) {
            return new ProdListInfo(in);
        }

        @Override
        public ProdListInfo[] newArray(int size) {
            return new ProdListInfo[size];
        }
    };
    private String id;
    private String titlePicUrl;//顶部图片Url
    private String lastUpdateTime;//服务端最后更新系统时间
    private int salesVolume;//销量
    private String vehicleType;//车辆类型 1-客车,2-货车
    private String prodFrom;//商品来源 2-自营商品,其他-第三方待定商品
    private String prodBrand;//品牌
    private String prodName;//商品名称
    private int orgPrice;//原价
    private int salePrice;//抢购价
    /**
     * Leaves strings null and ints 0. prodFrom and vehicleType need values before their label
     * methods are called.
     */
    public ProdListInfo() {
    }

    /**
     * Reads id, two strings, salesVolume, four strings, then the two prices, matching
     * writeToParcel. This is the same layout as the first ten values of ProdDetailInfo's Parcel,
     * but the two classes are not interchangeable through one Parcel, because each CREATOR builds
     * only its own type.
     */
    protected ProdListInfo(Parcel in) {
        id = in.readString();
        titlePicUrl = in.readString();
        lastUpdateTime = in.readString();
        salesVolume = in.readInt();
        vehicleType = in.readString();
        prodFrom = in.readString();
        prodBrand = in.readString();
        prodName = in.readString();
        orgPrice = in.readInt();
        salePrice = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getOrgPrice() {
        return orgPrice;
    }

    public String getProdBrand() {
        return prodBrand;
    }

    public String getProdFrom() {
        return prodFrom;
    }

    /**
     * Any prodFrom containing 2, such as "2" or "20", gives 自营. Every other non-null value gives
     * 第三方待定, and null throws NullPointerException.
     */
    public String getProdFromString(){
        if(prodFrom.contains("2")){
            return "自营";
        }else{
            return "第三方待定";
        }
    }

    public String getProdName() {
        return prodName;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public String getVehicleType() {
        return vehicleType;
    }
    /**
     * "1" and "12" give 客车 because 1 is tested first. "2" gives 货车, and other values such as "3"
     * give an empty label.
     */
    public String getVehicleTypeString() {
        if(vehicleType.contains("1")){
            return "客车";
        }else if(vehicleType.contains("2")){
            return "货车";
        }else{
            return "";
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrgPrice(int orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setProdBrand(String prodBrand) {
        this.prodBrand = prodBrand;
    }

    public void setProdFrom(String prodFrom) {
        this.prodFrom = prodFrom;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Prints all ten fields in declaration order on one line.
     */
    public String toString(){
        return "ProdListInfo{" +
                "id='" + id + '\'' +
                ", titlePicUrl='" + titlePicUrl + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", salesVolume=" + salesVolume +
                ", vehicleType='" + vehicleType + '\'' +
                ", prodFrom='" + prodFrom + '\'' +
                ", prodBrand='" + prodBrand + '\'' +
                ", prodName='" + prodName + '\'' +
                ", orgPrice=" + orgPrice +
                ", salePrice=" + salePrice +
                '}';
    }

    /**
     * Writes the ten fields in the order the Parcel constructor reads them, ending with the two
     * int prices. The flags argument i is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(titlePicUrl);
        parcel.writeString(lastUpdateTime);
        parcel.writeInt(salesVolume);
        parcel.writeString(vehicleType);
        parcel.writeString(prodFrom);
        parcel.writeString(prodBrand);
        parcel.writeString(prodName);
        parcel.writeInt(orgPrice);
        parcel.writeInt(salePrice);
    }
}
