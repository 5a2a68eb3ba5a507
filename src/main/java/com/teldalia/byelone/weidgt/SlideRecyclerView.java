/*
 * Lets the user drag a RecyclerView row sideways so its last child, the menu, slides into view,
 * then snaps the row fully open or shut on release. onInterceptTouchEvent records the down point,
 * picks the row under it and measures its menu, then claims the gesture once a move is mostly
 * horizontal and past the touch slop. onTouchEvent then scrolls that row with the finger and, on
 * release, starts a Scroller animation. computeScroll copies the Scroller's position onto the same
 * row each frame. The row field carries over between gestures, so the next down can shut a row
 * left open.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows slide left to reveal a menu. A row is a ViewGroup whose last child is
 * the menu, laid out past the right edge with a fixed width. One row is open at a time.
 */
public class SlideRecyclerView extends RecyclerView {
    private static final int SNAP_VELOCITY = 600;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocity;
    private ViewGroup row;  // the row being dragged or left open
    private int menuWidth;
    private float firstX, firstY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Scroller.abortAnimation jumps the Scroller to its final position, so the row
                // lands where the snap was heading before the new gesture starts.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (row != null) row.scrollTo(scroller.getCurrX(), 0);
                }
                firstX = lastX = x;
                firstY = y;
                View child = findChildViewUnder(x, y);
                if (row != null && row.getScrollX() != 0) {
                    // A touch anywhere but on the open row's menu closes it and is used up.
                    boolean onMenu = child == row && x > row.getRight() - menuWidth;
                    if (!onMenu) {
                        closeMenu();
                        return true;
                    }
                }
                // A row needs at least two children, content and menu; anything else gives null
                // and cannot slide.
                row = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1 ? (ViewGroup) child : null;
                menuWidth = row == null ? 0 : row.getChildAt(row.getChildCount() - 1).getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - firstX, dy = y - firstY;
                if (row != null && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) {
            return super.onTouchEvent(e);
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // scrollX grows as the finger moves left: scrollX 50, lastX 300, new x 280 gives
                // 70. The first move here measures from the down point, so it includes the
                // distance crossed while passing the slop.
                int to = (int) (row.getScrollX() + lastX - e.getX());
                row.scrollTo(Math.max(0, Math.min(menuWidth, to)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float vx = velocity.getXVelocity();
                int from = row.getScrollX();
                // Negative vx means the finger moved left. With menuWidth 200: from 120 and vx 100
                // opens, because 120 > 100; vx 800 shuts; vx -700 opens.
                boolean open = vx < -SNAP_VELOCITY || (vx <= SNAP_VELOCITY && from > menuWidth / 2);
                scroller.startScroll(from, 0, (open ? menuWidth : 0) - from, 0, 200);
                invalidate();
                // Clearing sliding sends the next gesture back through onInterceptTouchEvent.
                velocity.recycle();
                velocity = null;
                sliding = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is done, which ends the invalidate
        // loop.
        if (scroller.computeScrollOffset() && row != null) {
            row.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Rows are reused while the list scrolls, so an open row is shut at once.
        if (state != SCROLL_STATE_IDLE && row != null) {
            scroller.abortAnimation();
            row.scrollTo(0, 0);
        }
    }

    /** Slides the open row's menu shut. */
    public void closeMenu() {
        // Does nothing when no row is open. The row slides back to 0 over 200 ms, driven by
        // computeScroll.
        if (row != null && row.getScrollX() != 0) {
            scroller.startScroll(row.getScrollX(), 0, -row.getScrollX(), 0, 200);
            invalidate();
        }
    }
}
