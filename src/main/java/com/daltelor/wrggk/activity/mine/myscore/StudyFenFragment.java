/*
 * Shows the signed-in user's score list. onCreateView reads uid from the user_info preferences,
 * shows a progress dialog and starts a background thread that fetches the list through
 * LmsDataService. That thread stores the result in dataList and posts what 1 on success, or what 0
 * on any exception, to mHandler. On the main thread, mHandler binds a StudyFenAdapter to the
 * pinned-header list and dismisses the dialog.
 */
package com.daltelor.wrggk.activity.mine.myscore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.StudyFenAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.StudyFen;
import com.daltelor.wrggk.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class StudyFenFragment extends Fragment {

	/**
	 * Written by the worker thread before it posts its message, and read by mHandler only after
	 * that message arrives.
	 */
	private List<StudyFen> dataList;
	private String uid;
	private  ProgressDialog dialog;
	private PinnedHeaderListView pinnedHeaderListView;

	/**
	 * Created on the main thread, so handleMessage runs there. what 1 means the fetch succeeded
	 * and 0 means it threw; either way the progress dialog is closed, unless the fragment has
	 * left its activity by then.
	 */
	private  Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) return;
			if (msg.what == 1) {
				StudyFenAdapter adapter = new StudyFenAdapter(getActivity(), dataList);
				pinnedHeaderListView.setAdapter(adapter);
			}else if(msg.what == 0){
				// On failure an empty list is bound, so the list still gets an adapter, with no
				// rows.
				dataList = new ArrayList<>();
				StudyFenAdapter adapter = new StudyFenAdapter(getActivity(), dataList);
				pinnedHeaderListView.setAdapter(adapter);
			}
			dialog.dismiss();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// A missing uId gives the empty string, which is still passed to the fetch.
		uid = sp.getString("uId", "");
		View rootView = inflater.inflate(R.layout.study_fen_fragment, container, false);
		pinnedHeaderListView = (PinnedHeaderListView) rootView.findViewById(R.id.study_fen_listview);
		 dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// Not cancelable, so the dialog stays until mHandler dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		initData();
		return rootView;
	}

	private void initData() {
		// A new thread is started on every call, and onCreateView calls this each time the view is
		// created, so recreating the view fetches again.
		new Thread(initDetail).start();
	}

	private  Runnable initDetail = new Runnable() {

		@Override
		public void run() {
			try {
				dataList = getDataList();
				mHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	};
	private List<StudyFen> getDataList() throws Exception {
		return new LmsDataService(getActivity()).getUserPortfolioFromWeb(uid);
	}
}
