/*
 * Turns a password into its SHA-256 digest through MessageSigner.sha256, rethrowing a missing
 * algorithm as an unchecked IllegalStateException.
 */
package com.privevia.hljairrecharge.util;

import java.security.NoSuchAlgorithmException;

/**
 * 登录密码加密：请求中只发送密码的 SHA-256 摘要（十六进制）
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        try {
            return MessageSigner.sha256(password);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
