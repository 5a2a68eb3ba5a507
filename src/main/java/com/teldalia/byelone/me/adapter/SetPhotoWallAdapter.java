/*
 * Backs a grid of photo-wall tiles from a list of BMapBean entries. An entry with an empty name is
 * an add tile, whose background opens the system album through TakePhoto. Any other entry shows
 * its bitmap with a close button. Closing changes the list given to the constructor, so the
 * caller's list sees the change, and then every tile is redrawn.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.bean.BMapBean;
import com.teldalia.byelone.uitls.TakePhoto;

import java.util.List;

public class SetPhotoWallAdapter extends BaseAdapter {

    public Context context;
    public TakePhoto takePhoto;
    public List<BMapBean> list;

    public SetPhotoWallAdapter(Context context, List<BMapBean> list, TakePhoto takePhoto) {
        this.context = context;
        this.takePhoto = takePhoto;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Standard view-holder reuse: a new view gets its holder stored as the tag, and a recycled
        // view reads that holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_set_photo_wall, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BMapBean bean = list.get(position);
        // A null name counts as empty, so it also shows as an add tile.
        if (TextUtils.isEmpty(bean.name)) {
            viewHolder.ivBackground.setVisibility(View.VISIBLE);
            viewHolder.reContent.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the background's space, so photo tiles stay the
            // same size as add tiles.
            viewHolder.ivBackground.setVisibility(View.INVISIBLE);
            viewHolder.reContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setImageBitmap(bean.bitmap);
        }
        // Listeners are set again on every bind, so a recycled view acts for its current position.
        viewHolder.ivBackground.setOnClickListener(v -> takePhoto.openSysAlbum());
        viewHolder.ivClose.setOnClickListener(v -> {
            // Exactly six entries with a named last one means every slot holds a photo. In any
            // other case an add tile is already present, so the list just shrinks. For example,
            // four photos plus an add tile become three photos plus the add tile.
            if (list.size() == 6 && !TextUtils.isEmpty(list.get(5).name)) {
                // A full wall has no add tile: the tapped photo goes and the add tile returns at the end.
                list.remove(position);
                list.add(new BMapBean("", null));
            } else {
                list.remove(position);
            }
            // The full redraw rebinds every tile, which refreshes the positions the click lambdas
            // captured after indices shift.
            notifyDataSetChanged();
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivClose, ivBackground, ivContent;
        public RelativeLayout reContent;

        public ViewHolder(View convertView) {
            ivClose = convertView.findViewById(R.id.iv_close);
            ivBackground = convertView.findViewById(R.id.iv_background);
            ivContent = convertView.findViewById(R.id.iv_content);
            reContent = convertView.findViewById(R.id.re_content);
        }
    }
}
