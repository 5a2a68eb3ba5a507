package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldalia.byelone.R;

/** A bottom-bar button: icon with a red dot at its top right corner, label below. */
public class MainBtn extends LinearLayout {
    public ImageView ivIcon;
    public TextView tvText;
    public View point;

    public MainBtn(Context context) {
        this(context, null);
    }

    public MainBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainBtn);
        String text = a.getString(R.styleable.MainBtn_mainBtnText);
        Drawable src = a.getDrawable(R.styleable.MainBtn_mainBtnSrc);
        a.recycle();

        FrameLayout iconBox = new FrameLayout(context);
        ivIcon = new ImageView(context);
        ivIcon.setImageDrawable(src);
        iconBox.addView(ivIcon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        point = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ContextCompat.getColor(context, R.color.red));
        point.setBackground(dot);
        point.setVisibility(GONE);
        iconBox.addView(point, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        addView(iconBox, new LayoutParams(dp(30), dp(28)));

        tvText = new TextView(context);
        tvText.setText(text);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageSrc(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    /** Takes a color resource id (R.color.x), not a color value. */
    public void setTextColor(int colorResId) {
        tvText.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setShowPoint(boolean show) {
        point.setVisibility(show ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
