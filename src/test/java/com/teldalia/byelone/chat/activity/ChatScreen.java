package com.teldalia.byelone.chat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.ChatFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/** Base of the chat screens' tests: the app started as a user, and a chat opened as the app opens it, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h760dp")
public abstract class ChatScreen extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity main;

    /** Logs in as me and starts the app from its launcher (and the chat socket, which it starts after the profile loads). */
    protected MainActivity startApp(String me, boolean socket) throws Exception {
        loginAs(me);
        main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (socket) {
            waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            startServices();
            long id = userId(me);
            waitFor(() -> server.online(id));
        }
        return main;
    }

    /** Starts the app as me and opens my only talk from the chat tab. */
    protected ChatActivity openChat(String me, boolean socket) throws Exception {
        startApp(me, socket).findViewById(R.id.btn_chat).performClick();
        ChatFragment list = (ChatFragment) main.adapter.getItem(2);
        waitFor(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).findViewById(R.id.ll_content).performClick();
        ChatActivity chat = launch(shadowOf(app).getNextStartedActivity());
        waitFor(() -> chat.recyclerView.getChildCount() > 0);
        return chat;
    }

    /** Stores bytes in the OSS replacement under the key, as an upload by the app does; gives the object's public URL. */
    protected static String upload(String key, byte[] bytes) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(server.ossEndpoint() + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(bytes);
        put.getResponseCode();
        return server.ossEndpoint() + "/" + key;
    }

    /** The size of the object the OSS replacement serves at the URL, or -1 for none. */
    protected static long stored(String url) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        return get.getResponseCode() == 200 ? get.getContentLengthLong() : -1;
    }
}
