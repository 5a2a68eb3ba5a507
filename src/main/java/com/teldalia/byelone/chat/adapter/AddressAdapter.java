/*
 * Shows places as rows with title and snippet, and marks one row with a check icon. selectPosition
 * is the only shared state: setList resets it to 0, and a tap moves it, redraws every row and
 * passes the new index to the listener. The host reads the current choice through
 * getSelectPositon.
 */
package com.teldalia.byelone.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.teldalia.byelone.R;
import com.teldalia.byelone.myInterface.OnItemClickListener;

import java.util.List;

/**
 * Nearby places to send; the tapped row is checked and reported to the listener.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    public Context context;
    public List<PoiItem> list;
    public OnItemClickListener listener;
    /**
     * Index into list of the checked row. It stays 0 on an empty list, where no row is drawn, so a
     * caller reading it must check the list size first.
     */
    public int selectPosition = 0;

    public AddressAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLisenter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectPositon() {
        return selectPosition;
    }

    /**
     * A new list starts with its first row selected, where the map's send position goes too.
     */
    public void setList(List<PoiItem> list) {
        this.list = list;
        selectPosition = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PoiItem item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvAddress.setText(item.getSnippet());
        // INVISIBLE rather than GONE keeps the icon's space, so a row has the same width whether
        // or not it is checked.
        holder.ivCheck.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, because the
            // holder may have been rebound or moved since. During a pending layout it can be
            // RecyclerView.NO_POSITION.
            selectPosition = holder.getAdapterPosition();
            // A full refresh is used because both the previously checked row and the new one must
            // redraw.
            notifyDataSetChanged();
            // The listener receives the index only; it looks up the PoiItem in list itself.
            if (listener != null) listener.onItemClick(selectPosition);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvAddress;
        public ImageView ivCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
