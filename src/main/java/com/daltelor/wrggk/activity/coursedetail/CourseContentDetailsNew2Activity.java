/*
 * Shows a course's detail page: a header with cover image and title, a join or enter button, and
 * description, learning guide and teacher sections rendered as HTML in three WebViews inside a
 * scroll view. onCreate binds the views, reads the launch extras and user id, sets the listeners
 * and configures the WebViews. Every onResume then fetches course info on a new thread. Worker
 * threads report back through mHandler, which sets the button state and loads the HTML, so views
 * change only on the main thread. Joining runs on its own thread and triggers a fresh fetch, and
 * scrolling highlights the tab of the section in view.
 */
package com.daltelor.wrggk.activity.coursedetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.courselearnplayer.CourseInterferceWebActivity;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ClassShiftEntity;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.DensityUtils;
import com.daltelor.wrggk.utils.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 课程教学内容：使用ScrollView + Webview 实现
 */
public class CourseContentDetailsNew2Activity extends BaseActivity {

	/**
	 * Both launchers put the same three extras, title, courseID and imgUrl, which initView reads
	 * back under these exact keys.
	 */
	public static void actionStart(Context context, StudyClass studyClass) {
		Intent intent = new Intent(context, CourseContentDetailsNew2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", studyClass.getStudyTitle());
		bundle.putString("courseID", studyClass.getStudyId());
		bundle.putString("imgUrl", studyClass.getStudyImg());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public static void actionStart(Context context, ObjectEntity objectEntity) {
		Intent intent = new Intent(context, CourseContentDetailsNew2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", objectEntity.getItemTitle());
		bundle.putString("courseID", objectEntity.getItemId());
		bundle.putString("imgUrl", objectEntity.getItemImg());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/* view */
	@ViewInject(R.id.tv_course_detail_title)
	private TextView mTvTitle;
	@ViewInject(R.id.iv_course_detail)
	private ImageView mIv;
	@ViewInject(R.id.tv_course_detail_add_course)
	private TextView mTvAddCourse;
	@ViewInject(R.id.iv_course_detail_add_course)
	private ImageView mIvAddCourse;
	@ViewInject(R.id.rl_course_detail_add_course)
	private RelativeLayout mRlAddCourse;
	@ViewInject(R.id.tv_course_detail_toolbar_title)
	private TextView mTvToolbarTitle;
	@ViewInject(R.id.iv_back_course_detail)
	private FrameLayout mIvBack;
	@ViewInject(R.id.cl_toolbar_content)
	private ConstraintLayout mToolbarContent;
	@ViewInject(R.id.view_course_detail_toolbar_divide)
	private View mViewToolbarDivide;
	@ViewInject(R.id.view_status_bar)
	private View mStatusBar;
	@ViewInject(R.id.toolbar)
	private Toolbar mToolbar;
	@ViewInject(R.id.appBar_course_content)
	private AppBarLayout mAppBar;
	@ViewInject(R.id.rv_course_detail)
	private NestedScrollView mRv;
	@ViewInject(R.id.ll_tab_layout)
	private View mTabLayout;


	@ViewInject(R.id.webview_course_desc_content)
	private WebView webview_course_desc_content;

	/**
	 * Each tab label pairs with the WebView declared just above it; the scroll listener recolors
	 * them.
	 */
	@ViewInject(R.id.tv_course_desc)
	private TextView tvCourseDesc;

	@ViewInject(R.id.webview_course_learn_guide_content)
	private WebView webview_course_learn_guide_content;

	@ViewInject(R.id.tv_course_learn_guide)
	private TextView tvCourseLearnGuide;

	@ViewInject(R.id.webview_course_teachers_content)
	private WebView webview_course_teachers_content;

	@ViewInject(R.id.tv_course_teachers)
	private TextView tvCourseTeachers;


	// Model
	private String mUserId;
	private String mTitle;
	private String mCourseId;
	private String mImgUrl;
	/**
	 * Holds the last info delivered by message 3 and stays null until a fetch succeeds. The join
	 * button checks for null before reading its join flag.
	 */
	private ObjectEntity mCourseInfo;
	/**
	 * Both ids are taken from mCourseInfo and are needed to join the course and to open the
	 * learning screen.
	 */
	private String mCourseChildId;
	private String mClassId;
	private Disposable mGetClassNumbersDisposable;
	private SharedPreferences userInfoSP;
	/**
	 * The screen size is in pixels; the width also sets the image width written into the generated
	 * HTML.
	 */
	private int screenWidth,screenHeight;
	private ArrayList<ClassShiftEntity> mClassShiftEntityArrayList = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_3_act);
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// rect is the output buffer that getLocalVisibleRect fills in checkIsVisible, replacing
		// these initial bounds on each call.
		rect = new Rect(0, 0, screenWidth, screenHeight);

		// initView creates userInfoSP and sets mCourseId before onResume reads them to start the
		// first fetch. initData sets up the WebViews before any message 3 loads content into them.
		initToolBar();
		initView();
		initListeners();
		initData();
	}

	@Override
	protected void initStatus() {
		// 沉浸式状态栏
		StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
		StatusBarUtil.setLightMode(this);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Highlights the tab of the lowest section that is at least partly on screen. Teachers is
		// tested before the learning guide, and the description is the fallback. currIndex stops
		// the colors from being set again on every scroll event. The listener is added at the first
		// focus change only.
		if (mScrollListened) return;
		mScrollListened = true;
		mRv.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {

						if (checkIsVisible(webview_course_teachers_content)){
							if(currIndex != 2){
								currIndex = 2;
								tvCourseDesc.setTextColor(blackColor);
								tvCourseLearnGuide.setTextColor(blackColor);
								tvCourseTeachers.setTextColor(blueColor);
							}
						}else{
							if (checkIsVisible(webview_course_learn_guide_content)){
								if(currIndex != 1) {
									currIndex = 1;
									tvCourseDesc.setTextColor(blackColor);
									tvCourseLearnGuide.setTextColor(blueColor);
									tvCourseTeachers.setTextColor(blackColor);
								}
							}else{
								if(currIndex != 0){
									currIndex = 0;
									tvCourseDesc.setTextColor(blueColor);
									tvCourseLearnGuide.setTextColor(blackColor);
									tvCourseTeachers.setTextColor(blackColor);
								}
							}
						}
					}
				});
	}

