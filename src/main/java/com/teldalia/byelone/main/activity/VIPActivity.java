/*
 * Shows the signed-in user's VIP status with a grid of purchase options and a grid of VIP rights,
 * lets the user pick an option and pay through WeChat, then refreshes. init registers for
 * EventBus, sizes the status-bar spacer, attaches both grids to the shared lists and calls
 * initBaseInfo. initBaseInfo fills the header from the stored account, replays the cached VIP JSON
 * and then requests fresh data from /c/vip/queryInfo. initVipInfo is the only method that parses
 * that JSON and refills list and listRight in place before notifying the adapters. A buy click
 * posts the option at clickIndex, and a later PayEvent on the main thread triggers a reload and a
 * success dialog.
 */
package com.teldalia.byelone.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.main.adapter.VIPAdapter;
import com.teldalia.byelone.main.adapter.VIPRightAdapter;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.main.bean.VIPBean;
import com.teldalia.byelone.main.bean.VipOpenBean;
import com.teldalia.byelone.main.bean.VipRightBean;
import com.teldalia.byelone.main.bean.WxPayReq;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.PayUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通VIP
 */
public class VIPActivity extends BaseActivity {
    @BindView(R.id.myGridView)
    public MyGridView gridView;
    @BindView(R.id.myGridView_right)
    public MyGridView myGridViewRight;

    /**
     * Purchase options for the left grid; this same instance is passed to VIPAdapter, so it is
     * cleared and refilled, never reassigned, and buying does nothing while it is empty.
     */
    public List<VipOpenBean> list = new ArrayList<>();
    /**
     * VIP rights for the right grid, refilled in place like list; the grid has no click handling.
     */
    public List<VipRightBean> listRight = new ArrayList<>();
    public VIPAdapter adapter;
    public VIPRightAdapter rightAdapter;
    @BindView(R.id.tv_vip_explain)
    public TextView tvVipExplain;
    @BindView(R.id.fillStatusBarView)
    public FrameLayout fillStatusBarView;

