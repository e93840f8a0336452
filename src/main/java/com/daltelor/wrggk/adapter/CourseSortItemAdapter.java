/*
 * Shows ObjectEntity items as uniform course cards in a RecyclerView, using one layout and no
 * view-type switching. onCreateViewHolder inflates recy_item_course_sort for every row, and
 * onBindViewHolder fills the card's image, title, charge name and source text from the entry at
 * that position.
 */
package com.daltelor.wrggk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ObjectEntity;

import java.util.List;

public class CourseSortItemAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * A null list counts as zero items in getAdapterItemCount.
     */
    private List<ObjectEntity> mDataList;

    public CourseSortItemAdapter(List<ObjectEntity> dataList) {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Builds a holder with isItem false, so its view fields stay unset.
        return new CourseHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_sort, parent, false);
        return new CourseHolder(view, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The entry is read by the bound position, so the list must not shrink between notify and
        // bind.
        final ObjectEntity objectEntity = mDataList.get(position);

        CourseHolder courseHolder = (CourseHolder) holder;
        // The image string is handed straight to the SimpleDraweeView, which loads it itself.
        courseHolder.ivCourse.setImageURI(objectEntity.getItemImg());
        courseHolder.tvTitle.setText(objectEntity.getItemTitle());
        // The price view shows the entry's charge name text as given, not a number.
        courseHolder.tvCoursePrice.setText(objectEntity.getIsChargename());
        // The student-count view is filled from getItemSource.
        courseHolder.tvCourseStudentCount.setText(objectEntity.getItemSource());
    }

    class CourseHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivCourse;
        TextView tvTitle;
        TextView tvCourseSort;
        TextView tvCoursePrice;
        TextView tvCourseStudentCount;

        /**
         * View lookups happen only when isItem is true, which is how onCreateViewHolder builds
         * every row.
         */
        public CourseHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ivCourse = (SimpleDraweeView) itemView.findViewById(R.id.iv_course);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_course_title);
                tvCourseSort = (TextView) itemView.findViewById(R.id.tv_course_sort);
                tvCoursePrice = (TextView) itemView.findViewById(R.id.tv_course_price);
                tvCourseStudentCount = (TextView) itemView.findViewById(R.id.tv_course_student_count);
            }
        }
    }
}
