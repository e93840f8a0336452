/*
 * Shows CourseCatalog entries in a ListView using the classic holder pattern: a view is inflated
 * once, its child views are cached in a ViewHolder stored as the view's tag, and the holder is
 * reused when the view is recycled. Each bind fills the texts, hides the reply count when it is
 * "-1", and asks AsyncImageLoader for the thumbnail, with an avatar drawable as the fallback.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.utils.AbRoundImageView;
import com.daltelor.wrggk.utils.AsyncImageLoader;

import java.util.ArrayList;

public class CourseCurriculmAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	private Handler mHandler = new Handler();
	private ArrayList<CourseCatalog> catalogs;

	public CourseCurriculmAdapter(Context context, ArrayList<CourseCatalog> catalogs) {
		mContext = context;
		this.catalogs = catalogs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return catalogs == null ? 0 : catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so the position must be within range.
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item IDs are simply positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new views are inflated and searched; recycled views reuse the holder stored in
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_curricum_item, null);
			holder.abRoundImageView = (AbRoundImageView) convertView.findViewById(R.id.course_curricum_item_abRoundImageView1);
			holder.callNum = (TextView) convertView.findViewById(R.id.course_curricum_item_callnum);
			holder.title = (TextView) convertView.findViewById(R.id.course_curricum_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.course_curricum_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.course_curricum_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseCatalog catalog = (CourseCatalog) getItem(position);
		holder.content.setText(catalog.getCourseContent());
		holder.time.setText(catalog.getCourseTime());
		holder.title.setText(catalog.getCourseName());
		// Both branches set visibility because recycled views may have been hidden by an earlier
		// row.
		if(catalog.getCourseNum().equals("-1")){//不存在回复数量
			holder.callNum.setVisibility(View.GONE);
		}else{
			holder.callNum.setVisibility(View.VISIBLE);
			holder.callNum.setText("回复："+catalog.getCourseNum());
		}

		// The loader receives this adapter's Handler before each load; the avatar drawable is
		// passed as the placeholder image.
		AsyncImageLoader loader = AsyncImageLoader.getInterface();
		loader.setHandler(mHandler);
		// 加载缩略图
		loader.loadThembBitmap(catalog.getCourseImg(), holder.abRoundImageView, mContext, R.drawable.avatar);
		return convertView;
	}

	class ViewHolder {
		AbRoundImageView abRoundImageView;
		TextView title;
		TextView content;
		TextView time;
		TextView callNum;
	}

}
