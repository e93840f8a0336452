// Stand-in for XRefreshView's BaseRecyclerAdapter (com.andview.refreshview, not served by any registry), written
// from the app's adapters: an optional header row, the subclass's items, then the custom load-more footer while
// the XRefreshView has pull-load enabled. Item positions given to subclasses do not count the header.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -101;
    private View headerView;
    private View footerView;
    private boolean footerShown;

    /** Holder for the header or footer view. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        headerView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        notifyDataSetChanged();
        return headerView;
    }

    public void setCustomLoadMoreView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return footerView;
    }

    /** Called by XRefreshView.setPullLoadEnable. */
    public void showFooter(boolean show) {
        if (footerShown != show) {
            footerShown = show;
            notifyDataSetChanged();
        }
    }

    private int start() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return start() + getAdapterItemCount() + (footerShown && footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < start()) {
            return TYPE_HEADER;
        }
        if (position - start() >= getAdapterItemCount()) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - start());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(footerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder((VH) holder, position - start(), true);
        }
    }

    public <T> void insert(List<T> list, T data, int position) {
        list.add(position, data);
        notifyItemInserted(position + start());
    }

    public void remove(List<?> list, int position) {
        list.remove(position);
        notifyItemRemoved(position + start());
    }

    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
