package com.teldalia.byelone.weidgt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring with the percentage in its centre. setProgressRate shows a value at once;
 * setTargetPercent moves the shown value to the target over a short animation.
 */
public class PercentCircle extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private int progressRate;

    public PercentCircle(Context context) {
        this(context, null);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    public void setTargetPercent(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progressRate, percent);
        animator.setDuration(5L * Math.abs(percent - progressRate));
        animator.addUpdateListener(a -> show((int) a.getAnimatedValue()));
        animator.start();
    }

    public void setProgressRate(int rate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        show(rate);
    }

    public int getProgressRate() {
        return progressRate;
    }

    private void show(int rate) {
        progressRate = Math.max(0, Math.min(100, rate));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progressRate / 100, false, ringPaint);
        canvas.drawText(progressRate + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
