/*
 * Stand-in for QuickSDK's UserInfo, the signed-in user that its login and account switch hand
 * on (the sign-in and payment SDK is not available here).
 */
package com.quicksdk.entity;

public class UserInfo {

    private String uid;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
