// Stand-in for the AndBase-style framework.widget module (app-local, never published), written from the app's calls:
// a ListView with a pull header and a load-more footer. A pull-down at the top queues the refresh item; scrolling
// to the bottom or tapping the footer queues the scroll item; onRefreshComplete / onScrollComplete redraw the list.
package framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;

public class AbPullToRefreshListView extends ListView {
    private final TextView header;
    private final TextView footer;
    private final int pullDistance;
    private ListAdapter adapter;
    private AbHttpItem refreshItem;
    private AbHttpItem scrollItem;
    private boolean busy;
    private boolean more = true;
    private boolean atTop;
    private float downY;

    public AbPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        footer.setOnClickListener(v -> loadMore());
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setRefreshItem(AbHttpItem item) {
        refreshItem = item;
    }

    public void setScrollItem(AbHttpItem item) {
        scrollItem = item;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !canScrollVertically(-1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && atTop && ev.getY() - downY > pullDistance
                && !busy && refreshItem != null) {
            busy = true;
            header.setText("正在刷新…");
            AbHttpQueue.getInstance().download(refreshItem);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (!busy && more && scrollItem != null) {
            busy = true;
            footer.setText("正在加载…");
            AbHttpQueue.getInstance().download(scrollItem);
        }
    }

    public void onRefreshComplete() {
        busy = false;
        more = true;
        header.setText("下拉刷新");
        footer.setText("加载更多");
        ((BaseAdapter) adapter).notifyDataSetChanged();
    }

    /** n is 1 when rows were appended, 0 when there were no more. */
    public void onScrollComplete(int n) {
        busy = false;
        more = n > 0;
        footer.setText(more ? "加载更多" : "没有更多了");
        ((BaseAdapter) adapter).notifyDataSetChanged();
    }
}
