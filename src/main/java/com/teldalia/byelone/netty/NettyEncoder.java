/*
 * Frames each outgoing EventContent as a fixed 8-byte header of one int and two shorts, then a
 * 4-byte big-endian length, then the protobuf bytes.
 */
package com.teldalia.byelone.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 此类主要是实现protobuf编码
 */
public class NettyEncoder extends MessageToByteEncoder<ProtocolData.EventContent> {
    @Override
    public void encode(ChannelHandlerContext channelHandlerContext, ProtocolData.EventContent eventContent, ByteBuf byteBuf) {
        System.out.println("NettyDecoder.decode.pb start...");
        //用来解决粘包、拆包、半包
        byteBuf.writeInt(538969601);
        byteBuf.writeShort(256);
        byteBuf.writeShort(1);
        //编码eventContent对象
        byte[] bytes = eventContent.toByteArray();//将对象转换为byte
        // The length counts only the body, so a 20-byte message makes a 32-byte frame.
        byteBuf.writeInt(bytes.length);//写入一个int类型的数据（这里写入的是长度值），告诉netty我要传输的文本内容多大
        byteBuf.writeBytes(bytes);//真正传输的内容
    }
}
