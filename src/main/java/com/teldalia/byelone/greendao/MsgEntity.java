/*
 * Holds one row of the MSG_ENTITY table as twelve public fields with matching getters and setters.
 * MsgEntityDao reads and writes these fields in declared order as columns 0 to 11.
 */
package com.teldalia.byelone.greendao;

public class MsgEntity {
    /**
     * This field maps to MSG_ID, which has a unique index. Two rows cannot share a non-null value,
     * but SQLite allows several rows to hold NULL.
     */
    public String msgId;
    /**
     * The long and int fields map to NOT NULL INTEGER columns, so an unset field is stored as 0.
     */
    public long friendId;
    /**
     * The string fields map to nullable TEXT columns, and a null value is left unbound and ends up
     * stored as NULL.
     */
    public String talkerPicture;
    public long msgSendId;
    public long msgToId;
    public String linkMsgId;
    public int msgType;
    public int msgStatus;
    public int showType;
    public long sendTime;
    public String type;
    public String value;
    /**
     * The parameters follow column order, and readEntity depends on that order when it builds an
     * entity from a cursor row.
     */
    public MsgEntity(String msgId, long friendId, String talkerPicture,
            long msgSendId, long msgToId, String linkMsgId, int msgType,
            int msgStatus, int showType, long sendTime, String type,
            String value) {
        this.msgId = msgId;
        this.friendId = friendId;
        this.talkerPicture = talkerPicture;
        this.msgSendId = msgSendId;
        this.msgToId = msgToId;
        this.linkMsgId = linkMsgId;
        this.msgType = msgType;
        this.msgStatus = msgStatus;
        this.showType = showType;
        this.sendTime = sendTime;
        this.type = type;
        this.value = value;
    }
    /**
     * Leaves strings null and numbers 0 until setters or readEntity(cursor, entity, offset) fill
     * them.
     */
    public MsgEntity() {
    }
    /**
     * bindValues reads fields only through these getters, so any logic added here changes what is
     * stored.
     */
    public String getMsgId() {
        return this.msgId;
    }
    /**
     * readEntity(cursor, entity, offset) writes through these setters, so any logic added here
     * also runs on every load.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public long getFriendId() {
        return this.friendId;
    }
    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }
    public String getTalkerPicture() {
        return this.talkerPicture;
    }
    public void setTalkerPicture(String talkerPicture) {
        this.talkerPicture = talkerPicture;
    }
    public long getMsgSendId() {
        return this.msgSendId;
    }
    public void setMsgSendId(long msgSendId) {
        this.msgSendId = msgSendId;
    }
    public long getMsgToId() {
        return this.msgToId;
    }
    public void setMsgToId(long msgToId) {
        this.msgToId = msgToId;
    }
    public String getLinkMsgId() {
        return this.linkMsgId;
    }
    public void setLinkMsgId(String linkMsgId) {
        this.linkMsgId = linkMsgId;
    }
    public int getMsgType() {
        return this.msgType;
    }
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
    public int getMsgStatus() {
        return this.msgStatus;
    }
    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }
    public int getShowType() {
        return this.showType;
    }
    public void setShowType(int showType) {
        this.showType = showType;
    }
    public long getSendTime() {
        return this.sendTime;
    }
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getValue() {
        return this.value;
    }
    public void setValue(String value) {
        this.value = value;
    }

}
