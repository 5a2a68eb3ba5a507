/*
 * Offers a grid of meeting time slots in a bottom dialog and records the chosen slot's times.
 * setData supplies the title, a prefix text, an optional summary TextView, the target BaseItem and
 * the slots. show builds the dialog on first use and clears any earlier choice. A tap on a slot
 * whose arrangeStatus is 0 selects it. OK formats that slot's open times into the BaseItem and the
 * summary view, and getArrangeId returns its id.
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
import com.teldalia.byelone.meeting.bean.RoomMeetBean;
import com.teldalia.byelone.uitls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

//选择会议

public class DialogTime {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.list_view)
    public MyGridView gridView;
    public Context context;
    public AlertDialog dialog;
    public List<RoomMeetBean> list = new ArrayList<>();
    public String title;
    public String append;
    public RoomMeetBean selectBean;
    public BaseItem bindView;
    public TextView textView;
    public TimeAdapter adapter;


    public DialogTime(Context context) {
        this.context = context;
    }

    public DialogTime setData(String title, String param, TextView tv, BaseItem bindView, List<RoomMeetBean> list) {
        this.title = title;
        // The param argument is kept as append and is only used as the prefix of the summary text.
        this.append = param;
        this.textView = tv;
        this.bindView = bindView;
        // The items are copied into the dialog's own list, which the adapter is built on, so a
        // later call shows the new data as well as picking from it.
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public void show() {
        if (dialog == null) {
            // Uses its own layout, whose list_view is a grid, with a TimeAdapter over the copied
            // slot list.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null, false);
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
        adapter.setClickPosition(-1);
        selectBean = null;
    }

    private void initView() {
        adapter = new TimeAdapter(list, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on a slot whose arrangeStatus is anything other than 0 are ignored and
                // leave the earlier choice and highlight in place.
                if (list.get(position).arrangeStatus != 0) return;
                selectBean = list.get(position);
                adapter.setClickPosition(position);
            }
        });
    }

    /**
     * 活动实例ID
     */
    public long getArrangeId() {
        // Returns 0 when nothing is picked, which is the state right after show.
        if (selectBean == null) return 0;
        return selectBean.arrangeId;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                dialog.dismiss();
                if (selectBean == null) return;
                // Both ends use the same minute format, so with begin B and end E the item shows
                // "B-E".
                String timeBegin = TimeUtil.getString(selectBean.openBeginTime, TimeUtil.MINUTE_ONLY_FORMAT);
                String timeEnd = TimeUtil.getString(selectBean.openEndTime, TimeUtil.MINUTE_ONLY_FORMAT);
                bindView.setContent(timeBegin + "-" + timeEnd);
                // The summary view is optional; with append "Room 2" it reads 已选择：Room 2;B-E.
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("已选择：" + append + ";" + timeBegin + "-" + timeEnd);
                }
                break;
        }
    }
}
