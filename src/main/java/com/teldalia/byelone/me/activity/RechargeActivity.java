/*
 * Shows the recharge layout with its amount field bound and a click handler attached to the
 * recharge button. No data is fetched or sent from here.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.edit_money)
    public EditText editMoney;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_recharge;
    }

    @Override
    public String getContentTitle() {
        return "充值";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }


    @OnClick(R.id.tv_recharge)
    public void onViewClicked() {
    }
}
