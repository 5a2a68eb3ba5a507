// Stand-in for the app's three outside servers: its HTTP backend, the Aliyun OSS object store and the chat socket,
// all in this JVM on 127.0.0.1 with free ports, keeping everything in memory.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static StubServer running;
    private final Store store = new Store();
    private final HttpServer api;
    private final NioEventLoopGroup ossGroup = new NioEventLoopGroup(1);
    private final Channel oss;
    private final ImSocket im;

    private StubServer() throws InterruptedException {
        im = store.im = new ImSocket(store);
        new UserApi(store, im.port());
        new ChatApi(store);
        new ShopApi(store);
        api = serve(this::api);
        oss = serveOss();
    }

    /**
     * Starts the servers once per JVM (a second call returns the running instance): the backend API on one free port
     * ({@link #baseUrl()}), the OSS object store on its own free port ({@link #ossEndpoint()}) and the chat socket on a
     * third, which c/common/serverConfig announces.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("[stubserver] backend " + running.baseUrl() + ", OSS " + running.ossEndpoint() + ", chat socket 127.0.0.1:" + running.im.port());
        }
        return running;
    }

    public String baseUrl() { return "http://127.0.0.1:" + api.getAddress().getPort() + "/"; }

    public String ossEndpoint() { return "http://127.0.0.1:" + ((InetSocketAddress) oss.localAddress()).getPort(); }

    /** The last SMS code sent to the phone for the type (1 register, 2 SMS login / change password, 3 forgotten password), or null. */
    public String smsCode(String phone, int type) {
        synchronized (store) { return store.codes.get(phone + ":" + type); }
    }

    /** Whether the user's chat socket is connected and logged in. */
    public boolean online(long userId) {
        return im.online(userId);
    }

    /** Makes every stored chat message older by ms, as if that much time had passed since it was sent. */
    public void ageMessages(long ms) {
        synchronized (store) { store.msgs.forEach(m -> m.time -= ms); }
    }

    /** Stops all three; a later start() makes a fresh, empty instance. */
    public void stop() {
        api.stop(0);
        oss.close();
        ossGroup.shutdownGracefully();
        im.stop();
        synchronized (StubServer.class) { if (running == this) running = null; }
    }

    private static HttpServer serve(HttpHandler h) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                try (ex) {
                    h.handle(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, new byte[0]);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Backend: params from the query, a form body or a JSON body; the token from the ppu header or the cookie. */
    private void api(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString(), body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        Map<String, String> p = new HashMap<>();
        form(raw.contains("?") ? raw.substring(raw.indexOf('?') + 1) : "", p);
        JsonObject json = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : null;
        if (json == null) form(body, p);
        else json.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
        String token = ex.getRequestHeaders().getFirst("ppu"), cookie = ex.getRequestHeaders().getFirst("cookie");
        if ((token == null || token.isEmpty()) && cookie != null)
            for (String part : cookie.split(";")) if (part.trim().startsWith("ppu=")) token = part.trim().substring(4);
        String answer = store.call(path(ex), p, json, token);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(UTF_8));
    }

    /** The path without leading slashes, read raw: parsed, "//c/x" would have the authority "c". */
    private static String path(HttpExchange ex) {
        return path(ex.getRequestURI().toString());
    }

    private static String path(String raw) {
        return URLDecoder.decode(raw.replaceFirst("\\?.*", "").replaceAll("^/+", "").replace("+", "%2B"), UTF_8);
    }

    private static void form(String text, Map<String, String> p) {
        for (String pair : text.split("&"))
            if (pair.indexOf('=') > 0) p.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), UTF_8), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
    }

    /**
     * OSS on netty: PUT stores the body under the path as key (the bucket is only in the Host header); GET serves it back.
     * The SDK sends "PUT //key", which the JDK server can't route for a key without '/' ("//key" parses as an authority).
     */
    private Channel serveOss() throws InterruptedException {
        return new ServerBootstrap().group(ossGroup).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(64 << 20), new SimpleChannelInboundHandler<FullHttpRequest>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
                        boolean put = req.method() == HttpMethod.PUT;
                        byte[] bytes = put ? ByteBufUtil.getBytes(req.content()) : store.objects.get(path(req.uri()));
                        if (put) store.objects.put(path(req.uri()), bytes);
                        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, bytes == null ? HttpResponseStatus.NOT_FOUND
                                : HttpResponseStatus.OK, put || bytes == null ? Unpooled.EMPTY_BUFFER : Unpooled.wrappedBuffer(bytes));
                        if (put) res.headers().set("ETag", "\"" + Store.md5(bytes) + "\"");
                        HttpUtil.setContentLength(res, res.content().readableBytes());
                        ctx.writeAndFlush(res);
                    }
                });
            }
        }).bind("127.0.0.1", 0).sync().channel();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
