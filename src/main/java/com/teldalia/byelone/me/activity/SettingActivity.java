/*
 * Settings screen: shows who is logged in and sends each row tap on to a password, explanation,
 * feedback or agreement screen. Password change and feedback first check a saved login flag and
 * open Login when it is not set.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.login.activity.PasswordActivity;
import com.teldalia.byelone.login.activity.WebViewActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.weidgt.FeedbackDialog;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    public TextView tvName;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    public String getContentTitle() {
        return "设置";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A null user, a null nickname and an empty nickname all show the logged-out text, because
        // TextUtils.isEmpty also treats null as empty.
        UserInfo userInfo = AccountManager.getUserInfo();
        String nickname = "";
        if (userInfo != null) {
            nickname = userInfo.getNickname();
        }
        tvName.setText(TextUtils.isEmpty(nickname) ? "未登录" : "当前登录账号：" + nickname);
    }


    @OnClick({R.id.ll_pearl, R.id.ll_active, R.id.ll_feedback, R.id.ll_password, R.id.ll_agreement})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_password://修改密码
                // Login state here comes from the SP flag "isLogin", not from the AccountManager
                // user read in init, so the two sources can differ.
                if (SP.Instance().loadBoolean("isLogin")) {
                    bundle.putInt("type", 2);
                    startActivity(PasswordActivity.class, bundle);
                } else {
                    startActivity(Login.class);
                }
                break;
            case R.id.ll_pearl://规则说明
                // ExplainActivity receives a title and a drawable resource id; the two explanation
                // rows differ only in these values.
                bundle.putString("title", "珍珠/贝壳使用及获取说明");
                bundle.putInt("img", R.mipmap.bg_explain_pearl);
                startActivity(ExplainActivity.class, bundle);
                break;
            case R.id.ll_active://活跃度说明
                bundle.putString("title", "高信用、高魅力、高活跃");
                bundle.putInt("img", R.mipmap.bg_explain_active);
                startActivity(ExplainActivity.class, bundle);
                break;
            case R.id.ll_feedback://反馈
                if (SP.Instance().loadBoolean("isLogin")) {
                    new FeedbackDialog(mContext).showDialog();
                } else {
                    startActivity(Login.class);
                }
                break;
            case R.id.ll_agreement:
                // Opens WebViewActivity without a bundle.
                startActivity(WebViewActivity.class);
                break;
            default:
                break;
        }
    }
}
