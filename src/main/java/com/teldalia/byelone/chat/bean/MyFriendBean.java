/*
 * Pairs a user profile with a long creation time and an int friendship code.
 */
package com.teldalia.byelone.chat.bean;

import com.teldalia.byelone.main.bean.UserInfo;

public class MyFriendBean {

    public UserInfo userHomeBaseVo;
    public long createTime;
    public int friendShip;

}
