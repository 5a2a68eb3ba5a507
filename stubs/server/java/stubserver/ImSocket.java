// Stand-in for the app's chat socket server: netty on 127.0.0.1, frames as the app's NettyEncoder writes them, both ways
// (int 538969601, short 256, short 1, int length, then the protobuf bytes of ProtocolData.EventContent).
package stubserver;

import com.teldalia.byelone.netty.ProtocolData.*;
import com.teldalia.byelone.netty.ProtocolData.EventContent.EventType;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.*;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImSocket {
    private final Store s;
    private final NioEventLoopGroup group = new NioEventLoopGroup(2);
    private final Channel server;
    private final Map<Long, Channel> online = new ConcurrentHashMap<>();   // userId -> its bound connection

    ImSocket(Store s) throws InterruptedException {
        this.s = s;
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(65536, 8, 4, 0, 12), new SimpleChannelInboundHandler<ByteBuf>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
                        onEvent(ctx.channel(), EventContent.parseFrom(ByteBufUtil.getBytes(frame)));
                    }

                    @Override
                    public void channelInactive(ChannelHandlerContext ctx) { online.values().remove(ctx.channel()); }
                });
            }
        }).bind("127.0.0.1", 0).sync().channel();
    }

    boolean online(long userId) { return online.containsKey(userId); }

    int port() { return ((InetSocketAddress) server.localAddress()).getPort(); }

    void stop() {
        server.close();
        group.shutdownGracefully();
    }

    /** Login binds the connection to the user of its token (an unknown token stays unbound); heartbeats get a "pong". */
    private void onEvent(Channel ch, EventContent e) {
        synchronized (s) {
            if (e.getEventType() == EventType.LoginType && s.tokens.containsKey(e.getLogin().getImtoken()))
                online.put(s.tokens.get(e.getLogin().getImtoken()), ch);
            if (e.getEventType() == EventType.RecvMsgAckType)
                s.msgs.stream().filter(m -> String.valueOf(m.id).equals(e.getRecvMsgAck().getMsgId()) && online.get(m.to) == ch).forEach(m -> m.acked = true);
        }
        if (e.getEventType() == EventType.LogoutType) online.values().remove(ch);
        if (e.getEventType() == EventType.HeartBeatType)
            ch.writeAndFlush(frame(event(EventType.HeartBeatType, System.currentTimeMillis()).setHeartBeat(HeartBeat.newBuilder()
                    .setUserId(e.getHeartBeat().getUserId()).setPing("pong"))));
    }

    /** Pushes a chat message (new, or withdrawn with msgStatus 2) to its receiver if online. */
    void chat(Store.Msg m, String senderName) {
        Channel ch = online.get(m.to);
        if (ch != null) ch.writeAndFlush(frame(event(EventType.RecveMsgType, m.time).setRecveMsg(RecveMsg.newBuilder().setSenderName(senderName)
                .setSenderId(String.valueOf(m.from)).setToId(String.valueOf(m.to)).setMsgId(String.valueOf(m.id))
                .setShowType(m.showType).setMsgStatus(m.status).setContent(m.content))));
    }

    /** Tells every other online user that a moment was published. */
    void moment(long authorId) {
        online.forEach((uid, ch) -> { if (uid != authorId) ch.writeAndFlush(frame(event(EventType.MomentType, System.currentTimeMillis()))); });
    }

    /** Warns a user whose avatar failed review. */
    void warning(long userId) {
        Channel ch = online.get(userId);
        if (ch != null) ch.writeAndFlush(frame(event(EventType.WarningType, System.currentTimeMillis())));
    }

    private static EventContent.Builder event(EventType type, long time) {
        return EventContent.newBuilder().setTimestamp(time).setEventName(type.name()).setEventType(type);
    }

    private static ByteBuf frame(EventContent.Builder e) {
        byte[] b = e.build().toByteArray();
        return Unpooled.buffer(12 + b.length).writeInt(538969601).writeShort(256).writeShort(1).writeInt(b.length).writeBytes(b);
    }
}