	/**
	 * 初始化webview
	 */
	private void initData() {
		// All three WebViews get the same settings: single-column layout, cache-first loading, and
		// pinch zoom without on-screen buttons. JavaScript is also enabled, and imgReset needs it
		// for its javascript: URL to run.
		WebSettings webSettings_desc = webview_course_desc_content.getSettings();
		webSettings_desc.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings_desc.setUseWideViewPort(false);

		webSettings_desc.setLoadWithOverviewMode(true);
		webview_course_desc_content.requestFocusFromTouch();

		webSettings_desc.setUseWideViewPort(false);
		webSettings_desc.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings_desc.setBuiltInZoomControls(true);
		webSettings_desc.setSupportZoom(true);
		webSettings_desc.setDisplayZoomControls(false);
		webSettings_desc.setJavaScriptEnabled(true);
		webSettings_desc.setDomStorageEnabled(true);
		webview_course_desc_content.setWebViewClient(new WebViewClient() {//避免WebView的内跳转
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				imgReset(view);//重置webview中img标签的图片大小
			}
		});

		WebSettings webSettings_learn_guide = webview_course_learn_guide_content.getSettings();
		webSettings_learn_guide.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings_learn_guide.setUseWideViewPort(false);

		webSettings_learn_guide.setLoadWithOverviewMode(true);
		webview_course_learn_guide_content.requestFocusFromTouch();

