/*
 * Fills a list with one time slot label per RoomMeetBean, showing "begin-end" in minute format.
 * Only one row can be marked as selected; this is the row whose index is held in clickPosition. A
 * slot with a nonzero arrangeStatus gets a gray background no matter whether it is selected.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.meeting.bean.RoomMeetBean;
import com.teldalia.byelone.uitls.TimeUtil;

import java.util.List;

public class TimeAdapter extends BaseAdapter {
    public Context context;
    public List<RoomMeetBean> list;
    /**
     * -1 matches no row, so nothing is highlighted until setClickPosition is called.
     */
    public int clickPosition = -1;

    public TimeAdapter(List<RoomMeetBean> list, Context context) {

        this.context = context;
        this.list = list;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // Invalidating the data makes the list rebuild its rows, so the old highlight is cleared
        // and the new one drawn.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both branches below reset the background, tint and text color to
        // undo the styling a reused view had for another row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_time, null, false);
        }
        TextView textView = convertView.findViewById(R.id.text_view);
        if (position == clickPosition) {
            textView.setBackgroundResource(R.drawable.bg_corner_10);//设置背景
            textView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue)));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_corner_10);//设置背景
            textView.setBackgroundTintList(null);
            textView.setTextColor(context.getResources().getColor(R.color.gray_888));
        }
        // Checked after the selection styling so it overrides it: a selected slot with a nonzero
        // arrangeStatus shows gray with black text, not blue.
        if (list.get(position).arrangeStatus != 0) {
            textView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.gray_db)));
            textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        String beginTime = TimeUtil.getString(list.get(position).openBeginTime, TimeUtil.MINUTE_ONLY_FORMAT);
        String endTime = TimeUtil.getString(list.get(position).openEndTime, TimeUtil.MINUTE_ONLY_FORMAT);
        textView.setText(beginTime + "-" + endTime);
        return convertView;
    }
}
