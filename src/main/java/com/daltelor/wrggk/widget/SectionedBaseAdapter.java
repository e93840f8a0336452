/*
 * Flattens sections into one list where each section takes a header row followed by its items;
 * subclasses give counts, items and views per section. The final methods map a flat position to a
 * section and an in-section position, each by walking the sections from the start. Header rows use
 * view type 0 and items type 1.
 */
package com.daltelor.wrggk.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组先是一行组头，再是该组的条目。
 * 列表位置与 (组, 组内位置) 互换；组头的组内位置为 -1。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        // Each section adds one for its header, so sections of sizes 2 and 0 give 3 + 1 = 4 rows.
        for (int s = 0; s < getSectionCount(); s++) count += getCountForSection(s) + 1;
        return count;
    }

    public final int getSectionForPosition(int position) {
        // With sizes 2 and 3, position 4 minus 3 leaves 1, minus 4 leaves -3, so section 1.
        for (int s = 0; s < getSectionCount(); s++) {
            position -= getCountForSection(s) + 1;
            if (position < 0) return s;
        }
        // A position past the last row gives -1.
        return -1;
    }

    public final int getPositionInSectionForPosition(int position) {
        for (int s = 0; s < getSectionCount(); s++) {
            int size = getCountForSection(s) + 1;
            // Offset 0 in a section is its header and gives -1; with sizes 2 and 3, position 4
            // skips 3 rows and gives 1 - 1 = 0.
            if (position < size) return position - 1;
            position -= size;
        }
        // A position past the end also gives -1, so isSectionHeader reports it as a header.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position), p = getPositionInSectionForPosition(position);
        // Header rows have no item: null here and -1 from getItemId.
        return p == -1 ? null : getItem(section, p);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position), p = getPositionInSectionForPosition(position);
        return p == -1 ? -1 : getItemId(section, p);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position), p = getPositionInSectionForPosition(position);
        return p == -1 ? getSectionHeaderView(section, convertView, parent) : getItemView(section, p, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the two type constants, so ListView keeps headers and items in separate
        // recycling pools and convertView is always of the kind asked for.
        return 2;
    }
}
