/*
 * Shows gifts in a list with a single selection, and the selected row plays the gift's SVGA
 * animation. Selection is stored in each Gift's isSelect flag. A tap moves the flag from the row
 * at oldIndex to the tapped row, refreshes the list and reports the gift through GiftCallBack.
 * getView then reads the flags back, so the selected row animates and every other row shows its
 * still image.
 */
package com.teldalia.byelone.chat.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.bean.Gift;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GiftAdapter extends BaseAdapter {

    public List<Gift> list;
    public Context context;
    public GiftCallBack callBack;
    /**
     * Position of the row last set selected; it starts at 0, so the first tap clears row 0's flag
     * whatever it held.
     */
    public int oldIndex = 0;

    public GiftAdapter(List<Gift> list, Context context, GiftCallBack callBack) {
        this.list = list;
        this.context = context;
        this.callBack=callBack;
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
        // A recycled row already carries its ViewHolder in its tag, so each inflated row looks up
        // its child views only once.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_gift, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Gift gift = list.get(position);
        viewHolder.tvName.setText(gift.giftName);
        viewHolder.tvPrice.setText(gift.giftPrice);


        // Each rebind of the selected row parses and starts its animation again, for example after
        // every notifyDataSetChanged.
        if (gift.isSelect) {
            viewHolder.ivBg.setVisibility(View.VISIBLE);
            viewHolder.svga.setVisibility(View.VISIBLE);
            loadSVGA(gift.giftFile,viewHolder.svga,viewHolder.image);
        } else {
            viewHolder.ivBg.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.svga.setVisibility(View.GONE);
            viewHolder.svga.stopAnimation();
        }

        // The listener captures this call's position and gift, so it is set again on each bind of
        // a recycled row.
        convertView.setOnClickListener((v) -> {
            // Tapping the row that is already selected changes nothing and does not call back.
            if (gift.isSelect) {
                return;
            }
            // Example: with row 0 selected, tapping row 3 clears row 0, sets row 3 and redraws;
            // oldIndex then becomes 3 and row 3's gift goes to the callback.
            list.get(oldIndex).isSelect = false;
            list.get(position).isSelect = true;
            notifyDataSetChanged();
            oldIndex=position;
            callBack.getCurrGift(gift);
        });


        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView ivBg;
        public SVGAImageView svga;
        public TextView tvName;
        public TextView tvPrice;

        public ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            ivBg = view.findViewById(R.id.iv_bg);
            svga = view.findViewById(R.id.svga);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);

        }
    }

    /* 加载svg动画 */
    private void loadSVGA(String url, SVGAImageView mSVGAImage,ImageView imageView) {
        // giftFile is decoded as an asset path. The still image stays hidden while the animation
        // plays and comes back in onFinished.
        imageView.setVisibility(View.INVISIBLE);
        mSVGAImage.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(url,new SVGAParser.ParseCompletion(){
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                mSVGAImage.setVideoItem(videoItem);
                // Shows frame 0 and, with true, plays from there.
                mSVGAImage.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                imageView.setVisibility(View.VISIBLE);
                mSVGAImage.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    /**
     * Implemented by the host to learn which gift a tap selected.
     */
    public interface GiftCallBack{
        void getCurrGift(Gift gift);
    }
}
