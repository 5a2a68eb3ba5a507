/*
 * Draws the drawable's bitmap clipped to a rectangle with 50-pixel corner radii, then paints
 * square patches over the top corners when requested, so those corners stay sharp. The corner
 * flags come from XML attributes or from the setters, which invalidate the view to redraw it.
 * super.onDraw is never called, so ImageView scaling does not apply: the bitmap is painted at its
 * pixel size from the view origin. The drawable must be a BitmapDrawable.
 */
package com.teldalia.byelone.weidgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.teldalia.byelone.R;

public class RoundImageViewByBitmapShader extends AppCompatImageView {
    /**
     * Rebuilt on every onDraw, so it always wraps the current bitmap.
     */
    public Shader mShader;//着色器对象
    public Paint mPaint;
    public boolean topLeft;
    public boolean topRight;
    public boolean bottomLeft;
    public boolean bottomRight;

    public RoundImageViewByBitmapShader(Context context) {
        super(context);
    }

    public RoundImageViewByBitmapShader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read here, which the inflater reaches through the two-argument constructor.
     * The one-argument constructor leaves all four flags false.
     */
    public RoundImageViewByBitmapShader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByBitmapShader);
        topLeft = array.getBoolean(R.styleable.RoundImageViewByBitmapShader_topLeft, false);
        topRight = array.getBoolean(R.styleable.RoundImageViewByBitmapShader_topRight, false);
        // Bottom corners default to rounded-requested (true) and top corners to false.
        bottomLeft = array.getBoolean(R.styleable.RoundImageViewByBitmapShader_bottomLeft, true);
        bottomRight = array.getBoolean(R.styleable.RoundImageViewByBitmapShader_bottomRight, true);
        array.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            // With no drawable nothing is painted at all, since the ImageView's own drawing is
            // skipped.
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        // CLAMP would stretch edge pixels beyond the bitmap, but the shapes drawn below never
        // exceed the bitmap bounds.
        mShader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The paint is created once and reused; only its shader changes between draws.
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }
        mPaint.setShader(mShader);
        canvas.drawRoundRect(0, 0, bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight(), 50, 50, mPaint);

        // fill square corners over the rounded ones where requested
        if (topRight) {
            // Uses the bitmap's width, like the rounded rectangle. Example: width 300 gives 250..300.
            canvas.drawRect(bitmapDrawable.getBitmap().getWidth() - 50, 0, bitmapDrawable.getBitmap().getWidth(), 50, mPaint);
        }
        if (topLeft) {
            // The 50×50 square matches the corner radius, covering the top-left curve exactly.
            canvas.drawRect(0, 0, 50, 50, mPaint);
        }

    }
    public void setTopLeft(boolean topLeft) {
        this.topLeft = topLeft;
        invalidate();
    }

    public void setTopRight(boolean topRight) {
        this.topRight = topRight;
        invalidate();
    }


}
