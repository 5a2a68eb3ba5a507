/*
 * Drives both the sign-up screen and the set-login-password screen, picking the mode from the
 * integer "type" in the launching intent's "bundle" extra. The user gets an SMS code through
 * getCode, which also starts a 60-second resend countdown on a Timer. Confirming runs
 * onViewClicked, which checks the two password fields and calls setPassword. That sends sign-up
 * requests to register and password resets to findPwd. A successful sign-up saves the returned
 * credentials in AccountManager and opens UploadAvatarActivity.
 */
package com.teldalia.byelone.login.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.login.bean.RegisterBase;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.PhoneUtil;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * [设置密码和注册是同一个页面]
 */
public class PasswordActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    public EditText editPhone;
    @BindView(R.id.edit_pwd)
    public EditText editPwd;
    @BindView(R.id.edit_re_pwd)
    public EditText editRePwd;
    @BindView(R.id.tv_ok)
    public Button tvOk;
    @BindView(R.id.tv_provision)
    public TextView tvProvision;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.edit_code)
    public EditText editCode;
    @BindView(R.id.ll_account)
    public LinearLayout llAccount;
    @BindView(R.id.cb_pwd)
    public CheckBox cbPwd;
    @BindView(R.id.cb_re_pwd)
    public CheckBox cbRePwd;
    @BindView(R.id.agreement_cb)
    public CheckBox agreementCb;
    @BindView(R.id.ll_hide_1)
    public LinearLayout llHide1;
    @BindView(R.id.ll_hide_2)
    public LinearLayout llHide2;
    public int type;// 1为注册，2、3为设置登录密码
    public String title;
    public String code;
    public final int EDIT_OK = 1;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Seconds left before another code may be requested; the timer task counts it down and sets it
     * back to 60 when it reaches 0.
     */
    public int time = 60;
    /**
     * Mirrors the agreement checkbox through the listener set in initProvision; setPassword only
     * allows sign-up while it is true.
     */
    public boolean isAgree=false;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_password;
    }

    @Override
    public String getContentTitle() {
        return title;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initProvision();
        initCheckPwd();
        // Type 2 hides both llHide1 and llHide2 while type 3 hides only llHide1; any other value,
        // including the default 0, matches no case and leaves title null.
        switch (type) {
            case 1:
                title = "注册";
                break;
            case 2:
                title = "设置登录密码";
                llHide1.setVisibility(View.GONE);
                llHide2.setVisibility(View.GONE);
                break;
            case 3:
                title = "设置登录密码";
                llHide1.setVisibility(View.GONE);
                break;
        }
        tvTitle.setText(title);
    }

    /**
     * Each checkbox shows its field in plain text while checked and masks it again when unchecked;
     * the two fields toggle independently.
     */
    private void initCheckPwd() {
        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        cbRePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // type is read before super.onCreate, so it is already set when the base setup runs;
        // without the extra it stays 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) type = bundle.getInt("type");
        super.onCreate(savedInstanceState);
    }

    @SingleClick
    @OnClick({R.id.tv_code, R.id.cb_pwd, R.id.cb_re_pwd, R.id.tv_ok, R.id.tv_login, R.id.tv_go_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                getCode();
                break;
            // Both fields must be non-empty and equal before any request goes out; for example
            // "abc" and "abd" only show the mismatch toast.
            case R.id.tv_ok:
                String pwd = editPwd.getText().toString();
                String rePwd = editRePwd.getText().toString();
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(rePwd)) {
                    if (pwd.equals(rePwd))
                        setPassword(type);
                    else
                        ToastUtil.showToast(mContext, "两次输入密码不一致");
                } else
                    ToastUtil.showToast(mContext, "密码输入为空");
                break;
            case R.id.tv_login:
                finish();
                startActivity(Login.class);
                break;
            case R.id.tv_go_main:
                // The flag is set before MainActivity starts, so it is already in place when the
                // main screen opens without a login.
                AccountManager.isNoLogin = true;
                startActivity(MainActivity.class);
                finish();
                break;
        }
    }

    /**
     * Type 1 also requires the agreement box to be ticked, while types 2 and 3 both go to findPwd;
     * any other type does nothing.
     */
    private void setPassword(int type) {
        switch (type) {
            case 1:
                if(isAgree) {
                    register();
                }else{
                    ToastUtil.showToast(mContext,"请阅读并同意阅读协议");
                }
                break;
            case 2:
            case 3:
                findPwd();
                break;
        }
    }

    /**
     * Posts phone, password and SMS code as form fields. The server message is shown on every
     * success, but only code 1 is treated as a completed sign-up.
     */
    private void register() {
        RxHttpFormParam postRequest = RxUtil
                .postFrom("c/userNlg/register")
                .add("phone", editPhone.getText().toString())
                .add("password", editPwd.getText().toString())
                .add("smsCode", editCode.getText().toString());
        RxUtil.getInstance().subscribe(postRequest, this, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(mContext, "" + response.msg);
                // 1成功
                if (response.code == 1) {
                    // response.content is parsed as RegisterBase JSON, and its ppu and userId
                    // become the session values that later requests such as the avatar upload rely
                    // on.
                    RegisterBase registerBase = new Gson().fromJson(response.content, RegisterBase.class);
                    AccountManager.ppu = registerBase.ppu;
                    AccountManager.userId = registerBase.userId;
                    startActivity(UploadAvatarActivity.class);
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, "" + msg);
            }
        });
    }

    /**
     * Sends the same three fields as register to the SMS password-reset endpoint and closes this
     * screen whenever success is called.
     */
    private void findPwd() {
        RxHttpFormParam postRequest = RxUtil
                .postFrom("c/userNlg/setPwdBySms")
                .add("phone", editPhone.getText().toString())
                .add("password", editPwd.getText().toString())
                .add("smsCode", editCode.getText().toString());
        RxUtil.getInstance().subscribe(postRequest, this, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(mContext, response.msg);
                finish();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * The number must be non-empty and pass PhoneUtil.isChinaPhoneLegal before anything else
     * happens, so an invalid number neither starts the countdown nor sends a request.
     */
    private void getCode() {
        String phoneNum = editPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return;
        }
        if (!PhoneUtil.isChinaPhoneLegal(phoneNum)) {
            ToastUtil.showToast(mContext, "手机号不合法");
            return;
        }

        // The countdown starts before the request is sent, so it runs whatever the server answers.
        startTimer();

        RxHttpFormParam request = RxUtil
                .postFrom("c/userNlg/smsCode")
                .add("phone", phoneNum)
                .add("type", type);
        RxUtil.getInstance().subscribe(request, this, new RxResult() {
            @Override
            public void success(Response response) {
                // Code 1 shows a fixed confirmation and code 2 shows the server's message; any
                // other code shows nothing.
                int code = response.code;
                // 1 验证码发送成功
                if (code == 1) {
                    ToastUtil.showToast(mContext, "验证码已发送，请注意查收");
                } else if (code == 2) {
                    ToastUtil.showToast(mContext, "" + response.msg);
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Ticks once per second after a one-second delay: the first tick shows 59, and after 60 ticks
     * time hits 0, both timer objects are cancelled and nulled, and the button is restored.
     */
    private void startTimer() {
        timer = new Timer();
        // The task is only built when none exists; the tick that reaches 0 sets it back to null,
        // so the next request builds a fresh one.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    time--;
                    if (time == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                        // TimerTask runs on the Timer's background thread, so view changes are
                        // posted to tvCode to run on the UI thread.
                        tvCode.post(() -> {
                            tvCode.setText("获取验证码");
                            tvCode.setClickable(true);
                        });
                        time = 60;
                    } else {
                        // Each tick posts the remaining seconds and keeps the view unclickable
                        // until the countdown ends.
                        tvCode.post(() -> {
                            tvCode.setText("| 重新获取(" + time + ")");
                            tvCode.setClickable(false);
                        });
                    }
                }
            };
        }
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting to the views of a destroyed
        // activity.
        if (timer != null) timer.cancel();
    }

    /**
     * Builds the agreement sentence with a clickable, non-underlined, blue link to
     * WebViewActivity, and keeps isAgree in step with the checkbox.
     */
    private void initProvision() {
        String provision = "我已阅读并同意《用户协议》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(provision);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(WebViewActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
//                去掉下划线
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue));
            }
        };
        // Indices 7 to 13 (end exclusive) cover the six characters 《用户协议》, from the opening to the
        // closing bracket, so only that part of the sentence is clickable.
        ssb.setSpan(clickableSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProvision.setText(ssb);
//        去掉点击文字后的背景颜色
        tvProvision.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without it
        // the span's onClick never fires.
        tvProvision.setMovementMethod(LinkMovementMethod.getInstance());

        agreementCb.setOnCheckedChangeListener((compoundButton,isChecked)->{
            isAgree=isChecked;
        });
    }
}
