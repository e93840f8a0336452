/*
 * Shows a course catalog in a pinned-header list, fetched on a background thread and handed to
 * mHandler, which copies it into catalogList, the list the adapter reads. A fetch starts when the
 * view is created and again on each updateData call, and loadCount tags each fetch so that an
 * older, slower reply cannot overwrite a newer one.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.CourseCatalogAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogFragment extends Fragment{
	
	private String mCourseId;
	private String mClassId;
	private String userId;
	@ViewInject(R.id.course_catalog_fragment_listview)
	private PinnedHeaderListView headerListView;
	private CourseCatalogAdapter mAdapter;
	private ArrayList<Catalog> catalogList = new ArrayList<Catalog>();
	/** Counts the fetches updateData starts; only the latest one's catalog is shown. */
	private int loadCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.course_catalog_fragment, container, false);
		ViewUtils.inject(this, convertView);
		initData();
		new Thread(initCatelogRunnable).start();
		return convertView;
	}
	
	private void initData() {
		Bundle bundle = getArguments();
		mCourseId = bundle.getString("courseId");
		mClassId = bundle.getString("classId");
		// Unlike CourseCatalogDownFragment, this fragment takes the user id from its arguments;
		// when the id is missing or empty, the fetch sends "0".
		userId = bundle.getString("userId");
		mAdapter = new CourseCatalogAdapter(getActivity(), catalogList);
		headerListView.setAdapter(mAdapter);
	}
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 of the latest fetch is handled. The 0 sent on failure is ignored and the
			// list keeps its previous contents.
			if (msg.what == 1 && msg.arg1 == loadCount) {
				initCourseCatalog((List<Catalog>) msg.obj);
			}
		}
	};
	
	private Runnable initCatelogRunnable = new Runnable() {
		@Override
		public void run() {
			// Read when the thread runs, after updateData has raised loadCount. For example, the
			// first fetch is tagged 0; updateData makes loadCount 1 and that thread tags 1; a
			// second updateData before the reply raises it to 2, so the reply tagged 1 is dropped.
			int load = loadCount;
			LmsDataService dataService = new LmsDataService(getActivity());
			try {
				String uId = userId;
				if(TextUtils.isEmpty(uId)){
					uId = "0";
				}
			List<Catalog> catalogs = dataService.getLstCourseCatalogFromWeb(uId,
						mCourseId, mClassId,getActivity());
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = load;
				msg.obj = catalogs;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	};
	
	private void initCourseCatalog(List<Catalog> catalogs) {
		// Replaced rather than appended, so each accepted reply shows exactly one catalog.
		catalogList.clear();
		catalogList.addAll(catalogs);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the new ids and fetches again on a new thread. The list changes only when what 1 of
	 * this fetch reaches the handler.
	 */
	public void updateData(String courseId, String classId) {
		mCourseId = courseId; mClassId = classId; loadCount++;
		new Thread(initCatelogRunnable).start();
	}
}