    /**
     * Position of the chosen option in list; it starts at 0, so with three options and no tap,
     * toPay sends list.get(0).vipOpenType.
     */
    public int clickIndex = 0;
    @BindView(R.id.image_head)
    public CircleImageView imageHead;
    @BindView(R.id.image_vip)
    public ImageView imageVip;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_vip_type)
    public TextView tvVipType;
    @BindView(R.id.tv_vip_deadline)
    public TextView tvVipDeadline;

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_vip;
    }

    @Override
    public String getContentTitle() {
        return null;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so PayEvent reaches this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        initStatusBar();
        adapter = new VIPAdapter(list, this);
        gridView.setAdapter(adapter);
        // A tap stores the position both in the adapter through setClickIndex and in clickIndex,
        // which is what toPay reads.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setClickIndex(position);
                clickIndex = position;
            }
        });


        rightAdapter = new VIPRightAdapter(listRight, this);
        myGridViewRight.setAdapter(rightAdapter);

        // Must run after both adapters exist, because initBaseInfo calls initVipInfo, which
        // notifies them.
        initBaseInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initBaseInfo() {
        // The header is filled first from the stored account so it shows something before any
        // reply; initVipInfo later overwrites the badge, status and deadline with server data.
        UserInfo userInfo = AccountManager.getUserInfo();
        GlideUtil.loadHeadImg(userInfo.getPicture(), userInfo.getGender() == 1, imageHead);
        tvName.setText(userInfo.getNickname());
        imageVip.setVisibility(userInfo.isVip() ? View.VISIBLE : View.GONE);
        tvVipType.setText(userInfo.isVip() ? "欢迎您,尊敬的VIP会员" : "您还不是VIP会员");
        String time = TimeUtil.getString(userInfo.getVipExpireTime(), TimeUtil.DAY_FORMAT);
        tvVipDeadline.setText(userInfo.isVip() ? "有效期至" + time : "赶快开通VIP,畅享权限吧~");

        // The last successful reply is rendered at once; if it cannot be parsed, initVipInfo
        // catches the error and the account-based values stay.
        String strVipInfo = SP.Instance().loadString("vipInfo");
        initVipInfo(strVipInfo);
        // The fresh query then replaces both the cache and what is shown.
        getVipInfo();

    }

    private void initStatusBar() {
        // 占位视图高度设为状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getStatusHeight(mContext);
        fillStatusBarView.setLayoutParams(layoutParams);
    }


    /**
     * 查询vip信息
     */
    private void getVipInfo() {
        RxHttpNoBodyParam noBody = RxParam.get("/c/vip/queryInfo");
        RxUtil.getInstance().subscribe(noBody, this, new RxResult() {
            @Override
            public void success(Response response) {
                // The raw reply is cached before parsing, so the next opening of this screen can
                // render it immediately through initBaseInfo.
                SP.Instance().putString("vipInfo",
                        response.content);
                initVipInfo(response.content);
            }

            @Override
            public void fail(String message) {

            }
        });
    }


    /**
     * 初始化vip信息
     */
    private void initVipInfo(String content) {
        // Any exception, such as null or malformed content or a missing userVipVo, is printed and
        // skipped, leaving the views as they were up to the failing step.
        try {
            VIPBean vipBean = new Gson().fromJson(content, VIPBean.class);
            boolean isVip = vipBean.getUserVipVo().isVip();
            imageVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            tvVipType.setText(isVip ? "欢迎您,尊敬的VIP会员" : "您还不是VIP会员");
            String time = TimeUtil.getString(vipBean.getUserVipVo().getEndTime(), TimeUtil.DAY_FORMAT);
            tvVipDeadline.setText(isVip ? "有效期至" + time : "赶快开通VIP,畅享权限吧~");
            List<VipOpenBean> vipOpenInfos = vipBean.getOpenInfoList();
            // A null or empty option list keeps the previous options instead of blanking the grid;
            // for example, a reply with no openInfoList leaves the cached options in place.
            if (vipOpenInfos != null && !vipOpenInfos.isEmpty()) {
                list.clear();
                list.addAll(vipOpenInfos);
                adapter.notifyDataSetChanged();
            }

            List<VipRightBean> vipRights = vipBean.getVipRights();
            if (vipRights != null && !vipRights.isEmpty()) {
                listRight.clear();
                listRight.addAll(vipRights);
                rightAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wired to both the back arrow and the buy button by the view binding; buying is ignored until
     * options have loaded, because toPay indexes into list.
     */
    @OnClick({R.id.iv_back, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy:
                if (list.isEmpty()) {
                    return;
                }
                toPay();
                break;
        }
    }

    /**
     * 支付
     */
    private void toPay() {
        // The chosen option's vipOpenType is sent with the pay channel fixed at 1.
        RxHttpFormParam param = RxParam.postFrom("/c/vip/open")
                .add("vipOpenType", list.get(clickIndex).vipOpenType)
                .add("payChannel", 1);
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                // The reply is parsed as a WeChat pay request and handed to PayUtil; this callback
                // ends there, and event(PayEvent) handles what follows.
                WxPayReq wxPayReq = new Gson().fromJson(response.content, WxPayReq.class);
                PayUtil.toWXPay(mContext, wxPayReq);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * 支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent event) {
        // ThreadMode.MAIN lets this touch views; it reloads VIP info and shows the success dialog
        // without reading anything from the event.
        getVipInfo();
        showPayDialog();
    }

    private void showPayDialog() {
        // Inflated with a null parent, so the layout root's size parameters do not apply; the
        // width is set on the window below instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null, false);
        TextView btnComplete = view.findViewById(R.id.btn_complete);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Dialog_FS)
                .setView(view)
                .setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The window is read after show(), and its width becomes 4/5 of the screen in integer
        // math, for example 1080 * 4 / 5 = 864 px.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
        window.setAttributes(params);

        // The dialog is not cancelable, so this button is the only shown way to close it.
        btnComplete.setOnClickListener(v -> dialog.dismiss());
    }
}
