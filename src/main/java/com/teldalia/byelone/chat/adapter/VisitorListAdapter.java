/*
 * Binds each VisitorBean to a row. Identity (picture, gender, nickname, id) comes from the nested
 * userHomeBaseVo, while visitTime and the active flag come from the bean itself. The adapter only
 * reads list and never changes it; updates belong to whoever owns the list.
 */
package com.teldalia.byelone.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.bean.VisitorBean;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.bean.UserInfo;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.List;

/**
 * Recent visitors: avatar, name, visit time and an active badge; a tap opens the visitor's profile.
 */
public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.ViewHolder> {
    public List<VisitorBean> list;

    public VisitorListAdapter(List<VisitorBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VisitorBean bean = list.get(position);
        UserInfo user = bean.userHomeBaseVo;
        GlideUtil.loadHeadImg(user.getPicture(), user.getGender() == 1, holder.ivHead);
        holder.tvName.setText(user.getNickname());
        // Visit time is shown with minute precision, unlike the day format in the friend list.
        holder.tvTime.setText(TimeUtil.getString(bean.visitTime, TimeUtil.MINUTE_FORMAT));
        // Only active == 0 hides the badge; any other value shows it. GONE collapses the badge's
        // space.
        holder.tvActive.setVisibility(bean.active == 0 ? View.GONE : View.VISIBLE);
        // The click uses the view's own context, so no context field is kept here.
        holder.itemView.setOnClickListener(v -> FriendCenterActivity.toActivity(v.getContext(), user.getUserId()));
    }

    @Override
    public int getItemCount() {
        // list must be non-null, or this throws.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivHead;
        public TextView tvName, tvTime, tvActive;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvActive = itemView.findViewById(R.id.tv_active);
        }
    }
}
