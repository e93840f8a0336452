/*
 * RecyclerView adapter over an internal list: subclasses create and bind holders, while the base
 * puts a click listener on each holder's item view that reports the current position and its item.
 * Every list mutator changes mDatas and then calls notifyDataSetChanged, so the whole list is
 * rebound.
 */
package com.daltelor.wrggk.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的 RecyclerView 适配器：持有数据列表，条目点击回调 (holder, position, item)
 */
public abstract class BaseSimpleRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, T item);
    }

    public abstract RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, List<T> data);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is only set once the first holder is created, so it is null before that.
        mContext = parent.getContext();
        final RecyclerView.ViewHolder holder = onCreateVH(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than captured at creation, because a recycled holder moves
            // between positions; NO_POSITION during a pending change skips the callback.
            int position = holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(holder, position, mDatas.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole list is passed, and the subclass picks its item by position.
        onBind(holder, position, mDatas);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public T getItemData(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAddAll(List<T> list) {
        // Clearing first means passing getDatas() itself leaves the list empty, since nothing
        // remains to add back.
        mDatas.clear();
        addAll(list);
    }
}
