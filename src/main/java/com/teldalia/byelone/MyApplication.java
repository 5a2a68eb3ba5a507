package com.teldalia.byelone;

import android.app.Activity;
import android.app.Application;

import com.teldalia.byelone.uitls.OssServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings read at start and the stack of open activities (added in onCreate, removed in
 * onDestroy by BaseActivity).
 */
public class MyApplication extends Application {
    public static String baseUrl = System.getProperty("byelone.baseUrl", Url.baseUrl);
    public static String ossEndpoint = System.getProperty("byelone.ossEndpoint", OssServiceUtil.endpoint);
    /** Public base of uploaded media: the placeholder host, or the OSS endpoint when the setting names another one. */
    public static String mediaUrl = "https://media-bucket.example/";
    private static MyApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    /** Public base of an upload: the given placeholder host, or the OSS endpoint when the setting names another one. */
    public static String mediaUrl(String placeholder) {
        return ossEndpoint.equals(OssServiceUtil.endpoint) ? placeholder : ossEndpoint + "/";
    }

    public static MyApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = System.getProperty("byelone.baseUrl", Url.baseUrl);
        ossEndpoint = System.getProperty("byelone.ossEndpoint", OssServiceUtil.endpoint);
        mediaUrl = mediaUrl("https://media-bucket.example/");
    }

    // synchronized: the netty and network threads read the top activity too.
    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently created activity still alive, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void removeALLActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
