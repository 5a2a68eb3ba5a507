package com.teldalia.byelone.main.bean;

/**
 * Pairs a recommended user's profile with the window when they are open.
 */
public class RecommendPartyBean {
    public UserInfo recommendUserVo;
    public long openBeginTime;
    public long openEndTime;
}
