/*
 * Binds a list of ClassAllType entries to grid cells that each show a title and a round image. For
 * each cell, getView inflates all_course_fragment_item once, stores its two views in a ViewHolder
 * kept in the view's tag, and on every call sets the title and asks the shared ImageLoader to load
 * the item's image URL. Positions index straight into the list given to the constructor, which is
 * kept by reference.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassAllType;
import com.daltelor.wrggk.utils.AbRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllCourseGridviewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<ClassAllType> classTypes;
	private Context mContext;

	public AllCourseGridviewAdapter(Context mContext,
			ArrayList<ClassAllType> classTypes) {
		this.classTypes = classTypes;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		{
			return classTypes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		{
			return classTypes.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A null convertView means no recycled cell is available. Otherwise the holder saved in
		// its tag is reused, so findViewById runs only once per cell.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.all_course_fragment_item, null);
			holder.title = (TextView) view
					.findViewById(R.id.all_course_fragment_item_title);
			holder.abRoundImageView = (AbRoundImageView) view
					.findViewById(R.id.all_course_fragment_item_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		ClassAllType classType = (ClassAllType) getItem(position);
		holder.title.setText(classType.getTypeTitle());
		// The options are rebuilt on every bind. The avatar drawable shows while loading and on
		// failure, results are cached in memory and on disk, and RGB_565 uses two bytes per pixel
		// instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// This also runs for recycled cells, so the reused image view is always handed the current
		// item's URL.
		ImageLoader.getInstance().displayImage(classType.getTypeImg(),
				holder.abRoundImageView, options);
		return view;
	}

	class ViewHolder {
		TextView title;
		AbRoundImageView abRoundImageView;
	}

}
