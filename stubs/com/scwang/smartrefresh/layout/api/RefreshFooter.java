// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): written from the app's calls, handing on to the served scwang90 2.0.5 (com.scwang.smart.refresh).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
