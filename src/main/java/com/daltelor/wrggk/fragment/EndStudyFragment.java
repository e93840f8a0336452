/*
 * Lists the user's courses from LmsDataService.lstCurrentUserLearnCourse, called with the argument
 * "2", in a grid with pull-to-refresh and paged load-more, and opens a tapped course in
 * CourseInterferceWebActivity. Every resume starts a refresh. The XRefreshView callbacks set
 * currentPage and start a worker thread running initDataRunnable, which fetches and maps one page
 * through loadPage. The worker posts the list (what 1) or a failure (what 0) to mHandler, which
 * merges the list through loadData or shows a toast.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.adapter.StartsStudyFragmentAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.LL;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 结束学习页面的 Fragment
 */
public class EndStudyFragment extends Fragment {

	private View view;
	private ArrayList<StudyClass> data = new ArrayList<StudyClass>();
	private StartsStudyFragmentAdapter fragmentAdapter;
	private GridView mGridView;
	/**
	 * Page number sent with each request, starting at 1: a refresh sets it to 1, a load-more adds
	 * 1, and a failed load-more subtracts it again.
	 */
	private int currentPage = 1;
	private String uid = "";
	private SharedPreferences userInfo;
	/**
	 * Static, so the refresh time survives view re-creation and is shared by all instances;
	 * initview restores it and loadData saves it.
	 */
	public static long lastRefreshTime;
	private XRefreshView mXRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.starts_fragment, container, false);
		userInfo = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		uid = userInfo.getString("uId", "");
		initview();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EndStudyFragment");
		// Runs on every resume, so returning to the page always reloads page 1.
		mXRefreshView.startRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EndStudyFragment");
	}

	private void initview() {
		mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
		mGridView = (GridView) view.findViewById(R.id.starts_fragment_gridview);
		fragmentAdapter = new StartsStudyFragmentAdapter(getActivity(), data);
		mGridView.setAdapter(fragmentAdapter);

		// 条目点击事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				StudyClass sc = data.get(position);

				Intent intent = new Intent(getActivity(),
						CourseInterferceWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", uid);
				bundle.putString("courseId", sc.getStudyId());
				// Carries the value loadPage stored as the study address, which is the entity's
				// item owner.
				bundle.putString("classId", sc.getStudyAdress());
				bundle.putString("title", sc.getStudyTitle());
				bundle.putString("courseImg", sc.getStudyImg());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setPullLoadEnable(true);
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(true);
		mXRefreshView
				.setEmptyView(R.layout.layout_course_empty_view_end_study);
		mXRefreshView.enableEmptyView(true);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// Waits 900 ms on the thread that called onRefresh and re-reads the user id there,
				// then moves the blocking request to a new thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						uid = userInfo.getString("uId", "");
						currentPage = 1;
						mXRefreshView.setPullLoadEnable(true);
						new Thread(initDataRunnable).start();
					}
				}, 900);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				new Handler().postDelayed(new Runnable() {
					public void run() {

						uid = userInfo.getString("uId", "");
						currentPage += 1;
						new Thread(initDataRunnable).start();
					}
				}, 1000);
			}

			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops results that arrive after the fragment is detached from its activity.
			if (getActivity() == null) return;
			if (msg.what == 0) {
				// A failed load more steps the page back, so the next one asks for it again.
				if (currentPage > 1) currentPage--;
				Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
				cleanXRefreshView();
			} else if (msg.what == 1) {
				List<StudyClass> studyList = (List<StudyClass>) msg.obj;
				loadData(studyList);
			}
		}
	};

	/**
	 * Runs on the worker thread, and results go back through mHandler so views and the data list
	 * change only on the handler's thread; any exception becomes message 0.
	 */
	private Runnable initDataRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				ArrayList<StudyClass> list = loadPage();
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = list;
				msg.sendToTarget();
			} catch (Exception ex) {
				ex.printStackTrace();
				LL.e(ex);
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	protected ArrayList<StudyClass> loadPage() throws Exception {

		ArrayList<StudyClass> list = new ArrayList<StudyClass>();
		LmsDataService lms = new LmsDataService(getActivity());
		List<ObjectEntity> courses = lms.lstCurrentUserLearnCourse(uid, "2",
				currentPage);
		for (ObjectEntity sc : courses) {
			StudyClass studyClasses = new StudyClass();
			studyClasses.setStudyId(sc.getItemId());
			studyClasses.setStudyTitle(sc.getItemTitle());
			studyClasses.setStudyImg(sc.getItemImg());
			studyClasses.setStudyAdress(sc.getItemOwner());
			studyClasses.setIsChargename(sc.getIsChargename());
			list.add(studyClasses);
		}
		return list;
	}

	private void loadData(List<StudyClass> studyClassList) {

		lastRefreshTime = mXRefreshView.getLastRefreshTime();

		// A refresh in progress means this result is page 1, so the old items are dropped before
		// appending; during load-more the list is kept and extended.
		if (mXRefreshView.mPullRefreshing) {
			data.clear();
			mXRefreshView.stopRefresh();
		}
		// A page with fewer than 10 items counts as the last: a page of 7 items turns load-more
		// off until the next refresh enables it again.
		if (studyClassList == null || studyClassList.size() < 10) {
			mXRefreshView.setPullLoadEnable(false);
		}
		// The empty view shows only when page 1 came back empty; an empty later page leaves the
		// current items on screen.
		mXRefreshView
				.enableEmptyView(currentPage == 1
						&& (studyClassList == null || studyClassList.size() == 0));
		mXRefreshView.stopLoadMore();

		data.addAll(studyClassList);
		fragmentAdapter.notifyDataSetChanged();
	}

	private void cleanXRefreshView()
	{
		mXRefreshView.stopRefresh();
		mXRefreshView.stopLoadMore();
	}
}
