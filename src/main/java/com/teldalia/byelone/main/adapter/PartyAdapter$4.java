package com.teldalia.byelone.main.adapter;

import android.content.Intent;
import android.view.View;

import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.meeting.activity.BookRoomActivity;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.weidgt.SimpleDialog;

/**
 * Handler for the appointment button.
 */
public class PartyAdapter$4 implements View.OnClickListener {
    public final PartyAdapter adapter;
    public final PersonBean bean;

    public PartyAdapter$4(PartyAdapter adapter, PersonBean bean) {
        this.adapter = adapter;
        this.bean = bean;

    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // This is checked first. While "appointAccess" is false, a notice dialog appears and the
        // login flag is never read.
        if (!SP.Instance().loadBoolean("appointAccess")) {
            new SimpleDialog(adapter.context)
                    .setContent("功能尚未开放,敬请期待")
                    .setCommitBtn("我知道了", null)
                    .create().show();
            return;
        }
        // When "isLogin" is false the tap does nothing, with no prompt.
        if (SP.Instance().loadBoolean("isLogin")) {
            Intent intent = new Intent(adapter.context, BookRoomActivity.class);
            intent.putExtra("userId", bean.getUserId());
            adapter.context.startActivity(intent);
        }
    }
}
