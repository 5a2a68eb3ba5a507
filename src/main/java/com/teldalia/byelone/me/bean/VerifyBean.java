package com.teldalia.byelone.me.bean;

/**
 * One verification record: type 1 ID card / 2 education, status 0..3, info "name,idNo", image.
 */
public class VerifyBean {
    public int authType;
    public int authStatus;
    public String authInfo;
    public String authImg1;

    public int getAuthType() {
        return authType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getAuthImg1() {
        return authImg1;
    }
}
