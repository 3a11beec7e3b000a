/*
 * Plain holder for six authentication and session strings; each field has one getter and one
 * setter that store or return it unchanged, with no validation or derived state.
 */
package com.privevia.rechargesdk.model;

public class AuthParam {
    /**
     * The fields have package access rather than private, so classes in the model package can read
     * and write them directly without the setters. All of them start as null until set.
     */
    String clientCertificate;
    String clientHMAC;
    String encryKey;
    String sessionId;
    String sessionKey;
    String signedR3;

    public String getClientCertificate() {
        return clientCertificate;
    }

    public String getClientHMAC() {
        return clientHMAC;
    }

    public String getEncryKey() {
        return encryKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSignedR3() {
        return signedR3;
    }

    public void setClientCertificate(String clientCertificate) {
        this.clientCertificate = clientCertificate;
    }

    public void setClientHMAC(String clientHMAC) {
        this.clientHMAC = clientHMAC;
    }

    public void setEncryKey(String encryKey) {
        this.encryKey = encryKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSignedR3(String signedR3) {
        this.signedR3 = signedR3;
    }
}
