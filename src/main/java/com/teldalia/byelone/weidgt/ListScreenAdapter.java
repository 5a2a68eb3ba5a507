/*
 * A ListView adapter over SimpleBean names that highlights at most one row. The row at
 * clickPosition gets the rounded background and blue text, and every other row gets no background
 * and gray text. The list is held by reference, so callers change it in place and then notify.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.bean.SimpleBean;

import java.util.List;

public class ListScreenAdapter extends BaseAdapter {

    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    public int              clickPosition = -1;
    public Context          context;
    public List<SimpleBean> list;

    public ListScreenAdapter(List<SimpleBean> list, Context context) {
        this.context = context;
        this.list = list;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // Invalidating makes the list redraw its rows, so the old row loses the highlight and the
        // new one gains it.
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
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, so both branches below always set the background and
            // the color.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_screen, null, false);
        }
        TextView textView = convertView.findViewById(R.id.text_view);
        if (position == clickPosition) {
            textView.setBackgroundResource(R.drawable.bg_corner_5);
            textView.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            textView.setBackground(null);
            textView.setTextColor(context.getResources().getColor(R.color.gray_888));
        }
        textView.setText(list.get(position).name);
        return convertView;
    }
}
