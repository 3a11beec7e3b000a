/*
 * Plain holder pairing a phone number with a card number, filled and read through setters and
 * getters; toString prints both values for logging.
 */
package com.privevia.hljairrecharge.data.bean;

public class CardPhoneResult {
    private String tel;
    private String cardNo;

    public String getTel() {
        return tel;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public String toString() {
        return "CardPhoneResult{" +
                "tel='" + tel + '\'' +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
