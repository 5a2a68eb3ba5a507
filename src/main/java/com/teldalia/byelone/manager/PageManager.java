/*
 * Chooses which profile screen to open for a user id: nothing for id 0, the own-profile screen
 * when the id matches the signed-in user, and the friend profile screen otherwise, including when
 * no user info is stored.
 */
package com.teldalia.byelone.manager;

import android.content.Context;

import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.uitls.AccountManager;

public class PageManager {

    /*
    * 跳转到用户中心页面
    * */
    public static void gotoUserCenter(long userId, Context context){
        UserInfo info = AccountManager.getUserInfo();
        if (userId==0)return;
        if (info == null) {
            FriendCenterActivity.toActivity(context, userId);
            return;
        }
        if (userId == info.getUserId()) {
            PersonActivity.toPersonCenter(context);
        } else {
            FriendCenterActivity.toActivity(context, userId);
        }
    }
}
