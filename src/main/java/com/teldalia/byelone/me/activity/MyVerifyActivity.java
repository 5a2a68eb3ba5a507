/*
 * Shows the state of identity and education verification and opens the matching verification
 * screen when a row is tapped. The records come from "/c/user/queryAuthInfo" as a JSON array of
 * VerifyBean. Type 1 sets the id-card status and authInfo, and type 2 sets the education status
 * and first image. Each status is shown as text and later passed in the bundle on a tap. The
 * activity is registered on EventBus from init to onDestroy, so a VerifyEvent reloads the records.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.VerifyEvent;
import com.teldalia.byelone.me.bean.VerifyBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的认证(身份，学历)
 */
public class MyVerifyActivity extends BaseActivity {

    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.tv_id_card)
    public TextView tvIdCard;
    /**
     * These stay at 0 or null until a reply arrives, so a tap before then passes status 0 and a
     * null string.
     */
    public int statusEdu;
    public String pictureEdu;
    public String authInfo;
    public int statusIdCard;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {

        return R.layout.activity_my_verify;
    }

    @Override
    public void init(Bundle bundle) {

        EventBus.getDefault().register(this);
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getContentTitle() {
        return "我的认证";
    }

    private void initData() {
        RxHttpNoBodyParam param = RxUtil.get("/c/user/queryAuthInfo");
        RxUtil.getInstance().subscribe(param, this, new RxResult() {
            @Override
            public void success(Response response) {
                // The reply body is parsed directly as an array; Gson gives null for empty
                // content, hence the null check next.
                List<VerifyBean> list = new Gson().fromJson(response.content, new TypeToken<List<VerifyBean>>() {
                }.getType());
                if (list == null || list.isEmpty()) return;
                for (int i = 0; i < list.size(); i++) {
                    VerifyBean authBean = list.get(i);
                    // Types other than 1 and 2 are ignored, and if a type repeats, the later
                    // record overwrites the earlier.
                    switch (authBean.getAuthType()) {
                        case 1:
                            statusIdCard = authBean.getAuthStatus();
                            tvIdCard.setText(getStatus(statusIdCard));
                            authInfo = authBean.getAuthInfo();
                            break;
                        case 2:
                            statusEdu = authBean.getAuthStatus();
                            tvEducation.setText(getStatus(statusEdu));
                            pictureEdu = authBean.getAuthImg1();
                            break;
                    }
                }
            }

            @Override
            public void fail(String msg) {
                // Appending "" makes a null message show as the text "null" instead of passing
                // null.
                ToastUtil.showToast(mContext, msg + "");
            }
        });
    }

    @OnClick({R.id.re_education, R.id.re_id_card})
    public void onViewClicked(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.re_education:
                bundle.putInt("status", statusEdu);
                bundle.putString("pictureEdu", pictureEdu);
                startActivity(VerifyEduActivity.class, bundle);
                break;
            case R.id.re_id_card:
                bundle.putInt("status", statusIdCard);
                bundle.putString("authInfo", authInfo);
                startActivity(VerifyIdCardActivity.class, bundle);
                break;
        }
    }


    /**
     * 认证类型：1身份认证，2学历认证
     * 把认证状态转成显示文字
     */
    private String getStatus(int status) {
        // The status indexes this array, so it must be 0 to 3, or an
        // ArrayIndexOutOfBoundsException is thrown; for example, status 2 gives "-已认证-".
        String[] statusTexts = new String[4];
        statusTexts[0] = "待认证";
        statusTexts[1] = "认证中";
        statusTexts[2] = "已认证";
        statusTexts[3] = "认证失败";
        return String.format("-%s-", statusTexts[status]);
    }

    /**
     * Delivered on the UI thread, and initData overwrites the stored statuses and texts with the
     * fresh reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(VerifyEvent event) {
        initData();

    }
}
