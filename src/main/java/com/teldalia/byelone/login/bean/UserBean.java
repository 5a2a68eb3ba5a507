package com.teldalia.byelone.login.bean;

/**
 * Another user's base info (userHomeBaseVo), read by Gson by field name.
 */
public class UserBean {
    public long userId;
    public String nickname;
    public String picture;
    public int age;
    public String height;
    public String weight;
    public String genderName;
}
