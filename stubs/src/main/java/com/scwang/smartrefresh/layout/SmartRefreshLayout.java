// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a container around one list child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public boolean enableRefresh = true, enableLoadMore, manualLoadMore, refreshing, loading;
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    private float downY;
    private int pull; // 1 = pulling down at the top, -1 = pulling up at the bottom
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // As in the library: a load-more listener turns load more on unless it was set by hand.
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Clears the flag at once, with no header to close, while the library closes its header
        // with an animation.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** Starts a refresh as a completed pull-down would; false when disabled or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading || refreshListener == null) return false;
        refreshing = true;
        // Calls the listener at once and shows no header, while the library first animates the
        // header open.
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a completed pull-up would; false when disabled or busy. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Unlike the library, nothing moves during a drag: a pull past the touch slop at the list's
     * top or bottom only starts the action on release.
     */
    private void track(MotionEvent ev) {
        int action = ev.getActionMasked();
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (action == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > slop && enableRefresh && (list == null || !list.canScrollVertically(-1))) pull = 1;
            else if (dy < -slop && enableLoadMore && (list == null || !list.canScrollVertically(1))) pull = -1;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pull == 1) autoRefresh();
            else if (action == MotionEvent.ACTION_UP && pull == -1) autoLoadMore();
            pull = 0;
        }
    }
}
