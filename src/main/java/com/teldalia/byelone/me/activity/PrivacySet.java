/*
 * Shows four switches that hide the user's company, income, car and house details, loaded from
 * user/findUserPrivacy when the screen opens. The commit button reads the switches back into the
 * four int fields and sends them to user/setPrivacy, closing the screen when the server answers
 * with code 1. A separate row opens the blacklist screen.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rxjava.rxlife.RxLife;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ToastUtil;

import org.json.JSONObject;

public class PrivacySet extends BaseActivity {
    @BindView(R.id.cb_company)
    public CheckBox cbCompany;
    @BindView(R.id.cb_income)
    public CheckBox cbIncome;
    @BindView(R.id.cb_car)
    public CheckBox cbCar;
    @BindView(R.id.cb_house)
    public CheckBox cbHouse;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;

    /**
     * Each flag is 1 for hidden and 0 otherwise; loading fills them from the server, and commit
     * overwrites them from the checkboxes.
     */
    public int hidecompany, hideincome, hidecar, hidehouse;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_privacy_set;
    }

    @Override
    public String getContentTitle() {
        return "隐私设置";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        RxParam.get("user/findUserPrivacy")
                .asString()
                .as(RxLife.as(this))
                .subscribe(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any other code leaves all four flags at 0, so the boxes below end up
                    // unchecked; optInt also reads a missing key as 0.
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        hidecompany = content.optInt("hidecompany");

                        hideincome = content.optInt("hideincome");

                        hidecar = content.optInt("hidecar");

                        hidehouse = content.optInt("hidehouse");
                    }

                    // Checkbox updates are posted to the main thread, whichever thread the
                    // subscriber runs on.
                    runOnUiThread(() -> {
                        cbCar.setChecked(hidecar == 1 ? true : false);
                        cbCompany.setChecked(hidecompany == 1 ? true : false);
                        cbHouse.setChecked(hidehouse == 1 ? true : false);
                        cbIncome.setChecked(hideincome == 1 ? true : false);
                    });

                }, e -> {
                    e.printStackTrace();
                    // Unloaded boxes would save every flag as shown, so the screen closes instead.
                    runOnUiThread(() -> {
                        ToastUtil.showToast(mContext, "隐私设置加载失败，请稍后重试");
                        finish();
                    });
                });
    }

    @OnClick({R.id.mll_blacklist, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mll_blacklist:
                startActivity(BlacklistActivity.class);
                break;
            case R.id.tv_commit:
                setData();
                break;
        }
    }

    private void setData() {
        // Box states are read at tap time, so whatever the user changed since loading is what gets
        // sent.
        hidecar = cbCar.isChecked() ? 1 : 0;
        hidecompany = cbCompany.isChecked() ? 1 : 0;
        hidehouse = cbHouse.isChecked() ? 1 : 0;
        hideincome = cbIncome.isChecked() ? 1 : 0;
        // The request keys are camel case, unlike the lower-case keys getData reads.
        RxParam.get("user/setPrivacy")
                .add("hideCar", hidecar)
                .add("hideCompany", hidecompany)
                .add("hideHouse", hidehouse)
                .add("hideIncome", hideincome)
                .asString()
                .as(RxLife.as(this))
                .subscribe(s -> {
                    JSONObject jsonObject = new JSONObject(s);

                    // The server message is shown whatever the code, and only code 1 closes the
                    // screen; a request error is only printed, leaving the screen open for another
                    // try.
                    runOnUiThread(() -> ToastUtil.showToast(mContext, jsonObject.optString("msg")));
                    if (jsonObject.optInt("code") == 1) {
                        finish();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }
}
