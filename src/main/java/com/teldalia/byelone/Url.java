/*
 * Holds the server addresses and endpoint paths the app's HTTP requests are built from. baseUrl is
 * registered with rxhttp as the default domain. basePictureUrl is a separate picture host, paired
 * with the folder paths below. The endpoint constants are relative paths grouped by feature. Some
 * begin with "/", some do not, and some lack the "c/" prefix, so each string must stay exactly as
 * the server expects it.
 */
package com.teldalia.byelone;

import rxhttp.wrapper.annotation.DefaultDomain;

public class Url {
    /**
     * rxhttp reads this annotated field to find the default domain, so requests built with one of
     * the relative paths below are sent to this host unless another domain is chosen.
     */
    @DefaultDomain    //设置为默认域名
    public static final String baseUrl = "https://203.0.113.10:8080/";
    /**
     * Pictures are served from this host rather than baseUrl.
     */
    public static final String basePictureUrl = "https://pictures.example/";

    /**
     * Each folder segment begins and ends with "/", so it can sit between a host and a file name.
     */
    public static final String avatarPicturePath = "/avatar/";              //头像在服务区中的保存路径
    public static final String photowallPicturePath = "/photowall/";        //照片墙图片的保存路径
    public static final String imPicturePath = "/im/";                      //image保存路劲
    public static final String photoPath = "/photo/";                      //照片保存路劲
    /**
     * Same value as photoPath, so certificates and photos resolve to the same "/photo/" folder.
     */
    public static final String certificatesPath = "/photo/";                //证明材料在服务端中的保存路径
    public static final String momentPicturePath = "/moment/";              //动态图片的保存路径


    /**
     * Upload token, socket server config and the login flow under "c/common" and "c/userNlg",
     * written without a leading slash.
     */
    public static final String ossToken = "c/common/uploadToken";
    public static final String baseNettyServer = "c/common/serverConfig";
    public static final String code = "c/userNlg/smsCode";
    public static final String register = "c/userNlg/register";
    public static final String login = "c/userNlg/login";
    public static final String loginPhone = "c/userNlg/loginBySms";
    public static final String fogetPwd = "c/userNlg/setPwdBySms";
    /**
     * These paths have no "c/" prefix, unlike the groups around them.
     */
    public static final String passwrrd = "user/setpwd";
    public static final String payPwd = "pay/setPwd";
    public static final String findPrivacy = "user/findUserPrivacy";
    public static final String setPrivacy = "user/setPrivacy";
    /**
     * Same last segment as verifyIdCard but under "user/" instead of "/c/user/", so the two reach
     * different paths.
     */
    public static final String setIDCard = "user/setIdCard";
    /**
     * Friend endpoints, written with a leading slash.
     */
    public static final String friendList = "/c/friend/list";
    public static final String setShip = "/c/friend/setShip";
    public static final String lastFriendList = "/c/friend/visitorList";

    /**
     * Chat endpoints under "/c/im". The similarly named constants further down use "im/" with no
     * "c/" prefix.
     */
    public static final String chatTalkList = "/c/im/talkList";
    public static final String chatDeleteTalk = "/c/im/delTalk";
    public static final String chatTalkToTop = "/c/im/top";
    public static final String chatTalkDisturb = "/c/im/msgNotify";
    public static final String chatMsgList = "/c/im/msgList";
    public static final String chatAckMsg = "/c/im/ackMsg";
    public static final String chatSendMsg = "/c/im/sendMsg";
    public static final String chatSetMsgStatus = "/c/im/setMsgStatus";

    /**
     * Daily sign-in and gift endpoints.
     */
    public static final String getSign = "/c/gift/sign";
    public static final String signList = "/c/gift/signList";
    public static final String giftRecord = "/c/gift/searchUserGiftRecord";
    public static final String sendGift = "/c/gift/giving";
    public static final String giftList = "/c/gift/recordList";
    public static final String giftTypeList = "/c/gift/giftList";

    /**
     * Test questions, submission and result.
     */
    public static final String getTest = "/c/test/stemList";
    public static final String submitTest = "/c/test/submitList";
    public static final String getTestResult = "/c/test/getTestResult";


    /**
     * Moment list and publish endpoints use the "V2" paths. Delete, reply and like do not.
     */
    public static final String momentLifeList = "/c/moment/listV2";
    public static final String momentMyList = "/c/moment/selfListV2";
    public static final String momentLikeList = "/c/moment/likeListV2";
    public static final String momentPush = "/c/moment/publishV2";
    public static final String momentDelete = "/c/moment/delete";
    public static final String momentReply = "/c/moment/reply";
    public static final String momentLike = "/c/moment/like";
    public static final String momentReplyDelete = "/c/moment/replyDelete";


    /**业务操作接口*/
    public static final String queryVIPInfo = "/c/vip/queryInfo";
    /**
     * VIP purchase, meeting room booking and identity or education verification.
     */
    public static final String toPay = "/c/vip/open";
    public static final String meetRoomList = "/c/appoint/roomList";
    public static final String meetRoomPay = "/c/appoint/pay";
    public static final String meetRoomReserve = "/c/appoint/reserve";
    public static final String getVerifyInfo = "/c/user/queryAuthInfo";
    public static final String verifyEducation = "/c/user/gradeAuth";
    public static final String verifyIdCard = "/c/user/setIdCard";
    public static final String recommendOpen = "/c/recommend/open";                 // 开通推荐官
    public static final String recommendPay = "/c/recommend/pay";                   // 付款购买推荐女孩列表
    public static final String recommendUserList = "/c/recommend/recommendUserList";//推荐列表
    public static final String recommendMyRecordList = "/c/recommend/recordList";   //我的推荐记录
    public static final String recommendList = "/c/recommend/recommendList";

    /**
     * Meeting appointment process queries and commits, all under "/c/appoint".
     */
    public static final String meetListById = "/c/appoint/queryProcessById";
    public static final String meetDetail = "/c/appoint/processDetail";
    public static final String meetList = "/c/appoint/processList";
    public static final String meetRoomTimeInfo = "/c/appoint/queryArrange";
    public static final String meetRoomCommit = "/c/appoint/process";
    public static final String meetAccess = "/c/appoint/access";


    /**
     * Chat and friend paths without the "c/" prefix, kept alongside the "/c/im" ones above.
     */
    public static final String talkList = "im/talkList";
    public static final String delTalk = "im/delTalk";
    public static final String setFriend = "friend/set";
    public static final String sendMsg = "im/sendMsg";
    public static final String ackMsg = "im/ackMsg";
    public static final String setMsgStatus = "im/setMsgStatus";

    /**
     * Two search pairs: one under "c/gc" and one under "common".
     */
    public static final String searchGirlList = "c/gc/search";
    public static final String searchGirl = "common/search";
    public static final String friendInfo = "c/gc/searchDetail";
    public static final String searchDetail = "common/searchDetail";

    /**
     * Profile endpoints mix paths with and without a leading slash.
     */
    public static final String updateUserAvatar = "c/user/setAvatar";
    public static final String updateUserInfo = "c/user/setBaseInfo";
    public static final String userCenter = "/c/user/userCenter";
    public static final String userDetail = "/c/user/userDetailInfo";
    public static final String baseInfo = "/c/user/userBaseInfo";
    public static final String updateUserDetails = "c/user/setUserDetail";
    public static final String setPhoto = "/c/user/setUserPhotoByList";
    public static final String myPhotos = "/c/user/queryUserPhoto";
    public static final String feedback = "/c/user/feedback";
}
