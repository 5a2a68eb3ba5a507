/*
 * Three-tab friend screen: each tab holds a FriendFragment built with a relation code, and the
 * friendShip value from the starting intent picks which tab opens first.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.me.fragment.FriendFragment;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.weidgt.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendActivity extends BaseActivity {

    @BindView(R.id.tabs)
    public TabLayout tabs;
    @BindView(R.id.viewPager)
    public NoScrollViewPager viewPager;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.friend_activity;
    }

    @Override
    public String getContentTitle() {
        return "好友";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getBundleExtra("bundle");
        int friendShip=bundle.getInt("friendShip");
        // Titles line up with the fragments below by position, so the codes 2, 1 and 5 sit on
        // pages 0, 1 and 2.
        String[] titles={"相互点亮","我点亮的","点亮我的"};
        List<Fragment> list=new ArrayList<>();
        list.add(FriendFragment.instance(2));
        list.add(FriendFragment.instance(1));
        list.add(FriendFragment.instance(5));
        MainPageAdapter pageAdapter=new MainPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,list);
        pageAdapter.setListTitle(Arrays.asList(titles));
        viewPager.setAdapter(pageAdapter);
        // A limit of 3 covers both neighbours of any page, so all three fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(viewPager);
        viewPager.setScroll(false);
        // Maps the relation code to the page holding the fragment with that code, e.g. friendShip
        // 5 selects page 2; any other code leaves page 0, the first one set.
        switch (friendShip){
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(0);
                break;
            case 5:
                viewPager.setCurrentItem(2);
                break;
        }

    }
}
