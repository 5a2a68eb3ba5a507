/*
 * Holds one appointment window as a begin time and an end time.
 */
package com.teldalia.byelone.main.bean;

public class ArrangeItem {
    public long appointBeginTime;
    public long appointEndTime;
}
