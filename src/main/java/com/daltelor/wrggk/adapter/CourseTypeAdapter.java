/*
 * Shows ClassAllType course categories as icon-and-title tiles and reports taps through its own
 * OnClickListener interface with the tapped position. Each bind sets the title, chooses a bundled
 * image for the entry titled 全部 and the entry's own image otherwise, and attaches a fresh click
 * listener to the tile. The single listener is held in mClickListener and can be swapped through
 * its setter at any time.
 */
package com.daltelor.wrggk.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassAllType;

import java.util.List;

public class CourseTypeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<ClassAllType> mDataList;
    private OnClickListener mClickListener;

    public CourseTypeAdapter(List<ClassAllType> dataList) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_home_course_sort_item, parent, false);
        return new CourseHolder(view, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        ClassAllType classAllType = mDataList.get(position);

        CourseHolder courseHolder = (CourseHolder) holder;
        courseHolder.tvTitle.setText(classAllType.getTypeTitle());
        if (classAllType.getTypeTitle().equals("全部")){
            courseHolder.ivCourse.setImageURI("res:///" + R.drawable.all_class);
        }else {
            courseHolder.ivCourse.setImageURI(classAllType.getTypeImg());
        }

        // A new listener is attached on each bind and keeps the position passed to that bind, so
        // the reported position is the one the row had when it was last bound.
        courseHolder.clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (mClickListener != null) {
                    mClickListener.onClick(position);
                }
            }
        });
    }

    public OnClickListener getmClickListener() {
        return mClickListener;
    }

    /**
     * May be set to null, in which case taps are ignored.
     */
    public void setmClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    //--------------------------------------------------------------------------------------------

    class CourseHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout clContent;
        private SimpleDraweeView ivCourse;
        private TextView tvTitle;

        public CourseHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                clContent = (ConstraintLayout) itemView.findViewById(R.id.layout_content);
                ivCourse = (SimpleDraweeView) itemView.findViewById(R.id.iv_course);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_course_title);
            }
        }
    }

    public interface OnClickListener {
        /**
         * Receives the position the tapped tile had when it was last bound.
         */
        void onClick(int position);
    }
}
