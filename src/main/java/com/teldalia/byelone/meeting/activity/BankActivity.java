/*
 * Collects a bank card number and a bank choice for one appointment process and posts them to the
 * server. A caller opens it through startBank, which passes the paid amount, the refund amount and
 * the process id as extras, and init reads them back to show the amounts. The bank button opens a
 * list dialog, and the pick fills bankName and bankNo. The commit button reads the card number
 * into bankCode, checks that it and the bank are present, then sends all three with the process
 * id. On success it posts a PayEvent on EventBus and closes.
 */
package com.teldalia.byelone.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.PayEvent;
import com.teldalia.byelone.me.bean.SimpleBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankActivity extends BaseActivity {
    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.tv_refund_amount)
    public TextView tvRefundAmount;
    @BindView(R.id.tv_bank)
    public TextView tvBank;
    @BindView(R.id.edit_no)
    public EditText editNo;
    public String bankCode;
    public String bankName;
    public String bankNo;

    public long processId;

    /**
     * The three extra keys must match the ones init reads. The screen is started for a result with
     * request code 100.
     */
    public static void startBank(Activity context, float payAmount, float refundAmount, long processId) {
        Intent intent = new Intent(context, BankActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("refundAmount", refundAmount);
        intent.putExtra("processId", processId);
        context.startActivityForResult(intent, 100);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bank;
    }

    @Override
    public String getContentTitle() {
        return "填写银行卡信息";
    }

    @Override
    public void init(Bundle saveInstanceState) {
        // A missing extra falls back to 0, so an intent built without startBank shows 0.0 and
        // later sends processId 0. With %s, a float 12.5 shows as "12.5" and 100 shows as "100.0".
        float payAmount = getIntent().getFloatExtra("payAmount", 0);
        float refundAmount = getIntent().getFloatExtra("refundAmount", 0);
        processId = getIntent().getLongExtra("processId", 0);

        tvPayAmount.setText(String.format("已付金额：%s", payAmount));
        tvRefundAmount.setText(String.format("应退金额--：%s", refundAmount));
    }

    /**
     * Builds a new list each time the dialog opens, in the order the entries are handed to it.
     * Each entry pairs a display name with an integer id, and the picked id becomes bankNo as a
     * decimal string, so 1002 becomes "1002".
     */
    public List<SimpleBean> getBankList() {
        List<SimpleBean> list = new ArrayList<>();
        list.add(new SimpleBean("工商银行", 1002));
        list.add(new SimpleBean("农业银行", 1005));
        list.add(new SimpleBean("建设银行", 1003));
        list.add(new SimpleBean("中国银行", 1026));
        list.add(new SimpleBean("交通银行", 1020));
        list.add(new SimpleBean("招商银行", 1001));
        list.add(new SimpleBean("邮储银行", 1066));
        list.add(new SimpleBean("民生银行", 1006));
        list.add(new SimpleBean("平安银行", 1010));
        list.add(new SimpleBean("中信银行", 1021));
        list.add(new SimpleBean("浦发银行", 1004));
        list.add(new SimpleBean("兴业银行", 1009));
        list.add(new SimpleBean("光大银行", 1022));
        list.add(new SimpleBean("广发银行", 1027));
        list.add(new SimpleBean("华夏银行", 1025));
        list.add(new SimpleBean("宁波银行", 1056));
        list.add(new SimpleBean("北京银行", 4836));
        list.add(new SimpleBean("上海银行", 1024));
        list.add(new SimpleBean("南京银行", 1054));
        return list;
    }

    @OnClick(R.id.btn_bank)
    public void onViewClicked() {
    }

    /**
     * Both buttons are routed here by view id, and any other id falls through the switch without
     * effect.
     */
    @OnClick({R.id.btn_bank, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bank:
                ListDialog listDialog = new ListDialog(mContext);
                listDialog.setData("选择开户行", getBankList(), new ListDialog.ListDialogListener() {
                    @Override
                    public void getSelectData(SimpleBean bean) {
                        // bankName is set only in this callback, and bankNo is set with it. The
                        // commit check on bankName therefore also guarantees that bankNo is not
                        // null when the request is built.
                        tvBank.setText(bean.name);
                        bankName = bean.name;
                        bankNo = bean.id + "";
                    }
                }).show();
                break;
            case R.id.btn_commit:
                // The card number is read at commit time, not while typing. Only emptiness is
                // checked, so any non-empty text, spaces included, is accepted.
                bankCode = editNo.getText().toString();
                if (TextUtils.isEmpty(bankCode)) {
                    ToastUtil.showToast(mContext, "银行卡号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showToast(mContext, "尚未选择开户行");
                    return;
                }
                // Sends the processId field that init took from the intent.
                changeProcess(processId);
                break;
        }
    }

    /**
     * @param processId 填写银行信息
     */
    private void changeProcess(long processId) {
        RxHttpFormParam param = RxParam.postFrom("/c/appoint/process")
                .add("processId", processId)
                .add("appointNode", 3)
                .add("appointStatus", 1)
                .add("bankCode", bankCode)
                .add("bankName", bankName)
                .add("bankNo", bankNo);
        // The cast requires mContext to implement LifecycleOwner, or it throws ClassCastException.
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) mContext, new RxResult() {
            @Override
            public void success(Response response) {
                // In this document, BookRoomActivity closes on PayEvent and MyMeetingActivity
                // reloads its clicked row.
                EventBus.getDefault().post(new PayEvent());
                finish();
            }

            // On failure the screen stays open with its inputs kept, and no message is shown.
            @Override
            public void fail(String msg) {

            }
        });
    }
}
