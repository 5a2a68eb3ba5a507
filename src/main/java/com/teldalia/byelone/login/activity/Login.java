/*
 * Login screen that lets a user sign in with either a password or an SMS code, switched by two
 * tabs. init wires the tabs, the agreement link and the checkboxes. onViewClicked validates the
 * number, the second field and the agreement flag, then posts a form to the endpoint for the
 * current mode. LoginResultCallback returns the response to dealCodeData, which routes by
 * registration step. getCode requests an SMS code and runs a 60-second countdown on tvPhCode,
 * which it shares through the timer, timerTask and time fields.
 */
package com.teldalia.byelone.login.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mingle.widget.LoadingView;
import com.teldalia.byelone.R;
import com.teldalia.byelone.RxHttp;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.event.LoginEvent;
import com.teldalia.byelone.login.bean.BaseBean;
import com.teldalia.byelone.login.bean.RegisterBase;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.me.activity.PersonInfoActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.PhoneUtil;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class Login extends BaseActivity {
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    @BindView(R.id.edit_number)
    public EditText editNumber;
    @BindView(R.id.edit_pwd)
    public EditText editPwd;
    @BindView(R.id.tv_ph_code)
    public TextView tvPhCode;
    @BindView(R.id.cb_pwd)
    public CheckBox cbPwd;

    @BindView(R.id.agreement_cb)
    public CheckBox agreementCb;
    @BindView(R.id.tv_provision)
    public TextView tvProvision;
    @BindView(R.id.loadView)
    public LoadingView loadingView;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_register)
    public TextView tvRegister;

    //计时器
    public Timer timer;
    /**
     * startTimer creates the timer and task lazily, and the task nulls both when the countdown
     * reaches zero, so the next code request builds fresh ones.
     */
    public TimerTask timerTask;
    //是否同意用户协议
    public boolean isAgree = false;
    //是否选择的是验证码方式登录
    public boolean isCodeStyle = false;
    //验证码倒计时
    public int time = 60;

    @Override
    public int getContentViewResId() {
        return R.layout.login_activity;
    }

    @Override
    public String getContentTitle() {
        return "密码登录";
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The box starts unchecked to match isAgree's initial false, because the listener set in
        // initProvision only updates isAgree when the box changes.
        agreementCb.setChecked(false);
        cbPwd.setVisibility(View.GONE);
        initProvision();
        cbPwd.setOnCheckedChangeListener(new PasswordVisibilityListener(Login.this));
        tabLayout.addTab(tabLayout.newTab().setText("\t\t\t密码登录\t\t\t"));
        tabLayout.addTab(tabLayout.newTab().setText("\t\t验证码登录\t\t"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Each selection flips the mode from the current isCodeStyle flag rather than from the
            // tab's position. With two tabs, selecting the other one always means a switch,
            // because reselecting goes to onTabReselected.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isCodeStyle) {
                    cbPwd.setVisibility(View.GONE);
                    tvPhCode.setVisibility(View.GONE);
                    //设置密码和验证码输入框;
                    //设置密码输入框只能输入的字符数量
                    InputFilter[] filters =  {new InputFilter.LengthFilter(20)};
                    // Password mode allows up to 20 characters and masks them. The field is
                    // cleared so a typed code is not carried over as a password.
                    editPwd.setFilters(filters);
                    //设置密码输入框隐藏
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Unchecking resets the visibility box, so its listener puts masking back in
                    // place.
                    cbPwd.setChecked(false);
                    editPwd.setHint("请输入密码");
                    editPwd.setText("");
                    isCodeStyle=false;
                    tvTitle.setText("密码登录");
                } else {
                    cbPwd.setVisibility(View.GONE);
                    tvPhCode.setVisibility(View.VISIBLE);
                    editPwd.setText("");
                    //设置密码输入框只能输入的字符数量
                    InputFilter[] filters =  {new InputFilter.LengthFilter(6)};
                    // Code mode caps input at 6 characters, shows them in clear text and asks for
                    // a numeric keyboard. tvPhCode is shown so a code can be requested.
                    editPwd.setFilters(filters);
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editPwd.setHint("请输入手机验证码");
                    tvTitle.setText("验证码登录");
                    isCodeStyle=true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * One handler serves the five bound views. PasswordActivity is reused for two screens: type 3
     * for a forgotten password and type 1 for registration.
     */
    @SingleClick
    @OnClick({R.id.tv_ph_code, R.id.tv_forget_pwd, R.id.tv_go_main, R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ph_code:
                //获取验证码
                getCode();
                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startActivity(PasswordActivity.class, bundle);
                break;
            case R.id.tv_go_main:
                // Marks the session as not logged in before the main screen is opened without an
                // account.
                AccountManager.isNoLogin = true;
                startActivity(MainActivity.class);
                break;
            case R.id.tv_login:
                //登录验证;
                closeKeyboard(view);
                String number = editNumber.getText().toString();
                String password = editPwd.getText().toString();
                // Phone and field checks run before the agreement check, so a bad number is
                // reported before the agreement prompt appears.
                if (!verification(number, password)) {
                    return;
                }
                if (!isAgree) {
                    ToastUtil.showToast(mContext, "请阅读并同意用户协议");
                    return;
                }
                String url;
                String numberKey, passwordKey;
                // The same two inputs go out under different keys. Password mode posts account and
                // password to the login endpoint, and code mode posts phone and smsCode to the SMS
                // endpoint.
                if (!isCodeStyle) {
                    url = "c/userNlg/login";
                    numberKey = "account";
                    passwordKey = "password";
                } else {
                    url = "c/userNlg/loginBySms";
                    numberKey = "phone";
                    passwordKey = "smsCode";
                }
                RxHttpFormParam post = RxHttp
                        .postForm(url)
                        .add(numberKey, number)
                        .add(passwordKey, password);
                // RxUtil runs the request with this activity and hands the outcome to
                // LoginResultCallback, which calls dealCodeData on success or shows the error as a
                // toast.
                RxUtil.getInstance().subscribe(post, Login.this, new LoginResultCallback(Login.this));
                break;
            case R.id.tv_register:
                Bundle registerBundle = new Bundle();
                registerBundle.putInt("type", 1);
                startActivity(PasswordActivity.class, registerBundle);
                break;
            default:
                // Reached only if a view other than the five listed in @OnClick is routed here.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }


    /**
     * Parses the response content into RegisterBase and routes by registerStep: 2 opens personal
     * info, 1 opens avatar upload, 0 goes home, and any other value does nothing. Example: step 0
     * saves ppu and isLogin in SP, clears the guest flag, posts LoginEvent and opens MainActivity.
     */
    final void dealCodeData(String content) {
        RegisterBase registerBase = new Gson().fromJson(content, RegisterBase.class);
        switch (registerBase.registerStep) {
            case 2:
                //去补充用户信息
                AccountManager.ppu = registerBase.ppu;
                startActivity(PersonInfoActivity.class);
                break;
            case 1:
                AccountManager.ppu = registerBase.ppu;
                //去上传头像
                startActivity(UploadAvatarActivity.class);
                break;
            case 0:
                //去首页
                SP.Instance().putString("ppu", registerBase.ppu);
                SP.Instance().putBoolean("isLogin", true);
                AccountManager.isNoLogin = false;
                EventBus.getDefault().post(new LoginEvent());
                startActivity(MainActivity.class);
                break;
            default:
        }
    }

    /**
     * 初始化用户协议
     */
    private void initProvision() {
        // The setSpan range 7 to 13 covers the six characters of the bracketed title, which start
        // right after the seven-character prefix.
        String content = "我已阅读并同意《用户协议》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan=new AgreementSpan(Login.this);
        ClickableSpan clike_span=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.setBackground(null);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //设置颜色和去除下划线
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.blue));
            }
        };
        ssb.setSpan(clickableSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProvision.setText(ssb);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan. Without it
        // the agreement link would not respond.
        tvProvision.setMovementMethod(LinkMovementMethod.getInstance());
        // isAgree mirrors the checkbox on every change, and the login click reads it.
        agreementCb.setOnCheckedChangeListener((buttonView, isChecked) -> isAgree = isChecked);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the soft keyboard unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 输入校验
     */
    private boolean verification(String number, String password) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return false;
        } else if (!PhoneUtil.isChinaPhoneLegal(number)) {
            ToastUtil.showToast(mContext, "手机号不合法");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            // The same field holds a password or a code, so the empty-field message depends on the
            // current mode.
            if (isCodeStyle) {
                ToastUtil.showToast(mContext, "验证码不能为空");
            } else {
                ToastUtil.showToast(mContext, "密码不能为空");
            }
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    @SuppressLint("CheckResult")
    private void getCode() {
        String number = editNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(mContext, "手机号不能为空");
            return;
        } else if (!PhoneUtil.isChinaPhoneLegal(number)) {
            ToastUtil.showToast(mContext, "手机号不合法");
            return;
        }
        // The countdown starts before the request is sent, so tvPhCode stays locked for the full
        // countdown even if sending fails.
        startTimer();
        RxHttp
                .postForm("c/userNlg/smsCode")
                .add("phone", editNumber.getText().toString())
                .add("type", 2)
                .asClass(BaseBean.class)
                .subscribe(s -> {
                    // Code 1 means the SMS was sent, and code 2 shows the server's message. Any
                    // other code produces no feedback. Toasts go through runOnUiThread so they
                    // show on the UI thread whatever thread the subscriber runs on.
                    if (s.getCode() == 1) {
                        runOnUiThread(() -> ToastUtil.showToast(mContext, "验证码已发送，请注意查收"));
                    } else if (s.getCode() == 2) {
                        runOnUiThread(() -> ToastUtil.showToast(mContext, s.getMsg()));
                    }
                }, e -> {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtil.showToast(mContext, "验证码发送失败"));
                });
    }

    /**
     * Locks tvPhCode, then ticks every second after a one-second delay, counting time down from
     * 60. Example: the first tick sets time to 59 and the label shows it. The 60th tick brings
     * time to 0, cancels and nulls the timer and task, restores the label and click, and resets
     * time to 60.
     */
    private void startTimer() {
        //倒计时期间不可再次点击
        tvPhCode.setClickable(false);
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, which is why every view change
                    // below goes through tvPhCode.post.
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
                        tvPhCode.post(() -> {
                            tvPhCode.setText("获取验证码");
                            tvPhCode.setClickable(true);
                        });
                        // Resetting time to 60 lets the next code request count down the full
                        // minute again.
                        time = 60;
                    } else {
                        tvPhCode.post(() -> {
                            tvPhCode.setText("| 重新获取(" + time + ")");
                            tvPhCode.setClickable(false);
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
        // Cancelling the timer on destroy stops ticks from posting label updates after the screen
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Offers to complete the profile. The positive button opens PersonInfoActivity with goToMain
     * set to true, and the negative button opens MainActivity. Each button dismisses the dialog
     * first.
     */
    private void dialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("登录成功")
                .setMessage("为了您更好的使用体验，请您及时完善用户的基本资料")
                .setPositiveButton("去完善", (dialog, which) -> {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("goToMain", true);
                    startActivity(PersonInfoActivity.class, bundle);
                }).setNegativeButton("再想想", (dialog, which) -> {
            dialog.dismiss();
            startActivity(MainActivity.class);
        }).create().show();
    }

}
