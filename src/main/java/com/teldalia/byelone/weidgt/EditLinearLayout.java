/*
 * A custom LinearLayout row that inflates my_linear_layout into itself and shows a title, a
 * content text, an optional left icon, an optional right icon and a divider line. The two
 * constructors that take an AttributeSet read the XML attributes into the public fields first;
 * initView then pushes those fields into the child views. The fields must be filled before
 * initView runs, because initView reads them. The one-argument constructor skips attribute
 * reading, so all fields keep Java defaults.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldalia.byelone.R;

/*
 * 编辑输入类
 * */
public class EditLinearLayout extends LinearLayout {

    /**
     * Child views found in initView; they are null until inflation has run.
     */
    public TextView tvTitle;
    public String title;
    public TextView tvContent;
    public ImageView ivRight;
    public ImageView line;
    /**
     * Both flags are read only once, in initView, so changing them later does not change
     * visibility.
     */
    public boolean isShowSrc;
    public boolean isShowRight;
    public Drawable imageSrc;
    public ImageView ivLeft;
    public int contentSize;
    public int titleSize;
    /**
     * contentSize, titleSize, contentcolor and titleColor are not read or written by any code in
     * this class.
     */
    public int contentcolor;
    public int titleColor;
    public int rightColor;
    public int lineColor;
    public String content;
    public Drawable rightSrc;

    public EditLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public EditLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initTypeValue must run before initView, since initView applies the attribute values
        // stored in the fields.
        initTypeValue(context, attrs);
        initView(context);
    }

    public EditLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }

    private void initTypeValue(Context mContext, AttributeSet attrs) {
        // Reads the MyLinearLayout styleable; missing attributes give null drawables and strings,
        // false for elIsShowSrc, true for elIsShowRight and 0 for both colors.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
        imageSrc = a.getDrawable(R.styleable.MyLinearLayout_elSrc);
        content = a.getString(R.styleable.MyLinearLayout_elValue);
        rightSrc = a.getDrawable(R.styleable.MyLinearLayout_elRightSrc);
        title = a.getString(R.styleable.MyLinearLayout_elTitle);
        isShowSrc = a.getBoolean(R.styleable.MyLinearLayout_elIsShowSrc, false);
        isShowRight = a.getBoolean(R.styleable.MyLinearLayout_elIsShowRight, true);
        lineColor = a.getColor(R.styleable.MyLinearLayout_elLineColor, 0);
        rightColor = a.getColor(R.styleable.MyLinearLayout_elRightColor, 0);
        // Releases the TypedArray; the values were already copied into fields, so nothing reads
        // the array afterwards.
        a.recycle();
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children are added to this layout and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_linear_layout, this, true);
        tvTitle = view.findViewById(R.id.tv_title);
        ivLeft = view.findViewById(R.id.iv_left);
        tvContent = view.findViewById(R.id.tv_content);
        ivRight = view.findViewById(R.id.iv_right);
        line = view.findViewById(R.id.line);

        setTitle(title);

        // With the one-argument constructor isShowRight is still false here, so the right icon is
        // hidden, unlike the XML default of true.
        ivRight.setVisibility(isShowRight ? VISIBLE : GONE);
        ivLeft.setVisibility(isShowSrc ? VISIBLE : GONE);
        ivRight.setImageDrawable(rightSrc);
        setImageSrc(imageSrc);
        // A color of 0 counts as not set: the icon keeps its own colors and the line keeps its
        // layout background.
        if (rightColor != 0) {
            ivRight.setImageTintList(ColorStateList.valueOf(rightColor));
        }
        if(lineColor != 0){
            line.setBackgroundColor(lineColor);
        }
        setContent(content);
    }

    /**
     * A null drawable is stored but leaves whatever image ivLeft already shows.
     */
    public void setImageSrc(Drawable imageSrc) {
        this.imageSrc = imageSrc;
        if (this.imageSrc != null) {
            ivLeft.setImageDrawable(this.imageSrc);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A null or empty title updates the field but leaves the old text in tvTitle.
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        // As with setTitle, null or empty content leaves the text shown before.
        if (!TextUtils.isEmpty(this.content)) {
            tvContent.setText(this.content);
        }
    }
}
