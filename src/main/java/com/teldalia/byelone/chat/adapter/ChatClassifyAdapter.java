/*
 * Feeds a GridView from two parallel arrays, one icon resource and one label for each index. The
 * label array sets the count, so iconRes must hold at least as many entries as labels. A cell view
 * the grid passes back is reused.
 */
package com.teldalia.byelone.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.byelone.R;

/**
 * Chat attachment grid: icon and label per cell; clicks are handled by the grid's item listener.
 */
public class ChatClassifyAdapter extends BaseAdapter {
    public int[] iconRes;
    public String[] labels;
    public Context context;

    public ChatClassifyAdapter(int[] iconRes, String[] labels, Context context) {
        this.iconRes = iconRes;
        this.labels = labels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For example, 4 labels with only 3 icons would throw on the fourth cell.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the label and getItemId the index, so an item-click handler sees the
        // same index into both arrays.
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when the grid has none to recycle; otherwise the old cell is
        // refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_classify, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(iconRes[position]);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(labels[position]);
        return convertView;
    }
}
