/*
 * Holds one chat message: string message ids, numeric sender and target ids, display, type and
 * status codes, a text body, and one nested payload bean per content kind (text, voice, picture,
 * video, location, gift, appointment). Each nested bean has a type string and an extra string
 * beside its own fields. All fields are public and unchecked. getContent and setContent read and
 * write msgContent.
 */
package com.teldalia.byelone.chat.bean;

public class MsgBean {

    public String linkMsgId;
    public String msgId;
    /**
     * The sender and target ids are numbers, unlike msgId and linkMsgId, which are strings.
     */
    public long msgSendId;
    public long msgToId;
    public String senderName;
    public String talkerPicture;
    public int showType;
    public long sendTime;
    public boolean isUpload;

    /* 消息类型 */
    public int msgType;
    public String msgContent;

    /* 消息状态 */
    public int msgStatus;


    /*发送消息 文本*/
    public ContentBean textContent;
    /*发送语音消息*/
    public IMAudioBean imAudioBean;
    /*发送 图片  */
    public IMPictureBean imPictureBean;
    /*发送 视频  */
    public IMVideoBean imVideoBean;

    /*发送 位置  */
    public IMMapBean imMapBean;
    /*发送 礼物  */
    public IMGiftBean imGiftBean;
    /**
     * Payload of an appointment card; its fields are listed in IMAppointBean.
     */
    public IMAppointBean imAppointBean;

    /*************************************  文本消息bean *************************************/
    public static class ContentBean {
        public String type;
        public String value;
        public String extra;

    }

    /*************************************  语音消息bean *************************************/
    public static class IMAudioBean {
        public String type;
        public String url;
        public long duration;
        public String extra;

    }

    /*************************************  图片消息bean *************************************/
    public static class IMPictureBean {
        public String type;
        public String url;
        public int imageWidth;
        public int imageHeight;
        public String extra;


    }

    /************************************* 视频消息bean *************************************/
    public static class IMVideoBean {
        public String type;
        public String url;
        public String thumbnailUrl;
        public long duration;
        public int thumbnailWidth;
        public int thumbnailHeight;
        public String format;
        public long size;
        public String extra;

    }

    /************************************* 地图消息bean *************************************/
    public static class IMMapBean {
        public String type;
        public String address;
        public String addressUrl;
        /**
         * Coordinates are kept as text, not as numbers.
         */
        public String latitude;
        public String longitude;
        public String extra;

    }

    /************************************* 礼物消息bean *************************************/
    public static class IMGiftBean {
        public String type;
        public String giftName;
        public String giftPic;
        public int giftAmount;
        public String extra;


    }

    /*************************************  约会消息bean *************************************/
    public static class IMAppointBean {

        public long processId;            //会话id
        public int appointCardType;     //约会内容标识
        public String type;              //自定义类型
        public String appointCardAddress;  //选择的地址文本
        public String appointCardTitle;   //约会标题
        public String appointCardContent;  //约会内容
        public String initiatorUserAvatar; //约会头像
        public long initiatorUserId;      //卡片发起人用户Id
        public String extra;

    }

    /**
     * Returns the same value as the public msgContent field; the accessor pair calls it content.
     */
    public String getContent() {
        return msgContent;
    }

    public void setContent(String content) {
        this.msgContent = content;
    }
}
