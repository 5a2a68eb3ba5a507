/*
 * Shows a grid of schedule cells in one of two modes, chosen by isText. Text mode writes each
 * entry's open time range into the label and hides the colored block. Block mode shows a colored
 * block per entry: blue if selected, otherwise a color by arrangement status, and red for
 * purchased free slots. Position 0 works as a header cell in both modes. Binding the selected row
 * also stores its bean in RecommendFragment.selectBean. Block height is fixed 200 ms after
 * binding, once the block has a measured width.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.RecommendBean;
import com.teldalia.byelone.main.fragment.RecommendFragment;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.TimeUtil;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    public List<RecommendBean> list;
    public Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
     */
    public int selectIndex = -1;
    /**
     * Held only for callers through getTime and setTime; getView never reads it.
     */
    public String time;
    /**
     * Callers must redraw after changing this, because, unlike setSelectIndex, the setter does not
     * notify the list.
     */
    public boolean isText;

    public RecommendAdapter(List<RecommendBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // The redraw is also what pushes the newly selected bean into
        // RecommendFragment.selectBean.
        notifyDataSetChanged();
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecommendBean bean = list.get(position);
        // Stays 0 (fully transparent) in text mode and for any arrangeStatus outside 0–2.
        int bgColor = 0;

        if (isText) {
            String mTime = TimeUtil.getString(bean.openBeginTime,
                    TimeUtil.MINUTE_ONLY_FORMAT) + "-" + TimeUtil.getString(bean.openEndTime,
                    TimeUtil.MINUTE_ONLY_FORMAT);
            // The first cell's label is blank here, while in block mode it shows that bean's time.
            holder.tv_name.setText(position == 0 ? "" : mTime);
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_name.setText(position == 0 ? bean.time : "");
            holder.image.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            if (selectIndex == position) {
                // Set only while the selected row is being bound, so the static holds the bean of
                // the latest bind of that position.
                RecommendFragment.selectBean = bean;
                bgColor = context.getResources().getColor(R.color.blue);
            } else {
                switch (bean.arrangeStatus) {
                    case 0:
                        bgColor = Color.parseColor("#E2E3FF");
                        break;
                    case 1://红色背景
                        bgColor = context.getResources().getColor(R.color.red);
                        break;
                    case 2://灰色背景
                        bgColor = Color.parseColor("#D0D0D0");
                        break;
                }
            }

            // This runs after the selection check, so a purchased entry with status 0 shows red
            // even when selected: selectIndex 3, hasBuy 1, status 0 gives red, not blue.
            if (bean.hasBuy != 0) {
                if (bean.arrangeStatus == 0) {
                    bgColor = context.getResources().getColor(R.color.red);
                }
            }
        }
        // The tint is applied in both modes; in text mode it is transparent on an invisible block.
        holder.image.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        // Each label is one eighth of the screen width tall, so rows keep that height in either
        // mode.
        holder.tv_name.setHeight(ScreenUtils.getScreenWidth(context) / 8);
        // The width is 0 until layout has run, so the resize waits 200 ms on the current thread's
        // looper, e.g. width 120 gives height 60 for a 2:1 block.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                layoutParams.height = holder.image.getWidth() / 2;
                layoutParams.width = holder.image.getWidth();
                holder.image.setLayoutParams(layoutParams);
            }
        }, 200);

        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public ImageView image;

        public ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            image = view.findViewById(R.id.image);

        }
    }
}
