package com.teldalia.byelone.main.activity;

import android.content.Intent;
import android.view.View;

import com.teldalia.byelone.BuildConfig;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.aop.SingleClickAspect;
import com.teldalia.byelone.chat.activity.GiftActivity;
import com.teldalia.byelone.uitls.AccountManager;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the send-gift button. Every click passes through the SingleClick advice before
 * reaching onClick_aroundBody0.
 */
public class FriendCenterActivity$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final FriendCenterActivity this$0;

    @SingleClick
    @Override
    public void onClick(View v) {
        // A new join point is built per click and handed to the advice together with the aspect
        // instance.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public FriendCenterActivity$2(FriendCenterActivity activity) {
        this.this$0 = activity;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("FriendCenterActivity.java", FriendCenterActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.teldalia.byelone.main.activity.FriendCenterActivity$2", "android.view.View", "v", "", "void"), 274);
    }

    public static final void onClick_aroundBody0(FriendCenterActivity$2 listener, View v, JoinPoint joinPoint) {
        // Not logged in: nothing is opened.
        if (!AccountManager.isGoLogin(listener.this$0.mContext)) {
            return;
        }
        Intent intent = new Intent(listener.this$0.mContext, GiftActivity.class);
        // baseBean must already be loaded, which holds because this listener is attached from
        // dealData.
        intent.putExtra("userId", listener.this$0.baseBean.userId);
        intent.putExtra("name", listener.this$0.baseBean.nickname);
        listener.this$0.startActivityForResult(intent, 102);
    }


    public static final void onClick_aroundBody1$advice(FriendCenterActivity$2 listener, View v, JoinPoint thisJoinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // 与上次点击间隔超过600毫秒才响应
        if (timeInMillis - SingleClickAspect.getLastClickTime(aspectOf) > 600L) {
            if (BuildConfig.DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("点击发生时间:");
                sb.append(timeInMillis);
            }
            SingleClickAspect.setLastClickTime(aspectOf, timeInMillis);
            onClick_aroundBody0(listener, v, joinPoint);
        }
    }

    static {
        // Builds ajc$tjp_0 once, before any click can use it.
        ajc$preClinit();
    }
}
