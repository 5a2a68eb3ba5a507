/*
 * Pairs a user profile with a long visit time and an int active code.
 */
package com.teldalia.byelone.chat.bean;

import com.teldalia.byelone.main.bean.UserInfo;

public class VisitorBean {
    public UserInfo userHomeBaseVo;
    public long visitTime;
    public int active;

}
