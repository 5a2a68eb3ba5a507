/*
 * Holds one shared chat state: the Netty channel context, the current chat id and a list of user
 * ids, reached through a lazily created singleton. replyACK builds a receive-acknowledgement event
 * that carries the given message id and the current time in milliseconds, then writes and flushes
 * it on the stored context's channel, so setCtx has to run first.
 */
package com.teldalia.byelone.manager;

import com.teldalia.byelone.netty.ProtocolData;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

    public static volatile ChatManager manager;

    public ChannelHandlerContext ctx;
    public long currChatId;
    public List<Long> userIdList =new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from each creating one.
     */
    public static ChatManager getInstance(){
        if (manager==null){
            synchronized (ChatManager.class){
                if (manager==null){
                    manager=new ChatManager();
                }
            }
        }
        return manager;
    }

    public ChannelHandlerContext getCtx() {
        return ctx;
    }

    public long getCurrChatId() {
        return currChatId;
    }

    public void setCtx(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    public void setCurrChatId(long currChatId) {
        this.currChatId = currChatId;
    }

    public List<Long> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<Long> userIdList) {
        this.userIdList = userIdList;
    }

    public void replyACK(String msgId){
        ProtocolData.EventContent content = ProtocolData.EventContent.newBuilder().setTimestamp(System.currentTimeMillis())
                .setEventName("RECVMSGACK").setEventType(ProtocolData.EventContent.EventType.RecvMsgAckType)
                .setRecvMsgAck(ProtocolData.RecvMsgAck.newBuilder().setMsgId(msgId).build()).build();
        getCtx().channel().writeAndFlush(content);
    }
}
