/*
 * Fills a pinned-header list with two fixed sections of one row each, built in code; nothing is
 * fetched.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.CardBookAdapter;
import com.daltelor.wrggk.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardBookFragment extends Fragment{
	
	private View view;
	private PinnedHeaderListView pinnedHeaderListView;
	
	private List<String> title = new ArrayList<String>();
	
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	HashMap<String, Object> map = new HashMap<String, Object>();
	ArrayList<Object> arrayList = new ArrayList<Object>();
	/**
	 * Holds one header label per section: entry i of tList labels entry i of arrayList.
	 */
	ArrayList<String> tList = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card_book_fragment, container, false);
		pinnedHeaderListView = (PinnedHeaderListView) view.findViewById(R.id.card_book_fragment_listview);
		initData();
		return view;
	}
	
	private void initData() {
		// Cleared first so that a recreated view does not add the sections twice.
		arrayList.clear();tList.clear();data.clear();
		tList.add(0, "2014年");tList.add(1, "2014年");
		// Each row is a map holding its text under the key "name".
		map.put("name", "艺术生活");
		data.add(map);
		// Each arrayList entry is one section's row list, passed to the adapter together with
		// tList.
		arrayList.add(0, data);
		map = new HashMap<String, Object>(); data = new ArrayList<HashMap<String,Object>>(); // the second section's own row
		map.put("name", "生活源于艺术");
		data.add(map);
		arrayList.add(1, data);
		CardBookAdapter adapter = new CardBookAdapter(getActivity(), arrayList,tList);
		pinnedHeaderListView.setAdapter(adapter);
	}
}
