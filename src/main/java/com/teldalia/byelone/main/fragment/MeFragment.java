/*
 * Shows the user's profile page and routes taps on its rows to other screens. Profile data comes
 * from the cached "userCenter" JSON in SP plus AccountManager's UserInfo. initData paints that
 * data, getUserCenter refetches it from the server, stores it and repaints, and getSignData loads
 * check-in data into signBean for the sign dialog. init, pull-to-refresh and three EventBus events
 * start these loads, so the page follows login and profile changes. Signing out sends a Logout
 * event over the chat channel, clears the stored session keys and returns to the login screen.
 */
package com.teldalia.byelone.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.event.LoginEvent;
import com.teldalia.byelone.event.UpdateUserInfoEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.login.bean.UserCenterBean;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.activity.VIPActivity;
import com.teldalia.byelone.main.bean.SignBean;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.manager.ChatManager;
import com.teldalia.byelone.me.activity.AboutActivity;
import com.teldalia.byelone.me.activity.IncomeActivity;
import com.teldalia.byelone.me.activity.MyPhotosActivity;
import com.teldalia.byelone.me.activity.MyVerifyActivity;
import com.teldalia.byelone.me.activity.PersonActivity;
import com.teldalia.byelone.me.activity.PersonalityTestActivity;
import com.teldalia.byelone.me.activity.SettingActivity;
import com.teldalia.byelone.meeting.activity.MyMeetingActivity;
import com.teldalia.byelone.my_notification.NotificationUtils;
import com.teldalia.byelone.netty.ProtocolData;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.BaseItem;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.SignDialog;
import com.teldalia.byelone.weidgt.SimpleDialog;

