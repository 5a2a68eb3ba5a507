package com.teldalia.byelone.main.bean;

/**
 * One VIP purchase option: its name, explanation, price text and type code.
 */
public class VipOpenBean {
    public String vipOpenExplain;
    public String vipOpenName;
    public String vipOpenPrice;
    public int vipOpenType;
}
