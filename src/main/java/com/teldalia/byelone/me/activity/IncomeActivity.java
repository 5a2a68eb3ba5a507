/*
 * Income and expense screen with two tabs backed by IncomeFragment in TYPE_INCOME then TYPE_PAY
 * order; only the tab labels change with the signed-in user.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.me.fragment.IncomeFragment;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_income;
    }

    @Override
    public String getContentTitle() {
        return "收支明细";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        UserInfo info = AccountManager.getUserInfo();
        List<String> title = new ArrayList<>();
        // With user info the labels 贝壳 and 珍珠 swap order by gender: gender 1 puts 贝壳 on the first
        // tab, any other value puts 珍珠 there. Without user info generic income and expense labels
        // are used.
        if (info != null) {
            if (info.getGender() == 1) {
                // Each label is padded with three tab characters on both sides.
                title.add("\t\t\t贝壳\t\t\t");
                title.add("\t\t\t珍珠\t\t\t");
            } else {
                title.add("\t\t\t珍珠\t\t\t");
                title.add("\t\t\t贝壳\t\t\t");
            }

        } else {
            title.add("\t\t\t收入\t\t\t");
            title.add("\t\t\t支出\t\t\t");
        }
        List<Fragment> list = new ArrayList<>();
        list.add(IncomeFragment.instance(IncomeFragment.TYPE_INCOME));
        list.add(IncomeFragment.instance(IncomeFragment.TYPE_PAY));
        MainPageAdapter pageAdapter = new MainPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
        viewPager.setAdapter(pageAdapter);
        // Titles are set before setupWithViewPager, so they are in place when the tabs are built
        // from the adapter.
        pageAdapter.setListTitle(title);
        tabLayout.setupWithViewPager(viewPager);
    }
}
