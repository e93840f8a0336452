/*
 * Binds RecordLearnInfo learning records to RecyclerView rows through the refresh library's
 * BaseRecyclerAdapter. onCreateViewHolder inflates the row layout and builds a CourseHolder that
 * looks up its views, while getViewHolder wraps a given view in a CourseHolder that looks up
 * nothing. onBindViewHolder fills the cover, the name and the credits, then a score shown in blue
 * or a dash in dark text, and then either a pass icon or a not-passed label.
 */
package com.daltelor.wrggk.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.RecordLearnInfo;

import java.util.List;

public class RecordLearnAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<RecordLearnInfo> mDataList;

    public RecordLearnAdapter(List<RecordLearnInfo> mDataList) {
        this.mDataList = mDataList;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // The false flag leaves every view field of this holder null, so the holder must not be
        // passed to onBindViewHolder, which writes to those fields.
        return new CourseHolder(view,false);
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without attaching it; the RecyclerView adds it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_record_learn_item, parent, false);
        return new CourseHolder(view,true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,boolean isItem) {

        RecordLearnInfo recordLearnInfo = mDataList.get(position);

        CourseHolder   courseHolder = (CourseHolder) holder;

        String cover = recordLearnInfo.getCourseImage();
        if(!TextUtils.isEmpty(cover)){
            courseHolder.ivCourse.setImageURI(Uri.parse(cover));
        } else {
            courseHolder.ivCourse.setImageURI((Uri) null);
        }
        courseHolder.tvTitle.setText(recordLearnInfo.getCoursename());

        // Credits get the 学分 suffix, so a credit value of 3 shows as "3学分".
        courseHolder.tvCourseScore.setText(recordLearnInfo.getCoursecrdit()+"学分");

        // Only "1" means the course has a book and a score: a count of "85" shows in blue, and any
        // other value shows a dash in dark text. The color is set in both branches because holders
        // are reused. getIsHaveBook must be non-null.
        if(recordLearnInfo.getIsHaveBook().equals("1")){
            courseHolder.tvCoursePoint.setText(recordLearnInfo.getCoursecount());
            courseHolder.tvCoursePoint.setTextColor(Color.parseColor("#69B6F9"));
        }else{
            courseHolder.tvCoursePoint.setText("——");
            courseHolder.tvCoursePoint.setTextColor(Color.parseColor("#061A34"));
        }

        // Only the exact text 已通过 shows the pass icon. Any other status, including an empty one,
        // shows the 未通过 label.
        if(recordLearnInfo.getIsNosuccess().equals("已通过")){
            courseHolder.tvCourseUnpass.setVisibility(View.GONE);
            courseHolder.ivCoursePass.setVisibility(View.VISIBLE);
        }else{
            courseHolder.tvCourseUnpass.setVisibility(View.VISIBLE);
            courseHolder.tvCourseUnpass.setText("未通过");
            courseHolder.ivCoursePass.setVisibility(View.GONE);
        }



    }

    class CourseHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCourse;
        TextView tvTitle;
        TextView tvCourseScore;
        TextView tvCoursePoint;
        TextView tvCourseUnpass;

        ImageView ivCoursePass;

        /**
         * bindViews decides whether the row's views are looked up; when it is false, all view
         * fields stay null.
         */
        public CourseHolder(View itemView, boolean bindViews) {
            super(itemView);

            if (bindViews) {
                this.ivCourse = (SimpleDraweeView) itemView.findViewById(R.id.iv_course);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tv_course_title);
                this.tvCourseScore = (TextView) itemView.findViewById(R.id.tv_course_score);
                this.tvCoursePoint = (TextView) itemView.findViewById(R.id.tv_course_point);
                this.tvCourseUnpass = (TextView) itemView.findViewById(R.id.tv_course_unpass);

                this.ivCoursePass = (ImageView) itemView.findViewById(R.id.iv_course_pass);
            }
        }
    }

}
