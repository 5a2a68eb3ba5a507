/*
 * Lays out the images of one moment for a grid-style list, sizing each cell from the count of
 * images. A single image keeps its aspect ratio within the available width, two images get
 * half-width squares, and three or more get third-width rounded squares. Every size is written
 * into the ImageView's existing layout params before the image is loaded with GlideUtil. A play
 * icon covers every cell when the moment is a video.
 */
package com.teldalia.byelone.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.IssueActivity;
import com.teldalia.byelone.main.bean.IssueBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.List;

public class MomentImageAdapter extends BaseAdapter {
    public List<IssueBean.MomentPic> list;
    public Context context;
    /**
     * Only equality with IssueActivity.TYPE_TEXT_AND_VIDEO is tested; every other value is handled
     * as pictures.
     */
    public int momentType;//上传类型 1 图片 2 视频

    public MomentImageAdapter(List<IssueBean.MomentPic> list, Context context, int momentType) {
        this.list = list;
        this.context = context;
        this.momentType = momentType;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_image,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps the icon from a video moment.
        holder.ivIsVideo.setVisibility(momentType == IssueActivity.TYPE_TEXT_AND_VIDEO ? View.VISIBLE : View.GONE);

        IssueBean.MomentPic mMomentPic = list.get(position);
        // The ImageView's parent must be a RelativeLayout or this cast throws ClassCastException.
        // The params object is mutated in place below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivContent.getLayoutParams();
        int originalWidth = mMomentPic.width;
        int originalHeight = mMomentPic.height;

        // The available width is the screen width minus 15dp of margin on each side.
        int preWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context
                , 15 * 2);//边距
        // Reset first because only the portrait picture case sets a margin, and a recycled row
        // could keep it.
        layoutParams.leftMargin = 0;
        switch (list.size()) {
            case 1:
                // For a landscape image the width is full and the height is scaled: with preWidth
                // 1000 and a 1600x900 image, the height is 1000*900/1600 = 562 after integer
                // division.
                if (originalWidth > originalHeight) {
                    layoutParams.width = preWidth;
                    layoutParams.height = (preWidth * originalHeight) / originalWidth;
                } else if (originalWidth == originalHeight) {
                    layoutParams.height = preWidth;
                    layoutParams.width = preWidth;
                } else {
                    layoutParams.height = preWidth;
                    layoutParams.width = (preWidth * originalWidth) / originalHeight;
                    holder.ivContent.setLayoutParams(layoutParams);
                    // A portrait video is widened back to full width on a gray background.
                    // FIT_CENTER then letterboxes the frame instead of cropping it.
                    if (momentType == IssueActivity.TYPE_TEXT_AND_VIDEO) {
                        layoutParams.width = preWidth;
                        convertView.setBackgroundResource(R.color.gray_888);
                        holder.ivContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        // A portrait picture keeps its scaled width, is shifted 10dp from the
                        // left, and fills its box with CENTER_CROP.
                        layoutParams.leftMargin = ScreenUtils.dp2px(context, 10);
                        holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                break;
            case 2:
                // Two images become squares of half the available width each.
                layoutParams.width = layoutParams.height = preWidth / 2;
                break;
            default://九宫格
                // Three or more images become squares of a third of the width, and the card gets
                // 5dp rounded corners.
                layoutParams.width = layoutParams.height = preWidth / 3;
                holder.cardView.setRadius(ScreenUtils.dp2px(context, 5));
                break;
        }
        holder.ivContent.setBackgroundResource(R.color.gray_7f);
        // The gray background set just before shows until the image arrives; 0 is passed as the
        // image resource argument.
        GlideUtil.loadImg(mMomentPic.momentUrl, 0, holder.ivContent);
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivContent, ivIsVideo;
        public CardView cardView;

        public ViewHolder(View view) {
            ivContent = view.findViewById(R.id.iv_content);
            ivIsVideo = view.findViewById(R.id.iv_is_video);
            cardView = view.findViewById(R.id.card_view);
        }
    }
}
