package com.teldalia.byelone.main.bean;

import java.util.List;

/**
 * Describes one order record: name, amount, code, open status, its recommendation id and the
 * appointment windows it covers.
 */
public class TransitionVo {
    public long createTime;
    public String orderName;
    public String payAmount;
    public String transCode;
    public int openStatus;
    public long recommendTransId;
    public List<ArrangeItem> arrangeItemList;
}
