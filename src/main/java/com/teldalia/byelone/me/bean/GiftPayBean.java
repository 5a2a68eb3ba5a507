/*
 * Carries one gift record that IncomeFragment parses with Gson from the "list" array of the
 * recordList reply. Gson fills the public fields by name and does not call the setters, so each
 * JSON key must match a field name exactly. The getter and setter pairs read and write those same
 * public fields, so code that uses the accessors and code that uses the fields see the same state.
 */
package com.teldalia.byelone.me.bean;

import com.teldalia.byelone.login.bean.UserBean;

public class GiftPayBean {

    public long id;

    public long userId;

    /**
     * IncomeFragment sends its own type as the giftType query parameter, which is 1 for income or
     * 2 for spending.
     */
    public int giftType;

    public int giftPayType;

    public int giftChannel;

    public int giftAmount;

    /**
     * Self and other balances are stored as given by the server, with no checks or conversions in
     * this class.
     */
    public int giftCurSelfBalance;

    public int giftCurOtherBalance;

    /**
     * Both timestamps are raw longs, and this class never formats or compares them.
     */
    public long createTime;

    public long updateTime;

    /**
     * Nested user object that Gson builds from the JSON key "userHomeBaseVo"; it stays null when
     * the key is absent.
     */
    public UserBean userHomeBaseVo;

    public UserBean getUserHomeBaseVo() {
        return userHomeBaseVo;
    }

    public void setUserHomeBaseVo(UserBean userHomeBaseVo) {
        this.userHomeBaseVo = userHomeBaseVo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftPayType() {
        return giftPayType;
    }

    public void setGiftPayType(int giftPayType) {
        this.giftPayType = giftPayType;
    }

    public int getGiftChannel() {
        return giftChannel;
    }

    public void setGiftChannel(int giftChannel) {
        this.giftChannel = giftChannel;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getGiftCurSelfBalance() {
        return giftCurSelfBalance;
    }

    public void setGiftCurSelfBalance(int giftCurSelfBalance) {
        this.giftCurSelfBalance = giftCurSelfBalance;
    }

    public int getGiftCurOtherBalance() {
        return giftCurOtherBalance;
    }

    public void setGiftCurOtherBalance(int giftCurOtherBalance) {
        this.giftCurOtherBalance = giftCurOtherBalance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
