/*
 * RecyclerView adapter for appointment rows. onCreateViewHolder stores the parent's context, which
 * the click handlers use to start activities and the refund handler casts to Activity, so the
 * RecyclerView must live inside an activity. Binding fills the head, name, room, time range and
 * payment line. It then attaches two click handlers that each record the tapped row's adapter
 * position in clickPosition before leaving the screen.
 */
package com.teldalia.byelone.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.meeting.activity.BankActivity;
import com.teldalia.byelone.meeting.activity.OrderDetailActivity;
import com.teldalia.byelone.meeting.bean.MyMeetBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.List;

/**
 * My appointments: partner, room, time and payment. A tap opens the order detail; a paid
 * appointment before the refund step (node 3) offers a refund to a bank card. Either sets
 * clickPosition, which MyMeetingActivity refreshes after a PayEvent.
 */
public class MyMeetingAdapter extends RecyclerView.Adapter<MyMeetingAdapter.ViewHolder> {
    public List<MyMeetBean> list;
    public Context context;
    public int clickPosition;

    public MyMeetingAdapter(List<MyMeetBean> list) {
        this.list = list;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the click handlers and overwritten on each new holder, all of which come from
        // the same parent.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyMeetBean bean = list.get(position);
        UserInfo user = bean.getAppointUserInfo();
        if (user != null) {
            GlideUtil.loadHeadImg(user.getPicture(), user.getGender() == 1, holder.ivHead);
            holder.tvName.setText(user.getNickname());
        }
        // With no room info the room line is blank; otherwise it shows the name and address
        // separated by two spaces.
        holder.tvRoom.setText(bean.getRoomInfo() == null ? "" : bean.getRoomInfo().roomName + "  " + bean.getRoomInfo().roomAddress);
        // The start uses MINUTE_FORMAT and the end MINUTE_ONLY_FORMAT, joined by a hyphen.
        holder.tvTime.setText(TimeUtil.getString(bean.getAppointBeginTime(), TimeUtil.MINUTE_FORMAT) + "-"
                + TimeUtil.getString(bean.getAppointEndTime(), TimeUtil.MINUTE_ONLY_FORMAT));
        // An appointment counts as paid only when it has a pay record. Without one, the price line
        // is blank and no refund is offered.
        boolean paid = bean.getAppointPayVo() != null;
        holder.tvPrice.setText(paid ? bean.getAppointPayVo().orderName + "  ￥" + bean.getAppointPayVo().payPrice : "");
        // The refund button shows only while the appointment is paid and appointNode is below 3.
        // For example, node 2 shows it and node 3 hides it.
        holder.tvRefund.setVisibility(paid && bean.getAppointNode() < 3 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the adapter position at tap time rather than the bound position, so the index
            // stays right if rows have moved since binding.
            clickPosition = holder.getAdapterPosition();
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("processId", bean.getProcessId());
            context.startActivity(intent);
        });
        holder.tvRefund.setOnClickListener(v -> {
            clickPosition = holder.getAdapterPosition();
            // If there is no refund record or refundPrice is empty, the full payment is offered as
            // the refund. For example, a payment of "99.5" with no refund record passes 99.5 for
            // both amounts.
            float pay = amount(bean.getAppointPayVo().payPrice);
            String refund = bean.getAppointRefundVo() == null ? null : bean.getAppointRefundVo().refundPrice;
            BankActivity.startBank((Activity) context, pay, TextUtils.isEmpty(refund) ? pay : amount(refund), bean.getProcessId());
        });
    }

    private float amount(String s) {
        // Null or empty gives 0; a non-numeric string throws NumberFormatException.
        return TextUtils.isEmpty(s) ? 0 : Float.parseFloat(s);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivHead;
        public TextView tvName, tvRoom, tvTime, tvPrice, tvRefund;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRoom = itemView.findViewById(R.id.tv_room);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvRefund = itemView.findViewById(R.id.tv_refund);
        }
    }
}
