package com.teldalia.byelone.login.bean;

/**
 * Bare reply envelope {code, msg}, read by Gson.
 */
public class BaseBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
