/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Every event is fed to a
 * GestureDetector, which finds the child view under the finger and calls the abstract callbacks
 * with its holder and adapter position. Subclasses implement onItemClick and onLongClick, and
 * touches that land between items call neither.
 */
package com.daltelor.wrggk.utils;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的单击/长按
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat mDetector;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
        mDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(recyclerView, e);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
                // pending changes, so implementations need to check it.
                if (vh != null) onItemClick(vh, vh.getAdapterPosition());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(recyclerView, e);
                if (vh != null) onLongClick(vh, vh.getAdapterPosition());
            }
        });
    }

    private static RecyclerView.ViewHolder holderUnder(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : rv.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the RecyclerView still scrolls and its
        // children still get the touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int adapterPosition);

    public abstract void onLongClick(RecyclerView.ViewHolder vh, int adapterPosition);
}
