/*
 * Shows a course's announcements in a pull-to-refresh list, loaded page by page from the LMS data
 * service. Two callback items share the newList buffer: each get fills it through loadPage, and
 * each update moves its rows into catalogs, the list the adapter reads. The refresh item restarts
 * at page 1 and replaces the rows, while the scroll item fetches the next page and appends it.
 */
package com.daltelor.wrggk.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.AnnouncementsAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.umeng.analytics.MobclickAgent;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsFragment extends Fragment{

	private AbPullToRefreshListView abPullToRefreshListView;
	private String courseId;
	private String classId;
	/**
	 * Page number sent to the service, starting at 1; the refresh item resets it and the scroll
	 * item advances it.
	 */
	private int currentPage = 1;
	private ProgressDialog dialog;
	/**
	 * Handed to the adapter itself, so it is changed in place rather than replaced.
	 */
	private ArrayList<CourseCatalog> catalogs = new ArrayList<CourseCatalog>();
	private ArrayList<CourseCatalog> newList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.announcements_fragment, container, false);
		abPullToRefreshListView = (AbPullToRefreshListView) convertView.findViewById(R.id.announcements_fragments_listview);
		initData();
		prepareView();
		return convertView;
	}

	/**
	 * The fragment must have been given arguments; the ids read here go into every loadPage
	 * request.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		courseId = bundle.getString("courseId");
		classId = bundle.getString("classId");
	}

	private void prepareView() {
		final AbHttpQueue mAbHttpQueue = AbHttpQueue.getInstance();
		newList = new ArrayList<CourseCatalog>();
		AnnouncementsAdapter adapter = new AnnouncementsAdapter(getActivity(), catalogs);
		abPullToRefreshListView.setAdapter(adapter);
		
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();
		
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				// Cleared even when nothing came back, so an empty first page leaves the list
				// empty.
				catalogs.clear();
				if(newList != null && newList.size() > 0){
					catalogs.addAll(newList);
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000L);
					currentPage = 1;
					newList = loadPage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so the blocking dialog also closes when the load fails.
				dialog.dismiss();
			}
		};
		
		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {

			@Override
			public void update() {
				if(newList != null && newList.size() > 0){
					catalogs.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				}else{
					abPullToRefreshListView.onScrollComplete(0);
				}
			}

			@Override
			public void get() {
				try {
					// Advanced before the load and undone in the catch, so a failed page is asked
					// for again: page 3 fails, currentPage returns to 2, and the next scroll tries
					// 3.
					currentPage++;
					Thread.sleep(1000L);
					newList = loadPage();
					
				} catch (Exception e) {
					currentPage--;
					newList.clear();
					e.printStackTrace();
				}
			}
		};

		abPullToRefreshListView.setRefreshItem(refreshItem);
		abPullToRefreshListView.setScrollItem(scrollItem);
		// Only the refresh item is queued here, so the first page loads as soon as the view is
		// built.
		mAbHttpQueue.download(refreshItem);
		
	}

	protected ArrayList<CourseCatalog> loadPage() throws Exception{
		
		ArrayList<CourseCatalog> list = new ArrayList<CourseCatalog>();
		// Each ObjectEntity becomes one CourseCatalog in the service's order, and an empty reply
		// gives an empty list.
		List<ObjectEntity> news = new LmsDataService(getActivity()).getLstCourseNoticeFromWeb(courseId, classId, currentPage);
		for (int i = 0; i < news.size(); i++) {
			CourseCatalog catalog = new CourseCatalog();
			ObjectEntity entity = news.get(i);
			catalog.setCourseID(entity.getItemId());
			catalog.setCourseContent(entity.getItemDesc());
			catalog.setCourseName(entity.getItemTitle());
			catalog.setCourseTime(entity.getItemTime());
			list.add(i, catalog);
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AnnouncementsFragment");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnnouncementsFragment");
	}
}
