/*
 * Feeds a grid of emoji images from a list of drawable resource ids. Each cell is built in code as
 * a full-width ImageView, 40dp tall with 6dp padding. A tap reaches the host only when the context
 * itself implements EmojiCallBack; otherwise the tap does nothing.
 */
package com.teldalia.byelone.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.List;

/**
 * Emoji grid. A tap hands the position to the hosting context when it is an EmojiCallBack.
 */
public class EmojiAdapter extends BaseAdapter {
    public List<Integer> imageRes;
    public Context context;

    public interface EmojiCallBack {
        void getEmoji(int position);
    }

    public EmojiAdapter(List<Integer> imageRes, Context context) {
        this.imageRes = imageRes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageRes.size();
    }

    @Override
    public Object getItem(int position) {
        return imageRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Size, scale and padding are set only when the cell is created. A recycled cell keeps
        // them, so only the image and the listener are reset below.
        if (view == null) {
            view = new ImageView(context);
            int size = ScreenUtils.dp2px(context, 40);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int pad = ScreenUtils.dp2px(context, 6);
            view.setPadding(pad, pad, pad, pad);
        }
        view.setImageResource(imageRes.get(position));
        // The listener is replaced on every bind, so a recycled cell reports its current position
        // and not the one it was first built for.
        view.setOnClickListener(v -> {
            if (context instanceof EmojiCallBack) ((EmojiCallBack) context).getEmoji(position);
        });
        return view;
    }
}
