/*
 * Plain holder for one room opening: date, times, arrange id and status.
 */
package com.teldalia.byelone.meeting.bean;

public class RoomMeetBean {
    public long openDate;//开放日期
    public long openBeginTime;//开放开始时间
    public long openEndTime;//开放结束时间
    public long arrangeId;
    public int arrangeStatus;
}
