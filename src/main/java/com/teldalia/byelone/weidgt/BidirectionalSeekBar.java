/*
 * Draws a horizontal range selector with two round thumbs, a coloured segment between them and a
 * value label under each. Thumb positions are stored as progress and progressRight on a 0 to 200
 * scale across the track. realLeft and realRight hold the matching values between minProgress and
 * maxProgress. onTouchEvent moves the grabbed thumb, recomputes both forms and reports the pair to
 * the listener, smaller value first. onDraw stores the track width that touch handling divides by,
 * so a draw must happen before touches map correctly.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldalia.byelone.R;

public class BidirectionalSeekBar extends View {

    //起点坐标
    public float startX, startY;
    //左右收缩的距离
    public float padding = 50;
    //终点坐标
    public float stopX, stopY;
    //原点,自身宽度的一半
    public float centerX, centerY;
    //触摸点X坐标
    public float pointX;
    //宽高
    public int width, height;
    //画笔,文字，背景
    public Paint paintWhite, paintAccent;
    public int textSize = 40;

    //控件中的进度
    public int progress;
    /**
     * Starts at 200, the right end of the track.
     */
    public int progressRight = 200;

    //控件中的最大，最小进度
    public int minProgress = 0;
    public int maxProgress = 100;

    //真实的进度
    public int realLeft;
    public int realRight;

    //是否是左侧的
    public boolean isLeft = true;
    //左右两点X 坐标，用于触发TouchEvent
    public float currentLeftX;
    public float currentXRight;

    //左右文字
    public String textLeft;
    public String textRight;

    public CallBackListener callBack;

    public BidirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first with the default 0 to 100 range. The XML attributes then replace the
        // range, and setMinProgress and setMaxProgress reset realLeft and realRight to its ends.
        init();
        //先静态布局 最小 【-->】最大
        initTypeValue(context, attrs);
        setMinProgress(minProgress);
        setMaxProgress(maxProgress);
    }

    private void initTypeValue(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BidirectionalSeekBar);
        // The range is read from the minTextSize and maxTextSize attributes, defaulting to 0 and
        // 100.
        minProgress = array.getInt(R.styleable.BidirectionalSeekBar_minTextSize, 0);
        maxProgress = array.getInt(R.styleable.BidirectionalSeekBar_maxTextSize, 100);
        array.recycle();
    }

    private void init() {
        realLeft = minProgress;
        realRight = maxProgress;

        //基础的线
        paintWhite = new Paint();
        paintWhite.setColor(Color.WHITE);
        paintWhite.setStyle(Paint.Style.FILL);
        paintWhite.setStrokeCap(Paint.Cap.SQUARE);
        paintWhite.setStrokeWidth(5);

        //文字
        paintWhite.setTextSize(textSize);
        paintWhite.setAntiAlias(true);
        //圆圈和进度线
        paintAccent = new Paint();
        //主题颜色
        paintAccent.setColor(getContext().getResources().getColor(R.color.blue));
        paintAccent.setStyle(Paint.Style.FILL);
        paintAccent.setStrokeCap(Paint.Cap.ROUND);
        paintAccent.setStrokeWidth(5);
        //抗锯齿
        paintAccent.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed at 150 pixels. That leaves room for the track at y 50 and labels
        // spanning about 75 to 125.
        setMeasuredDimension(widthMeasureSpec, 300 / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //确定坐标和宽高
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        startX = padding;
        startY = padding + 50;
        stopX = width - padding;
        stopY = padding + 50;
        //这个实际上控件第一次默认显示时候就是中间，故宽度需要剪去两侧的边距
        width = (int) (width - padding * 2);
        centerX = (startX + stopX) / 2;
        centerY = padding;
        paintWhite.setColor(Color.GRAY);
        canvas.drawLine(startX, padding, stopX, padding, paintWhite);
        paintWhite.setColor(Color.WHITE);
        drawPop(canvas);

    }

    private void drawPop(Canvas canvas) {
        //从文字的位置填充绘制
        drawPopLeft(canvas);
        drawPopRight(canvas);
        //绘制
        canvas.drawLine(currentLeftX, centerY, currentXRight, centerY, paintAccent);
    }

    private void drawPopLeft(Canvas canvas) {
        //滑块
        currentLeftX = (width / 2 * (progress) / 100) + startX;
        canvas.drawCircle(currentLeftX, centerY, 20, paintAccent);

        float textHeight = 50;
        float y = centerY + textHeight;
        //文字
        textLeft = getText(realLeft);

        float textWidth = paintWhite.measureText(textLeft);
        Paint.FontMetrics fm = paintWhite.getFontMetrics();
        //baseline基线
        float baseY = y - fm.bottom + (fm.bottom - fm.top) / 2;
        RectF rectF;

        // Below the range midpoint the label extends rightward from the thumb, otherwise leftward,
        // so it stays near the track near either end. The midpoint uses int division, for example
        // (0+100)/2 = 50.
        if (realLeft < (maxProgress + minProgress) / 2) {
            //当在左半部分的时候就是用  滑块X坐标
            rectF = new RectF(
                    currentLeftX - 20,
                    y - 25,
                    currentLeftX + textWidth + 10 - 20,
                    y + 25);

        } else {
            //当在右半部分的时候就是用  滑块X坐标
            rectF = new RectF(
                    currentLeftX - textWidth - 10 + 20,
                    y - 25,
                    currentLeftX + 20,
                    y + 25);

        }

        // This colour stays on paintWhite, so the right label drawn afterwards is black too.
        // onDraw sets the paint back to grey and white before the next frame.
        paintWhite.setColor(Color.BLACK);
        canvas.drawText(textLeft, rectF.left + 5, baseY, paintWhite);
    }

    private String getText(int realNum) {
        // When both values sit on the same end, both labels show the bound followed by 以上 or 以下.
        // Otherwise realNum is shown as it is.
        if (realLeft == realRight && realRight == maxProgress) {
            return maxProgress + "以上";
        } else if (realLeft == realRight && realRight == minProgress) {
            return minProgress + "以下";
        } else {
            return realNum + "";

        }
    }

    private void drawPopRight(Canvas canvas) {

        //滑块
        currentXRight = (width / 2 * (progressRight) / 100) + startX;
        canvas.drawCircle(currentXRight, centerY, 20, paintAccent);
        float textHeight = 50;

        float yRight = centerY + textHeight;
        //文字
        textRight = getText(realRight);

        float textWidthRight = paintWhite.measureText(textRight);
        Paint.FontMetrics fmRight = paintWhite.getFontMetrics();
        //baseline基线
        float baseYRight = yRight - fmRight.bottom + (fmRight.bottom - fmRight.top) / 2;

        RectF rectFRight;

        if (realRight < (maxProgress + minProgress) / 2) {
            //当在左半部分的时候就是用  滑块X坐标
            rectFRight = new RectF(
                    currentXRight - 20,
                    yRight - 25,
                    currentXRight + textWidthRight + 10 - 20,
                    yRight + 25);

        } else {
            //当在右半部分的时候就是用  滑块X坐标
            rectFRight = new RectF(
                    currentXRight - textWidthRight - 10 + 20,
                    yRight - 25,
                    currentXRight + 20,
                    yRight + 25);

        }

        canvas.drawText(textRight, rectFRight.left + 5, baseYRight, paintWhite);


    }

    public void setMinProgress(int minProgress) {
        //控件真实最小值
        this.minProgress = minProgress;
        realLeft = minProgress;

    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        realRight = maxProgress;
        invalidate();

    }

    public void setProgress(int realLeft, int realRight) {
        //转成自定义progress
        this.realLeft = realLeft;
        // Maps a real value onto the 0 to 200 scale: with range 0 to 100 and realLeft 30, this
        // gives 30*200/100 = 60. maxProgress must differ from minProgress, or the int division
        // throws ArithmeticException.
        progress = (realLeft - minProgress) * 200 / (maxProgress - minProgress);
        this.realRight = realRight;
        progressRight = (realRight - minProgress) * 200 / (maxProgress - minProgress);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取 pointX 用于判断滑动是否有效
                pointX = event.getX();
                // A touch within 40 pixels of a thumb selects it. The right thumb is checked
                // second, so it wins when the thumbs overlap. A touch near neither keeps the
                // previous choice.
                if (Math.abs(currentLeftX - pointX) < 40) {
                    isLeft = true;
                }
                if (Math.abs(currentXRight - pointX) < 40) {
                    isLeft = false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // 获取 pointX 用于判断滑动是否有效
                pointX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 若父视图可能存在 ScrollView / ViewPager 等可滑动视图，申请不让它们拦截事件，自己处理
                getParent().requestDisallowInterceptTouchEvent(true);
                pointX = event.getX();

                break;
        }
        // 圆心所在位置超出了最左端
        if (pointX < startX) {
            pointX = startX;
        }
        // 圆心所在位置超出了最右端
        else if (pointX > stopX) {
            pointX = stopX;
        }

        if (isLeft) {
            // 获取比例（总长度为圆心右移距离起点的两倍） * 100 = 总进度
            progress = (int) ((pointX - startX) / width * 2 * 100);
            realLeft = progress * (maxProgress - minProgress) / 200 + minProgress;

        } else {
            progressRight = (int) ((pointX - startX) / width * 2 * 100);
            realRight = progressRight * (maxProgress - minProgress) / 200 + minProgress;

        }

        if (callBack != null) {
            // Thumbs may cross, so the pair is ordered only for the callback. The fields
            // themselves stay tied to their thumbs.
            if (realLeft < realRight) {
                callBack.currentProgress(realLeft, realRight);
            } else {
                callBack.currentProgress(realRight, realLeft);
            }

        }

        postInvalidate();

        // Returning true claims the whole gesture so that later MOVE events keep arriving.
        return true;
    }

    public void setOnProgressCallBackListener(CallBackListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the lower and higher real values after each touch event.
     */
    public interface CallBackListener {
        void currentProgress(int progressLeft, int progressRight);
    }


}
