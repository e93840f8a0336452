/*
 * Lists recently opened courses in a pull-to-refresh list that loads page by page. prepareView
 * sets the adapter over the shared classes list, shows a blocking progress dialog and queues the
 * first refresh. Each AbHttpItem splits its work into get(), which fetches into newList, and
 * update(), which moves newList into classes and tells the list view it is done. currentPage,
 * newList and classes are shared by these callbacks. Tapping an item opens the course details,
 * unless the course's state equals a fixed label, which is then shown as a toast.
 */
package com.daltelor.wrggk.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.adapter.RecommenedCouseAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;

/*
* 推荐的课程列表
* */
public class RecommenedCourseFragment extends Fragment {

	private ProgressDialog dialog;
	AbPullToRefreshListView abPullToRefreshListView;
	private View view;
	/**
	 * Page number starting at 1; a refresh resets it to 1, and each scroll load increments it
	 * before fetching.
	 */
	private int currentPage = 1;
	/**
	 * Staging list that get() writes and update() drains; it is null until the first fetch
	 * finishes.
	 */
	private ArrayList<StudyClass> newList;
	/**
	 * The same list object the adapter holds, so items are changed in place and never replaced.
	 */
	private ArrayList<StudyClass> classes = new ArrayList<StudyClass>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recommened_couse, container,false);

		prepareView();
		return view;
	}

	private void prepareView() {
		/*
		* 获取控件对象
		* */
		abPullToRefreshListView = (AbPullToRefreshListView)view. findViewById(R.id.recommened_couse_listview);
		/*
		* 业务处理工作
		* */
		final AbHttpQueue mQueue = AbHttpQueue.getInstance();

		RecommenedCouseAdapter recommenedCouseAdapter = new RecommenedCouseAdapter(getActivity(),classes);
		abPullToRefreshListView.setAdapter(recommenedCouseAdapter);
		/*
		* 列表点击监听器
		* */
		abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击下拉的HeaderView
				int headerViewsCount = abPullToRefreshListView.getHeaderViewsCount();
				// Subtracting the header count turns the list-view position into an index in
				// classes. For example, with one header, position 3 maps to classes index 2.
				StudyClass studyClass = classes.get(position - headerViewsCount);
				String itemState = studyClass.getItemState();	//获取课程的状态
				// Requires a non-null state on every item, since equals is called on it.
				if(itemState.equals("敬请期待")){
					Toast.makeText(getActivity(),itemState,Toast.LENGTH_SHORT).show();
				} else {
					CourseContentDetailsNew2Activity.actionStart(getActivity(), studyClass);
				}
			}
		});
		/*
		* 进度框
		* */
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		// Not cancelable, so it stays up until an update() callback dismisses it.
		dialog.setCancelable(false);
		dialog.show();


		/*
		* 处理分页
		* */
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new AbHttpCallback() {
			@Override
			public void update() {
				//刷新Listview中的数据
				classes.clear();
				// A refresh replaces the list rather than appending, because classes was just
				// cleared; an empty or failed fetch therefore leaves the list empty.
				if (newList!= null && newList.size() > 0) {

					classes.addAll(newList);
					// Clearing newList after copying stops a later update() from adding the same
					// items again.
					newList.clear();
				}
				abPullToRefreshListView.onRefreshComplete();
				dialog.dismiss();
			}

			@Override
			public void get() {
				try {
					Thread.sleep(1000);
					// Reset inside get(), so a refresh that follows several scroll loads starts
					// again from page 1.
					currentPage = 1;
					newList = loadPage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		AbHttpItem scrollItem = new AbHttpItem();
		scrollItem.callback = new AbHttpCallback() {
			@Override
			public void update() {
				/*
				* 如果有下一页的数据，我们将执行
				* */
				if (newList != null && newList.size() > 0) {
                    /*
				    * 执行对Adapter的添加操作
					* */
					classes.addAll(newList);
					newList.clear();

					// The two branches differ only in the argument: 1 when items were added and 0
					// when the next page was empty.
					abPullToRefreshListView.onScrollComplete(1);
				} else {		/*
				                * 如果下一页没有数据，我们将执行scrollComplete()
                                * */
					abPullToRefreshListView.onScrollComplete(0);
				}
				dialog.dismiss();
			}

			@Override
			public void get() {

				try {
					// 分页获取数据业务处理
					currentPage++;
					Thread.sleep(1000);

					newList = loadPage();

				} catch (Exception e) {
					// Undoes the increment so the next scroll asks for the same page again;
					// clearing newList stops update() from appending a stale page.
					currentPage--;
					if (newList != null) {
						newList.clear();
					}
				}

			}
		};
		abPullToRefreshListView.setRefreshItem(refreshItem);
		abPullToRefreshListView.setScrollItem(scrollItem);
		// The first load goes through refreshItem, so the first page takes the same clear-and-fill
		// path as a pull refresh.
		mQueue.downloadBeforeClean(refreshItem);

	}

	/*
	* 加载最近新开的课程列表
	* */
	protected ArrayList<StudyClass> loadPage() throws Exception {
		ArrayList<StudyClass> mlist = new ArrayList<StudyClass>();
		LmsDataService serviceInstance = new LmsDataService(getActivity());
		// Uses the shared currentPage, so the page fetched depends on which callback changed it
		// last.
		java.util.List<ObjectEntity> courseObjectList = serviceInstance.lstRecentNewCourse("0", currentPage);	//新开的课程

		for (ObjectEntity courseObject : courseObjectList ){
				   StudyClass studyClass = new StudyClass();
				   studyClass.setStudyId(courseObject.getItemId());
				   studyClass.setStudyTitle(courseObject.getItemTitle());
				   studyClass.setStudyImg(courseObject.getItemImg());
				   studyClass.setStudyAdress(courseObject.getItemSource());
				   studyClass.setStudyTime("开课时间："+courseObject.getItemTime());
				   studyClass.setStudyPrices(String.valueOf(courseObject.getItemNum()));
				   // Integer.valueOf throws NumberFormatException when itemDesc is not numeric,
				   // which aborts the whole page; the exception reaches the catch in get().
				   studyClass.setStudyType(Integer.valueOf(courseObject.getItemDesc()));
				   studyClass.setChildID(courseObject.getChildID());
				   studyClass.setItemState(courseObject.getItemState());	//设置课程的状态
				   mlist.add(studyClass);
		}

		return mlist;
	}
}
