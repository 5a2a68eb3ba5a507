/*
 * One appointRecordList entry decoded by Gson and passed to AppointAdapter.
 */
package com.teldalia.byelone.meeting.bean;

public class AppointBean {
    public long eventTime;
    public int type;
    public String eventName;
}
