/*
 * Lists the courses of one catalog, taken from the "catalogID" argument, in a pull-to-refresh list
 * that grows on scroll; requests are sent with type "2". A refresh callback and a scroll callback
 * each sleep a second in get, fetch a page through loadPage into the shared newList field, and
 * copy it into classes, the adapter's list, in update. The first refresh is queued when the view
 * is built, behind a progress dialog that cannot be cancelled and that closes after that first
 * fetch. A tapped row whose state is "敬请期待" only shows that text, and any other row opens the
 * course detail screen.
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
import com.daltelor.wrggk.adapter.CatelogCouseAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类加载的课程列表
 */
public class ToStartsCourseTypeFragment extends Fragment {
	AbPullToRefreshListView abPullToRefreshListView;
	private ArrayList<StudyClass> classes;
	private int currentPage = 1;// 默认从第一页
	private View view;
	private String catalogId;
	/**
	 * Hands one page from get to update; it is null after a failed fetch and emptied once update
	 * has copied it.
	 */
	private ArrayList<StudyClass> newList;
	private AbHttpQueue mAbHttpQueue = null;
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recommened_couse, container, false);

		// The fragment must be created with arguments holding "catalogID"; loadPage sends it with
		// each request.
		catalogId = getArguments().getString("catalogID");

		prepareView();
		return view;
	}

	private void prepareView() {
		abPullToRefreshListView = (AbPullToRefreshListView) view
				.findViewById(R.id.recommened_couse_listview);
		mAbHttpQueue = AbHttpQueue.getInstance();
		classes = new ArrayList<StudyClass>();
		CatelogCouseAdapter adapter = new CatelogCouseAdapter(getActivity(),
				classes);
		abPullToRefreshListView.setAdapter(adapter);
		abPullToRefreshListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Positions include header rows, so subtracting them gives the index in
					// classes: with one header, position 3 is index 2.
					int headerCount = abPullToRefreshListView.getHeaderViewsCount();

					int clickPosition = position - headerCount;

					StudyClass sc = classes.get(clickPosition);

					String state = sc.getItemState();

					if(state.equals("敬请期待")) {

						Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();

					} else {

						CourseContentDetailsNew2Activity.actionStart(getActivity(), sc);
					}
				}
			});


		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(getString(R.string.dialog_msg));
		dialog.setCancelable(false);
		dialog.show();

		AbHttpItem itemRefresh = new AbHttpItem();
		itemRefresh.callback = new AbHttpCallback() {
			@Override
			public void get() {
				int shownPage = currentPage; // put back if the fetch fails, as the rows shown stay
				try {
					Thread.sleep(1000);
					// Reset after the sleep and just before loadPage reads currentPage.
					currentPage = 1;
					newList = loadPage();
				} catch (Exception e) {
					newList = null;
					currentPage = shownPage;
				}
				// A failed fetch leaves newList null, and the dialog closes after the first fetch
				// even when it failed.
				dialog.dismiss();
			}

			@Override
			public void update() {
				// A detached fragment has no activity to show a Toast on, so update returns before
				// touching the list.
				if (getActivity() == null) return;
				// The whole list is replaced. An empty result leaves no rows; a failed one keeps the
				// rows and says so.
				if (newList == null) Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
				else classes.clear();

				if (newList != null && newList.size() > 0) {
					classes.addAll(newList);
					newList.clear();
				}
				// Runs whether the fetch succeeded, came back empty or failed, so the refresh
				// indicator always stops.
				abPullToRefreshListView.onRefreshComplete();
			}
		};
		AbHttpItem itemScroll = new AbHttpItem();
		itemScroll.callback = new AbHttpCallback() {

			@Override
			public void get() {
				try {
					// Raised before loadPage, which reads it; a failure puts it back, so after
					// page 3 fails the next scroll asks for page 3 again.
					currentPage++;
					Thread.sleep(1000);
					newList = loadPage();
				} catch (Exception e) {
					// 在没有数据后产生异常
					// 为了调用update,newList中无数据
					currentPage--;
					newList = null;
				}
			}

			@Override
			public void update() {
				// An empty page and a failed fetch take the same path here and both call
				// onScrollComplete(0).
				if (newList != null && newList.size() > 0) {
					classes.addAll(newList);
					newList.clear();
					abPullToRefreshListView.onScrollComplete(1);
				} else {
					abPullToRefreshListView.onScrollComplete(0);
				}
			}

		};
		abPullToRefreshListView.setRefreshItem(itemRefresh);
		abPullToRefreshListView.setScrollItem(itemScroll);
		// Queues the first refresh at once; its get dismisses the progress dialog shown above.
		mAbHttpQueue.download(itemRefresh);
	}

	/**
	 * Exceptions are printed and passed on, so the callers' catch blocks see a failed request.
	 */
	protected ArrayList<StudyClass> loadPage() throws Exception {
		ArrayList<StudyClass> list = new ArrayList<StudyClass>();
		LmsDataService lmsDataService = new LmsDataService(getActivity());
		List<ObjectEntity> items;
		try {
			// Each item's number becomes the price text through String.valueOf, and its source is
			// stored as studyAdress.
			items = lmsDataService.lstCatalogCourse(catalogId, "2", currentPage);
			for (ObjectEntity se : items) {
				StudyClass sc = new StudyClass();
				sc.setStudyId(se.getItemId());
				sc.setStudyTitle(se.getItemTitle());
				sc.setStudyImg(se.getItemImg());
				sc.setStudyAdress(se.getItemSource());
				sc.setStudyPrices(String.valueOf(se.getItemNum()));
				sc.setChildID(se.getChildID());
				sc.setItemState(se.getItemState());
				list.add(sc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}
}
