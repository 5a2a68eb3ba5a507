/*
 * Reads the signed-in user's data from JSON strings kept in SP, decodes them with Gson, and
 * derives gift names by gender plus a login gate. Each getter reads and parses the stored string
 * again on every call, and nothing is cached. Every member is static, so the Instance() object
 * carries no state of its own.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.login.bean.UserCenterBean;
import com.teldalia.byelone.main.bean.UserInfo;

/**
 * 账号管理类
 */

public class AccountManager {


    /**
     * Created lazily on the first Instance() call; since every other member is static, callers may
     * use the class directly instead.
     */
    public static AccountManager instance;
    public static AccountManager Instance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }


    /**
    * 获取用户信息
    */
    public static UserInfo getUserInfo() {
        String info = SP.Instance().loadString("userInfo");
        // Gson returns null when the stored string is null, so callers must handle a null
        // UserInfo.
        return new Gson().fromJson(info, UserInfo.class);
    }

    public static UserCenterBean getUserCenter() {
        String json = SP.Instance().loadString("userCenter");
        return new Gson().fromJson(json, UserCenterBean.class);
    }


    /**
     * FileNameUtil uses this as the path prefix when no UserInfo is stored.
     */
    public static String userId;
    /**
    * 根据性别获取签到礼物名称
    */
    public static String getSignGiftName() {
        String json = SP.Instance().loadString("userInfo");
        UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
        // Gender 1 signs in with 珍珠. Any other value, including unset or no stored user info,
        // gets 贝壳. getReceivedGiftName uses the opposite mapping.
        if (userInfo != null && userInfo.getGender() == 1) {
            return "珍珠";
        }
        return "贝壳";
    }

    /**
    * 根据性别获取收到的礼物名称
    */
    public static String getReceivedGiftName() {
        String json = SP.Instance().loadString("userInfo");
        UserInfo userInfo = new Gson().fromJson(json, UserInfo.class);
        // Only gender 2 receives 珍珠, so a gender-1 user signs in with 珍珠 but is shown 贝壳 as
        // received.
        if (userInfo != null && userInfo.getGender() == 2) {
            return "珍珠";
        }
        return "贝壳";
    }


    public static String ppu;


    public static boolean isNoLogin;

    /**
     * 判断是否登录，未登录则跳转登录页
     */
    public static boolean isGoLogin(Context context) {
        boolean isLogin = SP.Instance().loadBoolean("isLogin");
        if (isLogin) {
            return true;
        } else {
            // Returns false after launching Login so the caller can drop the action it was about
            // to perform.
            context.startActivity(new Intent(context, Login.class));
            return false;
        }
    }
}
