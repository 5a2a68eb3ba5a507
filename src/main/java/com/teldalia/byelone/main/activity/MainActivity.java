/*
 * Hosts the app's four bottom tabs, party, moments, chat and me, in a pager whose pages are
 * switched from the bottom buttons, which also change the highlighted button. It registers with
 * EventBus in onCreate and unregisters in onDestroy. Payment, login and user-info events fetch the
 * base user info again, a moment event puts a dot on the moments button, and a login-required
 * event opens the login screen. At start it sets up the OSS upload helper on a background thread
 * and, for a logged-in account, loads the base user info and the appointment access flag into SP.
 */
package com.teldalia.byelone.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.AvatarFailEvent;
import com.teldalia.byelone.event.GoLoginEvent;
import com.teldalia.byelone.event.LoginEvent;
import com.teldalia.byelone.event.MomentEvent;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.event.UpdateUserInfoEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.main.fragment.ChatFragment;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.main.fragment.MomentAllFragment;
import com.teldalia.byelone.main.fragment.PartyFragment;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.myservice.ChatService;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.MainBtn;
import com.teldalia.byelone.weidgt.NoScrollViewPager;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.btn_home)
    public MainBtn btnHome;
    @BindView(R.id.btn_party)
    public MainBtn btnParty;
    @BindView(R.id.btn_chat)
    public MainBtn btnChat;
    @BindView(R.id.btn_me)
    public MainBtn btnMe;
    public MainPageAdapter adapter;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    public long exitTime = 0;

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    public String getContentTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before init runs, lets events posted during setup reach the handlers
        // below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // OSS setup runs off the main thread, so the first screen is not held up by it.
        new Thread(() -> OssServiceUtil.getInstance().init()).start();
        List<Fragment> list = new ArrayList<>();
        PartyFragment partyFragment = new PartyFragment();
        ChatFragment chatFragment = new ChatFragment();
        MeFragment meFragment = new MeFragment();

        // The order here sets the pager positions used by dealBtns and onClicks: 0 party, 1
        // moments (btnHome), 2 chat, 3 me.
        list.add(partyFragment);
        list.add(new MomentAllFragment());

        list.add(chatFragment);
        list.add(meFragment);
        // With this behaviour only the visible fragment reaches RESUMED; pages held in memory stay
        // STARTED.
        adapter = new MainPageAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
        viewPager.setAdapter(adapter);
        // A limit of 4 is more than the three other pages, so every tab stays in memory and
        // switching never rebuilds one.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setScroll(false);

        // Highlights party to match the pager's default page 0.
        dealBtns(0);
        getBaseInfo();
        getAppointAccess();
    }

    private void getBaseInfo() {
        // For a logged-out user the cached user info is set to an empty string, so screens reading
        // it find no earlier account's data, and no request is sent.
        if (AccountManager.isNoLogin) {
            SP.Instance().putString("userInfo", "");
            return;
        }
        RxHttpNoBodyParam paramNo = RxUtil.get("/c/user/userBaseInfo");
        RxUtil.getInstance().subscribeNoLoading(paramNo, this, new RxResult() {
            @Override
            public void success(Response response) {
                AccountManager.ppu = null;
                // The chat service is started only after a successful user-info fetch; this can
                // happen more than once, since several events call getBaseInfo.
                startService(new Intent(MainActivity.this, ChatService.class));
                SP.Instance().putString("userInfo", response.content);
                // The me tab draws once both the user info and its user center are cached: this redraws it if the user center came first.
                EventBus.getDefault().post(new UserCenterEvent());
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    private void dealBtns(int position) {
        // All four buttons are reset first so only one stays highlighted; a position outside 0 to
        // 3 leaves all four in the default style.
        setBtnDefault();
        switch (position) {
            case 0:
                btnParty.setImageSrc(getResources().getDrawable(R.drawable.icon_party_c));
                btnParty.setTextColor(R.color.blue);
                break;
            case 1:
                btnHome.setImageSrc(getResources().getDrawable(R.drawable.icon_yuehui_c));
                btnHome.setTextColor(R.color.blue);
                break;
            case 2:
                btnChat.setImageSrc(getResources().getDrawable(R.drawable.icon_liaot_c));
                btnChat.setTextColor(R.color.blue);
                break;
            case 3:
                btnMe.setImageSrc(getResources().getDrawable(R.drawable.icon_wode_c));
                btnMe.setTextColor(R.color.blue);
                break;
        }

    }

    private void setBtnDefault() {
        btnHome.setTextColor(R.color.black);
        btnHome.setImageSrc(getResources().getDrawable(R.drawable.icon_yuehui));
        btnParty.setTextColor(R.color.black);
        btnParty.setImageSrc(getResources().getDrawable(R.drawable.icon_party));
        btnChat.setTextColor(R.color.black);
        btnChat.setImageSrc(getResources().getDrawable(R.drawable.icon_liaotian));
        btnMe.setTextColor(R.color.black);
        btnMe.setImageSrc(getResources().getDrawable(R.drawable.icon_wode));

    }

    private void getAppointAccess() {
        // For a logged-out user the stored flag is left as it is.
        if (AccountManager.isNoLogin) return;
        RxHttpNoBodyParam paramNo = RxParam.get("/c/appoint/access");
        RxUtil.getInstance().subscribeNoLoading(paramNo, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                SP.Instance().putBoolean("appointAccess",true);
            }

            @Override
            public void fail(String msg) {
                // Any failed request stores false, so access is granted only after a successful
                // reply.
                SP.Instance().putBoolean("appointAccess",false);
            }
        });
    }

    /**
     * Each case moves the pager and the highlight to the same position, keeping the two matched.
     */
    @OnClick({R.id.btn_party, R.id.btn_home, R.id.btn_me, R.id.btn_chat})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.btn_party:
                viewPager.setCurrentItem(0);
                dealBtns(0);
                break;
            case R.id.btn_home:
                viewPager.setCurrentItem(1);
                dealBtns(1);
                break;
            case R.id.btn_chat:
                viewPager.setCurrentItem(2);
                dealBtns(2);
                break;
            case R.id.btn_me:
                viewPager.setCurrentItem(3);
                dealBtns(3);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled, and true is returned so the default back
        // handling never closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms close every activity: a press at 10000 ms stores exitTime
            // 10000, and a second at 11500 ms gives 1500, which leads to removeALLActivity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(mContext, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.Instance().removeALLActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs these handlers on the UI thread even when the event is posted from a
     * background thread, which the view and dialog calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(GoLoginEvent loginEvent) {
        // The login flag is cleared before the login screen opens.
        SP.Instance().putBoolean("isLogin", false);
        startActivity(Login.class);
    }

    /**
     * Clears the dot that the MomentEvent handler sets on the moments button.
     */
    public void hidePoint() {
        btnHome.setShowPoint(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MomentEvent ev) {
        btnHome.setShowPoint(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent ev) {
        getBaseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginEvent ev) {
        getBaseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateUserInfoEvent ev) {
        getBaseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AvatarFailEvent ev) {
        new SimpleDialog(mContext)
                .setTitle("系统提示")
                .setContent("您的头像审核失败，请重新上传")
                .setCancelBtn("取消", null)
                .setCommitBtn("去上传", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonActivity.toPersonCenter(mContext);
                    }
                })
                .create().show();
        // The base user info is fetched again as soon as the notice is shown, whichever button the
        // user then taps.
        getBaseInfo();
    }
}
