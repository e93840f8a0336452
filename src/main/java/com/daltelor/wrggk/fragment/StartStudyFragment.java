/*
 * Shows the current user's learned courses in a grid inside an XRefreshView, one page at a time.
 * Pull to refresh and load more each post a delayed task. That task rereads uId from the
 * "user_info" preferences, sets currentPage and starts a new thread running initDataRunnable. The
 * thread calls loadPage and sends either the rows (what 1) or a failure (what 0) to mHandler,
 * which then calls loadData or cleanXRefreshView. data is one list shared by the adapter, loadData
 * and the click listener, while currentPage and uid are written by the delayed tasks and the
 * handler and read by the worker thread. Every onResume starts a refresh, so the list is reloaded
 * from page 1 each time the fragment comes back.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * 已学课程
 */
public class StartStudyFragment extends Fragment{
	
	private GridView mGridView;
	
	/**
	 * The adapter is built over this same list, so loadData changes rows by clearing and appending
	 * here and then notifying the adapter, and a grid position is also an index into it.
	 */
	private ArrayList<StudyClass> data=new ArrayList<StudyClass>();//课程数据
	
	private StartsStudyFragmentAdapter fragmentAdapter;
	
	/**
	 * Refresh sets this to 1, load more raises it by one and a failed load more lowers it again;
	 * loadPage reads it on the worker thread when it builds the request.
	 */
	private int currentPage=1;//默认从第一页
	private View view;
	/**
	 * First read in onCreateView and read again before every fetch, so a uId saved to preferences
	 * later is used by the next refresh or load more.
	 */
	private String uid="";
	private XRefreshView mXRefreshView;
	private SharedPreferences userInfo ;
	private boolean isFirstComeIn=true;//判断是不是第一次进来
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.starts_fragment, container, false);
		
		// Kept in a field so the refresh and load more tasks can read uId again later.
		userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE) ; 
		uid = userInfo.getString("uId", "");
		LL.i("StartStudyFragment_userID："+uid);
		
		initview();
		initListeners();
		return view;
	}
	
	//数据处理类
  	private Handler mHandler = new Handler()
  	{
  		@Override
  		public void handleMessage(Message msg)
  		{
  			super.handleMessage(msg);
  			// A message can arrive after the fragment has left its activity; getActivity() is then
  			// null and neither the Toast nor the views are touched.
  			if (getActivity() == null) return;
  			
  			//获取数据错误
  			if(msg.what == 0)
  			{
				// On failure, both indicators are stopped so neither keeps spinning, and a failed
				// load more steps the page back so the next one asks for it again. Rows already
				// shown stay.
				if (currentPage > 1) currentPage--;
				Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();

				cleanXRefreshView();
  				
  			}
  			//获取数据正确完成
  			else if(msg.what == 1)
  			{
  				// Only initDataRunnable sends what 1, and its obj is the ArrayList that loadPage
  				// returned.
  				@SuppressWarnings("unchecked")
				List<StudyClass> lst = (List<StudyClass>) msg.obj;
				
				loadData(lst);
  			}
  		}
  	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartStudyFragment");
		
		// Starting a refresh here leads to onRefresh, which resets currentPage to 1, so the grid
		// is rebuilt from the first page after each resume.
		mXRefreshView.startRefresh();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartStudyFragment");
	}
	
	
	/**
	 * Static, so the time outlives this fragment instance: initview restores it into each new
	 * XRefreshView, and loadData stores it again after each successful load.
	 */
	public static long lastRefreshTime; 
	
	private void initListeners() {
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				StudyClass sc = data.get(position);
				
				//传递数据到播放页面
				Intent intent = new Intent(getActivity(),CourseInterferceWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", uid);//用户ID
				bundle.putString("courseId", sc.getStudyId());//课程ID
				// classId is taken from studyAdress, which loadPage fills from the item
				// owner.
				bundle.putString("classId", sc.getStudyAdress());//班级ID
				bundle.putString("title",sc.getStudyTitle());//标题
				bundle.putString("courseImg",sc.getStudyImg());//图片路径
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initview() {
		
		mXRefreshView = (XRefreshView)view.findViewById(R.id.mXRefreshView);
		mGridView = (GridView) view.findViewById(R.id.starts_fragment_gridview);
		fragmentAdapter = new StartsStudyFragmentAdapter(getActivity(), data);
		mGridView.setAdapter(fragmentAdapter);

		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setPullLoadEnable(true);
		
		mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
		mXRefreshView.setAutoRefresh(true);
		
		mXRefreshView.setEmptyView(R.layout.layout_course_empty_view_start_study);
		mXRefreshView.enableEmptyView(true);
		
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// The fetch starts 900 ms after the pull; the refresh indicator keeps spinning
				// until loadData or cleanXRefreshView stops it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						uid = userInfo.getString("uId", "");

						currentPage = 1;
						// Load more is turned back on because an earlier short page may have
						// turned it off in loadData.
						mXRefreshView.setPullLoadEnable(true);
						
						new Thread(initDataRunnable).start();
					}
				}, 900);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						uid = userInfo.getString("uId", "");
						
						// The page is advanced before the fetch because loadPage reads
						// currentPage when it sends the request.
						currentPage++;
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
	
	//加载课程数据的子线程
  	private Runnable initDataRunnable = new Runnable()
  	{
  		@Override
  		public void run()
  		{
  			try 
  			{
  				// Any exception from loadPage, network errors included, skips the success message
  				// and sends what 0 instead.
  				ArrayList<StudyClass> list = loadPage();
  				
  				Message msg = mHandler.obtainMessage();
  				msg.what = 1;
  				msg.obj = list;
  				msg.sendToTarget();
  			}
  			catch (Exception e) 
  			{
  				e.printStackTrace();
  				LL.e(e);
  				mHandler.sendEmptyMessage(0);
  			}
  		}
  	};
	
	
	
	/**
	 * Builds one page from the uid and currentPage values at call time and copies each
	 * ObjectEntity into a StudyClass, with the item owner stored as studyAdress. An empty reply
	 * gives an empty list, and errors are thrown to the caller.
	 */
	protected ArrayList<StudyClass> loadPage() throws Exception {
		ArrayList<StudyClass> list = new ArrayList<StudyClass>();
		LmsDataService lmsDataService = new LmsDataService(getActivity());
		
		List<ObjectEntity> items = lmsDataService.lstCurrentUserLearnCourse(uid, "1", currentPage);
		                    
		Log.i("way","课程数量："+items.size());
		for(ObjectEntity se: items)
		{
			StudyClass sc = new StudyClass();
			sc.setStudyId(se.getItemId());
			sc.setStudyTitle(se.getItemTitle());
			sc.setStudyImg(se.getItemImg());
			sc.setStudyAdress(se.getItemOwner());
			sc.setIsChargename(se.getIsChargename());
			list.add(sc);
		}
		                        
		return list;
	}
	
	//数据填充
	private void loadData(List<StudyClass> lst) {
		lastRefreshTime = mXRefreshView.getLastRefreshTime();
		
		// A result that answers a pull refresh replaces the old rows, so they are cleared first; a
		// load-more result skips this and is appended.
		if (mXRefreshView.mPullRefreshing) {
			data.clear();		
			
			mXRefreshView.stopRefresh();
		}

		// For example, a page of 7 rows is taken as the last page and load more stays off until
		// the next refresh turns it back on; a full page of 10 keeps it on.
		if (lst == null || lst.size() < 10){//获取的数据容量小于每页显示的10条数据，说明已经获取完毕
			mXRefreshView.setPullLoadEnable(false);
		}
		
		// The empty view shows only when the first page comes back empty; an empty page 3 keeps
		// the rows already loaded on screen.
		mXRefreshView.enableEmptyView((currentPage == 1 && (lst == null || lst.size() == 0)) ? true : false);
		
		mXRefreshView.stopLoadMore();
		
		data.addAll(lst);
		
		fragmentAdapter.notifyDataSetChanged();
	}
	
	
	//当网络异常时
	private void cleanXRefreshView(){
		// Called only from the failure branch of mHandler.
		mXRefreshView.stopRefresh();
		mXRefreshView.stopLoadMore();
	}
	
}
