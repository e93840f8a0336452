/*
 * Shows an organisation's detail page, with its description and image at the top and a grid of its
 * recent courses below. initData reads "orgId" and "title" from the intent, then starts two
 * independent threads that call LmsDataService. Each thread reports back through mHandler with a
 * message code: 1 carries the organisation entity, 2 means courseList is filled, and 0 marks a
 * failure that changes nothing. Tapping a grid item either shows a toast or opens the course
 * detail screen, depending on the item's state. The activity adds itself to MyApplication on
 * create and removes itself on destroy.
 */
package com.daltelor.wrggk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.adapter.OrgCourseAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CourseSourceDetailedActivity extends Activity {

	@ViewInject(R.id.course_sourse_detailed_back)
	ImageView back;
	@ViewInject(R.id.course_sourse_detailed_title)
	TextView title;
	@ViewInject(R.id.course_sourse_detailed_imageView1)
	ImageView img;
	@ViewInject(R.id.course_sourse_detailed_desrc)
	TextView tv_desrc;
	@ViewInject(R.id.course_sourse_detailed_gridView)
	MyGridView gridView;

	/**
	 * This is created in initData before either thread starts, since both runnables call it.
	 */
	private LmsDataService mService;
	private String orgID;
	/**
	 * The course thread assigns this before it sends message 2, so the handler and item clicks see
	 * the filled list.
	 */
	private ArrayList<StudyClass> courseList;
	private OrgCourseAdapter courseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature request has to come before setContentView, which is why it precedes it here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.course_sourse_detailed);

		MyApplication.getInstance().addActivity(this);

		// This binds the annotated views and must come before initData and initListeners, which
		// use them.
		ViewUtils.inject(this);

		initData();

		initListeners();
	}

	private void initListeners() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseSourceDetailedActivity.this.finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes courseList directly, matching the adapter built from the
				// same list.
				StudyClass studyClass = courseList.get(position);
				String itemState = studyClass.getItemState();
				// When the state equals this fixed text, it is only shown as a toast; any other
				// state opens the course detail screen for the tapped item.
				if (itemState.equals("敬请期待")) {
					Toast.makeText(CourseSourceDetailedActivity.this, itemState,
							Toast.LENGTH_SHORT).show();
				} else {
					CourseContentDetailsNew2Activity.actionStart(CourseSourceDetailedActivity.this, studyClass);
				}
			}
		});

	}

	private void initData() {
		Intent intent = getIntent();
		orgID = intent.getExtras().getString("orgId");
		String courTitle = intent.getExtras().getString("title");

		title.setText(courTitle);

		gridView.setFocusableInTouchMode(false);
		mService = new LmsDataService(this);
		// The two requests run in parallel with no set order, and each result is applied on its
		// own when its message arrives.
		new Thread(initDetail).start();
		new Thread(runnableInitCourse).start();
	}

	private Runnable initDetail = new Runnable() {

		@Override
		public void run() {
			try {
				ObjectEntity org = mService.getOrgInfoById(orgID);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = org;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, code 0 is sent and the handler ignores it, so the description and
				// image stay unset.
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	private Runnable runnableInitCourse = new Runnable() {

		@Override
		public void run() {

			try {

				// The list is assigned before the message is sent so the handler reads it
				// complete.
				courseList = getCourseList();
				mHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	private ArrayList<StudyClass> getCourseList() throws Exception {
		ArrayList<StudyClass> result = new ArrayList<StudyClass>();
		List<ObjectEntity> lstClass = mService.lstRecentNewCourse(orgID, 1);
		for (ObjectEntity c : lstClass) {
			StudyClass studyClass = new StudyClass();
			studyClass.setStudyId(c.getItemId());
			studyClass.setStudyTitle(c.getItemTitle());
			studyClass.setStudyImg(c.getItemImg());
			studyClass.setStudyPrices(String.valueOf(c.getItemNum()));
			// The description is parsed as an integer course type; a non-numeric value throws, and
			// runnableInitCourse turns that into message 0.
			studyClass.setStudyType(Integer.valueOf(c.getItemDesc()));
			studyClass.setChildID(c.getChildID());
			studyClass.setItemState(c.getItemState());
			result.add(studyClass);
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler was created on the main thread, so these cases run there and can update
			// views.
			switch (msg.what) {
			case 0:

				break;
			case 1:
				ObjectEntity detail = (ObjectEntity) msg.obj;
				String text = detail.getItemDesc();
				tv_desrc.setText(text);
				String imgUrl = detail.getItemImg();
				AsyncImageLoader imageLoader = AsyncImageLoader.getInterface();
				imageLoader.setHandler(mHandler);
				imageLoader.loadThembBitmap(imgUrl, img,
						CourseSourceDetailedActivity.this, R.drawable.noimg);
				break;
			case 2:
				courseAdapter = new OrgCourseAdapter(
						CourseSourceDetailedActivity.this, courseList);
				gridView.setAdapter(courseAdapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with addActivity in onCreate.
		MyApplication.getInstance().removeActivity(this);
	}
}
