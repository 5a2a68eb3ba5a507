/*
 * Holds one row of the chat list as parsed from the talkList reply: conversation ids, a summary of
 * the latest message, pin and display times, the other user's profile and an unread count. Gson
 * fills these public fields by name, so renaming a field breaks its mapping to the matching key in
 * the reply.
 */
package com.teldalia.byelone.main.bean;

public class ChatListBean {
    /**
     * Notification setting for this talk as an int code, stored as received with no range check.
     */
    public int msgNotify;
    /**
     * Id of this entry in the talk list, separate from talkId, which names the conversation
     * itself.
     */
    public long talkListId;
    public long userId; //用户id
    public long talkId; //会话id
    public int talkType; //会话类型
    public long lastMsgId;//  最后一条消息Id
    public int maxMsgShowType;//后一条消息展示类型
    public String maxMsgContent;//最后一条消息内容
    public int maxMsgStatus;//最后一条消息状态
    public long maxMsgId;//最大一条消息id
    public long maxMsgSenderId;//最后一条消息的发送方id
    /**
     * Held as an int, unlike the long times around it, so the parsed value must fit in 32 bits.
     */
    public int maxMsgSendTime;//最后一条消息发送时间
    public long topTime;// 置顶时间
    public long showTime;// 显示时间

    /**
     * Profile of the other party; null when the reply omits it, since Gson leaves absent fields at
     * their defaults.
     */
    public UserInfo userHomeBaseVo;
    /**
     * Unread message count for the row; stays 0 when the reply carries no such key.
     */
    public int unread;

    /**
     * Each accessor below only reads or writes its matching public field with no checks, so using
     * the fields directly gives the same result.
     */
    public int getMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotify(int msgNotify) {
        this.msgNotify = msgNotify;
    }

    public long getTalkListId() {
        return talkListId;
    }

    public void setTalkListId(long talkListId) {
        this.talkListId = talkListId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getMaxMsgShowType() {
        return maxMsgShowType;
    }

    public void setMaxMsgShowType(int maxMsgShowType) {
        this.maxMsgShowType = maxMsgShowType;
    }

    public String getMaxMsgContent() {
        return maxMsgContent;
    }

    public void setMaxMsgContent(String maxMsgContent) {
        this.maxMsgContent = maxMsgContent;
    }

    public int getMaxMsgStatus() {
        return maxMsgStatus;
    }

    public void setMaxMsgStatus(int maxMsgStatus) {
        this.maxMsgStatus = maxMsgStatus;
    }

    public long getMaxMsgSenderId() {
        return maxMsgSenderId;
    }

    public void setMaxMsgSenderId(long maxMsgSenderId) {
        this.maxMsgSenderId = maxMsgSenderId;
    }

    public int getMaxMsgSendTime() {
        return maxMsgSendTime;
    }

    public void setMaxMsgSendTime(int maxMsgSendTime) {
        this.maxMsgSendTime = maxMsgSendTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public UserInfo getUserHomeBaseVo() {
        return userHomeBaseVo;
    }

    public void setUserHomeBaseVo(UserInfo userHomeBaseVo) {
        this.userHomeBaseVo = userHomeBaseVo;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getMaxMsgId() {
        return maxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }
}
