package com.teldalia.byelone.chat.bean;

/**
 * One gift of /c/gift/giftList (userGiftList): its kind, name, the amount the user holds, picture.
 */
public class GiftBean {
    public int giftType;
    public String giftName;
    public int giftAmount;
    public String giftPic;

    public int getGiftType() {
        return giftType;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public String getGiftPic() {
        return giftPic;
    }
}
