/*
 * Holds a single custToken string with a plain getter and setter.
 */
package com.privevia.hljairrecharge.data.bean;

public class TokenInfo {

    public String getCustToken() {
        return custToken;
    }

    public void setCustToken(String custToken) {
        this.custToken = custToken;
    }

    private String custToken;

}
