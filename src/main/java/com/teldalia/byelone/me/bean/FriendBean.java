/*
 * Holds one friend-list row, which FriendFragment fills from the server's JSON using Gson.
 */
package com.teldalia.byelone.me.bean;

public class FriendBean {
    public String picture;
    public long friendId;
    public String nickname;
    public int friendShip;
    public int gender;
    public int age;
    public long createTime;
}
