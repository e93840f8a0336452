/*
 * Hosts the app's main screen: a left drawer, a toolbar with search, menu, clear and cancel
 * controls, and one content area. setHeadeTitle changes the title and rebuilds the content. The
 * back key returns to the 我的课程 screen, and a second press there within two seconds exits the app.
 * On start it launches the download service and checks for a newer app version only on Wi-Fi.
 * Clear and cancel taps are announced as broadcasts.
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.daltelor.updatemodule.lib.widgets.AppUpdateDialog2;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.download.MyDownFragment;
import com.daltelor.wrggk.activity.home.MyWantClassFiveMinuteFragment;
import com.daltelor.wrggk.activity.learncourselist.MyClassFragment;
import com.daltelor.wrggk.activity.mine.myscore.StudyFenFragment;
import com.daltelor.wrggk.fragment.MyBuyClassFragment;
import com.daltelor.wrggk.fragment.MySettingFragment;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Main host. The text of titleView decides which fragment fills rl_main_content and which toolbar
 * buttons show.
 */
public class MainActivity extends AppCompatActivity {

    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private DrawerLayout mDrawerLayout;
    /**
     * Alternates between 1 and 2 on each sidebar tap: at 1 the tap opens the drawer and sets 2,
     * and at 2 it closes the drawer and sets 1.
     */
    private int index = 1;
    private TextView cancel;
    private TextView titleView;
    private FrameLayout sidebar;
    private ImageView serach;
    private ImageView clear;
    private UpdateHelper mUpdateHelper;

    /**
     * Public and set through setLeftMenuListener. initDefaultFragment passes it the title text
     * each time it runs.
     */
    public ChangeLeftMenuListener leftMenuListener;

    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        myApplication = MyApplication.getInstance();
        myApplication.addActivity(this);
        // fragments is read only by hideFragment, which skips null slots.
        fragments = new Fragment[6];
        fragmentManager = getSupportFragmentManager();

        initview();
        // Loads the fragment for whatever title text the layout gives titleView. If that text
        // matches none of the six titles, nothing is committed.
        initDefaultFragment();
        setIndex(1);

        initListeners();

