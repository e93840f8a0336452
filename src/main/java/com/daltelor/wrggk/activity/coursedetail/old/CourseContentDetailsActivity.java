/*
 * Shows a course detail screen. It reads the user id from preferences and the course fields from
 * the launching intent, then fetches course info on a background thread. Every worker thread
 * reports back through mHandler with a what code. The handler builds the pager of intro and
 * catalog fragments and sets the join or follow button state. The info thread writes courseClassId
 * and coursePrice, which the join click handler later reads. Tab taps and page swipes slide an
 * underline image in steps of half the screen width.
 */
package com.daltelor.wrggk.activity.coursedetail.old;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.fragment.CourseCatalogFragment;
import com.daltelor.wrggk.fragment.CourseIntroutionFragment;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.TextStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面
 */
public class CourseContentDetailsActivity extends FragmentActivity {

	@ViewInject(R.id.activity_content_course_details_pager)
	private ViewPager viewPager;
	@ViewInject(R.id.activity_content_course_details_tv1)
	private TextView textView1;
	@ViewInject(R.id.activity_content_course_details_tv2)
	private TextView textView2;
	@ViewInject(R.id.activity_content_course_details_tv3)
	private TextView textView3;
	@ViewInject(R.id.activity_content_course_details_course)
	private ImageView line;
	@ViewInject(R.id.activity_content_course_details_back)
	private ImageView back;
	@ViewInject(R.id.activity_content_course_details_title)
	private TextView title;
	@ViewInject(R.id.activity_content_course_details_add)
	private RelativeLayout rlAddClass;
	@ViewInject(R.id.activity_content_course_details_guanzhu)
	private RelativeLayout rlFoucseClass;
	@ViewInject(R.id.imageView1)
	private ImageView courseImg;
	@ViewInject(R.id.textView1)
	private TextView tvAddClass;
	@ViewInject(R.id.textView2)
	private TextView tvFoucseClass;
	@ViewInject(R.id.imageView2)
	private ImageView imgAddClass;// 已经加入图片
	@ViewInject(R.id.imageView3)
	private ImageView imgFoucseClass;// 已经关注的图片
	@ViewInject(R.id.is_down_le_all)
	private LinearLayout ll_button_add_or_foucse;// 可能加入课程或者关注课程的layout

	private String userId;
	private String courseId;// 课程ID
	private String courseClassId = "-1";// 课程的班级ID
	private String courseState;// 课程状态
	private String coursePrice;// 课程的价格

	private int offset;
	private int currIndex = 0;// 当前页卡索引
	private int position_one;// 屏幕宽度的一半
	private int position_two;

