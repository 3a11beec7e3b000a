/*
 * Login result read through getters only; its toString leaves out the token, so logging the object
 * does not print it.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 登录返回：用户id、token、是否农行用户(1为是)
 */
public class LoginResponse {
    private String userId;
    private String token;
    private int isAbcUser;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getIsAbcUser() {
        return isAbcUser;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "userId='" + userId + '\'' +
                ", isAbcUser=" + isAbcUser +
                '}';
    }
}
