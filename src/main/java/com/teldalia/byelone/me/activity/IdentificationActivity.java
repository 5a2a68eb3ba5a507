/*
 * First step of real-name verification: checks the entered name and ID number, then passes both to
 * IdentificationActivity2 and closes itself.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.PhoneUtil;
import com.teldalia.byelone.uitls.ToastUtil;

public class IdentificationActivity extends BaseActivity {

    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.edit_name)
    public EditText editName;
    @BindView(R.id.edit_code)
    public EditText editCode;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_identfication;
    }

    @Override
    public String getContentTitle() {
        return "实名认证";
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }


    /**
     * Checks run in order and stop at the first failure with its own toast: empty name, empty
     * number, then a number PhoneUtil.isCode rejects.
     */
    @OnClick(R.id.tv_commit)
    public void commitData() {
        String name = editName.getText().toString();
        String code = editCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "名字为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "身份证号为空");
            return;
        }
        if (!PhoneUtil.isCode(code)) {
            ToastUtil.showToast(mContext, "非法的身份证号");
            return;
        }
        //跳转
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("code", code);
        startActivity(IdentificationActivity2.class, bundle);
        // Finishing here removes this form from the back stack, so leaving step two does not
        // return to it.
        finish();
    }
}
