/*
 * Shows the security settings menu, with two rows that each open PasswordActivity. The row tapped
 * decides the type value put in the bundle.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.PasswordActivity;
import com.teldalia.byelone.uitls.BaseActivity;

public class SetClassifyActivity extends BaseActivity {

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_set_classify;
    }

    @Override
    public String getContentTitle() {
        return "安全设置";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @OnClick({R.id.ll_pay_pwd, R.id.ll_login_pwd})
    public void onViewClicked(View view) {
        // Each tap gets a fresh bundle, carrying type 2 for the pay password row and 1 for the
        // login password row.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_pay_pwd:
                bundle.putInt("type", 2);
                startActivity(PasswordActivity.class, bundle);
                break;
            case R.id.ll_login_pwd:
                bundle.putInt("type", 1);
                startActivity(PasswordActivity.class, bundle);
                break;
        }
    }
}
