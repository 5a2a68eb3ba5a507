package com.teldalia.byelone.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.uitls.AccountManager;

/**
 * Like button handler. v is cast to TextView because this listener is attached only to tvLiked.
 */
public class PartyAdapter$1 implements View.OnClickListener {
    public final PersonBean bean;
    public final PartyAdapter adapter;
    public final int position;

    public PartyAdapter$1(PartyAdapter adapter, PersonBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Sends the like only when isGoLogin returns true.
        if (AccountManager.isGoLogin(adapter.context))
            adapter.setLike(bean, position, (TextView) v);
    }
}
