/*
 * Shows a course catalog whose items play videos, open downloaded files or start exams. Network
 * work runs on plain threads, and its results reach the UI only as mHandler messages, which fill
 * catalogList, the list the adapter reads. A broadcast receiver registered in onCreateView marks
 * finished downloads in that list and asks the handler to redraw it. Exam clicks store the exam
 * id, fetch its test info on a thread and launch the exam activity from the handler.
 */
package com.daltelor.wrggk.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.CourseExamActivity;
import com.daltelor.wrggk.adapter.CourseCatalogDownAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.OpenFileIntentUtils;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.daltelor.wrggk.widget.PinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogDownFragment extends Fragment{

	private String courseId;
	private String classId;
	private String courseName;
	private String userId;
	@ViewInject(R.id.course_catalog_fragment_listview)
	private PinnedHeaderListView headerListView;
	private CourseCatalogDownAdapter catalogAdapter;
	private ArrayList<Catalog> catalogList = new ArrayList<Catalog>();
	private ProgressDialog mDialog;
	private String currentTestExamID;
	
	/**
	 * Both listeners are called without a null check when a video item is clicked, so
	 * setVideoListener must run before then.
	 */
	private VideoPlayListener videoListener;
	private CatalogListener catalogListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_FINISHED");
		getActivity().registerReceiver(downloadReceiver, filter);
		View convertView = inflater.inflate(R.layout.course_catalog_fragment,
				container, false);
		ViewUtils.inject(this, convertView);
		initData();
		initListener();
		// The catalog arrives through mHandler as what 1 on success or what 0 on failure.
		new Thread(initCatelogRunnable).start();
		return convertView;
	}
	
	private void initData() {
		Bundle bundle = getArguments();
		courseId = bundle.getString("courseId");
		classId = bundle.getString("classId");
		courseName = bundle.getString("title");
		SharedPreferences share = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Empty when no user is stored; the fetches then send "0" as the user id.
        userId = share.getString("uId", "");
		catalogAdapter = new CourseCatalogDownAdapter(getActivity(), catalogList);
		headerListView.setAdapter(catalogAdapter);
		mDialog = new ProgressDialog(getActivity());
		mDialog.setTitle(R.string.dialog_title);
		mDialog.setMessage(getString(R.string.dialog_msg));
		mDialog.setCancelable(false);
	}
	
	private void initListener() {
		headerListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {
				// section picks the Catalog in catalogList and position picks the Resource inside
				// it.
				Catalog.Resource res = catalogList.get(section).getResourceList()
						.get(position);
				String resourceID = res.getResourceID();
				String resourceName = res.getResourceName();
				String resourceType = res.getResourceType();
				// Types other than video, exam and homework do nothing on click.
				if(resourceType.equals("video")) {
					String url = res.getResourceUrl();
					// 2 marks a finished download
					if (res.getDownloading() == 2) {
						// The local name is the resource name plus the url's extension from its
						// last dot: url ".../v/intro.mp4" with name "Lesson1" gives DOWNLOAD_PATH
						// + "Lesson1.mp4". The url must contain a dot, because substring(-1)
						// throws.
						String targetFile = DownloadService.DOWNLOAD_PATH+resourceName+url.substring(url.lastIndexOf("."));
						// Only .mp4 goes to the in-app player; any other downloaded extension is
						// handed to another app through the open-file intent.
						if(targetFile.endsWith(".mp4")){
							videoListener.playVideoByUrl(resourceID, resourceName, targetFile);
							catalogListener.playVideoByUrl(resourceID, resourceName, targetFile);
						}else{
							Intent intent = OpenFileIntentUtils.openFile(targetFile);  
							startActivity(intent);
						}
					}else {
						// Not yet downloaded, so the remote url is passed to the listeners.
						videoListener.playVideoByUrl(resourceID, resourceName, url);
						catalogListener.playVideoByUrl(resourceID, resourceName, url);
					}
				} else if(resourceType.equals("exam")) {
					// Stored in a field because getExamInfoRunnable reads it on its own thread;
					// the dialog stays up until the handler gets what 3, 0 or 4.
					currentTestExamID = res.getResourceID();
					new Thread(getExamInfoRunnable).start();
					mDialog.show();
				} else if(resourceType.equals("homework")) {
					String url = res.getResourceUrl();
					if (res.getDownloading() == 2) {
						String targetFile = DownloadService.DOWNLOAD_PATH+res.getResourceName()+url.substring(url.lastIndexOf("."));
						Intent intent = OpenFileIntentUtils.openFile(targetFile);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "请下载后再进行查看", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages arriving after the fragment is detached are dropped, since the Toasts and
			// Intents below need the activity.
			if (getActivity() == null) return;
			// The message codes are: 1 catalog loaded, 0 network failure, 2 download state
			// changed, 3 exam info loaded, 4 no exam id set.
			if (msg.what == 1) {
				initCourseCatalog((List<Catalog>) msg.obj);
			} else if(msg.what == 0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
			} else if(msg.what == 2) {
				catalogAdapter.notifyDataSetChanged();
			} else if(msg.what == 3) {
				Catalog.Resource resource = (Catalog.Resource) msg.obj;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// 0 means the test is still open; any other value shows the ended-test toast
				// instead.
				if(resource.getTestIsExpired() == 0) {
					Intent intent = new Intent(getActivity(), CourseExamActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("paperId", resource.getResourceID());
					bundle.putString("userId", userId);
					bundle.putString("paperName", resource.getResourceName());
					bundle.putString("chapterId", "0");
					bundle.putString("classId", classId);
					bundle.putString("courseId", courseId);
					bundle.putString("ItemExamState", resource.getTestExamState());
					// Integer.valueOf throws NumberFormatException if the exam time is not a
					// decimal integer string.
					bundle.putInt("examTime", Integer.valueOf(resource.getTestExamTime()));
					intent.putExtras(bundle);
					startActivity(intent);
					// Cleared after launch, so a getExamInfoRunnable run without a new id sends
					// what 4.
					currentTestExamID = "";
				} else {
					Toast.makeText(getActivity(), "很抱歉，考试已结束", Toast.LENGTH_SHORT).show();
				}
			} else if(msg.what == 4) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(getActivity(), "考试已过期", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Runnable initCatelogRunnable = new Runnable() {

		@Override
		public void run() {
			LmsDataService dataService = new LmsDataService(getActivity());
			try {
				String uId = userId;
				if(TextUtils.isEmpty(uId)){
					uId = "0";
				}
			List<Catalog> catalogs = dataService.getLstCourseCatalogFromWeb(uId,
						courseId, classId,getActivity());
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = catalogs;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	};
	
	private Runnable getExamInfoRunnable = new Runnable() {

		@Override
		public void run() {
			// An empty id reports what 4 without contacting the service.
			if(!TextStringUtils.isEmpty(currentTestExamID)) {
				LmsDataService dataService = new LmsDataService(getActivity());
				try {
					String uId = userId;
					if(TextUtils.isEmpty(uId)){
						uId = "0";
					}
					Catalog.Resource resource = dataService.getTestInfo(uId, courseId, classId, currentTestExamID);
					Message msg = mHandler.obtainMessage();
					msg.what = 3;
					msg.obj = resource;
					msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	};
	
	private void initCourseCatalog(List<Catalog> catalogs) {
		// Cleared first, so a recreated view shows the catalog once.
		catalogList.clear();
		catalogList.addAll(catalogs);
		catalogAdapter.notifyDataSetChanged();
	}
	
	public void setVideoListener(VideoPlayListener videoListener, CatalogListener catalogListener) {
		this.videoListener = videoListener;
		this.catalogListener = catalogListener;
	}

	public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a FileInfo extra, whose url is compared with each resource url.
			FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
			String taskUrl = fileInfo.getUrl();
			for (Catalog catalog : catalogList) {
				for(Catalog.Resource resource : catalog.getResourceList()){
					if(!TextStringUtils.isEmpty(resource.getResourceUrl())
							&& !TextStringUtils.isEmpty(taskUrl)
							&& resource.getResourceUrl().equals(taskUrl)){
						resource.setDownloading(2);
						LL.i("DownFragment_发现目标："+resource.getResourceName());
						// This break leaves only the inner loop, so at most one resource per
						// catalog is marked, but every catalog is scanned; two sections holding
						// the same url both get state 2.
						break;
					}
				}
			}
			// Sent whether or not a resource matched; the handler then refreshes the adapter on
			// the main thread.
			mHandler.sendEmptyMessage(2);
		}

	};

	public interface VideoPlayListener {
		public void playVideoByUrl(String resourceId, String videoName,
				String playUrl);
	}
	
	public interface CatalogListener {
		public void playVideoByUrl(String resourceID, String videoName,
				String playUrl);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("CourseCatalogDownFragment");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CourseCatalogDownFragment");
	}

}
