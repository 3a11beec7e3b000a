/*
 * Holds one blacklist record: a status code, a creation time and a type code.
 * getBlackListStatusStr turns the type code into a label. As a Parcelable, it writes the int
 * status, the String time and the int type in that order, and the Parcel constructor must read
 * them back in the same order.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BlackInfo implements Parcelable {
    private int blackListStatus;  //黑名单状态
    private String createTime;    //创建时间
    private int blackListType;    //黑名单类型

    protected BlackInfo(Parcel in) {
        blackListStatus = in.readInt();
        createTime = in.readString();
        blackListType = in.readInt();
    }

    public int getBlackListStatus() {
        return blackListStatus;
    }

    /**
     * Despite its name, picks the label from blackListType, not blackListStatus. For example, type
     * 4 gives the account-overdraft label, and types outside 1 to 6, including the default 0, give
     * an empty string.
     */
    public String getBlackListStatusStr() {
        switch (blackListType) {
            case 1:
                return "卡挂失";
            case 2:
                return "无卡挂起";
            case 3:
                return "无卡注销";
            case 4:
                return "账户透支";
            case 5:
                return "合作机构黑名单";
            case 6:
                return "车型不符";
        }
        return "";
    }

    public int getBlackListType() {
        return blackListType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setBlackListStatus(int blackListStatus) {
        this.blackListStatus = blackListStatus;
    }

    public void setBlackListType(int blackListType) {
        this.blackListType = blackListType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "BlackInfo{" +
                "blackListStatus=" + blackListStatus +
                ", createTime='" + createTime + '\'' +
                ", blackListType=" + blackListType +
                '}';
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, which keeps the field order.
     */
    public static final Creator<BlackInfo> CREATOR = new Creator<BlackInfo>() {
        @Override
        public BlackInfo createFromParcel(Parcel in) {
            return new BlackInfo(in);
        }

        @Override
        public BlackInfo[] newArray(int size) {
            return new BlackInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is int, String, int, and it must match the reads in the constructor or the
        // time string would be read as a number.
        dest.writeInt(blackListStatus);
        dest.writeString(createTime);
        dest.writeInt(blackListType);
    }
}
