/*
 * Hosts the moments section: three MomentFragment pages, of types TYPE_LIFE, TYPE_FAVOR and
 * TYPE_MINE, in a ViewPager linked to a TabLayout. A spacer above them is sized to the status bar,
 * and the tv_issue button opens MomentDialog. The fragment registers with EventBus in init and
 * unregisters in onDestroyView.
 */
package com.teldalia.byelone.main.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.teldalia.byelone.R;
import com.teldalia.byelone.event.MomentRefreshEvent;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.weidgt.MomentDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentAllFragment extends BaseFragment {


    @BindView(R.id.fillStatusBarView)
    public FrameLayout fillStatusBarView;
    @BindView(R.id.tv_issue)
    public TextView tvIssue;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @Override
    public int getResourceId() {
        return R.layout.fragment_moment_all;
    }

    @Override
    public void init() {
        // The check prevents a second registration of the same instance, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusBar();
        initViewPager();
    }

    private void initViewPager() {
        // Fragments and titles are matched by position, so both lists must keep the same order and
        // length.
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(MomentFragment.create(MomentFragment.TYPE_LIFE));
        listFragment.add(MomentFragment.create(MomentFragment.TYPE_FAVOR));
        listFragment.add(MomentFragment.create(MomentFragment.TYPE_MINE));
        List<String> listTitles = new ArrayList<>();
        listTitles.add("\u751f\u6d3b");
        listTitles.add("\u559c\u6b22");
        listTitles.add("\u6211\u7684");
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        MainPageAdapter mainPageAdapter = new MainPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, listFragment);
        viewPager.setAdapter(mainPageAdapter);
        mainPageAdapter.setListTitle(listTitles);
        // A limit of 3 keeps both other pages alive beside the current one, so switching tabs
        // never rebuilds any of the three.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initStatusBar() {
        // The cast requires the spacer's parent to be a LinearLayout; its height becomes the
        // status bar height so the content starts below it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getStatusHeight(mContext);
        fillStatusBarView.setLayoutParams(params);
    }

    @OnClick(R.id.tv_issue)
    public void onViewClicked() {
        new MomentDialog(mContext).showDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MomentRefreshEvent event) {

    }


}
