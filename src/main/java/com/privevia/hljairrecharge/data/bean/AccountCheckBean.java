/*
 * Account record that can be passed between components as a Parcelable. writeToParcel writes the
 * six strings in one fixed order and the Parcel constructor reads them back in that same order. A
 * field added in one place therefore has to be added at the same position in the other, or every
 * later field is read into the wrong member.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户信息
 */
public class AccountCheckBean implements Parcelable {

    private String svcId;
    private String channelId;
    private String mbshId;//用户会员编号
    private String idNum; //证件号码
    private String realName;//身份认证姓名
    private String tel;// 手机号

    /**
     * Reads fields strictly in the order writeToParcel wrote them; it is protected, so outside its
     * package and subclasses new instances come only through CREATOR.
     */
    protected AccountCheckBean(Parcel in) {
        svcId = in.readString();
        channelId = in.readString();
        mbshId = in.readString();
        idNum = in.readString();
        realName = in.readString();
        tel = in.readString();
    }

    /**
     * Used by Parcel to rebuild single instances and arrays; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<AccountCheckBean> CREATOR = new Creator<AccountCheckBean>() {
        @Override
        public AccountCheckBean createFromParcel(Parcel in) {
            return new AccountCheckBean(in);
        }

        @Override
        public AccountCheckBean[] newArray(int size) {
            return new AccountCheckBean[size];
        }
    };

    public String getChannelId() {
        return channelId;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getMbshId() {
        return mbshId;
    }

    public String getRealName() {
        return realName;
    }

    public String getSvcId() {
        return svcId;
    }

    public String getTel() {
        return tel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMbshId(String mbshId) {
        this.mbshId = mbshId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Write order must stay svcId, channelId, mbshId, idNum, realName, tel to match the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(svcId);
        dest.writeString(channelId);
        dest.writeString(mbshId);
        dest.writeString(idNum);
        dest.writeString(realName);
        dest.writeString(tel);

    }
}
