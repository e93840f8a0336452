/*
 * Feeds a sectioned progress list in which each section has a header with its title and rows
 * showing a name and a pass value. SectionedBaseAdapter asks for the section count, the rows per
 * section, and the header and row views. All of these index the two parallel lists by section.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sectioned list. newList holds one ArrayList<HashMap<String, String>> per section and sectionTitles
 * one header title per section, both in the same order.
 */
public class LearningProcessFragmentAdapter extends SectionedBaseAdapter {
	private ArrayList<Object> newList;

	private ArrayList<String> sectionTitles;
	private LayoutInflater inflater;
	private Context context;

	public LearningProcessFragmentAdapter(Context context,
			ArrayList<Object> list, ArrayList<String> sectionTitles) {
		this.newList = list;
		this.context = context;
		this.sectionTitles = sectionTitles;
	}

	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public ArrayList<Object> getList() {
		return newList;
	}

	@Override
	public int getSectionCount() {
		// The section count comes from sectionTitles, so newList needs at least as many entries or the
		// per-section lookups go out of range.
		return sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {

		// Unchecked cast: an entry of any other type fails with ClassCastException here.
		return ((ArrayList<HashMap<String, String>>) newList
				.get(section)).size();
	}

	@Override
	public Object getItem(int section, int position) {
		// getItem and getItemId return fixed values; getItemView reads rows straight from newList.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
       ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.leaning_process_item,
					null);
			holder.name=(TextView) convertView.findViewById(R.id.learning_process_item_title);
			holder.tvpass=(TextView) convertView.findViewById(R.id.learning_process_item_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Rows are read by the keys "name" and "pass"; a row missing either key gets null from
		// get, and that null is passed on to setText.
		HashMap<String, String> row = ((ArrayList<HashMap<String, String>>) newList
				.get(section)).get(position);
		holder.name.setText(row.get("name"));
		holder.tvpass.setText(row.get("pass"));
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		// Headers reuse convertView as a LinearLayout and reset only the title text, so the header
		// layout's root must stay a LinearLayout.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.learning_process_item_herad, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.leraning_process_item_herad_title))
				.setText(sectionTitles.get(section));
		return layout;
	}
	class ViewHolder{
		TextView name;
		TextView tvpass;
	}

}
