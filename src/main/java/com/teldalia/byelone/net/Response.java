package com.teldalia.byelone.net;

/**
 * Reply envelope read by ResponseParser: code, msg and the typed data.
 */
public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
