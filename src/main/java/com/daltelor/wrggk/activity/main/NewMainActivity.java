/*
 * Hosts the main screen: three fragments in a pager, switched by a bottom bar of three tabs.
 * Binding fills the views first, then initView builds the pager and highlights the starting tab.
 * actionTabItemSelect restyles the tabs and moves the pager, and it is the only method that writes
 * the shared currentPageIndex. The second and third tabs open LoginActivity instead when the user
 * is not logged in. onCreate also starts DownloadService, runs an update check only on Wi-Fi, and
 * requests storage and camera permissions.
 */
package com.daltelor.wrggk.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.learncourselist.MyClassFragment;
import com.daltelor.wrggk.activity.mine.MineFragment;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.activity.home.MyWantClassFiveMinuteFragment;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.AppUtils;
import com.daltelor.wrggk.widget.CannotScrollViewPager;
import com.daltelor.wrggk.widget.SimpleFragmentPagerAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class NewMainActivity extends BaseActivity {
	
	/**
	 * This count must equal the lengths of ivTabs, tvTabs and both image arrays, because
	 * actionTabItemSelect indexes all of them from 0 to TAB_NUMBER-1.
	 */
	private static final int TAB_NUMBER = 3;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, NewMainActivity.class);
		context.startActivity(intent);
	}
	@BindView(R.id.vp_main)
	CannotScrollViewPager mViewPager;
	@BindView(R.id.ll_bottomBar)
	LinearLayout llBottomBar;
	@BindViews({R.id.iv_tab1,R.id.iv_tab2,R.id.iv_tab3})
	ImageView[] ivTabs;
	@BindViews({R.id.tv_tab1,R.id.tv_tab2,R.id.tv_tab3})
	TextView[] tvTabs;

	int currentPageIndex = 0;

	/**
	 * Indexed by tab position, in the same order as the fragments in initView: home, learn, mine.
	 */
	int[] resTabImageSelect = {R.drawable.tab_home_select,R.drawable.tab_learn_select,
							   R.drawable.tab_mine_select};

	int[] resTabImageUnSelect = {R.drawable.tab_home_unselect,R.drawable.tab_learn_unselect,
							   R.drawable.tab_mine_unselect};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_activity);
		// Binding must come before initView and initToolBar, since the bound fields are null until
		// then.
		ButterKnife.bind(this);
		initToolBar();
		initView();

		startService(new Intent(this, DownloadService.class));

		checkNewAPP();

		RxPermissions rxPermissions = new RxPermissions(this);
		// Calling subscribe() with no consumer triggers the permission prompt but ignores the
		// result.
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
				.subscribe();
	}

	private void initView() {
		Fragment[] fragments = new Fragment[TAB_NUMBER];
		fragments[0] = new MyWantClassFiveMinuteFragment();
		fragments[1] = new MyClassFragment();
		fragments[2] = new MineFragment();
		String[] titles = new String[TAB_NUMBER];
		titles[0] = getString(R.string.title_home);
		titles[1] = getString(R.string.title_learn);
		titles[2] = getString(R.string.title_mine);
		mViewPager.setAdapter(new SimpleFragmentPagerAdapter(
				getSupportFragmentManager(),
				fragments,
				titles));
		// With three tabs the limit is 2, so all three page fragments are kept alive.
		mViewPager.setOffscreenPageLimit(TAB_NUMBER-1);
		// Because currentPageIndex is already 0, this first call only styles the tabs and leaves
		// the pager where it is.
		actionTabItemSelect(currentPageIndex);
	}
	@OnClick(R.id.ll_tab1)
	void clickTab1(){
		actionTabItemSelect(0);
	}
	@OnClick(R.id.ll_tab2)
	void clickTab2(){
		// When not logged in, the login screen opens and both the selected tab and the pager stay
		// unchanged.
		if (MyApplication.getInstance().isLogin()){
			actionTabItemSelect(1);
		}else {
			LoginActivity.actionStart(this,0);
		}

	}
	@OnClick(R.id.ll_tab3)
	void clickTab3(){
		if (MyApplication.getInstance().isLogin()){
			actionTabItemSelect(2);
		}else {
			LoginActivity.actionStart(this,0);
		}

	}
	private void actionTabItemSelect(int index) {
		llBottomBar.requestFocus();   //把焦点转移给该layout
		// Every tab is restyled on each call, so exactly one tab shows the selected icon and
		// colour.
		for(int i=0;i<TAB_NUMBER;i++){
			if(i==index) {
				ivTabs[i].setImageResource(resTabImageSelect[i]);
				tvTabs[i].setTextColor(ContextCompat.getColor(this,R.color.color_tab_text_select));
			}else{
				ivTabs[i].setImageResource(resTabImageUnSelect[i]);
				tvTabs[i].setTextColor(ContextCompat.getColor(this,R.color.color_tab_text_unselect));
			}
		}
		// The pager moves only when the index changes; tapping the current tab again just
		// reapplies the styling.
		if(currentPageIndex!=index) {
			currentPageIndex = index;
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 是否连接WIFI
	 */
	public static boolean isWifiConnected(Context context)  {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked, and with no connection it is null, which yields
		// false.
		NetworkInfo mWiFiNetworkInfo = cm.getActiveNetworkInfo();
		if(mWiFiNetworkInfo != null) {
			if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return true;
		}
		return false;
	}
	private void checkNewAPP() {
		checkAppUpdateWhileWifi();
	}
	private void checkAppUpdateWhileWifi() {
		if (!isWifiConnected(this)) return;
		// Only a found update does anything, showing the dialog under the tag "Update". A check
		// with no update, or a failed check, does nothing.
		new UpdateHelper().checkVersionModule(AppUtils.getVersionName(this), new IUpdateUI() {
			@Override
			public void showNoUpdate(UpdateModel updateModel) {

			}

			@Override
			public void showHaveUpdate(UpdateModel updateModel) {
				AppUpdateDialog2.newInstance(updateModel).show(getSupportFragmentManager(),"Update");
			}

			@Override
			public void showCheckVersionFail() {

			}
		});
	}
	/**
	 * Goes through clickTab1, so it behaves exactly like tapping the first tab.
	 */
	public void toHome(){ clickTab1();}
}
