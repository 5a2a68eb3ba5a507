/*
 * Builds a two-tab screen for buying recommendation slots and for viewing the user's own slots.
 * Each title is paired with the fragment at the same index, in a ViewPager that is shared with a
 * TabLayout.
 */
package com.teldalia.byelone.main.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.main.fragment.MyRecommendFragment;
import com.teldalia.byelone.main.fragment.RecommendFragment;
import com.teldalia.byelone.uitls.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 描述：
        推荐位主界面
 */
public class RecommendActivity extends BaseActivity {
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_recommend;
    }

    @Override
    public String getContentTitle() {
        return "推荐位购买";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // An alpha of 150 out of 255 leaves both backgrounds a little over half opaque.
        tvExplain.getBackground().setAlpha(150);//0~255透明度值
        llContent.getBackground().setAlpha(150);
        // Titles and fragments are matched by position, so adding a tab means adding to both lists
        // in the same order.
        List<String> listTitle = new ArrayList<>(2);
        listTitle.add("推荐位购买");
        listTitle.add("我的推荐位");

        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new RecommendFragment());
        listFragment.add(new MyRecommendFragment());

        // With this behaviour only the page on screen reaches the resumed state, and the
        // off-screen fragment stays only started.
        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, listFragment);
        viewPager.setAdapter(adapter);
        // Titles must be on the adapter before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        adapter.setListTitle(listTitle);
        tabLayout.setupWithViewPager(viewPager);
    }

}
