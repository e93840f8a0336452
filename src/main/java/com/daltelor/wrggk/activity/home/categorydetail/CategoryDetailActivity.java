/*
 * Tabbed category screen: a ViewPager holds three fragments that all receive the catalog id from
 * the launching intent. A cursor image one third of the screen wide slides under the three tab
 * titles to the selected tab, whose title turns red while the title being left turns black.
 * Tapping a title and swiping both end in onPageSelected, which uses currIndex to pick where the
 * slide starts. onCreate must inject the views before use and run initImage before any page change
 * so the cursor positions exist. The back icon closes the screen and the search icon opens the
 * search screen.
 */
package com.daltelor.wrggk.activity.home.categorydetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.SearchActivity;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.daltelor.wrggk.fragment.StartsCourseTypeFragment;
import com.daltelor.wrggk.fragment.ToStartsCourseTypeFragment;

import java.util.ArrayList;

/**
 * 课程详情。课程里面包括3个Fragment
 * @See StartsCourseTypeFragment
 * @See ToStartsCourseTypeFragment
 */
public class CategoryDetailActivity extends FragmentActivity {
	/**
	 * Injected by ViewUtils.inject in onCreate; null until then.
	 */
	@ViewInject(R.id.activity_course_details_back) private ImageView back;
	@ViewInject(R.id.activity_course_details_title) private TextView title;
	@ViewInject(R.id.activity_course_details_cursor) private ImageView line;
	@ViewInject(R.id.activity_course_details_serach) private ImageView serach;
	@ViewInject(R.id.text1) private TextView textView1;
	@ViewInject(R.id.text2) private TextView textView2;
	@ViewInject(R.id.text3) private TextView textView3;
	@ViewInject(R.id.activity_course_details_vPager) private ViewPager viewPager;
	private String catalogId;
	/**
	 * Updated only in onPageSelected, after the slide for the new page has been chosen.
	 */
	private int currIndex = 0;// 当前页面
	private int bmpW;// 游标宽
	/**
	 * Set in initImage to one third of the screen width; it is both the cursor width and the
	 * distance between tab positions.
	 */
	private int offset;// 游标位移量
	/**
	 * Cursor x positions for tabs 1 and 2; tab 0 sits at 0.
	 */
	private int position_one;
	private int position_two;
	private int position_three;
	private Resources resources;
	private ArrayList<Fragment> fragmentList;
	
	/**
	 * Launch helper that sets the title and catalogId extras that onCreate reads.
	 */
	public static void actionStart(Context context, String title, String typeId) {
		Intent intent = new Intent(context, CategoryDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("catalogId", typeId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_detatils);
		MyApplication.getInstance().addActivity(this);
		// Views are injected here, so title, line and the tab titles are usable only from this
		// point on.
		ViewUtils.inject(this);

		resources = getResources();
		Intent intent = getIntent();
		catalogId = intent.getExtras().getString("catalogId");
		title.setText(intent.getExtras().getString("title"));
		initImage();
		InitViewPager();
		initListeners();
	}
	
	private void initListeners() {
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// 当页面被选中
			@Override
			public void onPageSelected(int position) {
				// Example on a 1080 px screen: offset is 360, so going from tab 1 to tab 2 slides
				// the cursor from 360 to 720, and going from tab 2 to tab 0 slides it from 720
				// back to 0.
				Animation animation = null;
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						textView2.setTextColor(resources.getColor(R.color.black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						textView3.setTextColor(resources.getColor(R.color.black));
					}
					textView1.setTextColor(resources.getColor(R.color.red));
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_one, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.black));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
						textView3.setTextColor(resources.getColor(R.color.black));
					}
					textView2.setTextColor(resources.getColor(R.color.red));
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_two, 0, 0);
						textView1.setTextColor(resources.getColor(R.color.black));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, position_two,	0, 0);
						textView2.setTextColor(resources.getColor(R.color.black));
					}
					textView3.setTextColor(resources.getColor(R.color.red));
					break;
				}
				// Stored after the switch so the next selection knows which tab the cursor is
				// leaving.
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				line.startAnimation(animation);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CategoryDetailActivity.this.finish();
			}
		});
		
		serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryDetailActivity.this, SearchActivity.class);
				startActivity(it);
			}
		});
		
	}

	private void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		bundle.putString("catalogID", catalogId);
		
		// All three fragments share one arguments bundle; the first two are the same fragment
		// class with identical arguments.
		StartsCourseTypeFragment allFragment = new StartsCourseTypeFragment();
		allFragment.setArguments(bundle);
		
		StartsCourseTypeFragment startsFragment = new StartsCourseTypeFragment();
		startsFragment.setArguments(bundle);
		
		ToStartsCourseTypeFragment toStartsFragment = new ToStartsCourseTypeFragment();
		toStartsFragment.setArguments(bundle);
		
		fragmentList.add(allFragment);
		fragmentList.add(startsFragment);
		fragmentList.add(toStartsFragment);

		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both neighbours of any page alive, so with three pages none is torn
		// down while switching.
		viewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	private void initImage() {
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Worked value: a 1080 px wide screen gives 360, and 1081 px also gives 360, because the
		// cast drops the fraction.
		offset = (int) (screenW / 3.0);
		
		// 设置滑动条的宽
		ViewGroup.LayoutParams para = line.getLayoutParams();
		para.width = offset;
		line.setLayoutParams(para);
		
		position_one = offset;
		position_two = offset * 2;

		// A zero-distance slide with fill-after sets the cursor's start at x 0, under the first
		// tab.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);// 平移动画
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		animation.setDuration(300);// 动画持续时间0.3秒
		line.startAnimation(animation);// 是用ImageView来显示动画的

		textView1.setOnClickListener(new txListener(0));
		textView2.setOnClickListener(new txListener(1));
		textView3.setOnClickListener(new txListener(2));
	}
	
	/**
	 * Tab title click handler: it only moves the pager, and onPageSelected then recolours the
	 * titles and slides the cursor, so taps and swipes share one path.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