	/**
	 * 消息处理Handler
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so this is the one place where worker results touch views.
		// mHandler is also given to the image loader, so any message it posts here goes through
		// the same what-code checks.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What codes mean: 1 joined, 2 followed, 3 course info loaded, 4 info load failed.
			// Code 0, sent when joining or following fails, shows a network error.
			if (msg.what == 1) {
				ObjectEntity oe = (ObjectEntity) msg.obj;
				Toast.makeText(CourseContentDetailsActivity.this,
						oe.getItemDesc(), Toast.LENGTH_SHORT).show();
				// Hiding the icon, relabeling and making the row unclickable stops a second join
				// request for the same course.
				imgAddClass.setVisibility(View.GONE);
				tvAddClass.setText("已加入");
				rlAddClass.setClickable(false);

				// Sets an app-wide flag so other screens can see that enrollment changed.
				MyApplication.getInstance().setRefreshPageStatus(true);
			} else if (msg.what == 2) {
				Toast.makeText(CourseContentDetailsActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
				imgFoucseClass.setVisibility(View.GONE);
				tvFoucseClass.setText("已关注");
				rlFoucseClass.setClickable(false);
			} else if (msg.what == 3) {
				// Built only after info arrives, so the pager stays empty until the request
				// finishes.
				ObjectEntity objectEntity = (ObjectEntity) msg.obj;

				// 加载课程详情
				initViewPager(objectEntity.getItemDesc(),
						objectEntity.getItemNum());

				String itemIsCollect = objectEntity.getItemIsCollect();// 是否收藏
																		// 0表示没有收藏
																		// 非0表示收藏过了
				String itemIsJoinIn = objectEntity.getItemIsJoinIn();// 是否加入课程
																		// 0表示没有加入
																		// 非0表示已经加入过了

				// 课程状态 -> 已结课
				if ("已结课".equals(courseState)) {
					// Only the exact string "0" means not followed or not joined; any other value
					// is treated as already done.
					if (itemIsCollect.equals("0")) {
						tvFoucseClass.setText("关注课程");
						imgFoucseClass.setVisibility(View.VISIBLE);
					} else {
						imgFoucseClass.setVisibility(View.GONE);
						tvFoucseClass.setText("已关注");
						rlFoucseClass.setClickable(false);
					}
				} else
				{
					// Ended courses show the follow row and all others show the join row, matching
					// the visibility chosen in initView.
					if (itemIsJoinIn.equals("0")) {
						tvAddClass.setText("加入课程");
						imgAddClass.setVisibility(View.VISIBLE);
					} else {
						imgAddClass.setVisibility(View.GONE);
						tvAddClass.setText("已加入");
						rlAddClass.setClickable(false);
					}
				}

			} else if (msg.what == 4) {
				// Even when the info fetch fails, the pages are still built, with placeholder text
				// and price 0.
				initViewPager("暂无简介！", 0);
			} else {
				Toast.makeText(CourseContentDetailsActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_course_content_detatils);
		MyApplication.getInstance().addActivity(this);

		// 注入控件
		ViewUtils.inject(this);

		// initView starts the info thread, but its result is handled on the main thread after
		// onCreate returns, so the listeners set here are in place before the adapter is attached.
		initView();
		initImage();
		initListeners();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		SharedPreferences settings = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no user is stored; the info thread turns that into
		// "0" for its request.
		userId = settings.getString("uId", "");

		Bundle bundle = getIntent().getExtras();
		title.setText(bundle.getString("title"));

		// 设置图片
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInterface();
		asyncImageLoader.setHandler(mHandler);
		asyncImageLoader.loadBackGroudBitmap(
				bundle.getString("imgUrl"), courseImg, this, R.drawable.loading);

		// 如果课程已经结课，显示关注课程的button
		courseState = bundle.getString("courseState");
		// A null or empty courseState counts as not ended and shows the join row.
		if (!TextStringUtils.isEmpty(courseState)
				&& courseState.equals("已结课")) {
			rlAddClass.setVisibility(View.GONE);
			rlFoucseClass.setVisibility(View.VISIBLE);
		} else {
			rlAddClass.setVisibility(View.VISIBLE);
			rlFoucseClass.setVisibility(View.GONE);
		}

		// 课程Id
		String courseID = bundle.getString("courseID");// 主课程ID
		String childID = bundle.getString("childID");// 子课程ID
		LL.i("课程详情页面_主课程ID：" + courseID + " 子课程ID：" + childID);
		// 敬请期待的课程使用主课程ID，其余使用子课程ID
		if (!TextStringUtils.isEmpty(courseState) && courseState.equals("敬请期待")) {
			courseId = courseID;
		} else {
			courseId = childID;
		}
		// courseId has to be set before this line, because the runnable reads it on the new
		// thread.
		new Thread(getCourseBaseInfoRunnable).start();
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果
	 */
	private void initImage() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// For a 1080 px wide screen, offset is 540, so position_one is 540 and position_two is
		// 1080.
		offset = (int) (screenW / 2.0);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		lp.width = offset;// 宽度赋值为屏幕宽度的二分之一
		line.setLayoutParams(lp);

		position_one = offset;// 移动一半的宽度
		position_two = position_one * 2;

		// A zero-distance translation with fillAfter pins the underline at its start position
		// before any page change.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		line.startAnimation(animation);