import io.netty.channel.ChannelHandlerContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_me)
    public LinearLayout llMe;
    @BindView(R.id.ll_me_logout)
    public LinearLayout llMeLogout;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.iv_id_card_verify)
    public ImageView ivIdCardVerify;
    @BindView(R.id.iv_id_education_verify)
    public ImageView ivIdEducationVerify;
    @BindView(R.id.tv_get_shell)
    public TextView tvGetShell;
    @BindView(R.id.tv_get_pearl)
    public TextView tvGetPearl;
    @BindView(R.id.tv_num_shell)
    public TextView tvNumShell;
    @BindView(R.id.tv_num_pearl)
    public TextView tvNumPearl;
    @BindView(R.id.ll_photo)
    public BaseItem itemPhoto;
    @BindView(R.id.ll_verify)
    public BaseItem llVerify;
    @BindView(R.id.ll_gender)
    public BaseItem llGender;
    @BindView(R.id.ll_wish)
    public BaseItem llWish;
    @BindView(R.id.ll_appointment)
    public BaseItem llAppointment;
    @BindView(R.id.ll_vip)
    public BaseItem llVip;
    @BindView(R.id.tv_exit)
    public TextView tvExit;
    @BindView(R.id.iv_sign)
    public ImageView ivSign;
    @BindView(R.id.tv_avatar_status)
    public TextView tvAvatarStatus;

    /**
     * Latest check-in data from getSignData; it stays null until a fetch succeeds, and while it is
     * null a tap on the sign icon fetches first and then shows the dialog.
     */
    public SignBean signBean;
    /**
     * Dialog built from signBean; onViewClicked rebuilds it when signBean has been replaced by a
     * newer fetch, comparing by reference.
     */
    public SignDialog signDialog;
    public MyHandler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs the three loads once when the page is set up and again on each pull-down; only
     * pull-down refresh is enabled, not load-more.
     */
    @Override
    public void init() {
        initData();
        getUserCenter();
        // true marks a background load: no dialog on success and no toast on failure.
        getSignData(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes at once; fresh data repaints the page later through
            // getUserCenter's success callback.
            refreshLayout.finishRefresh();
            initData();
            getUserCenter();
            getSignData(true);
        });
    }

    /**
     * Repaints the page from cached state with no network call, so it is cheap to run from events
     * and callbacks.
     */
    private void initData() {

        // The logged-out block and the profile block read the same flag with opposite results, so
        // exactly one of them is visible.
        llMeLogout.setVisibility(SP.Instance().loadBoolean("isLogin") ? View.GONE : View.VISIBLE);
        llMe.setVisibility(SP.Instance().loadBoolean("isLogin") ? View.VISIBLE : View.GONE);
        tvExit.setVisibility(SP.Instance().loadBoolean("isLogin") ? View.VISIBLE : View.GONE);
        // The appointment row is hidden on every repaint, whatever the login state or
        // appointAccess flag.
        llAppointment.setVisibility(View.GONE);

        String userCenterJson = SP.Instance().loadString("userCenter");
        // Gson returns null for empty input, which is what sign-out stores under userCenter; in
        // that case only the visibility changes above apply.
        UserCenterBean data = new Gson().fromJson(userCenterJson, UserCenterBean.class);
        if (null == data) {
            return;
        }
        UserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // avatar review state: 2 = under review, 0 or 3 = rejected
        if (userInfo.getAvatarStats() == 2) {
            tvAvatarStatus.setText("\u5ba1\u6838\u4e2d");
            tvAvatarStatus.setVisibility(View.VISIBLE);
        } else if (userInfo.getAvatarStats() == 3 || userInfo.getAvatarStats() == 0) {
            tvAvatarStatus.setText("\u5ba1\u6838\u5931\u8d25");
            tvAvatarStatus.setVisibility(View.VISIBLE);
        } else {
            tvAvatarStatus.setVisibility(View.GONE);
        }
        // A blank nickname falls back to a fixed placeholder label.
        tvName.setText(TextUtils.isEmpty(data.getNickName()) ? "\u672a\u767b\u5f55" : data.getNickName());
        GlideUtil.loadHeadImg(data.getPicture(),userInfo.getGender()==1, ivHead);
        ivVip.setVisibility(data.isVip() ? View.VISIBLE : View.GONE);
        ivIdCardVerify.setImageResource((data.isIdentityAuth()) ? R.mipmap.icon_me_verify_idcard : R.mipmap.icon_me_verify_idcard_no);
        ivIdEducationVerify.setImageResource((data.isGradeAuth()) ? R.mipmap.icon_me_verify_education : R.mipmap.icon_me_verify_education_no);
        // Gender decides which counter gets which total. For gender 1 the pearl counter shows
        // giftNum and the shell counter shows receivingGiftNum; otherwise they swap. Only the
        // counter holding receivingGiftNum can show its collect label, and only when that count is
        // above 0. Example: gender 2, giftNum 5, receivingGiftNum 3 gives shell 5, pearl 3 and a
        // visible pearl label.
        if (userInfo.getGender() == 1) {
            tvGetPearl.setVisibility(View.GONE);
            tvGetShell.setVisibility(data.getReceivingGiftNum() > 0 ? View.VISIBLE : View.GONE);
            tvNumPearl.setText(String.format("%d", data.getGiftNum()));
            tvNumShell.setText(String.format("%d", data.getReceivingGiftNum()));
        } else {
            tvGetShell.setVisibility(View.GONE);
            tvGetPearl.setVisibility(data.getReceivingGiftNum() > 0 ? View.VISIBLE : View.GONE);
            tvNumShell.setText(String.format("%d", data.getGiftNum()));
            tvNumPearl.setText(String.format("%d", data.getReceivingGiftNum()));
        }
        // Rows show progress against fixed maxima, so photoNum 4 gives "(4/6)" and authNum 1 gives
        // "(1/2)".
        itemPhoto.setContent(String.format("(%d/6)", data.getPhotoNum()));
        llVerify.setContent(String.format("(%d/2)", data.getAuthNum()));
        llGender.setContent(data.isPersonalityTest() ? "\u5df2\u5b8c\u6210" : "\u672a\u5b8c\u6210");
        // Written with the flag negated, but it maps done and not-done to the same labels as the
        // row above.
        llWish.setContent(!data.isExpectationTest() ? "\u672a\u5b8c\u6210" : "\u5df2\u5b8c\u6210");


    }

    /**
     * Handles taps that work with or without a signed-in user. The casts assume the host is
     * MainActivity, whose startActivity takes a class.
     */
    @SingleClick
    @OnClick({R.id.iv_set, R.id.ll_about, R.id.tv_exit, R.id.ll_me_logout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_set:
                ((MainActivity) mContext).startActivity(SettingActivity.class);
                break;
            case R.id.ll_about:
                ((MainActivity) mContext).startActivity(AboutActivity.class);
                break;
            case R.id.ll_me_logout:
                ((MainActivity) mContext).startActivity(Login.class);
                break;
            // The Logout event goes first because it reads the ppu token from SP, which the next
            // lines wipe. Then the session keys are cleared, the login screen opens, the host
            // finishes and notifications are cleared.
            case R.id.tv_exit:
                logout(ChatManager.getInstance().getCtx());
                SP.Instance().putString("userInfo", "");
                SP.Instance().putString("ppu", "");
                SP.Instance().putBoolean("isLogin", false);
                SP.Instance().putString("userCenter", "");
                SP.Instance().putString("user_detail", "");
                ((MainActivity) mContext).startActivity(Login.class);
                getActivity().finish();
                new NotificationUtils(MyApplication.Instance()).clearNotification();
                break;
        }
    }

    /**
     * Every tap here needs a signed-in user; without one the login screen opens instead of the
     * target.
     */
    @SingleClick
    @OnClick({R.id.iv_sign, R.id.ll_me, R.id.ll_gender, R.id.ll_wish, R.id.ll_photo, R.id.ll_verify, R.id.ll_appointment, R.id.ll_vip, R.id.ll_pearl, R.id.ll_shell})
    public void onViewClicked(View view) {
        if (!SP.Instance().loadBoolean("isLogin")) {
            ((MainActivity) mContext).startActivity(Login.class);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_sign:
                if (signBean == null) {
                    // isFirst false makes the callback show the dialog once data arrives, or show
                    // the error as a toast.
                    getSignData(false);
                } else {
                    // A dialog built from older sign data is built anew from the latest.
                    if (signDialog == null || signDialog.signBean != signBean) {
                        signDialog = new SignDialog(mContext, signBean);
                    }
                    signDialog.showDialog();
                }
                break;
            case R.id.ll_me:
                PersonActivity.toPersonCenter(mContext);
                break;
            case R.id.ll_photo:
                ((MainActivity) mContext).startActivity(MyPhotosActivity.class);
                break;
            case R.id.ll_verify:
                ((MainActivity) mContext).startActivity(MyVerifyActivity.class);
                break;
            case R.id.ll_gender:
                ((MainActivity) mContext).startActivity(PersonalityTestActivity.class);
                break;
            case R.id.ll_wish: {
                Bundle bundle = new Bundle();
                // The wish row opens the same screen as the gender row, with testType 2 in its
                // extras.
                bundle.putInt("testType", 2);
                ((MainActivity) mContext).startActivity(PersonalityTestActivity.class, bundle);
                break;
            }

            case R.id.ll_appointment:
                // appointAccess gates the meeting screen; without it a notice dialog appears whose
                // single button has no listener.
                if (SP.Instance().loadBoolean("appointAccess")) {
                    Intent intent = new Intent(getActivity(), MyMeetingActivity.class);
                    startActivity(intent);
                } else {
                    new SimpleDialog(mContext).setContent("\u529f\u80fd\u5c1a\u672a\u5f00\u653e,\u656c\u8bf7\u671f\u5f85")
                            .setCommitBtn("\u6211\u77e5\u9053\u4e86", null)
                            .create().show();
                }
                break;
            case R.id.ll_vip:
                ((MainActivity) mContext).startActivity(VIPActivity.class);
                break;
            // Both balance rows lead to the same income screen.
            case R.id.ll_pearl:
            case R.id.ll_shell:
                ((MainActivity) mContext).startActivity(IncomeActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onCreateView; the check skips the call when none is
        // active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This event only repaints from cache; the two events below refetch from the server, then
     * repaint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateUserInfoEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UserCenterEvent event) {
        getUserCenter();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginEvent event) {
        getUserCenter();
    }

    /**
     * Fetches user-center data, stores the raw response under userCenter and repaints. Failures
     * are ignored, so the cached view stays. Nothing runs while AccountManager reports no login.
     */
    private void getUserCenter() {
        if (AccountManager.isNoLogin) {
            return;
        }
        RxHttpNoBodyParam param = RxUtil.get("/c/user/userCenter");
        RxUtil.getInstance().subscribeNoLoading(param, MeFragment.this, new RxResult() {
            @Override
            public void success(Response response) {
                SP.Instance().putString("userCenter", response.content);
                initData();
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    /**
     * isFirst true is a background load; false comes from a tap, where success opens a fresh
     * dialog and failure shows msg as a toast.
     */
    private void getSignData(boolean isFirst) {
        if (AccountManager.isNoLogin) {
            return;
        }
        RxHttpNoBodyParam rxParam = RxParam.get("/c/gift/signList");
        RxUtil.getInstance().subscribeNoLoading(rxParam, this,
                new RxResult() {
                    @Override
                    public void success(Response response) {
                        // Replacing signBean means the next sign tap builds a new dialog, since
                        // any cached dialog still holds the old object.
                        signBean = new Gson().fromJson(response.content, SignBean.class);
                        // opened by a click: show the dialog right away
                        if (!isFirst) {
                            signDialog = new SignDialog(mContext, signBean);
                            signDialog.showDialog();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        if (!isFirst) {
                            ToastUtil.showToast(mContext, msg);
                        }
                    }
                });
    }

    /**
     * Builds a Logout protobuf event that carries the stored ppu token with result true, and
     * writes it on the chat channel.
     */
    public void logout(ChannelHandlerContext ctx) {
        ProtocolData.EventContent eventContent = ProtocolData.EventContent.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setEventName("Logout")
                .setEventType(ProtocolData.EventContent.EventType.LogoutType)
                .setLogout(ProtocolData.Logout.newBuilder()
                        .setImtoken(SP.Instance().loadString("ppu"))
                        .setResult(true)
                        .build()).build();
        // Any exception here, including one from a null ctx, is printed and swallowed so sign-out
        // still finishes.
        try {
            ctx.channel().writeAndFlush(eventContent);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
