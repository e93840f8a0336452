/*
 * Adds spacing between RecyclerView items by filling each child's offset rectangle. The
 * constructors convert dp values to pixels once. getItemOffsets then chooses a linear or grid
 * branch from the parent's layout manager and the child's adapter position. In a linear list the
 * gap goes after each item along the scroll axis, with edge space before the first item and in
 * place of the gap after the last.
 */
package com.daltelor.wrggk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    private int mEdgeSpaceStart;

    private int mEdgeSpaceEnd;

    public OffsetDecoration(Context context, int space) {
        this(context, space, 0, 0);
    }

    /**
     * All three values are dp. Adding 0.5 before the int cast rounds non-negative values to the
     * nearest pixel, e.g. 8dp at density 2.0 becomes 16.5 and then 16px.
     */
    public OffsetDecoration(Context context, int space, int edgeSpaceStart, int edgeSpaceEnd) {
        this.mSpace  = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                space, context.getResources().getDisplayMetrics()) + 0.5f);

        this.mEdgeSpaceStart = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                edgeSpaceStart, context.getResources().getDisplayMetrics()) + 0.5f);

        this.mEdgeSpaceEnd = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                edgeSpaceEnd, context.getResources().getDisplayMetrics()) + 0.5f);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A view with no adapter position yields -1, which matches neither edge case in the linear
        // branch and so gets the ordinary gap.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (null != layoutManager) {
            // GridLayoutManager is tested first because it subclasses LinearLayoutManager. Any
            // other manager leaves outRect untouched.
            if (layoutManager instanceof GridLayoutManager) {
                setGridOffset(((GridLayoutManager) layoutManager).getOrientation(),
                        outRect, position, itemCount);
            } else if (layoutManager instanceof LinearLayoutManager) {
                setLinearOffset(((LinearLayoutManager) layoutManager).getOrientation(),
                        outRect, position, itemCount);
            }
        }
    }

    private void setLinearOffset(int orientation, Rect outRect, int position, int itemCount) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // With a single item, position 0 is also the last, so this branch wins and the end
            // edge space is not applied.
            if (position == 0) {
                outRect.set(mEdgeSpaceStart, 0, mSpace, 0);
            } else if (position == itemCount - 1) {
                outRect.set(0, 0, mEdgeSpaceEnd, 0);
            } else {
                outRect.set(0, 0, mSpace, 0);
            }
        } else {
            if (position == 0) {
                outRect.set(0, mEdgeSpaceStart, 0, mSpace);
            } else if (position == itemCount - 1) {
                outRect.set(0, 0, 0, mEdgeSpaceEnd);
            } else {
                outRect.set(0, 0, 0, mSpace);
            }
        }
    }

    // Grid layouts currently get no extra offsets.
    private void setGridOffset(int orientation, Rect outRect, int position, int itemCount) {

    }
}
