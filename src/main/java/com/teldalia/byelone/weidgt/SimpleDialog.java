/*
 * A reusable confirm dialog is built in three steps: the setters record text and click listeners,
 * create() copies them into the views, and show() opens the dialog at a fixed width. The layout is
 * inflated and its views are bound once, in the constructor, so the bound views exist before any
 * setter or create() runs. create() must run before show(), or the dialog shows the layout's own
 * text and every view stays visible. A button tap always closes the dialog first and then calls
 * that button's listener, if one was given.
 */
package com.teldalia.byelone.weidgt;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.ScreenUtils;

public class SimpleDialog {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.view_line)
    public View viewLine;
    /**
     * Used to inflate the layout and, in show(), to read the screen width.
     */
    public Context context;
    public AlertDialog dialog;
    public String title, content, cancelStr, commitStr;
    public View.OnClickListener cancelClick, commitClick;
    /**
     * Set only by the matching button setter; create() hides any button whose flag is still false.
     */
    public boolean cancelFlag, commitFlag;

    public SimpleDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * The dialog cannot be cancelled, so the back key and outside touches do not close it; only
     * the two buttons do.
     */
    private void init() {
        if (dialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null, false);
            ButterKnife.bind(this, dialogView);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS).setView(dialogView).setCancelable(false);
            dialog = builder.create();
        }
    }

    public SimpleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SimpleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SimpleDialog setCancelBtn(String cancelStr, View.OnClickListener onClickListener) {
        this.cancelStr = cancelStr;
        this.cancelClick = onClickListener;
        cancelFlag = true;
        return this;
    }

    public SimpleDialog setCommitBtn(String commitStr, View.OnClickListener onClickListener) {
        this.commitStr = commitStr;
        this.commitClick = onClickListener;
        commitFlag = true;
        return this;
    }

    /**
     * This only ever hides views and never makes them visible again, so calling it a second time
     * after adding a title or a button does not bring that view back.
     */
    public SimpleDialog create() {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancelStr);
        tvCommit.setText(commitStr);
        // The divider sits between the two buttons, so it is hidden when either button is missing,
        // leaving a single button with no line.
        if (!cancelFlag) {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        if (!commitFlag) {
            tvCommit.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The window's padding and width are set after dialog.show(), once the window has been shown.
     */
    public void show() {
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Width is four fifths of the screen, so a screen 1080 pixels wide gives 1080 * 4 / 5
            // = 864 pixels.
            attributes.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
            dialog.getWindow().setAttributes(attributes);
        }
    }
    @OnClick({R.id.tv_cancel, R.id.tv_commit})
    public void onViewClicked(View view) {
        // The tapped TextView is passed on to the listener; a null listener still closes the
        // dialog.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                if (cancelClick!=null)
                cancelClick.onClick(view);
                break;
            case R.id.tv_commit:
                dialog.dismiss();
                if (commitClick!=null)
                commitClick.onClick(view);
                break;
        }
    }
}
