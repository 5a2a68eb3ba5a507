/*
 * Payment details nested in MyMeetBean, with the price kept as a string.
 */
package com.teldalia.byelone.meeting.bean;

import java.io.Serializable;

public class PayVoBean implements Serializable {
    public String payPrice;//支付金额
    public String orderName;//订单名称
}
