/*
 * Binds each bought slot order to an item_my_recommend row: its name, the pay amount after a "￥"
 * sign, the appointment windows joined one per line, and the creation time, with every date going
 * through TimeUtil.getString.
 */
package com.teldalia.byelone.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.ArrangeItem;
import com.teldalia.byelone.main.bean.TransitionVo;
import com.teldalia.byelone.uitls.TimeUtil;

import java.util.List;

/**
 * My bought recommendation slots: order name, amount, the booked time windows and the order time.
 */
public class MyRecommendAdapter extends RecyclerView.Adapter<MyRecommendAdapter.ViewHolder> {
    /**
     * The adapter keeps the reference it was given and reads it by index on every bind, so a
     * caller that changes the list must notify the adapter.
     */
    public List<TransitionVo> list;

    public MyRecommendAdapter(List<TransitionVo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransitionVo bean = list.get(position);
        holder.tvName.setText(bean.orderName);
        // payAmount is joined as it is, so 12.5 shows as "￥12.5" with no rounding or padding.
        holder.tvPrice.setText("￥" + bean.payAmount);
        // One line per window, e.g. "2020-03-09 10:00-12:00".
        StringBuilder times = new StringBuilder();
        // A null window list leaves the builder empty, so the row's time text is cleared rather
        // than keeping a recycled row's value.
        if (bean.arrangeItemList != null) {
            for (ArrangeItem item : bean.arrangeItemList) {
                // A newline goes before every window except the first, so two windows give two
                // lines with no trailing break.
                if (times.length() > 0) times.append('\n');
                // The start uses MINUTE_FORMAT and the end uses MINUTE_ONLY_FORMAT, which gives
                // the shape shown in the example above.
                times.append(TimeUtil.getString(item.appointBeginTime, TimeUtil.MINUTE_FORMAT))
                        .append('-').append(TimeUtil.getString(item.appointEndTime, TimeUtil.MINUTE_ONLY_FORMAT));
            }
        }
        holder.tvTime.setText(times);
        holder.tvDate.setText(TimeUtil.getString(bean.createTime, TimeUtil.MINUTE_FORMAT));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvPrice, tvTime, tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
