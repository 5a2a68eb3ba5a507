package com.teldalia.byelone.main.bean;

/**
 * One VIP right: its code, display name and picture URL.
 */
public class VipRightBean {
    public int vipRight;
    public String vipRightsName;
    public String vipRightsPic;
}
