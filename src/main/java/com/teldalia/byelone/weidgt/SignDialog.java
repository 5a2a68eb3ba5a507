/*
 * Shows a daily sign-in dialog listing the reward for each day in a grid, with a button that
 * claims today's reward. The dialog is built once, on the first showDialog call, and reused
 * afterwards. Each show resets it to the claim panel and sets its width to 7/8 of the screen. The
 * claim sends a GET through RxUtil. On success it switches to the finished panel and posts
 * UserCenterEvent; on failure it shows a toast. The context must be a LifecycleOwner.
 */
package com.teldalia.byelone.weidgt;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.main.bean.SignBean;
import com.teldalia.byelone.me.adapter.SignAdapter;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SignDialog {
    public Context context;
    public SignAdapter adapter;
    public SignBean signBean;
    public AlertDialog dialog;
    public RelativeLayout llTop;
    public RelativeLayout reBottom;
    public TextView tvSignNum;

    public SignDialog(Context context, SignBean signBean) {
        this.context = context;
        this.signBean = signBean;

    }


    public void showDialog() {
        // Built only on the first call, so later shows reuse the views and adapter filled from the
        // signBean given at construction.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null, false);
            initView(view);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS)
                    .setView(view).setCancelable(true);
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        // Resetting the panels makes a reopened dialog show the claim view again, even after a
        // successful claim.
        this.llTop.setVisibility(View.VISIBLE);
        this.reBottom.setVisibility(View.GONE);
        dialog.show();

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Example: a 1080 px wide screen gives 1080 * 7 / 8 = 945 px.
        lp.width = ScreenUtils.getScreenWidth(context) * 7 / 8;
        win.setAttributes(lp);
    }

    private void initView(View view) {
        GridView gridView = view.findViewById(R.id.grid_view);
        adapter = new SignAdapter(context, signBean.getSignConfigList());
        adapter.setSignIndex(this.signBean.getSignedDays());
        gridView.setAdapter(adapter);
        this.llTop = view.findViewById(R.id.ll_start);
        this.reBottom = view.findViewById(R.id.re_end);
        this.tvSignNum = view.findViewById(R.id.tv_sign_num);
        // Close only dismisses; the dialog object stays for reuse by the next showDialog.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        // signedDays serves as a zero-based index of today's reward: 3 days signed selects entry
        // 3, the fourth day, so it must be below the list size.
        int index = this.signBean.getSignedDays();
        // Formats as, for example, "+20"; %d needs getGiftAmount to return an integer type.
        this.tvSignNum.setText(String.format("+%d", this.signBean.getSignConfigList().get(index).getGiftAmount()));
        Button btn_get = view.findViewById(R.id.btn_get);
        btn_get.setOnClickListener(v -> getPearl());

    }

    private void getPearl(){
        // Plain GET with no body; the server identifies the user and the day.
        RxHttpNoBodyParam param = RxParam.get("/c/gift/sign");
        RxUtil.getInstance().subscribeNoLoading(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                // Success swaps the panels but leaves the dialog open.
                llTop.setVisibility(View.GONE);
                reBottom.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new UserCenterEvent());
            }
            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }


}
