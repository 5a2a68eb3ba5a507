/*
 * Renders gift payment records into item_income rows: the other user's avatar and nickname when
 * userHomeBaseVo is present, the creation time, an amount signed and coloured by giftPayType, and
 * the balance after the record. GiftPayAdapter reuses this binding unchanged.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.login.bean.UserBean;
import com.teldalia.byelone.me.bean.GiftPayBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.TimeUtil;
import com.teldalia.byelone.weidgt.CircleImageView;

import java.util.List;

/**
 * Gift record rows: the other user (if any), time, signed amount (giftPayType 1 in, else out) and the
 * balance after it.
 */
public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.ViewHolder> {
    public Context context;
    public List<GiftPayBean> list;

    public IncomeAdapter(Context context, List<GiftPayBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GiftPayBean bean = list.get(position);
        UserBean user = bean.getUserHomeBaseVo();
        // Visibility and name are set in both cases, so a recycled row never shows an earlier
        // user's avatar or name.
        holder.ivHead.setVisibility(user == null ? View.GONE : View.VISIBLE);
        // The second argument is true for every genderName except "女", and null counts as true.
        if (user != null) GlideUtil.loadHeadImg(user.picture, !"女".equals(user.genderName), holder.ivHead);
        holder.tvName.setText(user == null ? "" : user.nickname);
        holder.tvTime.setText(TimeUtil.getString(bean.getCreateTime(), TimeUtil.MINUTE_FORMAT));
        // Only giftPayType 1 counts as income: type 1 with an amount of 20 shows "+20" in red, and
        // any other type shows "-20" in green.
        boolean in = bean.getGiftPayType() == 1;
        holder.tvAmount.setText((in ? "+" : "-") + bean.getGiftAmount());
        holder.tvAmount.setTextColor(context.getResources().getColor(in ? R.color.red : R.color.green));
        // The balance is added after the "余额：" label as it is, so 80 gives "余额：80".
        holder.tvBalance.setText("余额：" + bean.getGiftCurSelfBalance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivHead;
        public TextView tvName, tvTime, tvAmount, tvBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvBalance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
