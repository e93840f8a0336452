// Stand-in for XRefreshView (com.andview.refreshview, not served by any registry), written from the app's calls:
// wraps its first child (a RecyclerView, ListView or GridView). startRefresh(), the first attach with auto refresh
// or a pull-down at the top runs onRefresh(); scrolling to the end (auto load) or a pull-up at the end runs
// onLoadMore() while pull-load is enabled. No header art is drawn.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {
    public boolean mPullRefreshing;
    private boolean loading;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean autoRefresh;
    private boolean atTop;
    private boolean atEnd;
    private float downY;
    private long lastRefreshTime = -1;
    private View content;
    private View emptyView;
    private SimpleXRefreshListener listener;
    private final int pullDistance;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        if (autoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadMore(true);
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        if (autoRefresh) {
            autoRefresh = false;
            post(this::startRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !content.canScrollVertically(-1);
            atEnd = !content.canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > pullDistance) {
                listener.onRelease(dy);
                if (dy > 0 && atTop && pullRefreshEnable) {
                    startRefresh();
                } else if (dy < 0 && atEnd) {
                    loadMore(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore(boolean silence) {
        if (pullLoadEnable && !loading && !mPullRefreshing && listener != null) {
            loading = true;
            listener.onLoadMore(silence);
        }
    }

    public void startRefresh() {
        if (!mPullRefreshing) {
            mPullRefreshing = true;
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Also shows or hides the load-more footer of a BaseRecyclerAdapter content. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) ((RecyclerView) content).getAdapter()).showFooter(enable);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Refresh once when first attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** Horizontal moves always reach the content here, so there is nothing to switch. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setEmptyView(int layoutId) {
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    /** Shows the empty view in place of the content, or the content again. */
    public void enableEmptyView(boolean enable) {
        emptyView.setVisibility(enable ? VISIBLE : GONE);
        content.setVisibility(enable ? GONE : VISIBLE);
    }

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }

        public void onRelease(float direction) {
        }
    }
}
