/*
 * Holds the result of a prepaid-card recharge check: card number and balance, order number and
 * amount, pay method and state. Instances move between Android components as a Parcelable, and
 * CREATOR is what the framework calls to rebuild them from the Parcel that writeToParcel filled.
 */
package com.privevia.hljairrecharge.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预制卡充值-订单创建接口
 */
public class PreCardRechargeCheckResponse implements Parcelable {
    /**
     * Used by the framework to rebuild instances from a Parcel. newArray only allocates an array
     * of the given size with every slot null.
     */
    public static final Creator<PreCardRechargeCheckResponse> CREATOR = new Creator<PreCardRechargeCheckResponse>() {
        @Override
        public PreCardRechargeCheckResponse createFromParcel(Parcel in) {
            return new PreCardRechargeCheckResponse(in);
        }

        @Override
        public PreCardRechargeCheckResponse[] newArray(int size) {
            return new PreCardRechargeCheckResponse[size];
        }
    };
    private String faceCardNum;//卡面号
    private int prestoreBalance;//卡余额
    private String listNoToFixed;//订单号
    private int moneyToFixed;//订单金额
    private int payMethod;//付款方式
    private int state;//登记状态
    /**
     * Leaves the strings null and the ints 0 until the setters fill them.
     */
    public PreCardRechargeCheckResponse() {
    }
    /**
     * Reads card number, order number, amount, balance, pay method and state, in the order writeToParcel
     * writes them. A Parcel carries no field names, so changing only one side puts later values
     * into the wrong fields.
     */
    protected PreCardRechargeCheckResponse(Parcel in) {
        faceCardNum = in.readString();
        listNoToFixed = in.readString();
        moneyToFixed = in.readInt();
        prestoreBalance = in.readInt();
        payMethod = in.readInt();
        state = in.readInt();
    }



    public int getCardBalance() {
        return prestoreBalance;
    }
    public String getCardNo() {
        return faceCardNum;
    }
    public String getListNo() {
        return listNoToFixed;
    }
    public int getMoney() {
        return moneyToFixed;
    }
    public int getPayMethod() {
        return payMethod;
    }
    public int getState() {
        return state;
    }
    public void setCardBalance(int prestoreBalance) {
        this.prestoreBalance = prestoreBalance;
    }
    public void setCardNo(String cardNo) {
        this.faceCardNum = cardNo;
    }
    public void setListNo(String listNo) {
        this.listNoToFixed = listNo;
    }
    public void setMoney(int money) {
        this.moneyToFixed = money;
    }
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }
    public void setState(int state) {
        this.state = state;
    }
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Logs the card, order number, amount and balance under the label CardRechargeCheckResponse
     * and leaves out payMethod and state. The text ends with a space and a newline, so consecutive
     * log entries fall on separate lines.
     */
    public String toString(){
        String detail = "";
        detail = "CardRechargeCheckResponse{" +
                "cardNo='" + faceCardNum + '\'' +
                ", listNo='" + listNoToFixed + '\'' +
                ", money=" + moneyToFixed +
                ", cardBalance=" + prestoreBalance +
                '}' + " \n";
        return  detail;
    }
    /**
     * Writes the two strings first, then the four ints in the order money, balance, pay method,
     * state. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(faceCardNum);
        parcel.writeString(listNoToFixed);
        parcel.writeInt(moneyToFixed);
        parcel.writeInt(prestoreBalance);
        parcel.writeInt(payMethod);
        parcel.writeInt(state);
    }
}
