/*
 * Handles the chat protocol on one Netty channel. channelActive writes a login event carrying the
 * stored ppu token, hands the context to ChatManager and starts a 3-second heartbeat on a thread
 * owned by this handler. channelRead0 turns received chat events into MsgBean objects that are
 * posted on EventBus and may also raise a system notification. Warning and moment events post
 * AvatarFailEvent and MomentEvent. channelInactive clears ChatManager's context if it is still
 * this one and stops the heartbeat.
 */
package com.teldalia.byelone.netty;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.chat.bean.MsgBean;
import com.teldalia.byelone.event.AvatarFailEvent;
import com.teldalia.byelone.event.MomentEvent;
import com.teldalia.byelone.event.UpdateChatMsgEvent;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.manager.ChatManager;
import com.teldalia.byelone.my_notification.NotificationUtils;
import com.teldalia.byelone.uitls.APPUtils;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.SP;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类主要是用来处理业务逻辑。
 */
public class ClientBusiness2Handler extends SimpleChannelInboundHandler {
    /**
     * One scheduler per handler instance; once channelInactive shuts it down it cannot run again,
     * which fits Client2 creating a new handler for each channel.
     */
    public ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();


    /**
     * 此方法会在建立连接后被回调
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        //在client与server建立session之后，需要进行登录。
        ProtocolData.EventContent eventContent = ProtocolData.EventContent.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setEventName("login")
                .setEventType(ProtocolData.EventContent.EventType.LoginType)
                .setLogin(ProtocolData.Login.newBuilder().setImtoken(SP.Instance().loadString("ppu")).build())
                .build();
        // The login frame is written before the heartbeat task is scheduled, so it is queued on
        // the channel first.
        ctx.channel().writeAndFlush(eventContent);
        System.out.println("send msg");
        // ChatManager keeps this ctx until channelInactive clears it; the heartbeat scheduled next
        // starts with no delay.
        ChatManager.getInstance().setCtx(ctx);
        //心跳任务
        executorService.scheduleAtFixedRate(() -> heartbeatLoop(ctx), 0, 3, TimeUnit.SECONDS);
    }

    /**
     * 心跳逻辑
     *
     * @param ctx
     */
    public void heartbeatLoop(ChannelHandlerContext ctx) {
        // Runs on the scheduler thread. If getUserInfo returns null or anything here throws, the
        // executor cancels all later runs and heartbeats stop for this connection.
        UserInfo userInfo = AccountManager.getUserInfo();
        String userId = String.valueOf(userInfo.getUserId());
        ProtocolData.EventContent eventContent = ProtocolData.EventContent.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setEventName("HeartBeat")
                .setEventType(ProtocolData.EventContent.EventType.HeartBeatType)
                .setHeartBeat(ProtocolData.HeartBeat.newBuilder().setUserId(userId).setPing("ping").build())
                .build();
        ctx.channel().writeAndFlush(eventContent);

    }

    /**
     * 此方法会在接收到服务器数据后调用
     *
     * @param msg
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void channelRead0(ChannelHandlerContext ctx, Object msg) {
        //b、通过解析类进行读取数据
        ProtocolData.EventContent eventContent = (ProtocolData.EventContent) msg;
        // msg is cast to EventContent, so any other object arriving here throws
        // ClassCastException.
        ProtocolData.EventContent.EventType eventType = eventContent.getEventType();
        // Login and heartbeat replies are read and dropped, and event types without a case are
        // ignored.
        switch (eventType) {
            case LoginType:
                break;
            case HeartBeatType:
                break;
            case RecveMsgType://用户最新的聊天消息
                MsgBean msgBean = new MsgBean();
                msgBean.senderName = eventContent.getRecveMsg().getSenderName();
                // Sender and receiver ids arrive as strings. A non-numeric one makes parseLong
                // throw NumberFormatException, and nothing is posted for that message.
                msgBean.msgSendId = Long.parseLong(eventContent.getRecveMsg().getSenderId());//发送方ID
                msgBean.msgToId = Long.parseLong(eventContent.getRecveMsg().getToId());//接收方ID
                msgBean.msgId = eventContent.getRecveMsg().getMsgId();
                msgBean.showType = eventContent.getRecveMsg().getShowType();
                msgBean.msgStatus = eventContent.getRecveMsg().getMsgStatus();
                // sendTime comes from the outer event timestamp, not from the inner message.
                msgBean.sendTime = eventContent.getTimestamp();
                // Only the content bean matching showType is filled. Types 6, 7 and any other
                // value leave every content bean unset, but the message is still posted.
                switch (msgBean.showType) {//信息类型
                    case 1://文字
                        msgBean.textContent = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.ContentBean.class);
                        break;
                    case 2://图片
                        msgBean.imPictureBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMPictureBean.class);
                        break;
                    case 3://语音
                        msgBean.imAudioBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMAudioBean.class);
                        break;
                    case 4://视频
                        msgBean.imVideoBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMVideoBean.class);
                        break;
                    case 5://位置
                        msgBean.imMapBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMMapBean.class);
                        break;
                    case 8://礼物
                        msgBean.imGiftBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMGiftBean.class);
                        break;
                    case 9://约会
                        msgBean.imAppointBean = new Gson().fromJson(eventContent.getRecveMsg().getContent(), MsgBean.IMAppointBean.class);
                        break;

                }
                // Every received chat message is posted, whether or not a notification follows.
                EventBus.getDefault().post(new UpdateChatMsgEvent(msgBean));
                // The current chat id is compared as text against the raw sender id string.
                if (APPUtils.isRuning("com.teldalia.byelone") || !eventContent.getRecveMsg().getSenderId().equals("" + ChatManager.getInstance().getCurrChatId())) {
                    //app运行在后台或者不在当前聊天窗口
                    if (!ChatManager.getInstance().getUserIdList().contains(msgBean.msgSendId)) {
                        ChatManager.getInstance().getUserIdList().add(msgBean.msgSendId);
                    }
                    // The notification id is the sender's position in ChatManager's list, so each
                    // sender keeps one id: senders 7, 9, 7 get ids 0, 1, 0.
                    int notifyId = ChatManager.getInstance().getUserIdList().indexOf(msgBean.msgSendId);
                    NotificationUtils notificationUtils = new NotificationUtils(MyApplication.Instance());
                    notificationUtils.sendNotification(notifyId, msgBean);
                }
                break;
            case WarningType://向用户提示警告信息
                EventBus.getDefault().post(new AvatarFailEvent());
                break;
            case MomentType://用户最新的动态消息
                EventBus.getDefault().post(new MomentEvent());
                break;
        }
    }


    /**
     * 此方法会在连接断开后被调用
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // A connection closed for a new log-in may end after the next one began.
        if (ChatManager.getInstance().getCtx() == ctx) ChatManager.getInstance().setCtx(null);
        executorService.shutdown();
    }
}
