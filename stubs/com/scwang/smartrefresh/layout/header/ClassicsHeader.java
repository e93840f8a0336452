// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): written from the app's calls, handing on to the served scwang90 2.0.5 (com.scwang.smart.refresh).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
