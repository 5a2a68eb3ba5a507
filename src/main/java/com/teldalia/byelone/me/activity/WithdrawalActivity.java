/*
 * Shows the withdrawal screen, with a balance label and fields for an amount and a password. The
 * base class supplies the layout and title. Taps on the forgot-password and submit views share one
 * handler, which branches on the tapped view's id.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class WithdrawalActivity extends BaseActivity {


    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.edit_money)
    public EditText editMoney;
    @BindView(R.id.edit_password)
    public EditText editPassword;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public String getContentTitle() {
        return "提现";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Both ids are bound to this one method, so any new action for either view must be told apart
     * by view.getId() in the switch.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.tv_withdraw_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                break;
            default:
                break;
        }
    }
}