        // 开启下载Service
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);

        // 检测最新APP
        checkNewAPP();

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The null check covers calls made before initview has bound titleView. A matching title
     * always gets a new fragment instance, even when it equals the current title.
     */
    public void setHeadeTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            initDefaultFragment();
        }
    }

    private void initview() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        titleView = (TextView) this.findViewById(R.id.title);
        cancel = (TextView) this.findViewById(R.id.cancel);
        serach = (ImageView) this.findViewById(R.id.search);
        sidebar = (FrameLayout) this.findViewById(R.id.sidebar);
        clear = (ImageView) this.findViewById(R.id.clear);
    }

    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        Class<? extends Fragment> clazz = fragment.getClass();
        for (Fragment f : fragments) {
            if (f != null && !f.getClass().equals(clazz) && !f.isHidden()) {
                transaction.replace(R.id.rl_main_content, fragment).commit();
            }
        }
    }

    private void initDefaultFragment() {
        // The listener is told the title before the content changes, including titles that match
        // no branch.
        if (leftMenuListener != null) {
            leftMenuListener.onChange(titleView.getText().toString());
        }

        // Each branch replaces the whole content area, so the previous fragment is removed rather
        // than hidden, and the drawer is closed so the new content shows. The branches differ only
        // in the tag and the toolbar icons: search shows for 我要选课 and 我的购课, and clear shows for
        // 我的下载.
        if (titleView.getText().toString().equals("我的课程")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new MyClassFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "homefragment");
            transaction.commit();

            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我要选课")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new MyWantClassFiveMinuteFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "mycoursefragment");
            transaction.commit();
            serach.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的下载")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new MyDownFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "messagefragment");
            transaction.commit();

            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的购课")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new MyBuyClassFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "notesfragment");
            transaction.commit();
            serach.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的成绩")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new StudyFenFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "searchfragment");
            transaction.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (titleView.getText().toString().equals("我的设置")) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = new MySettingFragment();
            transaction.replace(R.id.rl_main_content, currentFragment, "projectfragment");
            transaction.commit();
            serach.setVisibility(View.GONE);
            sidebar.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void initListeners() {
        serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(MainActivity.this, SearchActivity.class);
                MainActivity.this.startActivity(search);
            }
        });
        sidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: starting from index 1, the first tap opens the drawer and sets 2, and
                // the next tap closes it and sets 1.
                if (getIndex() == 1) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    setIndex(2);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    setIndex(1);
                }
            }
        });
        // 发送清空广播
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only sends a broadcast; receivers do the actual work. Afterwards cancel
                // replaces clear until cancel is tapped, and that tap restores clear.
                Intent mIntent = new Intent();
                mIntent.setAction("cn.abel.action.clear");
                // 发送广播
                sendBroadcast(mIntent);
                cancel.setVisibility(View.VISIBLE);
                clear.setVisibility(View.GONE);
            }
        });
        // 发送取消广播
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setAction("cn.abel.action.cancel");
                // 发送广播
                sendBroadcast(mIntent);
                clear.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myApplication.removeActivity(this);
        // mUpdateHelper stays null when the app started off Wi-Fi, since no update check was made.
        if (mUpdateHelper != null) {
            mUpdateHelper.unconnectUpdate();
        }
        // The clear broadcast is also sent when this screen is destroyed.
        Intent mIntent = new Intent();
        mIntent.setAction("cn.abel.action.clear");
        //发送广播
        sendBroadcast(mIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Away from 我的课程, the download screen first stops a playing video
        // by clearing its flag and releasing all players, and any other screen switches to 我的课程.
        // On 我的课程, presses at 10000 and 11500 ms differ by 1500, so the app exits; a press at
        // 12500 instead shows the toast again and resets the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!titleView.getText().toString().equals("我的课程")) {
                if (currentFragment != null && currentFragment instanceof MyDownFragment) {
                    if (((MyDownFragment) currentFragment).downFragment.ifPlaying) {
                        ((MyDownFragment) currentFragment).downFragment.ifPlaying = false;
                        JCVideoPlayer.releaseAllVideos();
                    } else {
                        setHeadeTitle("我的课程");
                    }
                } else {
                    setHeadeTitle("我的课程");
                }
            } else {
                if ((System.currentTimeMillis() - exitTime) <= 2000) {
                    myApplication.exit();
                } else {
                    Toast.makeText(this, getString(R.string.toast_home_exit_system), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ChangeLeftMenuListener {
        void onChange(String title);
    }

    public void setLeftMenuListener(ChangeLeftMenuListener listener) {
        leftMenuListener = listener;
    }

    /**
     * Starting at 0 makes the first press on 我的课程 always show the toast, since the current time is
     * far more than 2000 ms past 0.
     */
    private long exitTime = 0;

    protected void onResume() {
        super.onResume();
        // The analytics agent counts a session from onResume to the matching onPause call.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 检测最新APP
    private void checkNewAPP() {
        // wifi下自动检测APP信息
        checkAppUpdateWhileWifi();
    }


    private void checkAppUpdateWhileWifi() {
        //确保wifi的情况下才检测
        if (!isWifiConnected(this)) {
            return;
        }
        mUpdateHelper = new UpdateHelper();

        // 检测新版本
        mUpdateHelper.checkVersionModule(AppUtils.getVersionName(this), new IUpdateUI() {
            @Override
            public void showHaveUpdate(UpdateModel model) {
                AppUpdateDialog2.newInstance(model).show(getSupportFragmentManager(), "Update");
            }

            @Override
            public void showNoUpdate(UpdateModel model) {

            }

            @Override
            public void showCheckVersionFail() {

            }
        });
    }


    /**
     * 检测当前网络是否为WiFi
     */
    public static boolean isWifiConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no connection, hence the null check.
        // Mobile and every other network type give false.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
