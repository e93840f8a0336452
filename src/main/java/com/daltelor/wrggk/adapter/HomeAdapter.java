/*
 * Binds StudyClass courses to home-screen RecyclerView cards, each showing a cover image in
 * Fresco's SimpleDraweeView, a title and the category field. onCreateViewHolder inflates
 * recy_home_item and builds a CourseHolder that finds its three views, and onBindViewHolder fills
 * them from the item at the given position.
 */
package com.daltelor.wrggk.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;

import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder>{
	private List<StudyClass> mDataList;


	public HomeAdapter(List<StudyClass> arrayList){
		mDataList=arrayList;
	}

	@Override
	public  RecyclerView.ViewHolder getViewHolder(View view){
		return new CourseHolder(view,false);
	}
	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_home_item, parent,false);
		return new CourseHolder(view,true);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
		StudyClass studyClass=mDataList.get(position);
		CourseHolder courseHolder=(CourseHolder)holder;

		String logoUrl=	studyClass.getStudyImg();
		// An empty or null URL clears the image, so a recycled holder does not keep the
		// previous cover.
		if(!TextUtils.isEmpty(logoUrl)) {
			courseHolder.ivCourse.setImageURI(Uri.parse(logoUrl));
		} else {
			courseHolder.ivCourse.setImageURI((Uri) null);
		}
		courseHolder.tvTitle.setText(studyClass.getStudyTitle());
		// Reads the category field directly rather than through a getter.
		courseHolder.tvCategory.setText(studyClass.category);
	}

	class CourseHolder extends RecyclerView.ViewHolder{
		private SimpleDraweeView ivCourse;
		private TextView tvTitle;
		private TextView tvCategory;
		public CourseHolder(View itemView, boolean isItem) {
			super(itemView);
			if(isItem) {
				ivCourse = (SimpleDraweeView) itemView.findViewById(R.id.iv_course);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_course_title);
				tvCategory = (TextView) itemView.findViewById(R.id.tv_course_category);
			}
		}
	}
}
