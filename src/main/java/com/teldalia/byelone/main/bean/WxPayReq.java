package com.teldalia.byelone.main.bean;

/**
 * Holds the fields of a WeChat Pay app payment request, all kept as strings.
 */
public class WxPayReq {
    public String appId;
    public String nonceStr;
    public String packageValue;
    public String prepayId;
    public String signType;
    public String timeStamp;
    public String paySign;
}
