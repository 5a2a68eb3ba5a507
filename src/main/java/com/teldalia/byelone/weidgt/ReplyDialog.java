/*
 * Shows a full-width dialog pinned to the bottom of the screen for writing a reply to a moment, or
 * to an existing reply when replyId is nonzero. showDialog inflates the layout and shows it. The
 * keyboard is raised 100 ms later and hidden 100 ms after dismissal. The send button posts the
 * text. On success the server's refreshed replyList is parsed, the dialog closes, and a
 * MomentRefreshEvent carries the list position and the new replies. The context is cast to both
 * Activity and LifecycleOwner.
 */
package com.teldalia.byelone.weidgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.MomentRefreshEvent;
import com.teldalia.byelone.main.bean.ReplyBean;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyDialog {
    /**
     * A value of 0 (the four-argument constructor leaves it so) means a top-level reply to the
     * moment.
     */
    public long replyId;
    public long momentId;
    /**
     * List index handed through to MomentRefreshEvent so the receiver knows which item to refresh.
     */
    public int position;
    public String hint;
    public Context context;

    /**
     * A new dialog is created on every showDialog call; the field holds the latest one.
     */
    public AlertDialog dialog;

    public ReplyDialog(Context context, int position, long momentId, String hint) {
        this.context = context;
        this.position = position;
        this.momentId = momentId;
        this.hint = hint;
    }

    public ReplyDialog(Context context, int position, long momentId, String hint, long replyId) {
        this(context, position, momentId, hint);
        this.replyId = replyId;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reply, null, false);
        EditText edit = view.findViewById(R.id.edit);
        TextView tvSend = view.findViewById(R.id.tv_send);
        edit.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS)
                .setView(view).setCancelable(true);
        dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The delay lets the dialog's window attach before focus and the keyboard are requested.
        // new Handler() uses the calling thread's Looper, so showDialog must run on the main
        // thread.
        new Handler().postDelayed(() -> showInput(edit), 100);

        // The lambda parameter shadows the field; hideInput still reads the field.
        dialog.setOnDismissListener(dialog ->
                new Handler().postDelayed(() -> hideInput(), 100));
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT stretches the dialog across the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        // The text is read at tap time, not when the dialog opens.
        tvSend.setOnClickListener(v -> sendReply(edit.getText().toString(), momentId, replyId));
    }


    /**
     * Whitespace-only content passes the emptiness check.
     */
    private void sendReply(String content, long momentId, long replyId) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(context, "输入内容不能为空");
            return;
        }
        RxHttpFormParam param = RxParam.postFrom("/c/moment/reply")
                .add("momentId", momentId)
                .add("replyContent", content);
        // A nonzero replyId sends replyType 2 together with that id; otherwise only replyType 1 is
        // sent.
        if (replyId != 0) {
            param.add("replyId", replyId);
            param.add("replyType", 2);
        } else {
            param.add("replyType", 1);
        }
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(context, response.msg);
                // Expects response.content to be a JSON object holding a replyList array.
                JsonObject returnData = new JsonParser().parse(response.content).getAsJsonObject();
                List<ReplyBean> list = new Gson().fromJson(returnData.getAsJsonArray("replyList"), new TypeToken<List<ReplyBean>>() {
                }.getType());
                // Dismissing here fires the dismiss listener, which hides the keyboard 100 ms
                // later.
                dialog.dismiss();
                EventBus.getDefault().post(new MomentRefreshEvent(position, list));
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }


    public void showInput(EditText et) {
        et.requestFocus();
        // Goes through the dialog's context, so it relies on dialog having been created by
        // showDialog.
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the Activity's decor window token rather than the dialog's; if the decor view does
        // not exist yet, nothing is hidden.
        View v = ((Activity) context).getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}
