/*
 * Lists the daily sign-in rewards, one cell per config entry, showing the day number and the gift
 * name with its amount. The cell at signIndex gets highlight colours, and every other cell is
 * reset to the normal colours. The cell at index 6 gets half the parent's size, a horizontal
 * layout and its own icon. setSignIndex only stores the index, so the caller must refresh the
 * adapter to redraw the highlight.
 */
package com.teldalia.byelone.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.SignBean;
import com.teldalia.byelone.uitls.AccountManager;

import java.util.List;

public class SignAdapter extends BaseAdapter {

    public Context context;
    public List<SignBean.SignConfigListBean> list;
    /**
     * The int field starts at 0, so the first cell is highlighted until the setter runs. An index
     * outside 0..count−1 highlights no cell.
     */
    public int signIndex;

    public void setSignIndex(int signIndex) {
        this.signIndex = signIndex;
    }

    public SignAdapter(Context context, List<SignBean.SignConfigListBean> list) {
        this.context = context;
        this.list = list;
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

    /**
     * The suppression covers String.format using the device's default locale for the %d digits.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignBean.SignConfigListBean bean = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, a signDays value of 3 gives "第3天".
        viewHolder.tvDay.setText(String.format("第%d天", bean.getSignDays()));
        // The gift name is shared by every cell and only the amount varies. A gift named "X" with
        // amount 5 shows "Xx5".
        viewHolder.tvNum.setText(String.format("%sx%d", AccountManager.getSignGiftName(), bean.getGiftAmount()));
        if (position == 6) {
            // The MATCH_PARENT values are placeholders that the next two lines replace with half
            // the parent's current width and height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = parent.getWidth() / 2;
            layoutParams.height = parent.getHeight() / 2;
            convertView.setLayoutParams(layoutParams);
            viewHolder.ivPearl.setImageResource(R.mipmap.icon_sing_double);
            viewHolder.linear.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Both branches set all four colours, so the result does not depend on what a recycled
        // cell showed before.
        if (position == signIndex) {
            select(viewHolder);
        } else {
            // A recycled cell may carry an earlier highlight: back to item_sign's colours.
            viewHolder.tvDay.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tvDay.setTextColor(context.getResources().getColor(R.color.gray_888));
            viewHolder.linear.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Applies the highlight colours to the day label, the cell background and the amount text.
     */
    private void select(ViewHolder viewHolder) {
        viewHolder.tvDay.setBackgroundColor(Color.parseColor("#EF8542"));
        viewHolder.tvDay.setTextColor(Color.parseColor("#FFFF83"));
        viewHolder.linear.setBackgroundColor(Color.parseColor("#F4B45B"));
        viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.white));
    }

    public class ViewHolder {
        public TextView tvDay, tvNum;
        public ImageView ivPearl;
        public LinearLayout linear;

        public ViewHolder(View convertView) {
            ivPearl = convertView.findViewById(R.id.iv_pearl);
            tvDay = convertView.findViewById(R.id.tv_day);
            tvNum = convertView.findViewById(R.id.tv_num);
            linear = convertView.findViewById(R.id.linear);
        }
    }
}
