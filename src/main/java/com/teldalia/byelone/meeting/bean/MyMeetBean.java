/*
 * Holds one appointment process as Gson decodes it from appointProcessInfo in OrderDetailActivity.
 * It carries the ids of the parties and the arrangement, integer node, status and type codes,
 * begin and end times, and nested user, room, payment and refund objects. Gson writes the public
 * fields directly by name. Each getter and setter only reads or writes its field, with no checks.
 */
package com.teldalia.byelone.meeting.bean;

import com.teldalia.byelone.main.bean.UserInfo;

public class MyMeetBean {
    public long processId;//记录ID
    /**
     * Numeric ids stay 0 when the JSON omits them, because Gson leaves unset primitive fields at
     * their Java defaults.
     */
    public long userId;
    public long appointUserId;
    public long initiatorId;
    public long arrangeId;
    public int appointNode;//约会节点
    public int appointStatus;//流程状态
    /**
     * appointType and the other int codes hold raw server values; no constants for them are
     * defined here.
     */
    public int appointType;
    public long appointBeginTime;//约会开始时间
    public long appointEndTime;//约会结束时间
    /**
     * OrderDetailActivity.initData dereferences this field and roomInfo without null checks, so a
     * response missing either one fails there.
     */
    public UserInfo appointUserInfo;
    public RoomBean roomInfo;
    /**
     * Payment and refund objects stay null when the JSON has no such key.
     */
    public PayVoBean appointPayVo;
    public RefundVoBean appointRefundVo;

    public PayVoBean getAppointPayVo() {
        return appointPayVo;
    }

    public void setAppointPayVo(PayVoBean appointPayVo) {
        this.appointPayVo = appointPayVo;
    }

    public RefundVoBean getAppointRefundVo() {
        return appointRefundVo;
    }

    public void setAppointRefundVo(RefundVoBean appointRefundVo) {
        this.appointRefundVo = appointRefundVo;
    }

    public UserInfo getAppointUserInfo() {
        return appointUserInfo;
    }

    public void setAppointUserInfo(UserInfo appointUserInfo) {
        this.appointUserInfo = appointUserInfo;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAppointUserId() {
        return appointUserId;
    }

    public void setAppointUserId(long appointUserId) {
        this.appointUserId = appointUserId;
    }

    public long getInitiatorId() {
        return initiatorId;
    }

    public void setInitiatorId(long initiatorId) {
        this.initiatorId = initiatorId;
    }

    public long getArrangeId() {
        return arrangeId;
    }

    public void setArrangeId(long arrangeId) {
        this.arrangeId = arrangeId;
    }

    public int getAppointNode() {
        return appointNode;
    }

    public void setAppointNode(int appointNode) {
        this.appointNode = appointNode;
    }

    public int getAppointStatus() {
        return appointStatus;
    }

    public void setAppointStatus(int appointStatus) {
        this.appointStatus = appointStatus;
    }

    public int getAppointType() {
        return appointType;
    }

    public void setAppointType(int appointType) {
        this.appointType = appointType;
    }

    public long getAppointBeginTime() {
        return appointBeginTime;
    }

    public void setAppointBeginTime(long appointBeginTime) {
        this.appointBeginTime = appointBeginTime;
    }

    public long getAppointEndTime() {
        return appointEndTime;
    }

    public void setAppointEndTime(long appointEndTime) {
        this.appointEndTime = appointEndTime;
    }

    public RoomBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomBean roomInfo) {
        this.roomInfo = roomInfo;
    }
}
