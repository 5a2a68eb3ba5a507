/*
 * Key-value store for login and user data, built on the private SharedPreferences file "userinfo".
 * The lazily created single instance opens one editor at construction and reuses it for every
 * write. Each put or remove commits at once. Reads fall back to false, 0 or "" unless a default is
 * given.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldalia.byelone.MyApplication;

public class SP {

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static SP spConfig;
    public static final String CONFIG_NAME = "userinfo";
    public static final String PPU = "ppu";
    public static final String IS_LOGIN = "isLogin";
    public static final String IS_FIRST_LOAD = "isFirstLoad";
    public static final String USER_INFO = "userInfo";
    public static final String USER_DETAIL = "user_detail";
    public static final String VIP_INFO = "vipInfo";
    public static final String APPOINT_ACCESS = "appointAccess";
    public static final String TEST_WISH = "testWish";
    public static final String TEST_PERSONALITY = "testPersonality";
    public static final String USER_CENTER="userCenter";

    /**
     * Created on first call from the application context, so MyApplication must be initialised
     * before the first call.
     */
    public static SP Instance() {
        if (spConfig == null) {
            spConfig = new SP();
        }
        return spConfig;
    }

    public SP() {
        context = MyApplication.Instance();
        openEditor();
    }

    /**
     * Reassigns both preferences and editor; the constructor calls it, and a later call starts a
     * fresh editor with nothing pending.
     */
    public void openEditor() {
        preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        // Null is stored as "", so a later read of the key gets "" rather than the default.
        if (value == null) {
            value = "";
        }
        editor.putString(key, value);
        editor.commit();
    }

    public boolean loadBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean loadBoolean(String key, boolean defaul) {
        return preferences.getBoolean(key, defaul);
    }

    public float loadFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public float loadFloat(String key, float defaul) {
        return preferences.getFloat(key, defaul);
    }

    public int loadInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int loadInt(String key, int defaul) {
        return preferences.getInt(key, defaul);
    }

    public long loadLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Missing keys read as "". RxParam and RxUtil put that value straight into headers when no
     * token is stored.
     */
    public String loadString(String key) {
        return preferences.getString(key, "");
    }

    public String loadString(String key, String defaul) {
        return preferences.getString(key, defaul);
    }

    // 删除某一个key
    public void removeKey(String key) {
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.commit();

    }
}
