/*
 * Supplies item_vip_right cells for an adapter-backed grid, loading each right's vipRightsPic into
 * the icon through GlideUtil and showing vipRightsName, and reusing an inflated view when the
 * widget offers one.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.VipRightBean;
import com.teldalia.byelone.uitls.GlideUtil;

import java.util.List;

/**
 * VIP rights grid: icon and name of each right.
 */
public class VIPRightAdapter extends BaseAdapter {
    /**
     * Read on each getCount and getView call, so edits to this list show only after the adapter is
     * notified.
     */
    public List<VipRightBean> list;
    public Context context;

    public VIPRightAdapter(List<VipRightBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The position serves as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_right, parent, false);
        }
        VipRightBean bean = list.get(position);
        // There is no view holder, so every bind repeats both findViewById searches.
        ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        GlideUtil.loadImg(bean.vipRightsPic, 0, ivIcon);
        tvName.setText(bean.vipRightsName);
        return convertView;
    }
}
