/*
 * RecyclerView adapter that binds each AppointBean to one row. The holder finds its two text views
 * once, when it is created, and binding only sets their text. The list is kept as given, so the
 * caller must call a notify method after changing it.
 */
package com.teldalia.byelone.meeting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.meeting.bean.AppointBean;
import com.teldalia.byelone.uitls.TimeUtil;

import java.util.List;

/**
 * Steps of an appointment order: event name and time.
 */
public class AppointAdapter extends RecyclerView.Adapter<AppointAdapter.ViewHolder> {
    public List<AppointBean> list;

    public AppointAdapter(List<AppointBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppointBean bean = list.get(position);
        holder.tvName.setText(bean.eventName);
        // eventTime is formatted by TimeUtil with SECOND_FORMAT.
        holder.tvTime.setText(TimeUtil.getString(bean.eventTime, TimeUtil.SECOND_FORMAT));
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list; a null list throws here.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
