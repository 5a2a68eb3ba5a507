/*
 * Describes a buyable recommendation slot: price, open date and time window, arrangement id and
 * status, and a purchase flag.
 */
package com.teldalia.byelone.main.bean;

public class RecommendBean extends FileBean {
    public float recommendPrice;
    public long openBeginTime;
    public long openEndTime;
    public long openDate;
    public long arrangeId;
    public int hasBuy;
    public String time;
    public int arrangeStatus;
}
