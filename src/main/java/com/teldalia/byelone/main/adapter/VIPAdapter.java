/*
 * Lists the VIP plans to open and highlights the one at clickIndex. The highlighted row gets an
 * orange border and name background, a visible check mark and orange text; every other row gets
 * white. The caller moves the highlight with setClickIndex, which redraws the list. Row views are
 * filled through ButterKnife when each ViewHolder is built.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.VipOpenBean;

import java.util.List;

/**
 * 开通vip
 */
public class VIPAdapter extends BaseAdapter {
    public List<VipOpenBean> list;
    public Context context;
    /**
     * Starting at 0 means the first plan is highlighted before any tap.
     */
    public int clickIndex = 0;

    public VIPAdapter(List<VipOpenBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
        // Redrawing applies the highlight change to every visible row at once.
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the root of item_vip are not applied
            // from the XML.
            convertView = View.inflate(context, R.layout.item_vip, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Each style below is set in both states, because a recycled row may come from either
            // state.
            holder = (ViewHolder) convertView.getTag();
        }
        VipOpenBean mVipOpenBean = list.get(position);
        holder.llContent.setBackgroundResource(position == clickIndex ? R.drawable.bg_15_border_orange : R.drawable.bg_15_border_white);//外层背景颜色
        holder.ivCheck.setVisibility(position == clickIndex ? View.VISIBLE : View.GONE);
        holder.tvVipName.setBackgroundResource(position == clickIndex ? R.drawable.bg_left_corner_orange : R.drawable.bg_left_corner_white);
        holder.tvVipName.setText(mVipOpenBean.vipOpenName);
        setColor(holder.tvPayment, position == clickIndex, mVipOpenBean.vipOpenPrice);
        // The yuan unit label follows the same color rule as the price.
        setColor(holder.tvYuan, position == clickIndex, "元");
        setColor(holder.tvExpain, position == clickIndex, mVipOpenBean.vipOpenExplain);
        return convertView;
    }

    /**
     * Sets the text, and the color: orange_vip for the highlighted row, white otherwise.
     */
    private void setColor(TextView tv, boolean isClick, String text) {
        tv.setTextColor(isClick ? context.getResources().getColor(R.color.orange_vip) :
                context.getResources().getColor(R.color.white));
        tv.setText(text);
    }

    public class ViewHolder {
        @BindView(R.id.tv_vip_name)
        public TextView tvVipName;
        @BindView(R.id.tv_payment)
        public TextView tvPayment;
        @BindView(R.id.tv_yuan)
        public TextView tvYuan;
        @BindView(R.id.ll_payment)
        public LinearLayout llPayment;
        @BindView(R.id.tv_expain)
        public TextView tvExpain;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;

        public ViewHolder(View view) {
            // Fills all seven @BindView fields from the row; they stay null until this runs.
            ButterKnife.bind(this, view);
        }
    }
}
