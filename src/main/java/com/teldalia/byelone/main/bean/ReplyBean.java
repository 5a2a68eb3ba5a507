/*
 * Holds one interaction on a moment: who acted, whom they replied to, the text and the time.
 */
package com.teldalia.byelone.main.bean;

public class ReplyBean extends FileBean {
    public long momentId;
    public int replyType;//互动消息类型
    public long replyId;//互动消息id
    public ReplyUser replyUser;//互动用户信息
    public ReplyUser parentReplyUser; //回复的父级用户信息
    public String replyContent;//互动消息内容
    public long replyTime;//互动消息时间


    /**
     * Id, avatar URL and nickname shown for each side of an interaction.
     */
    public class ReplyUser{
        public long userId;
        public String avatarUrl;
        public String nickname;
    }
}
