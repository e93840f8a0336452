/*
 * Lists the user's collected courses from LmsDataService.lstCurrentUserCollectionCourse in the
 * same grid layout, with pull-to-refresh only. A refresh waits 900 ms, then a worker thread runs
 * initDataRunnable, which fetches the whole list through loadPage. The worker posts the list (what
 * 1) or a failure (what 0) to mHandler, which hands the list to loadData or shows a toast. The
 * first resume starts no refresh itself; later resumes refresh only when the application-wide
 * refresh flag is set.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.StartsStudyFragmentAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.LL;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 关注页面的Fragment
 */
public class FouseOnFragment extends Fragment {

	private View view;
	private ArrayList<StudyClass> data = new ArrayList<StudyClass>();
	private StartsStudyFragmentAdapter fragmentAdapter;
	private GridView mGridView;
	private int currentPage = 1;
	private String uid = "";
	/**
	 * Lets onResume skip the explicit refresh on the first resume of this instance.
	 */
	private boolean isFirstComeIn = true;
	/**
	 * Static, so it is shared by all instances and kept across view re-creation; initview restores
	 * it and loadData saves it.
	 */
	public static long lastRefreshTime;

	private XRefreshView mXRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.starts_fragment, container, false);
		// Read only here, so every refresh keeps using the id that was stored when the view was
		// created.
		uid = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE).getString("uId", "");
		initview();
		initListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("way", "FouseOnFragment -- onResume() -- 初始化页面");
		// Refreshes once per raised flag: the flag is cleared right after the refresh starts, so
		// the next resume does nothing unless something sets the flag again.
		if (!isFirstComeIn && MyApplication.getInstance().isRefreshPageStatus()) {
			mXRefreshView.startRefresh();
			MyApplication.getInstance().setRefreshPageStatus(false);
		}
		isFirstComeIn = false;

		MobclickAgent.onPageStart("FouseOnFragment");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FouseOnFragment");
	}

	private void initListeners() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initview() {

		mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
		mGridView = (GridView) view.findViewById(R.id.starts_fragment_gridview);
		fragmentAdapter = new StartsStudyFragmentAdapter(getActivity(),
				data);
		mGridView.setAdapter(fragmentAdapter);
		mXRefreshView.setPullRefreshEnable(true);
		// The collection request takes no page and answers the whole list, so load-more stays off.
		mXRefreshView.setPullLoadEnable(false);
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(true);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {

						// A refresh resets the page to 1. Load-more stays off, as the whole list comes at once.
						currentPage = 1;
						mXRefreshView.setPullLoadEnable(false);
						new Thread(initDataRunnable).start();
					}
				}, 900);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				new Handler().postDelayed(new Runnable() {
					public void run() {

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

	/**
	 * Ignores results that arrive after the fragment has left its activity; a failure only stops
	 * the indicators and leaves the page number as it is.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) return;
			if (msg.what == 0) {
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
	 * Runs on the worker thread so the blocking request stays off the handler's thread; any
	 * exception, including one from the request, turns into message 0.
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
		List<ObjectEntity> courses = lms.lstCurrentUserCollectionCourse(uid);
		for (ObjectEntity sc : courses) {
			StudyClass studyClasses = new StudyClass();
			studyClasses.setStudyId(sc.getItemId());
			studyClasses.setStudyTitle(sc.getItemTitle());
			studyClasses.setStudyImg(sc.getItemImg());
			// Collected courses carry no progress, so it is fixed at 0, and the item number is
			// stored as the price text, so 3 becomes "3".
			studyClasses.setStudyProgress(0);
			studyClasses.setStudyPrices(String.valueOf(sc.getItemNum()));
			list.add(studyClasses);
		}
		return list;
	}

	private void loadData(List<StudyClass> studyClassList) {

		lastRefreshTime = mXRefreshView.getLastRefreshTime();
		// Set while a pull-to-refresh is running; the old items are then cleared so the fresh list
		// replaces them instead of extending them.
		if (mXRefreshView.mPullRefreshing) {
			data.clear();
			mXRefreshView.stopRefresh();
		}
		if (studyClassList == null || studyClassList.size() < 10) {
			mXRefreshView.setPullLoadEnable(false);
		}
		mXRefreshView.stopLoadMore();
		data.addAll(studyClassList);
		fragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * Called after a failed request to stop whichever indicator was running.
	 */
	private void cleanXRefreshView() {
		mXRefreshView.stopRefresh();
		mXRefreshView.stopLoadMore();
	}
}
