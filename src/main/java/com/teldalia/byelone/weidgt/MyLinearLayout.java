package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.util.AttributeSet;

/** The title/content row of the profile pages; setContent comes from EditLinearLayout. */
public class MyLinearLayout extends EditLinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
