/*
 * Shows a payment summary and starts a payment through PayUtil from a JSON request passed in by
 * the caller. startPayCommon packs the request JSON, a description and an amount into a bundle.
 * init parses the JSON into wxPayReq and fills the labels, and the commit button hands wxPayReq to
 * PayUtil. The activity listens on EventBus from init until onDestroy and closes on any PayEvent.
 * Both back paths ask for confirmation before the screen closes.
 */
package com.teldalia.byelone.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.teldalia.byelone.R;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.main.bean.WxPayReq;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.PayUtil;
import com.teldalia.byelone.weidgt.SimpleDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 描述：
            平台支付方式  统一
 */
public class PayCommonActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    @BindView(R.id.pay_amount)
    TextView payAmount;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * The three keys here must match the ones init reads, including payDec, and the bundle itself
     * travels under the extra key bundle.
     */
    public static void startPayCommon(Context mContext, String payInfo, String payDes, String payAmount) {
        Bundle mBundle = new Bundle();
        mBundle.putString("payInfo", payInfo);
        mBundle.putString("payDec", payDes);
        mBundle.putString("payAmount", payAmount);

        Intent mIntent = new Intent(mContext, PayCommonActivity.class);
        mIntent.putExtra("bundle", mBundle);
        mContext.startActivity(mIntent);
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_pay_common;
    }

    @Override
    public String getContentTitle() {
        return null;
    }

    private WxPayReq wxPayReq;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle receives = getIntent().getBundleExtra("bundle");
        if (receives != null) {
            String payInfo = receives.getString("payInfo");
            Gson gson = new Gson();
            // payInfo must be the JSON form of WxPayReq; when it is absent, Gson returns null and
            // the commit button then hands null to PayUtil.
            wxPayReq = gson.fromJson(payInfo, WxPayReq.class);
            tvPayInfo.setText(receives.getString("payDec"));
            // The amount string is shown as given, with the currency sign placed before it here
            // and after it in the price label.
            payAmount.setText("￥" + receives.getString("payAmount"));
            tvPrice.setText("支付：" + receives.getString("payAmount") + "￥");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    /**
     * System back and the back icon both end up here, so leaving always needs confirmation;
     * choosing to continue paying only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new SimpleDialog(mContext).setTitle("提示")
                .setContent("是否确认放弃支付？")
                .setCommitBtn("确认", v -> {
                    finish();
                })
                .setCancelBtn("继续支付", null)
                .create()
                .show();
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        PayUtil.toWXPay(mContext,wxPayReq);
    }

    /**
     * Any PayEvent closes the screen whatever it contains; registration in init and removal in
     * onDestroy limit when this can fire.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent payEvent) {
        finish();
    }
}
