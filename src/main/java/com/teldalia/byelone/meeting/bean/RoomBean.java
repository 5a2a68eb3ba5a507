/*
 * Room name and address held in MyMeetBean.roomInfo for display.
 */
package com.teldalia.byelone.meeting.bean;

public class RoomBean {
    public String roomName;
    public String roomAddress;
    public int roomId;
}
