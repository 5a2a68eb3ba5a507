/*
 * Displays PhotoBean items as image tiles whose heights follow each photo's aspect ratio. The
 * backing list is changed only through replaceAll, addData and removeData, and each one sends the
 * matching RecyclerView notification. Every row uses OneViewHolder, which loads the photo with
 * Glide and sizes its ImageView from half the screen width. The optional click listener is
 * attached during binding, so rows bound before setOnItemClickLitener get no listener until they
 * are bound again.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teldalia.byelone.R;
import com.teldalia.byelone.me.bean.PhotoBean;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流
 */
public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.BaseViewHolder> {


    public List<PhotoBean> dataList = new ArrayList<>();
    public OnItemClickLitener mOnItemClickLitener;


    /**
     * A null or empty list leaves the adapter empty. A full refresh follows either way.
     */
    public void replaceAll(List<PhotoBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must lie in 0..size() and the list must be non-null. Only the inserted range is
     * announced, so existing rows keep their views.
     */
    public void addData(int position, List<PhotoBean> list) {
        dataList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * The position must be a valid index; the rows after it shift up by one.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached. viewType
        // is ignored, so every row is a OneViewHolder.
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_water_fall, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The click listener reports a null view and the item's position at the time of the click.
        holder.setData(dataList.get(position), position);
        //判断是否设置了监听器
        if (mOnItemClickLitener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(v -> mOnItemClickLitener.onItemClick(null, holder.getAdapterPosition()));

        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base holder binds nothing; subclasses override this to show the item.
         */
        public void setData(Object data, int pos) {
        }
    }

    public class OneViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_water_fall)
        public ImageView ivItemWaterFall;
        /**
         * Cached so that setData can read screen metrics without a separate reference.
         */
        public Context context;

        public OneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        @Override
        public void setData(Object data, int pos) {
            if (data != null) {
                PhotoBean bean = (PhotoBean) data;
                // The same p1 image shows while the photo loads and if the load fails. The request
                // keeps the original width and asks for a height of 500 pixels.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.p1)
                        .error(R.mipmap.p1)
                        .override(Target.SIZE_ORIGINAL, 500);
                GlideUtil.loadImg(bean.photo, requestOptions, ivItemWaterFall);

                // For example, a 1080-pixel-wide screen with 15 dp equal to 45 px gives a tile
                // width of 540 − 45 = 495.
                int w = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dp2px(context, 15);  //ImageView宽
                int ow = bean.weight;   //图片原始宽
                int oh = bean.height;   //图片原始高
                if (ow != 0 && oh != 0) {
                    // Multiplying before dividing keeps integer precision. An 800×1200 photo at w
                    // = 495 gives 1200 × 495 / 800 = 742.
                    int h = oh * w / ow;   //ImageView高

                    // The cast requires the ImageView's parent in item_rv_water_fall to be a
                    // FrameLayout.
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivItemWaterFall.getLayoutParams();
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    param.height = h;
                    ivItemWaterFall.setLayoutParams(param);
                } else {
                    // If either original dimension is 0, the tile falls back to a square, w by w.
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivItemWaterFall.getLayoutParams();
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    param.height = w;
                    ivItemWaterFall.setLayoutParams(param);
                }


            }
        }
    }

    /**
     * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION (−1) when the
     * row is being removed.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Set this before the data arrives; rows bound earlier keep no listener until they are
     * rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
