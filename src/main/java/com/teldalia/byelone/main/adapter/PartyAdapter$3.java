package com.teldalia.byelone.main.adapter;

import android.view.View;

import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.uitls.AccountManager;

/**
 * Card tap handler.
 */
public class PartyAdapter$3 implements View.OnClickListener {
    public final PartyAdapter adapter;
    public final PersonBean.BaseVoBean baseVoBean;

    public PartyAdapter$3(PartyAdapter adapter, PersonBean.BaseVoBean baseVoBean) {
        this.adapter = adapter;
        this.baseVoBean = baseVoBean;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // A tap on the viewer's own card opens their own profile. With no user info, every card
        // opens FriendCenterActivity.
        if (AccountManager.getUserInfo()!=null&&AccountManager.getUserInfo().getUserId() == baseVoBean.getUserId()) {
            PersonActivity.toPersonCenter(adapter.context);
        } else
            FriendCenterActivity.toActivity(adapter.context, baseVoBean.getUserId());
    }
}
