/*
 * Binds ClassAllType entries to grid cells that hold only an image. getView inflates
 * all_course_gridviewtwo_item for a new cell and keeps its ImageView in a ViewHolder tag. On every
 * call it hands the item's image URL to the shared ImageLoader. Count, item and id all come
 * straight from the list passed to the constructor, and the id is the position.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassAllType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllCourseGridviewTwoAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<ClassAllType> classTypes;
	private Context mContext;

	public AllCourseGridviewTwoAdapter(Context mContext, ArrayList<ClassAllType> classTypes) {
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
		// Recycled cells reuse the holder from their tag, so the lookup by id happens once per
		// cell.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.all_course_gridviewtwo_item, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.All_couse_frgament_imageView1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Only the image URL of the item is used. Its title is never shown in this grid.
		ClassAllType classType = (ClassAllType) getItem(position);
    
		// about_logo is both the loading and the failure placeholder. Memory and disk caching are
		// on, and RGB_565 halves decoded bitmap size compared with ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.about_logo)
				.showImageOnFail(R.drawable.about_logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage(classType.getTypeImg(), holder.imageView, options);
		return view;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
