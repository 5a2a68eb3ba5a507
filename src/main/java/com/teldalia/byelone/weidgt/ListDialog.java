/*
 * A bottom dialog, one third of the screen high, that shows a list of SimpleBean names and reports
 * the confirmed choice. setData copies the items into the dialog's own list. The adapter created
 * in initView holds that same list, so a call to setData followed by show refreshes the rows. Each
 * show builds the dialog on first use, then resets the title, the highlight and the pending
 * selection. Tapping a row only marks it; the listener gets the item only when OK is pressed.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.bean.SimpleBean;
import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 列表滚动
 * */
public class ListDialog {

    public Context            context;
    public AlertDialog        dialog;
    public String             title;
    /**
     * Shared with the adapter by reference, so it must be cleared and refilled in place, not
     * reassigned.
     */
    public List<SimpleBean>   list           = new ArrayList<>();
    public ListScreenAdapter  adapter;
    /**
     * The row tapped since the last show; null means nothing has been picked yet.
     */
    public SimpleBean         selectBean;
    public ListDialogListener listener;
    @BindView(R.id.list_view)
    public MyListView listView;
    @BindView(R.id.tv_title)
    public TextView   tvTitle;

    public ListDialog(Context context) {
        this.context = context;
    }

    public ListDialog setData(String title, List<SimpleBean> list, ListDialogListener listener) {
        this.title = title;
        this.listener = listener;
        // Copies the caller's items, so later changes to the caller's list do not reach the
        // dialog.
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null, false);
            ButterKnife.bind(this, view);
            initView();
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context, R.style.Dialog_FS).setView(view);
            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Window        win = dialog.getWindow();
            WindowManager.LayoutParams lp  = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is fixed at one third of the screen height, for example 640 px on a 1920
            // px screen; the list scrolls inside it.
            lp.height = ScreenUtils.getScreenHeight(context) / 3;
            win.setAttributes(lp);
        } else {
            dialog.show();
        }
        tvTitle.setText(title);
        adapter.notifyDataSetChanged();
        // Clears the highlight and the pending choice, so OK pressed right after opening reports
        // nothing.
        adapter.setClickPosition(-1);
        selectBean = null;
    }

    private void initView() {

        adapter = new ListScreenAdapter(list, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped item and highlights its row; the pick is only kept until OK or
                // cancel.
                selectBean = list.get(position);
                adapter.setClickPosition(position);
            }
        });

    }


    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                dialog.dismiss();
                // The dialog is dismissed first, so OK with no pick simply closes it without
                // calling the listener.
                if (selectBean == null) {
                    return;
                }
                if (listener != null) {
                    listener.getSelectData(selectBean);
                }
                break;
        }
    }


    public interface ListDialogListener {
        void getSelectData(SimpleBean bean);
    }
}
