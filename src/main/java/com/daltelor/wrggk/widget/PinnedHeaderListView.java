/*
 * A ListView that draws, over its rows, the header of the section holding the first visible row,
 * reusing the header view across frames through mHeader. When the next row is a section header,
 * the pinned one moves up so the incoming header pushes it out. The nested listener turns raw list
 * positions into a section and a position within it.
 */
package com.daltelor.wrggk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 配合 SectionedBaseAdapter 使用的 ListView：当前组的组头固定显示在顶部，
 * 下一组的组头上来时把它顶出去。
 */
public class PinnedHeaderListView extends ListView {
    private View mHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Any other adapter, or a list with no children, draws only the normal rows.
        if (!(getAdapter() instanceof SectionedBaseAdapter) || getChildCount() == 0) return;
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        // The previous header goes in as convertView so the adapter can reuse it; the first call
        // passes null.
        mHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), mHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact width with unspecified height lets the header take the height it asks for; layout
        // at 0,0 because placement is done by translating the canvas.
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
        int top = getPaddingTop();
        View next = getChildAt(1);
        if (next != null && adapter.isSectionHeader(first + 1)) {
            // With no padding, a 40 px header and the next row's top at 25, top becomes -15, so 15
            // px of the pinned header sit above the list.
            top = Math.min(top, next.getTop() - mHeader.getMeasuredHeight());
        }
        // save and restore keep the translate from moving later drawing.
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mHeader.draw(canvas);
        canvas.restore();
    }

    /** 点击回调，列表位置已换算成 (组, 组内位置) */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // Expects a SectionedBaseAdapter; header rows give -1 as their position and go to
            // onSectionClick.
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            if (position == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
