/*
 * Binds StudyClass items to course cards in a grid. Each card loads its image URL into a Fresco
 * SimpleDraweeView and shows the course title and the category text.
 */
package com.daltelor.wrggk.activity.home;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.widget.BaseSimpleRVAdapter;

import java.util.List;

public class MyWantClassCourseAdapter extends BaseSimpleRVAdapter<StudyClass> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, @LayoutRes int viewType) {
        // Every item uses the same card layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_want_course_item, parent, false);
        return new MyWantClassCourseVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, List<StudyClass> list) {
        StudyClass data = list.get(position);
        MyWantClassCourseVH holder = (MyWantClassCourseVH) vh;
        String url = data.getStudyImg();
        // A null or empty URL clears the image a recycled view held for another course.
        if (!TextUtils.isEmpty(url)){
            holder.mSDV.setImageURI(Uri.parse(url));
        } else {
            holder.mSDV.setImageURI((Uri) null);
        }
        // Both texts are set on every bind, so a recycled card never keeps the previous course's
        // values.
        holder.mTvTitle.setText(data.getStudyTitle());
        // The category is read from the public field, not through a getter.
        holder.mTvCategory.setText(data.category);
    }

    /**
     * Caches the card's three views once per created holder.
     */
    public static class MyWantClassCourseVH extends RecyclerView.ViewHolder {


        private final SimpleDraweeView mSDV;
        private final TextView mTvTitle;
        private final TextView mTvCategory;

        public MyWantClassCourseVH(View itemView) {
            super(itemView);
            mSDV = itemView.findViewById(R.id.sdv_my_want_course);
            mTvTitle = itemView.findViewById(R.id.tv_my_want_course_title);
            mTvCategory = itemView.findViewById(R.id.tv_my_want_course_category);
        }
    }
}
