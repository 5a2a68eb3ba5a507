package com.teldalia.byelone.main.adapter;

import android.view.View;

import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.uitls.AccountManager;

/**
 * Chat button handler for one row's user.
 */
public class PartyAdapter$2 implements View.OnClickListener {
    public final PartyAdapter adapter;
    public final PersonBean.BaseVoBean baseVoBean;

    public PartyAdapter$2(PartyAdapter adapter, PersonBean.BaseVoBean baseVoBean) {
        this.adapter = adapter;
        this.baseVoBean = baseVoBean;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Opens chat with the row's id, nickname and picture, but only when isGoLogin returns
        // true.
        if (AccountManager.isGoLogin(adapter.context))
            ChatActivity.toChatActivity(adapter.context, baseVoBean.getUserId(), baseVoBean.getNickname(), baseVoBean.getPicture());
    }
}
