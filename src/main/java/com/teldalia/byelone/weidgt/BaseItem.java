package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldalia.byelone.R;

/** A clickable row: optional icon, title, and the content text at the right end. */
public class BaseItem extends LinearLayout {
    public String content;
    public TextView tvTitle;
    public TextView tvContent;
    public ImageView ivIcon;

    public BaseItem(Context context) {
        this(context, null);
    }

    public BaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseItem);
        String title = a.getString(R.styleable.BaseItem_baseItemTitle);
        Drawable icon = a.getDrawable(R.styleable.BaseItem_baseItemIcon);
        content = a.getString(R.styleable.BaseItem_baseItemContent);
        a.recycle();

        ivIcon = new ImageView(context);
        ivIcon.setImageDrawable(icon);
        ivIcon.setVisibility(icon == null ? GONE : VISIBLE);
        LayoutParams iconLp = new LayoutParams(dp(20), dp(20));
        iconLp.rightMargin = dp(10);
        addView(ivIcon, iconLp);

        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.gray_888));
        addView(tvContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        this.content = content;
        tvContent.setText(content);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
