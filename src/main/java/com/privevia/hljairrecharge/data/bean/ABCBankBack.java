/*
 * Holds the code and state parsed from the ABC bank page's returned JSON; it has getters only.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 农行页面返回的extra_data(JSON)
 */
public class ABCBankBack {
    private String code;
    private String state;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
