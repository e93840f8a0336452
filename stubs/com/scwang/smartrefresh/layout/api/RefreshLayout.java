// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): written from the app's calls, handing on to the served scwang90 2.0.5 (com.scwang.smart.refresh).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/** The 2.0.5 RefreshLayout plus the 1.0.x "Loadmore" names. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    default void setOnLoadmoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    default void finishLoadmore() {
        finishLoadMore();
    }

    default void finishLoadmoreWithNoMoreData() {
        finishLoadMoreWithNoMoreData();
    }
}
