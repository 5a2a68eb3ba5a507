package com.teldalia.byelone.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Cuts frames as NettyEncoder writes them (int magic, short, short, int length, then the body) and
 * turns the body into a ProtocolData.EventContent.
 */
public class NettyDecoder extends LengthFieldBasedFrameDecoder {

    public NettyDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            frame.skipBytes(8); // magic, version and type shorts
            byte[] body = new byte[frame.readInt()];
            frame.readBytes(body);
            return ProtocolData.EventContent.parseFrom(body);
        } finally {
            frame.release();
        }
    }
}
