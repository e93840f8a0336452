/*
 * Feeds a sectioned list whose rows show a numbered name and whose headers show section titles.
 * The base class asks getSectionCount and getCountForSection for the shape, then calls getItemView
 * and getSectionHeaderView with a section index and, for rows, a position within that section.
 * Both view methods inflate through the parent's context. getItem returns null and getItemId
 * returns 0 for every row.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.widget.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sectioned adapter. sectionTitles holds one header title per section. newList holds, at the same
 * index, an ArrayList of HashMaps that each carry a "name" key. The section count comes from
 * sectionTitles, so newList needs at least as many entries.
 */
public class CardBookAdapter extends SectionedBaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Object> newList;
	private ArrayList<String> sectionTitles;
	private Context context;

	public CardBookAdapter(Context context, ArrayList<Object> newList,
			ArrayList<String> list) {
		this.newList = newList;
		this.context = context;
		sectionTitles = list;
	}
	
	/**
	 * Returns the same list object the adapter reads, so changes made through it appear on the
	 * next bind.
	 */
	public ArrayList<Object> getList(){
		return newList;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sectionTitles.size();
	}

	@Override
	public int getCountForSection(int section) {
		// This is an unchecked cast. An entry in newList that is not an ArrayList throws
		// ClassCastException here.
		return ((ArrayList<HashMap<String, Object>>) newList.get(section))
				.size();
	}

	class ViewHolder {
		TextView name;
		Button card;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.card_book_item, null);

			holder.name = (TextView) view.findViewById(R.id.card_book_item_title);

			holder.card = (Button) view
					.findViewById(R.id.card_book_item_card);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Both casts are unchecked. A row that is not a HashMap fails at this point.
		HashMap<String, Object> row = (HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) newList
				.get(section)).get(position);
		// The number restarts in each section because position is relative to the section. For
		// example, position 0 with name "Math" gives "1.Math". A missing "name" key gives
		// "1.null".
		holder.name.setText((position + 1)+ "."+(String) row.get("name"));
		return view;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout;
		// Headers keep no holder, so the title lookup by id runs on every bind, including for
		// recycled layouts.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) mInflater.inflate(
					R.layout.card_book_item_herad, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		((TextView) layout.findViewById(R.id.card_book_item_herad_title))
				.setText(sectionTitles.get(section));
		return layout;
	}

 
}
