/*
 * Shows the identity-verification form and submits a real name and ID-card number to the server.
 * init reads an optional bundle holding a status code and a comma-joined "name,idCard" string into
 * the shared name and idCardNum fields, then initData picks the layout for that status. For
 * statuses under review or passed, those values are shown read-only and the submit button is
 * hidden. Otherwise onViewClicked validates the typed values and posts them as a form. On success
 * it broadcasts two events and closes the screen.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.event.VerifyEvent;
import com.teldalia.byelone.me.bean.Ver;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VerifyIdCardActivity extends BaseActivity {


    @BindView(R.id.tv_explain)
    public TextView tvExplain;
    @BindView(R.id.edit_id_card)
    public EditText editIdCard;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.edit_name)
    public EditText editName;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_verify_id_card;
    }

    @Override
    public String getContentTitle() {
        return "身份认证";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without a bundle, status stays 0 and authInfo stays empty, so no prefill happens.
        String authInfo = "";
        int status = 0;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            status = bundle.getInt("status");
            authInfo = bundle.getString("authInfo");
            // TextUtils.isEmpty also covers a missing "authInfo" key, for which getString returns
            // null.
            if (!TextUtils.isEmpty(authInfo)) {
                String[] strings = authInfo.split(",");
                // A string with no comma, such as "Li", sets name and then throws on strings[1].
                // The catch keeps name and leaves idCardNum unset. "Li,110105" gives name "Li" and
                // idCardNum "110105".
                try {
                    name = strings[0];
                    idCardNum = strings[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initData(status);
    }

    private void initData(int status) {
        // A status matching none of the cases leaves every view as the layout defines it.
        switch (status) {
            case Ver.VERI_CODE_NO:  //未提交
                tvExplain.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                break;
            case Ver.VERI_CODE_REVIEW:  //认证中...
                tvStatus.setText("您提交的身份信息正在认证中...");
                setData(false);
                break;
            case Ver.VERI_CODE_SUCCESS:  //审核通过
                tvStatus.setText("您提交的身份信息认证已成功！");
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                setData(false);
                break;
        }
    }

    /**
     * 设置已提交过的数据
     *
     * @param editable ：是否可编辑
     */
    private void setData(boolean editable) {
        editName.setText(name);
        editIdCard.setText(idCardNum);
        // Turning focus off stops the keyboard from editing the prefilled values; passing true
        // makes the fields focusable again.
        editName.setFocusable(editable);
        editIdCard.setFocusable(editable);
        btnCommit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Written by init from authInfo and overwritten by onViewClicked from the edit texts, so
     * setData shows whichever was stored last.
     */
    public String idCardNum, name;

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // The typed text replaces any prefilled values before validation, so the request always
        // sends what is on screen.
        name = editName.getText().toString();
        idCardNum = editIdCard.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "真实姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            ToastUtil.showToast(mContext, "身份证号不能为空");
            return;
        }
        // Only a minimum length is checked. A 17-character entry is rejected, while 18 or more
        // characters pass with any content.
        if (idCardNum.length() < 18) {
            ToastUtil.showToast(mContext, "身份证号输入不合法");
            return;
        }
        RxHttpFormParam param = RxParam.postFrom("/c/user/setIdCard")
                .add("idCard", idCardNum)
                .add("realName", name);
        // The activity is passed in as well as the callback, which run only after validation
        // passes.
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(mContext, response.msg);
                // Both events go out before finish(), so subscribers can refresh verification
                // state and the user centre while this screen closes.
                EventBus.getDefault().post(new VerifyEvent());
                EventBus.getDefault().post(new UserCenterEvent());
                finish();
            }

            @Override
            public void fail(String msg) {
                // On failure the screen stays open with the typed values, so the user can correct
                // them and submit again.
                ToastUtil.showToast(mContext, msg);
            }
        });

    }
}
