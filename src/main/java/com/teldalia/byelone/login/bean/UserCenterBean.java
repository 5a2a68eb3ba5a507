/*
 * Plain holder for the user-centre summary: display name and picture, several yes/no status flags,
 * and counts of gifts, received gifts, photos and auths. No method changes or derives a value; the
 * getters only read the public fields.
 */
package com.teldalia.byelone.login.bean;

/**
 * Summary of the user's own centre (/c/user/userCenter), cached in SP "userCenter".
 */
public class UserCenterBean {
    /**
     * Spelled nickName here and nickname in UserBean.
     */
    public String nickName;
    public String picture;
    public boolean vip;
    public boolean identityAuth;
    public boolean gradeAuth;
    public boolean personalityTest;
    public boolean expectationTest;
    /**
     * The int counts stay 0 and the booleans false when never set.
     */
    public int giftNum;
    public int receivingGiftNum;
    public int photoNum;
    public int authNum;

    public String getNickName() {
        return nickName;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isIdentityAuth() {
        return identityAuth;
    }

    public boolean isGradeAuth() {
        return gradeAuth;
    }

    public boolean isPersonalityTest() {
        return personalityTest;
    }

    public boolean isExpectationTest() {
        return expectationTest;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getReceivingGiftNum() {
        return receivingGiftNum;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getAuthNum() {
        return authNum;
    }
}
