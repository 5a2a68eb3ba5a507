/*
 * Lets the user pick one item from a list in a full-width bottom dialog and hands the pick to a
 * listener. setData supplies the title, the target BaseItem and the items. show builds the dialog
 * once and clears any previous choice. A row tap stores selectBean. OK writes the item's name into
 * the BaseItem and, if a listener is set, passes the bean on. getRoomId reads the id of that same
 * selection.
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

import java.util.ArrayList;
import java.util.List;

//绑定点位

public class DialogPoint {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.list_view)
    public MyListView listView;
    public Context context;
    public AlertDialog dialog;
    public List<SimpleBean> list = new ArrayList<>();
    public ListScreenAdapter adapter;
    public String title;
    public String param;
    public SimpleBean selectBean;
    public BaseItem bindView;

    /**
     * Callback for OK with an item chosen; it runs after the dialog has closed and the BaseItem
     * text has been updated.
     */
    public interface onSaveClickListener {
        void onClick(SimpleBean dialogBean);
    }

    public onSaveClickListener onSaveClickListener;

    public void setOnSaveClickListener(DialogPoint.onSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    public DialogPoint(Context context) {
        this.context = context;
    }

    public DialogPoint setData(String title, String param, BaseItem bindView, List<SimpleBean> list) {
        this.title = title;
        this.param = param;
        this.bindView = bindView;
        // Copies the items into the list the adapter was built on, so a later setData followed by
        // show displays the new items.
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public void show() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null, false);
            ButterKnife.bind(this, view);
            initView();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS)
                    .setView(view);

            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        } else {
            dialog.show();
        }
        tvTitle.setText(title);
        adapter.notifyDataSetChanged();
        // Resets the highlight and the selection every time the dialog opens, so each showing
        // starts with nothing picked.
        adapter.setClickPosition(-1);
        selectBean = null;
    }

    private void initView() {
        adapter = new ListScreenAdapter(list, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBean = list.get(position);
                adapter.setClickPosition(position);
            }
        });
    }

    /**
     * 房间id
     */
    public int getRoomId() {
        // Reads the current pick directly. show clears selectBean and only a row tap sets it, so
        // calling this before a tap throws a NullPointerException.
        return selectBean.id;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                // Closing first means OK with nothing picked just dismisses the dialog without
                // updating the item or calling the listener.
                dialog.dismiss();
                if (selectBean == null) return;
                bindView.setContent(selectBean.name);
                if (onSaveClickListener != null) {
                    onSaveClickListener.onClick(selectBean);
                }
                break;
        }
    }
}
