package com.teldalia.byelone.meeting.bean;

/**
 * Refund part of an appointment process (appointRefundVo).
 */
public class RefundVoBean {
    public String refundPrice;
}