		textView1.setOnClickListener(new txListener(0));
		textView2.setOnClickListener(new txListener(1));
		textView3.setOnClickListener(new txListener(2));
	}

	/**
	 * 初始化ViewPager数据 第一个参数：课程详情HTML 第二个参数：课程价格
	 */
	private void initViewPager(String html, double price) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("courseId", courseId);
		// On a successful load this is the fetched class id; on the failure path it is still "-1".
		// Both fragments receive this same bundle.
		bundle.putString("classId", courseClassId);
		bundle.putString("courseDesc", html);// html
		bundle.putDouble("coursePrice", price);
		// 课程介绍
		CourseIntroutionFragment courseIntro = new CourseIntroutionFragment();
		courseIntro.setArguments(bundle);
		// 课程目录
		CourseCatalogFragment courseCatalog = new CourseCatalogFragment();
		courseCatalog.setArguments(bundle);

		fragmentList.add(courseIntro);
		fragmentList.add(courseCatalog);

		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// With a limit of 1, a two-page pager keeps both fragments alive while the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(1);
	}

	private void initListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The switch compares the new position with currIndex, the previous page, to
				// choose where the underline starts and which tab goes back to black.
				Animation anim = null;
				switch (position) {
				case 0:
					// The join or follow bar is shown only on the intro page.
					ll_button_add_or_foucse.setVisibility(View.VISIBLE);// 显示可能加入课程或者关注课程的layout
					// 在课程介绍界面
					if (currIndex == 1) {
						// For example, going back from page 1 to page 0 on a 1080 px screen slides
						// the line from 540 to 0.
						anim = new TranslateAnimation(position_one, 0, 0, 0);
						textView2.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 2) {
						anim = new TranslateAnimation(position_two, 0, 0, 0);
						textView3.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView1
							.setTextColor(getResources().getColor(R.color.red));
					break;
				case 1:
					ll_button_add_or_foucse.setVisibility(View.GONE);// 隐藏可能加入课程或者关注课程的layout
					// 在课程目录界面
					if (currIndex == 0) {
						anim = new TranslateAnimation(offset, position_one, 0,
								0);
						textView1.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 2) {
						anim = new TranslateAnimation(position_two,
								position_one, 0, 0);
						textView3.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView2
							.setTextColor(getResources().getColor(R.color.red));
					break;
				case 2:
					ll_button_add_or_foucse.setVisibility(View.GONE);// 隐藏可能加入课程或者关注课程的layout
					// 第三个页卡
					if (currIndex == 0) {
						anim = new TranslateAnimation(offset, position_two, 0,
								0);
						textView1.setTextColor(getResources().getColor(
								R.color.black));
					} else if (currIndex == 1) {
						anim = new TranslateAnimation(position_one,
								position_two, 0, 0);
						textView2.setTextColor(getResources().getColor(
								R.color.black));
					}
					textView3
							.setTextColor(getResources().getColor(R.color.red));
					break;
				}

				// Updated only after the switch, because the switch needs the old index.
				currIndex = position;
				anim.setDuration(300);
				// fillAfter keeps the line at its end position, since a view animation does not
				// move the view itself.
				anim.setFillAfter(true);
				line.startAnimation(anim);
			}
		});

		// 点击返回
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 关注课程
		rlFoucseClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Following needs no class id or price check and only sends courseId and userId.
				new Thread(focusCourseRunnable).start();
			}
		});

		// 加入课程
		rlAddClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// courseClassId stays "-1" until the info thread succeeds, so tapping before then
				// shows the ClassID toast.
				if (!courseClassId.equals("-1")) {
					// Only a price of exactly "0" joins directly. For example, an item number of
					// 25.0 becomes "25" and shows the message to buy on the website.
					if (coursePrice.equals("0")) {
						new Thread(addCourseRunnable).start();
					} else {
						Toast.makeText(CourseContentDetailsActivity.this,
								"请移步网站购买后加入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CourseContentDetailsActivity.this,
							"ClassID 为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * A fixed page index set when the listener is created; a tap only moves the pager, and the
		 * underline and tab colors then change through onPageSelected.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 加入课程线程
	 */
	private Runnable addCourseRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread, so results go to mHandler rather than to the views.
			LmsDataService lmsDataService = new LmsDataService(
					CourseContentDetailsActivity.this);
			try {
				ObjectEntity objectEntity = lmsDataService
						.updateSignCourseFromWeb(courseId, courseClassId,
								userId);

				Message message = mHandler.obtainMessage();
				message.what = 1;
				message.obj = objectEntity;
				message.sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the request leads to the generic network error toast in the
				// handler.
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 关注课程线程
	 */
	private Runnable focusCourseRunnable = new Runnable() {
		@Override
		public void run() {
			LmsDataService lmsDataService = new LmsDataService(
					CourseContentDetailsActivity.this);
			try {
				String response = lmsDataService.updateCourseCollectFromWeb(
						courseId, userId);

				Message message = mHandler.obtainMessage();
				message.what = 2;
				// The raw response string is shown as the toast text for code 2.
				message.obj = response;
				message.sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 获取课程基本信息 包含：课程价格，ClassId
	 */
	private Runnable getCourseBaseInfoRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String userIdTemp = userId;
				if (TextUtils.isEmpty(userIdTemp)) {
					// Only the local copy is changed; the userId field stays empty for the join
					// and follow requests.
					userIdTemp = "0";
				}
				LmsDataService lmsDataService = new LmsDataService(CourseContentDetailsActivity.this);
				ObjectEntity objectEntity = lmsDataService.getCourseInfoFromWeb(courseId, userIdTemp);

				// ClassId
				courseClassId = objectEntity.getItemOwner();
				// Price
				coursePrice = String.valueOf((int) objectEntity.getItemNum());

				Message message = mHandler.obtainMessage();
				message.what = 3;
				message.obj = objectEntity;
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// Code 4 makes the handler build the pages with placeholder text.
				mHandler.sendEmptyMessage(4);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the addActivity call in onCreate, so the application's activity list drops
		// this screen when it is destroyed.
		MyApplication.getInstance().removeActivity(this);
	}
}