		webSettings_learn_guide.setUseWideViewPort(false);
		webSettings_learn_guide.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings_learn_guide.setBuiltInZoomControls(true);
		webSettings_learn_guide.setSupportZoom(true);
		webSettings_learn_guide.setDisplayZoomControls(false);
		webSettings_learn_guide.setJavaScriptEnabled(true);
		webSettings_learn_guide.setDomStorageEnabled(true);
		webview_course_learn_guide_content.setWebViewClient(new WebViewClient() {//避免WebView的内跳转
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				imgReset(view);//重置webview中img标签的图片大小
			}
		});

		WebSettings webSettings_teachers = webview_course_teachers_content.getSettings();
		webSettings_teachers.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings_teachers.setUseWideViewPort(false);

		webSettings_teachers.setLoadWithOverviewMode(true);
		webview_course_teachers_content.requestFocusFromTouch();

		webSettings_teachers.setUseWideViewPort(false);
		webSettings_teachers.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings_teachers.setBuiltInZoomControls(true);
		webSettings_teachers.setSupportZoom(true);
		webSettings_teachers.setDisplayZoomControls(false);
		webSettings_teachers.setJavaScriptEnabled(true);
		webSettings_teachers.setDomStorageEnabled(true);
		webview_course_teachers_content.setWebViewClient(new WebViewClient() {//避免WebView的内跳转
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				imgReset(view);//重置webview中img标签的图片大小
			}
		});
	}

	/**
	 * 重置webview中img标签的图片大小
	 */
	private void imgReset(WebView webView) {
		// Runs after each page load. It caps every img at the view width and lets its height
		// follow the aspect ratio, on top of the fixed-width style that message 3 puts in the page
		// head.
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName('img'); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"var img = objs[i];    " +
				"img.style.maxWidth = '100%';img.style.height='auto';" +
				"}" +
				"})()");
	}

	private Rect rect;
	private int currIndex = 0;
	private boolean mScrollListened;

	/**
	 * 判断 View 是否有部分在窗口内可见
	 */
	public Boolean checkIsVisible(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Returns true when any part of the view lies inside the visible area, as
		// getLocalVisibleRect reports.
		boolean visible = view.getLocalVisibleRect(rect);
		if (visible) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Blue marks the tab of the current section and the dark color marks the others.
	 */
	private int blueColor = Color.parseColor("#69B6F9");
	private int blackColor = Color.parseColor("#061A34");

	/**
	 * This handler is created on the main thread along with the activity, so the worker threads
	 * below report here and every view update runs on the UI thread. what 1 means the course was
	 * joined and 3 means course info loaded. 0 and 4 are failure codes and show a network error.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			//添加当前课程
			if (msg.what == 1) {
				// The toast shows the description text carried by the join result.
				ObjectEntity objectEntity = (ObjectEntity) msg.obj;
				Toast.makeText(CourseContentDetailsNew2Activity.this, objectEntity.getItemDesc(), Toast.LENGTH_SHORT).show();
				mIvAddCourse.setVisibility(View.GONE);
				mTvAddCourse.setText("进入学习");
				// The refetch replaces mCourseInfo with the server's updated join flag, which the
				// button's next tap reads.
				MyApplication.getInstance().setRefreshPageStatus(true);
				updateCourseBaseInfo();

			} else
			//获取当前课程基本信息
			if (msg.what == 3) {
				mCourseInfo = (ObjectEntity) msg.obj;
				// These two ids feed both the join request and toLearnCourse.
				mCourseChildId = mCourseInfo.getChildID();
				mClassId = mCourseInfo.getItemOwner();
				String isSignUp = mCourseInfo.getItemIsJoinIn();
				// Join flag 0 offers joining and 1 offers entering. Any other value marks the
				// course as ended and makes the button unclickable.
				if (isSignUp.equals("0")) {
					mTvAddCourse.setText("加入课程");
					mIvAddCourse.setVisibility(View.VISIBLE);
					mRlAddCourse.setClickable(true);
				} else if (isSignUp.equals("1")) {
					mIvAddCourse.setVisibility(View.GONE);
					mTvAddCourse.setText("进入学习");
					mRlAddCourse.setClickable(true);
				} else {
					mIvAddCourse.setVisibility(View.GONE);
					mTvAddCourse.setText("课程已结束");
					mRlAddCourse.setClickable(false);
				}

				// Each section's HTML is a head style that fixes images to the screen width
				// converted by DensityUtils.px2dp. The course text follows it, or a no-information
				// placeholder when that text is empty.
				String content_desc = "<head><style>img{width:%dpx !important}</style></head>" + "%s";
				content_desc = String.format(Locale.getDefault(), content_desc, (int) DensityUtils.px2dp(CourseContentDetailsNew2Activity.this, screenWidth), StringUtils.isEmpty(mCourseInfo.getItemDesc()) ? "暂无信息" : mCourseInfo.getItemDesc());
				String content_learn_guide = "<head><style>img{width:%dpx !important}</style></head>" + "%s";
				// The learning guide takes its text from getItemSort, and the teacher section
				// below takes it from getItemTime.
				content_learn_guide = String.format(Locale.getDefault(), content_learn_guide, (int) DensityUtils.px2dp(CourseContentDetailsNew2Activity.this, screenWidth), StringUtils.isEmpty(mCourseInfo.getItemSort()) ? "暂无信息" : mCourseInfo.getItemSort());
				String content_teachers = "<head><style>img{width:%dpx !important}</style></head>" + "%s";
				content_teachers = String.format(Locale.getDefault(), content_teachers, (int) DensityUtils.px2dp(CourseContentDetailsNew2Activity.this, screenWidth), StringUtils.isEmpty(mCourseInfo.getItemTime()) ? "暂无信息" : mCourseInfo.getItemTime());

				// The content is loaded as an HTML string rather than from a URL. onPageFinished
				// still fires, so imgReset runs once each section renders.
				webview_course_desc_content.loadDataWithBaseURL(null, content_desc, "text/html", "UTF-8", null);
				webview_course_learn_guide_content.loadDataWithBaseURL(null, content_learn_guide, "text/html", "UTF-8", null);
				webview_course_teachers_content.loadDataWithBaseURL(null, content_teachers, "text/html", "UTF-8", null);
			} else
				if (msg.what == 4 || msg.what == 0) {
					Toast.makeText(CourseContentDetailsNew2Activity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
		}
	};

	//加入课程
	private Runnable addCourseRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a new thread started by the join button. The button first checks that
			// mCourseChildId and mClassId are set and that mClassId is not -1.
			LmsDataService lmsDataService = new LmsDataService(CourseContentDetailsNew2Activity.this);
			try {
				ObjectEntity actionResultEntity = lmsDataService.updateSignCourseFromWeb(mCourseChildId, mClassId, mUserId);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = actionResultEntity;
				msg.sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
				// Message 0 shows a network error and leaves the button unchanged.
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	private Runnable getCourseBaseInfoRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String userId = mUserId;
				// A guest sends user id 0, so course info still loads without a login.
				if (TextUtils.isEmpty(userId)) {
					userId = "0";
				}
				ObjectEntity objectEntity = new LmsDataService(CourseContentDetailsNew2Activity.this).getCourseInfoFromWeb(mCourseId, userId);
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				msg.obj = objectEntity;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(4);
			}

		}
	};

	private void initView() {
		// userInfoSP is kept in a field because onResume reads the user id from it again, which
		// picks up a login made in another screen.
		userInfoSP = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		mUserId = userInfoSP.getString("uId", "");
		// These extras are the ones put by actionStart.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString("title");
		mTvTitle.setText(mTitle);
		mTvToolbarTitle.setText(mTitle);
		AsyncImageLoader asycImg = AsyncImageLoader.getInterface();
		asycImg.setHandler(mHandler);
		mImgUrl = bundle.getString("imgUrl");
		asycImg.loadBackGroudBitmap(mImgUrl, mIv, this, R.drawable.loading);
		mCourseId = bundle.getString("courseID");

	}

	private void initListeners() {
		mIvBack.setOnClickListener(view -> {finish();});

		mRlAddCourse.setOnClickListener(v -> {
			// The order matters. The login check comes first and opens the login screen with
			// request code 1. Next, an already joined course opens the learning screen, and only
			// after that is a join attempted.
			if (TextUtils.isEmpty(mUserId) || !MyApplication.getInstance().isLogin()) {
				Toast.makeText(CourseContentDetailsNew2Activity.this, "请先登入", Toast.LENGTH_SHORT).show();
				LoginActivity.actionStart(CourseContentDetailsNew2Activity.this, 1);
			}else if (mCourseInfo != null && "1".equals(mCourseInfo.getItemIsJoinIn())) {
				toLearnCourse();
			} else if (!StringUtils.isEmpty(mCourseChildId) && !StringUtils.isEmpty(mClassId) && !mClassId.equals("-1")) {
				new Thread(addCourseRunnable).start();
			} else {
				Toast.makeText(CourseContentDetailsNew2Activity.this, "ClassID 为空", Toast.LENGTH_SHORT).show();
			}
		});

		// Fades the toolbar content in as the app bar collapses. Alpha is the scrolled distance
		// divided by the toolbar content's height, capped at 1. With a height of 200, offset -50
		// gives 0.25 and offset -300 gives 1.
		mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			int height;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The height is read on the first offset event and then cached in the listener.
				if (height == 0) {
					height = mToolbarContent.getMeasuredHeightAndState();
				}
				float alpha;
				if (-verticalOffset < height) {
					alpha = (float) (-verticalOffset) / (float) height;
				} else {
					alpha = 1;
				}
				mToolbarContent.setAlpha(alpha);
			}
		});
	}


	/**更新课程基本信息*/
	private void updateCourseBaseInfo() {
		// Each call starts a new thread, and its result arrives on mHandler as message 3 or 4.
		new Thread(getCourseBaseInfoRunnable).start();

	}



	@Override
	protected void onResume() {
		super.onResume();
		//获取当前用户状态
		mUserId = userInfoSP.getString("uId", "");
		//获取课程的基本信息（如加入课程状态，课程信息，教师信息）
		updateCourseBaseInfo();
	}

	private void toLearnCourse() {
		// The learning screen gets the user, child course id, class id, title and cover image. The
		// ids come from the latest info fetch.
		Intent intent = new Intent(this, CourseInterferceWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("userId", mUserId);
		bundle.putString("courseId", mCourseChildId);
		bundle.putString("classId", mClassId);
		bundle.putString("title", mTitle);
		bundle.putString("courseImg", mImgUrl);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this screen off the application's activity list, which onCreate added it to.
		MyApplication.getInstance().removeActivity(this);
		if (mGetClassNumbersDisposable != null && !mGetClassNumbersDisposable.isDisposed()) {
			mGetClassNumbersDisposable.dispose();
		}
	}
}
