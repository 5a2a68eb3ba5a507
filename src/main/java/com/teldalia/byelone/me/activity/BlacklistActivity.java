/*
 * Hosts a FriendFragment created in FriendAdapter.BLACKLIST mode inside the frame_root container
 * of activity_blacklist.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.adapter.FriendAdapter;
import com.teldalia.byelone.me.fragment.FriendFragment;
import com.teldalia.byelone.uitls.BaseActivity;

public class BlacklistActivity extends BaseActivity{
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public String getContentTitle() {
        return "我的黑名单";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState != null) return;
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // commit only schedules the transaction, so the fragment appears after init returns, not
        // during it.
        ft.add(R.id.frame_root,FriendFragment.instance(FriendAdapter.BLACKLIST));
        ft.commit();
    }
}
