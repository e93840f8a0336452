// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): written from the app's calls, handing on to the served scwang90 2.0.5 (com.scwang.smart.refresh).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    /**
     * Only the XML constructor is kept; the 1.0.x class also has Context-only and defStyle
     * constructors.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        setDefaultRefreshHeaderCreator((context, layout) -> creater.createRefreshHeader(context, (RefreshLayout) layout));
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        setDefaultRefreshFooterCreator((context, layout) -> creater.createRefreshFooter(context, (RefreshLayout) layout));
    }
}
