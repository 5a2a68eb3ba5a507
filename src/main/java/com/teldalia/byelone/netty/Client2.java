/*
 * Keeps one long-lived TCP connection to the chat server through Netty, shared via a lazily
 * created singleton. start builds a fresh event loop group with a per-channel pipeline of
 * NettyDecoder, NettyEncoder, ClientBusiness2Handler and IdleStateHandler, then connects to the
 * static SERVER_HOST and SERVER_PORT. When a connect fails, getServer fetches host and port from
 * c/common/serverConfig, overwrites the statics and calls start again. start also runs again if
 * that fetch fails, so attempts repeat until one connects or getServer throws.
 */
package com.teldalia.byelone.netty;

import androidx.lifecycle.LifecycleOwner;

import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Client2 {
    public static String SERVER_HOST = "203.0.113.10";//TCP长连接ip
    public static int SERVER_PORT = 8880;//TCP长连接端口
    public EventLoopGroup eventLoopGroup;
    public ChannelFuture connect;
    public static Client2 client2;//单例
    public static Client2 getInstance(){
        if(client2==null){
            client2 = new Client2();
        }
        return client2;
    }

    /**
     * 建立TCP长连接，连接失败时重新获取服务器地址
     */
    public void start() {
        // A retry after a failed connect replaces the failed attempt's threads.
        if (eventLoopGroup != null) eventLoopGroup.shutdownGracefully();
        eventLoopGroup = new NioEventLoopGroup();

        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(eventLoopGroup);
        bootstrap.channel(NioSocketChannel.class);
        // initChannel runs once per new channel, so each connection gets its own
        // ClientBusiness2Handler and, with it, its own heartbeat thread.
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new NettyDecoder(65536, 8, 4, 0, 0));//1、解决粘包
                ch.pipeline().addLast(new NettyEncoder());//2、protobuf编码
                ch.pipeline().addLast(new ClientBusiness2Handler());//3、客户端的业务处理逻辑
                // Netty idle timers: 30 s without reads, 10 s without writes; 0 turns the combined
                // timer off.
                ch.pipeline().addLast(new IdleStateHandler(30, 10, 0));//设置读和写空闲时间
            }
        });
        connect = bootstrap.connect(SERVER_HOST, SERVER_PORT);
        // The listener runs when the connect attempt ends, on a Netty thread rather than the
        // caller's.
        connect.addListener(future -> {
            if (future.isSuccess()) {
                System.out.println("connect success!");
            } else {
                System.out.println("connect failed, exit!" + future.cause().toString());
                try {
                    Client2.getInstance().getServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void close() {
        // Requires an earlier start, since eventLoopGroup is only assigned there.
        eventLoopGroup.shutdownGracefully();
        if (connect != null)
            connect.channel().close();
    }
    //获取长链接ip和端口
    public void getServer() {
        RxHttpNoBodyParam param = RxParam.get("c/common/serverConfig");
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) MyApplication.Instance().getTopActivity(), new RxResult() {
            @Override
            public void success(Response response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.content);
                // A reply missing imServerConfig, imHost or imPort throws JSONException here,
                // before the statics change or start is called.
                JSONObject imServerConfig = jsonObject.getJSONObject("imServerConfig");
                SERVER_HOST = imServerConfig.getString("imHost");
                String imPort = imServerConfig.getString("imPort");
                SERVER_PORT = Integer.parseInt(imPort);
                Client2.getInstance().start();
            }

            @Override
            public void fail(String msg) {
                try {
                    Client2.getInstance().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
