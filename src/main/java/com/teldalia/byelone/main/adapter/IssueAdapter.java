/*
 * Backs a grid for choosing up to MAX_NUM photos, or one video, for a post. An entry whose name is
 * empty is the "add" slot. Tapping its background opens PhotoDialog, and the picker count is sized
 * from the list's current length. Tapping close removes the entry from the shared list and
 * redraws. When the list is full of media, close also appends a fresh add slot, so the grid never
 * loses its add button.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.luck.picture.lib.config.PictureMimeType;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.IssueActivity;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.weidgt.PhotoDialog;

import java.util.List;

/***
 * 添加照片 视频
 */
public class IssueAdapter extends BaseAdapter {
    /**
     * The entry limit, add slot included. It is read both by the close handler and when sizing the
     * picker.
     */
    public int MAX_NUM = 9;
    public List<FileBean> list;
    public Context context;
    /**
     * Compared only with IssueActivity.TYPE_TEXT_AND_PICTURE; any other value takes the video path
     * in showCamera.
     */
    public int type;//上传类型 1.图片 2.视频

    public IssueAdapter(Context context, List<FileBean> list, int type) {
        this.context = context;
        // The list is kept, not copied, so removals made here change the caller's list.
        this.list = list;
        this.type = type;
    }

    public void setMAX_NUM(int max) {
        this.MAX_NUM = max;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileBean mFileBean = list.get(position);
        // Visibility is set in both branches because a recycled row may arrive with either state.
        if (TextUtils.isEmpty(mFileBean.name)) {//添加按钮
            holder.reContent.setVisibility(View.GONE);
        } else {
            holder.reContent.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadImg(mFileBean.path, R.drawable.pic_tianjia, holder.ivContent);
        holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.ivBackground.setOnClickListener(v -> {
            // The list is read at click time, and only the add slot opens the picker. The position
            // is the one captured when the row was bound.
            if (TextUtils.isEmpty(list.get(position).name)) showCamera();
        });

        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When all MAX_NUM entries hold media there is no add slot. The clicked entry is
                // removed and an empty one is added at the end, so the size stays MAX_NUM.
                if (list.size() == MAX_NUM && !TextUtils.isEmpty(list.get(MAX_NUM - 1).name)) {
                    FileBean bean = new FileBean("", "", FileBean.MediaType.PICTURE);
                    list.remove(position);
                    list.add(bean);
                } else {
                    list.remove(position);
                }
                // A full redraw rebinds every row, so each click listener captures its shifted
                // position again.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void showCamera() {
        PhotoDialog dialog = new PhotoDialog(context);
        if (type == IssueActivity.TYPE_TEXT_AND_PICTURE) {
            // The +1 counts the add slot, which holds no media: with MAX_NUM 9 and four photos
            // plus the add slot (size 5), the picker allows 9 - 5 + 1 = 5.
            dialog.setMaxNum(MAX_NUM - list.size() + 1);
        } else {//视频
            // A video post allows one pick, and the picker is limited to video MIME types.
            dialog.setMaxNum(1);
            dialog.setPictureType(PictureMimeType.ofVideo());
        }
        dialog.showDialog();
    }

    public static class ViewHolder {
        public ImageView ivContent, ivBackground, ivClose;
        public RelativeLayout reContent;

        public ViewHolder(View view) {
            ivContent = view.findViewById(R.id.iv_content);
            ivBackground = view.findViewById(R.id.iv_background);
            reContent = view.findViewById(R.id.re_content);
            ivClose = view.findViewById(R.id.iv_close);
        }
    }
}
