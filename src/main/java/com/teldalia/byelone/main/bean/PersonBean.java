/*
 * Holds one result card of the people search. The outer object carries the user id, the photo path
 * and integer fields for active, charm, credit and friendship, while BaseVoBean nests the profile
 * fields that the card shows.
 */
package com.teldalia.byelone.main.bean;

/**
 * One card of the people search (/c/gc/search "list").
 */
public class PersonBean {
    /**
     * Kept apart from baseVo.userId; nothing here keeps the two in step.
     */
    public long userId;
    public BaseVoBean baseVo;
    public String photoPath;
    public int active;
    public int highCharm;
    public int highCredit;
    public int friendship;

    public long getUserId() {
        return userId;
    }

    public BaseVoBean getBaseVo() {
        return baseVo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getActive() {
        return active;
    }

    public int getHighCharm() {
        return highCharm;
    }

    public int getHighCredit() {
        return highCredit;
    }

    public int getFriendship() {
        return friendship;
    }

    /**
     * This is the only setter, so a caller can change the friendship value of a card that has
     * already been parsed; every other field changes only by direct assignment.
     */
    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    /**
     * height and weight are primitive numbers: PartyAdapter casts them with (int).
     */
    public static class BaseVoBean {
        /**
         * Numeric fields left unset read as 0 and string fields read as null, so a caller sees a
         * height of 0 rather than a missing value.
         */
        public long userId;
        public String nickname;
        public String picture;
        public int gender;
        public int age;
        public double height;
        public double weight;
        public String marryStatusName;
        public String livingCityName;

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPicture() {
            return picture;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public double getHeight() {
            return height;
        }

        public double getWeight() {
            return weight;
        }

        public String getMarryStatusName() {
            return marryStatusName;
        }

        public String getLivingCityName() {
            return livingCityName;
        }
    }
}
