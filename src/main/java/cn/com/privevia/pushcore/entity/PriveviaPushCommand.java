package cn.com.privevia.pushcore.entity;

import java.io.Serializable;

/**
 * 命令结果：type 2021 注册, 2022 取消注册, 2023 添加标签, 2024 删除标签, 2025 绑定别名, 2026 解绑别名；
 * resultCode 200 成功, 400 失败
 */
public class PriveviaPushCommand implements Serializable {
    private final int type;
    private final int resultCode;
    private final String token;
    private final String extraMsg;
    private final String error;

    public PriveviaPushCommand(int type, int resultCode, String token, String extraMsg, String error) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
        this.extraMsg = extraMsg;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        return "PriveviaPushCommand{type=" + type + ", resultCode=" + resultCode + ", token=" + token
                + ", extraMsg=" + extraMsg + ", error=" + error + "}";
    }
}
