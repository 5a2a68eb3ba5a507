/*
 * Pairs a list position with a list of replies. The no-argument constructor leaves position at 0
 * and replyBeans null.
 */
package com.teldalia.byelone.event;

import com.teldalia.byelone.main.bean.ReplyBean;

import java.util.List;

public class MomentRefreshEvent {
    public int position;
    public List<ReplyBean> replyBeans;

    public MomentRefreshEvent(int position, List<ReplyBean> replyBeans) {
        this.position = position;
        this.replyBeans = replyBeans;
    }

    public MomentRefreshEvent() {
    }
}
