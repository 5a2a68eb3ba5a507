/*
 * Shows the user's gifts and tracks one chosen cell. clickIndex starts at 0, so the first gift is
 * chosen before any tap. A tap stores the holder's current position and redraws all cells so the
 * old one loses its highlight. The host reads the choice through getClickIndex.
 */
package com.teldalia.byelone.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.bean.GiftBean;
import com.teldalia.byelone.uitls.GlideUtil;

import java.util.List;

/**
 * Gift cells (picture, name, amount held); the tapped cell becomes clickIndex and is highlighted.
 */
public class GiftNewAdapter extends RecyclerView.Adapter<GiftNewAdapter.ViewHolder> {
    public List<GiftBean> list;
    /**
     * Index of the highlighted gift in list. It changes only on a tap.
     */
    public int clickIndex = 0;

    public GiftNewAdapter(List<GiftBean> list) {
        this.list = list;
    }

    public int getClickIndex() {
        return clickIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GiftBean bean = list.get(position);
        GlideUtil.loadImg(bean.getGiftPic(), 0, holder.ivGift);
        holder.tvName.setText(bean.getGiftName());
        // The amount is shown after an "x"; for example, a giftAmount of 3 shows "x3".
        holder.tvNum.setText("x" + bean.getGiftAmount());
        // Both states set a background, because holders are reused. Without that, a recycled cell
        // could keep the gray of the cell it last showed.
        holder.itemView.setBackgroundResource(position == clickIndex ? R.color.gray_db : R.color.white);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the holder may have moved since it was
            // bound.
            clickIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGift;
        public TextView tvName, tvNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift);
            tvName = itemView.findViewById(R.id.tv_gift_name);
            tvNum = itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
