/*
 * Carries one MsgBean, and the constructor stores the reference passed in.
 */
package com.teldalia.byelone.event;

import com.teldalia.byelone.chat.bean.MsgBean;

public class UpdateChatMsgEvent {
    public MsgBean bean;

    public UpdateChatMsgEvent(MsgBean bean) {
        this.bean = bean;
    }
}
