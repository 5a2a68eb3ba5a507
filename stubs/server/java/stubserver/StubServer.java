// Stand-in for the app's three outside servers: its HTTP backend, the Aliyun OSS object store and the chat socket,
// all in this JVM on 127.0.0.1 with free ports, keeping everything in memory.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static StubServer running;
    final Store store = new Store();   // package-wide, so that test code in this package can reach it
    private final HttpServer api;
    private final ServerSocket oss;
    private final ImSocket im;

    private StubServer() throws InterruptedException, IOException {
        im = store.im = new ImSocket(store);
        new UserApi(store, im.port());
        new ChatApi(store);
        new ShopApi(store);
        api = serve(this::api);
        oss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!oss.isClosed()) {
                try {
                    Socket socket = oss.accept();
                    Thread t = new Thread(() -> serveOss(socket), "stubserver-oss");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stubserver-oss");
        accept.setDaemon(true);
        accept.start();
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
            } catch (InterruptedException | IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("[stubserver] backend " + running.baseUrl() + ", OSS " + running.ossEndpoint() + ", chat socket 127.0.0.1:" + running.im.port());
        }
        return running;
    }

    public String baseUrl() { return "http://127.0.0.1:" + api.getAddress().getPort() + "/"; }

    public String ossEndpoint() { return "http://127.0.0.1:" + oss.getLocalPort(); }

    /** The last SMS code sent to the phone for the type (1 register, 2 SMS login / change password, 3 forgotten password), or null. */
    public String smsCode(String phone, int type) {
        synchronized (store) { return store.codes.get(phone + ":" + type); }
    }

    /** Whether the user's chat socket is connected and logged in. */
    public boolean online(long userId) {
        return im.online(userId);
    }

    /** How many chat messages to the user the server still counts as unread (not acknowledged). */
    public long unread(long userId) {
        synchronized (store) { return store.msgs.stream().filter(m -> m.to == userId && !m.acked && m.status == 1).count(); }
    }

    /** The feedback and reports received, oldest first, each as "from (type t, about u): text". */
    public List<String> feedback() {
        synchronized (store) { return new ArrayList<>(store.feedback); }
    }

    /** Makes every stored chat message older by ms, as if that much time had passed since it was sent. */
    public void ageMessages(long ms) {
        synchronized (store) { store.msgs.forEach(m -> m.time -= ms); }
    }

    /** Stops all three; a later start() makes a fresh, empty instance. */
    public void stop() {
        api.stop(0);
        try {
            oss.close();
        } catch (IOException ignored) {
        }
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
     * OSS: PUT stores the body under the path as key (the bucket is only in the Host header); GET serves it back. A plain
     * HTTP/1.1 loop: the SDK sends "PUT //key", which the JDK server can't route for a key without '/' ("//key" parses as
     * an authority).
     */
    private void serveOss(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
             OutputStream out = s.getOutputStream()) {
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] req = line.split(" ");
                int length = 0;
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    String name = h.substring(0, h.indexOf(':')).trim().toLowerCase(), value = h.substring(h.indexOf(':') + 1).trim();
                    if (name.equals("content-length")) length = Integer.parseInt(value);
                    if (name.equals("expect")) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF_8));
                }
                byte[] body = new byte[length];
                in.readFully(body);
                boolean put = req[0].equals("PUT");
                byte[] bytes = put ? body : store.objects.get(path(req[1]));
                if (put) store.objects.put(path(req[1]), body);
                out.write(("HTTP/1.1 " + (bytes == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: " + (put || bytes == null ? 0 : bytes.length)
                        + (put ? "\r\nETag: \"" + Store.md5(body) + "\"" : "") + "\r\n\r\n").getBytes(UTF_8));
                if (!put && bytes != null) out.write(bytes);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return line.length() == 0 ? null : line.toString();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
