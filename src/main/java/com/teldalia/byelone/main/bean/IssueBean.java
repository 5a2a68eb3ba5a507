/*
 * Holds one moment post as delivered by the server: author, text, time, like state and count, up
 * to nine picture URLs both as separate fields and as a list with sizes, plus replies and liker
 * names.
 */
package com.teldalia.byelone.main.bean;

import com.teldalia.byelone.login.bean.UserBean;

import java.util.List;

public class IssueBean {
    public long momentId;
    public long userId;
    public int momentType;
    public String momentContent;
    public long createTime;
    public boolean like;
    public String momentUrl1;
    public String momentUrl2;
    public String momentUrl3;
    public String momentUrl4;
    public String momentUrl5;
    public String momentUrl6;
    public String momentUrl7;
    public String momentUrl8;
    public String momentUrl9;
    public UserBean userHomeBaseVo;
    public List<MomentPic> momentUrlList;
    public int likeNum;
    public List<ReplyBean> replyList;
    public List<String> likerName;

    /**
     * One picture URL with its pixel width and height.
     */
    public class MomentPic{
        public String momentUrl;
        public int width;
        public int height;
    }
}
