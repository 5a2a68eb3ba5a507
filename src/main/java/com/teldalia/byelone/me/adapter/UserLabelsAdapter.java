/*
 * Shows label groups in a list and tracks which labels are chosen. getView rebuilds each row's
 * label grid from scratch and colours each label by whether selected() finds its styleId in
 * listSelect. A tap toggles that label in listSelect, then notifyDataSetChanged redraws every row
 * with the new colours. listSelect is shared by all rows and, after setListSelect, with the
 * caller.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.me.bean.StyleBean;
import com.teldalia.byelone.uitls.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per label group, its labels four to a line. A tap adds the label to, or removes it from,
 * the caller's own selected list (matched by styleId).
 */
public class UserLabelsAdapter extends BaseAdapter {
    /**
     * Labels per line, and also the weight sum, so each label takes a quarter of its line's width.
     */
    public static final int COLUMNS = 4;
    public Context context;
    public List<StyleBean> list;
    /**
     * Starts empty so selected() works before setListSelect is called.
     */
    public List<StyleBean.StylesBean> listSelect = new ArrayList<>();

    public UserLabelsAdapter(Context context, List<StyleBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself, so the caller sees every change.
     */
    public void setListSelect(List<StyleBean.StylesBean> listSelect) {
        this.listSelect = listSelect;
        notifyDataSetChanged();
    }

    /**
     * Compares by styleId rather than object identity, so an entry selected elsewhere still
     * matches a label from the group list. It returns the entry held in listSelect so the tap
     * handler removes that exact object, or null when none matches.
     */
    private StyleBean.StylesBean selected(StyleBean.StylesBean style) {
        for (StyleBean.StylesBean s : listSelect) {
            if (s.getStyleId() == style.getStyleId()) return s;
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of a crash.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_labels, parent, false);
        }
        StyleBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.styleTypeName);
        LinearLayout llLabels = convertView.findViewById(R.id.ll_labels);
        // A recycled row still holds the labels of the group it showed last, so it is cleared
        // first to stop labels piling up.
        llLabels.removeAllViews();
        // A group with no labels shows only its title.
        if (bean.styles == null) return convertView;
        int margin = ScreenUtils.dp2px(context, 4);
        int pad = ScreenUtils.dp2px(context, 5);
        LinearLayout line = null;
        for (int i = 0; i < bean.styles.size(); i++) {
            // A new line starts at index 0, 4, 8 and so on. For example, 6 labels give lines of 4
            // and 2, and the last two labels still take a quarter width each because the weight
            // sum stays 4.
            if (i % COLUMNS == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setWeightSum(COLUMNS);
                llLabels.addView(line);
            }
            StyleBean.StylesBean style = bean.styles.get(i);
            boolean isSelected = selected(style) != null;
            TextView tv = new TextView(context);
            tv.setText(style.getStyleName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(context.getResources().getColor(isSelected ? R.color.white : R.color.black));
            tv.setBackgroundResource(isSelected ? R.color.blue : R.color.gray_db);
            // Width 0 with weight 1 lets the weights share out the line's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, margin, margin, margin);
            tv.setOnClickListener(v -> {
                // Looks the label up again at tap time instead of using isSelected, because the
                // list may have changed since the row was drawn.
                StyleBean.StylesBean old = selected(style);
                if (old != null) listSelect.remove(old);
                else listSelect.add(style);
                notifyDataSetChanged();
            });
            line.addView(tv, lp);
        }
        return convertView;
    }
}
