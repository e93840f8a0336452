/*
 * Shows a swipeable three-page guide. When the start button is tapped, it records in preferences
 * that the guide was passed, opens NewMainActivity and closes itself. onCreate registers the
 * activity with MyApplication and sets up the pager; onDestroy unregisters it.
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.main.NewMainActivity;
import com.daltelor.wrggk.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {

	private SharedPreferences systemSetting;

	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		MyApplication.getInstance().addActivity(this);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		initData();
	}

	private void initData() {
		// Opened here so that startbutton can write to it; startbutton therefore relies on
		// initData having run.
		systemSetting = getSharedPreferences("system_setting_info",
				Context.MODE_PRIVATE);

		GuideFragment guideFragment01 = GuideFragment
				.newInstance(R.layout.guide_view01);
		GuideFragment guideFragment02 = GuideFragment
				.newInstance(R.layout.guide_view02);
		GuideFragment guideFragment05 = GuideFragment
				.newInstance(R.layout.guide_view05);

		// List order is page order: view01, then view02, then view05.
		final List<Fragment> fragmentList = new ArrayList<Fragment>();

		fragmentList.add(guideFragment01);
		fragmentList.add(guideFragment02);
		fragmentList.add(guideFragment05);
		viewPager.setAdapter(new FragmentPagerAdapter(
				this.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int index) {
				return fragmentList.get(index);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});

	}

	/**
	 * Public and taking a View, which is the form Android requires for an android:onClick handler.
	 * commit() writes synchronously, so loginStatus is stored as "1" before the next screen opens.
	 */
	public void startbutton(View v) {
		systemSetting.edit().putString("loginStatus", "1").commit();
		NewMainActivity.actionStart(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
