/*
 * Holds the status fields that the list and object reply models inherit: a string error code that
 * the getter turns into an int, a success flag, a message and a signature string. Gson fills them
 * by field name.
 */
package com.privevia.hljairrecharge.data.http.model;

/**
 * 基础Model
 */

public class BaseModel {
    private String errorCode;
    private String success;
    private String message;
    private String sig;

    //错误码如果不能被解析则默认使用333。正常使用字符串SUCCESS时解析成功则默认使用200
    public int getErrorCode() {
        // "SUCCESS" maps to 200 and any other text is parsed as a decimal int. Null or text such
        // as "F1" makes parseInt throw, so the result is 333, while "684" gives 684.
        try {
            //返回正常时
            if ("SUCCESS".equals(errorCode)) {
                return 200;
            } else {
                return Integer.parseInt(errorCode);
            }
        } catch (Exception e) {
            return 333;
        }
    }



    public void setErrorCode(int errorCode) {
        // Stores the number as its decimal string, so setErrorCode(200) reads back as 200 through
        // getErrorCode.
        this.errorCode = errorCode + "";
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "success='" + success + '\'' +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", sig='" + sig + '\'' +
                "} \n";
    }
}
