/*
 * Binds CourseCatalog entries to announcement rows that show an optional title, stretchable
 * content text and a time. getView inflates announcements_fragment_item for new rows, caches four
 * views in a ViewHolder tag, and on each bind fills the title, content and time from the item at
 * that position. The row count and items come from the list passed to the constructor.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.utils.StretchTextView;
import com.daltelor.wrggk.utils.TextStringUtils;

import java.util.ArrayList;

public class AnnouncementsAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<CourseCatalog> catalogs;
	
	public AnnouncementsAdapter(Context mContext,ArrayList<CourseCatalog> catalogs) {

		this.mContext = mContext;
		this.catalogs=catalogs;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row looks up its views once. A recycled row takes them from its tag.
		if (convertView == null) {
			holder=new ViewHolder();
		    view=inflater.inflate(R.layout.announcements_fragment_item, null);
		    holder.content=(StretchTextView) view.findViewById(R.id.annoucements_fragment_item_content);
		    holder.time=(TextView) view.findViewById(R.id.annoucements_fragment_item_time);
		    holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
		    holder.dowm=(ImageView) view.findViewById(R.id.annoucements_fragment_item_img_down);
		    view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final CourseCatalog catalog=(CourseCatalog)getItem(position);
		// An empty course name clears the text and sets the title to GONE. This keeps a recycled
		// row from showing the previous item's title and leaves no blank gap where the title would
		// be.
		if(!TextStringUtils.isEmpty(catalog.getCourseName())){
			holder.tvTitle.setText(catalog.getCourseName());
			holder.tvTitle.setVisibility(View.VISIBLE);
		}else{
			holder.tvTitle.setText("");
			holder.tvTitle.setVisibility(View.GONE);
		}
		// Content and time are set on every bind without checks, which overwrites whatever a
		// recycled row last showed.
		holder.content.setText(catalog.getCourseContent());
		holder.time.setText(catalog.getCourseTime());
		return view;
	}

	class ViewHolder {
		StretchTextView  content;
		TextView tvTitle;
		ImageView dowm;
		TextView time;
	}

}
