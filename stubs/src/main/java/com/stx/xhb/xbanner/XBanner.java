// Stand-in for XBanner (com.stx.xhb.xbanner).
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/** A pager with one ImageView page per banner item, filled by the XBannerAdapter. */
public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public ViewPager pager;
    public List<ImageView> pages = new ArrayList<>();
    public List<? extends SimpleBannerInfo> data;
    public XBannerAdapter adapter;
    public Transformer transformer = Transformer.Default;
    private final Handler main = new Handler(Looper.getMainLooper());

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageTransformer(Transformer transformer) {
        // Only stored and never applied to the pager, whereas the library's XBanner animates page
        // changes with the chosen transformer.
        this.transformer = transformer;
    }

    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        data = models;
        scheduleFill();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        scheduleFill();
    }

    /** Callers set data and adapter back to back, so the pages are built once, afterwards, with the latest pair. */
    private void scheduleFill() {
        main.removeCallbacks(fill);
        main.post(fill);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /** Builds the pages once both the data and the adapter are set. */
    private final Runnable fill = () -> {
        if (data == null || adapter == null) return;
        List<ImageView> pages = new ArrayList<>(); // each pager adapter keeps its own pages
        this.pages = pages;
        for (int i = 0; i < data.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(iv);
            adapter.loadBanner(this, data.get(i), iv, i);
        }
        // A plain adapter with no indicator dots, tip text, looping or automatic paging, all of
        // which the library's XBanner provides.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    };
}
