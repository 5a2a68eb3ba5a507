/*
 * A bottom sheet that collects feedback text and sends it to the server. The dialog is built once,
 * on the first showDialog call, and reused. ButterKnife binds the EditText and the two buttons.
 * Submitting checks the text, builds a GET request to /c/user/feedback, and sends it through
 * RxUtil, which is tied to the context's lifecycle. The context must also be a LifecycleOwner.
 * Calling setData before submitting switches the request into the form that is about a specific
 * user.
 */
package com.teldalia.byelone.weidgt;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;

public class FeedbackDialog {

    public  Context       context;
    public AlertDialog dialog;
    @BindView(R.id.edit)
    public EditText  edit;
    /**
     * 0 sends plain feedback; setData sets it to 1, which also adds relationUserId to the request.
     */
    public int type = 0;
    public long userId;

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this, so it can be chained before showDialog.
     */
    public FeedbackDialog setData(long userId) {
        this.userId = userId;
        this.type = 1;
        return this;
    }

    public void showDialog() {
        // Inflating and binding happen only once, so text typed earlier is still there when the
        // dialog is shown again.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null, false);
            ButterKnife.bind(this, view);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context, R.style.Dialog_FS).setView(view)
                            .setCancelable(true);
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The width is applied after show() on every call, once the window exists, so the sheet
        // spans the screen width.
        dialog.show();
        Window        win = dialog.getWindow();
        WindowManager.LayoutParams lp  = win.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);//设置宽度为手机屏幕的宽度
        win.setAttributes(lp);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String content = edit.getText().toString();
        // Empty input shows a toast and sends nothing; input made only of spaces is not empty and
        // gets sent.
        if(TextUtils.isEmpty(content)){
            ToastUtil.showToast(context,"您还未输入反馈信息");
            return;
        }
        RxHttpNoBodyParam    param =
                RxParam.get("/c/user/feedback")
                        .add("suggestion", content)
                        .add("type", this.type);
        if(type == 1){
            param.add("relationUserId",userId);
        }
        // The cast throws ClassCastException if the context is not a LifecycleOwner; the result
        // callbacks are bound to that owner.
        RxUtil
                .getInstance().subscribe(param, (LifecycleOwner) context,
                new RxResult() {
                    @Override
                    public void success(Response response) {
                        ToastUtil.showToast(context,"提交成功");
                        // The dialog closes only on success; on failure it stays open with the
                        // text kept, so the user can try again.
                        dialog.dismiss();
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.showToast(context,msg);
                    }
                });
    }
}
