/*
 * Shows a RecyclerView list of gift records, one row each with the giver's round avatar and a
 * "gave N" count. The constructor takes a private copy of the records, onCreateViewHolder inflates
 * item_head_image, and MyViewHolder fills its view fields through ButterKnife. onBindViewHolder
 * then writes the count and loads the avatar through GlideUtil for each visible row.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalia.byelone.R;
import com.teldalia.byelone.login.bean.UserBean;
import com.teldalia.byelone.me.bean.GiftPayBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HeadImageAdapter extends RecyclerView.Adapter<HeadImageAdapter.MyViewHolder> {
    public Context context;
    /**
     * The adapter's own list, so later changes to the caller's list are not seen until a new
     * adapter is built.
     */
    public List<GiftPayBean> list = new ArrayList<>();


    public HeadImageAdapter(List<GiftPayBean> list, Context context) {
        // addAll copies the entries; a null argument throws NullPointerException here.
        this.list.addAll(list);
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_head_image,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GiftPayBean bean = list.get(position);
        // The %d pattern needs an integral gift amount; any other type makes String.format throw.
        holder.tvGiftNum.setText(String.format("赠送%d个", bean.getGiftAmount()));
        // A record whose user object is null throws NullPointerException on the next line.
        UserBean user = bean.getUserHomeBaseVo();
        // icon_boy is passed as the image resource for the avatar load.
        GlideUtil.loadCircleImg(user.picture, R.mipmap.icon_boy, holder.ivContent);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; stable ids are not switched on here, so RecyclerView
        // does not rely on it.
        return position;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_content)
        public CircleImageView ivContent;
        @BindView(R.id.tv_gift_num)
        public TextView tvGiftNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the two @BindView fields from the row view; the fields are null until this
            // call.
            ButterKnife.bind(this, itemView);
        }
    }
}
