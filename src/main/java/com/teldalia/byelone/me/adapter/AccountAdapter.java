/*
 * Turns a list of AccountBean wallet records into item_account rows for a RecyclerView, binding
 * each record's type, date, amount and balance straight to four TextViews with no formatting.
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
import com.teldalia.byelone.me.bean.AccountBean;

import java.util.List;

/**
 * Wallet rows: type, date, amount and balance.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    public Context context;
    public List<AccountBean> list;

    public AccountAdapter(Context context, List<AccountBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so that context must be able
        // to inflate the app's layouts; attachToRoot is false because the RecyclerView attaches
        // rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountBean bean = list.get(position);
        // The four fields go to setText unchanged, so any sign, currency or date formatting must
        // already be in the bean.
        holder.tvType.setText(bean.type);
        holder.tvDate.setText(bean.date);
        holder.tvAmount.setText(bean.amount);
        holder.tvBalance.setText(bean.balance);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvType, tvDate, tvAmount, tvBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvBalance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
