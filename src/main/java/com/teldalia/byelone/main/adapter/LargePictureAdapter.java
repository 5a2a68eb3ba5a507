/*
 * Shows a fixed list of prebuilt views as ViewPager pages: instantiateItem adds the view at that
 * position to the container and returns the same view as the page key, isViewFromObject matches by
 * identity, and destroyItem detaches it again, so each view must have no other parent when it is
 * added.
 */
package com.teldalia.byelone.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over ready-made views, one per picture.
 */
public class LargePictureAdapter extends PagerAdapter {
    public List<View> list;

    public LargePictureAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
