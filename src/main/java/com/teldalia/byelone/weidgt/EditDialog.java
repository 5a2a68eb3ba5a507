/*
 * Asks for a number in a centered dialog and passes it to the hosting GiftActivity's sendGift.
 * show builds the dialog once and sizes it to four fifths of the screen width. On every showing it
 * resets the field to 10 and sets the prompt text.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.GiftActivity;
import com.teldalia.byelone.uitls.ScreenUtils;

public class EditDialog {
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    public Context context;
    public AlertDialog dialog;
    @BindView(R.id.edit_content)
    public EditText editContent;

    public EditDialog(Context context) {
        this.context = context;
    }

    public void show(String title) {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null, false);
            ButterKnife.bind(this, view);
            // Not cancelable, so back presses and outside taps do not close it; only the two
            // buttons do.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS)
                    .setCancelable(false)
                    .setView(view);
            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864.
            lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
            win.setAttributes(lp);
        } else {
            dialog.show();
        }
        editContent.setText("10");
        tvInfo.setText(title);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_commit:
                // The dialog's context must be a GiftActivity or this cast throws; the text is
                // passed on exactly as typed, with no parsing here.
                GiftActivity activity = (GiftActivity) context;
                final String num = editContent.getText().toString();
                activity.sendGift(num);
                dialog.dismiss();
                break;
        }
    }
}
