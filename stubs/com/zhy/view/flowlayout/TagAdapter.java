// Stand-in for FlowLayout (com.zhy.view.flowlayout): written from the app's calls (SearchActivity).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes one tag view per item of the list it was given, read afresh on each notifyDataChanged. */
public abstract class TagAdapter<T> {
    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}
