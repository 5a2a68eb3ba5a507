package com.teldalia.byelone.weidgt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.IssueActivity;

/**
 * A bottom sheet with text, picture, video and cancel options. A choice starts IssueActivity with
 * the matching post type. showDialog inflates and builds a new dialog on every call and
 * ButterKnife binds the click handler to it. Every button closes the sheet; only the three content
 * buttons also open the editor.
 */
public class MomentDialog {

    public Context     context;
    /**
     * Holds the dialog from the latest showDialog call, the one the click handler dismisses.
     */
    public AlertDialog dialog;

    public MomentDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_moment, null, false);
        ButterKnife.bind(this, view);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.Dialog_FS).setView(view)
                        .setCancelable(true);
        dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        Window        win = dialog.getWindow();
        WindowManager.LayoutParams lp  = win.getAttributes();
        // MATCH_PARENT gives the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度为手机屏幕的宽度
        // Writing the attributes after show() makes the width take effect on the window that now
        // exists.
        win.setAttributes(lp);

    }

    @OnClick({R.id.tv_text, R.id.tv_picture, R.id.tv_video, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // -1 marks cancel, or any id not handled, so no activity is started.
        int type = -1;
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_text:
                type = IssueActivity.TYPE_TEXT;
                break;
            case R.id.tv_picture:
                type = IssueActivity.TYPE_TEXT_AND_PICTURE;
                break;
            case R.id.tv_video:
                type = IssueActivity.TYPE_TEXT_AND_VIDEO;
                break;
        }
        // Dismissed before the activity starts, so the sheet does not stay on screen behind the
        // editor.
        dialog.dismiss();
        if (type != -1) {
            Intent intent = new Intent(context,IssueActivity.class);
            // The editor reads the chosen IssueActivity type constant from the "type" extra.
            intent.putExtra("type",type);
            context.startActivity(intent);
        }
    }
}
