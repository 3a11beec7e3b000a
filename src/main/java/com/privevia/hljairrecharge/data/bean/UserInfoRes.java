/*
 * Profile of the logged-in user, parsed from a response, read through getters only and cached as
 * one serialized object. No serialVersionUID is declared, so Java computes one from the class
 * shape. Adding, removing or retyping a field can make a previously cached copy fail to
 * deserialize.
 */
package com.privevia.hljairrecharge.data.bean;

import java.io.Serializable;

/**
 * 用户信息，经putObject序列化缓存("user_info")
 */
public class UserInfoRes implements Serializable {
    private String image;           //头像地址
    private String tel;             //手机号
    private String age;             //年龄段
    private String address;         //地址
    private int sex;                //性别 0女 1男
    private String cardNo;          //卡号
    private String vehPlate;        //车牌
    private int vehPlateColor;      //车牌颜色

    public String getImage() {
        return image;
    }

    public String getTel() {
        return tel;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public int getSex() {
        return sex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getVehPlate() {
        return vehPlate;
    }

    public int getVehPlateColor() {
        return vehPlateColor;
    }

    /**
     * Prints every field, the phone number and card number included.
     */
    @Override
    public String toString() {
        return "UserInfoRes{" +
                "image='" + image + '\'' +
                ", tel='" + tel + '\'' +
                ", age='" + age + '\'' +
                ", address='" + address + '\'' +
                ", sex=" + sex +
                ", cardNo='" + cardNo + '\'' +
                ", vehPlate='" + vehPlate + '\'' +
                ", vehPlateColor=" + vehPlateColor +
                '}';
    }
}
