package com.teldalia.byelone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.teldalia.byelone.manager.ChatManager;
import com.teldalia.byelone.manager.PartyManager;
import com.teldalia.byelone.netty.Client2;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** Base of the app's tests: the backend replacement runs, and the app's setting points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.start();
        System.setProperty("byelone.baseUrl", server.baseUrl());
        System.setProperty("byelone.ossEndpoint", server.ossEndpoint());
    }

    /** One process runs one app in real life; here each test gets a fresh one, so the app's singletons start anew. */
    @Before
    public void freshApp() throws Exception {
        SP.spConfig = null;
        ToastUtil.toast = null;
        AccountManager.isNoLogin = false;
        AccountManager.ppu = null;
        AccountManager.userId = null;
        ChatManager.manager = null;
        PartyManager.manager = null;
        OssServiceUtil.ossUtils = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void settle() {
        idle();
        if (Client2.client2 != null && Client2.client2.eventLoopGroup != null) Client2.client2.close();
        Client2.client2 = null;
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Calls the backend directly (form POST) as the user of the token, for what a test needs beside the job; gives "content". */
    protected static JsonObject api(String token, String path, Object... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i].toString(), String.valueOf(keyValues[i + 1]));
        return call(new Request.Builder().url(server.baseUrl() + path).header("ppu", token == null ? "" : token).post(form.build()).build());
    }

    private static JsonObject call(Request request) throws Exception {
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 1) throw new AssertionError(request.url() + ": " + answer);
            return answer.has("content") && answer.get("content").isJsonObject() ? answer.getAsJsonObject("content") : answer;
        }
    }

    /** Registers a user with an approved avatar and base info through the backend; gives the user's token. */
    protected static String newUser(String phone, String nickname, int gender) throws Exception {
        api(null, "c/userNlg/smsCode", "phone", phone, "type", 1);
        String token = api(null, "c/userNlg/register", "phone", phone, "password", "pass1234",
                "smsCode", server.smsCode(phone, 1)).get("ppu").getAsString();
        String key = phone + "/avatar/a.jpg";
        HTTP.newCall(new Request.Builder().url(server.ossEndpoint() + "/" + key)
                .put(RequestBody.create(null, new byte[]{1, 2, 3})).build()).execute().close();
        api(token, "c/user/setAvatar", "avatarUrl", server.ossEndpoint() + "/" + key);
        api(token, "c/user/setBaseInfo", "nickname", nickname, "gender", gender, "birthday", 631152000000L, "height", 170,
                "weight", 60, "marryStatus", 1, "livingAreaId", 110000, "livingCityId", 110100, "homeAreaId", 110000, "homeCityId", 110100);
        return token;
    }

    /** Leaves the app logged in as the user of the token, as a password login with registerStep 0 and the next userBaseInfo do. */
    protected static void loginAs(String token) throws Exception {
        SP.Instance().putString(SP.PPU, token);
        SP.Instance().putBoolean(SP.IS_LOGIN, true);
        SP.Instance().putString(SP.USER_INFO, api(token, "c/user/userBaseInfo").toString());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity an intent names, as the system would, up to resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under a view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Answers the picker that TakePhoto opened (album or camera) with a small JPEG, then its crop, which writes the
     * picture to the path TakePhoto reads (or leaves it empty).
     */
    protected static void pickPhoto(Activity activity, java.util.function.Supplier<String> imgPath, boolean picture) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        java.io.File file = new java.io.File(activity.getCacheDir(), "picked.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (picture) java.nio.file.Files.copy(file.toPath(), java.nio.file.Paths.get(imgPath.get()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
    }

    /** A file in the cache as the picker gives it, and its LocalMedia: a picture in the format, or (format null) w*h bytes of other media. */
    protected static LocalMedia media(String name, Bitmap.CompressFormat format, int w, int h) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            if (format == null) out.write(new byte[w * h]);
            else Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setWidth(w);
        media.setHeight(h);
        media.setSize(file.length());
        return media;
    }

    /** Lets replies that change nothing on screen arrive (the backend runs on this machine), then runs the main looper. */
    protected static void settleReplies() throws InterruptedException {
        Thread.sleep(700);
        idle();
    }

    /** Fails unless the address (as the backend hands it out) serves the uploaded bytes. */
    protected static void assertFetchable(String url) throws Exception {
        try (okhttp3.Response got = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!got.isSuccessful() || got.body().bytes().length == 0) throw new AssertionError("not fetchable: " + url);
        }
    }

    /** Calls the backend directly with a JSON body (for the JSON endpoints), as the user of the token; gives "content". */
    protected static JsonObject apiJson(String token, String path, String json) throws Exception {
        return call(new Request.Builder().url(server.baseUrl() + path).header("ppu", token)
                .post(RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build());
    }

    /** The user id of a token's user. */
    protected static long userId(String token) throws Exception {
        return api(token, "c/user/userBaseInfo").get("userId").getAsLong();
    }

    /** Creates and starts every service the app has asked to start, as the system would. */
    protected static void startServices() throws ClassNotFoundException {
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(it.getComponent().getClassName()).asSubclass(android.app.Service.class), it).create().startCommand(0, 1);
        }
    }

    /** The launcher's MainActivity, logged in as the token's user, on its "me" tab. */
    protected static com.teldalia.byelone.main.activity.MainActivity meTab(String token) throws Exception {
        loginAs(token);
        com.teldalia.byelone.main.activity.MainActivity main =
                Robolectric.buildActivity(com.teldalia.byelone.main.activity.MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        idle();
        return main;
    }

    /** Clicks the view, waits for the activity the app starts and starts it as the system would. */
    protected static <T extends Activity> T clickTo(View view) throws Exception {
        idle();
        view.performClick();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return launch(shadowOf(app).getNextStartedActivity());
    }
}
