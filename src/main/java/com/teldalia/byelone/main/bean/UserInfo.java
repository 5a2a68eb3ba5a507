/*
 * Plain holder for one user's profile: identity, avatar, age and birthday, height and weight,
 * marriage status, living and home places each stored as an id plus a display name, VIP state with
 * its expiry, and an avatar status number. Only picture and avatarStats have setters, but every
 * public field can still be assigned directly.
 */
package com.teldalia.byelone.main.bean;

/**
 * A user's base info (/c/user/userBaseInfo, cached in SP "userInfo"; also nested as userHomeBaseVo).
 * height and weight stay Strings because callers parse them with Float.parseFloat.
 */
public class UserInfo {
    public long userId;
    public String nickname;
    public String picture;
    public int gender;
    public int age;
    /**
     * Kept as a raw long; no conversion to a date happens here.
     */
    public long birthday;
    public String height;
    public String weight;
    public int marryStatus;
    public String marryStatusName;
    /**
     * Each place is stored twice, as an id and as a name, and setting one does not update the
     * other.
     */
    public int livingAreaId;
    public String livingAreaName;
    public int livingCityId;
    public String livingCityName;
    public int homeAreaId;
    public String homeAreaName;
    public int homeCityId;
    public String homeCityName;
    /**
     * vip and vipExpireTime are independent fields; isVip returns the flag without comparing the
     * expiry with the current time.
     */
    public boolean vip;
    public long vipExpireTime;
    public int avatarStats;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Replaces the avatar path on this instance only; a copy stored elsewhere is left unchanged.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getMarryStatus() {
        return marryStatus;
    }

    public String getMarryStatusName() {
        return marryStatusName;
    }

    public int getLivingAreaId() {
        return livingAreaId;
    }

    public String getLivingAreaName() {
        return livingAreaName;
    }

    public int getLivingCityId() {
        return livingCityId;
    }

    public String getLivingCityName() {
        return livingCityName;
    }

    public int getHomeAreaId() {
        return homeAreaId;
    }

    public String getHomeAreaName() {
        return homeAreaName;
    }

    public int getHomeCityId() {
        return homeCityId;
    }

    public String getHomeCityName() {
        return homeCityName;
    }

    public boolean isVip() {
        return vip;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public int getAvatarStats() {
        return avatarStats;
    }

    public void setAvatarStats(int avatarStats) {
        this.avatarStats = avatarStats;
    }
}
