/*
 * Hosts one course's page: a title bar, a cover image that gives way to an embedded video player,
 * and a four-tab ViewPager whose cursor line slides between tabs. The resource fragment calls back
 * into playVideoByUrl, which times viewing per resource, checks connectivity, and then either
 * opens an HTML courseware screen or plays the video. Elapsed minutes for the previously played
 * resource are uploaded on a worker thread. onPause snapshots the player's position and duration,
 * onStop writes them with the current resource into a local Course record keyed by user, course
 * and class, and the first onResume reads that record back to resume playback. The init calls in
 * onCreate must keep their order, because later ones read fields set by earlier ones.
 */
package com.daltelor.wrggk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.NetworkAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.Course;
import com.daltelor.wrggk.fragment.AnnouncementsFragment;
import com.daltelor.wrggk.fragment.CourseCommentFragment;
import com.daltelor.wrggk.fragment.CourseResourceFragment;
import com.daltelor.wrggk.fragment.LearningProcessFragment;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.MyURLEncode;
import com.daltelor.wrggk.utils.NetUtils;
import com.daltelor.wrggk.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*******************************************************************************
 * 课程界面信息整合
 */
public class CourseInterferceActivity extends AppCompatActivity implements CourseResourceFragment.VideoPlayListener {

    @ViewInject(R.id.view_play_back)
    private ImageView back;             // 返回键
    @ViewInject(R.id.viewpager_cursor)
    private ImageView line;             // 页卡头标下面的蓝线
    /**
     * Tab index 0. With the next three tabs, each TextView's index matches the order fragments are
     * added in InitViewPager and the index given to its TxListener.
     */
    @ViewInject(R.id.viewpager_tv1)
    private TextView tabAnnouncements; //待确认功能
    @ViewInject(R.id.viewpager_tv2)
    private TextView tabResources; //课程资源
    @ViewInject(R.id.viewpager_tv3)
    private TextView tabComments;    //课程评论
    @ViewInject(R.id.viewpager_tv4)
    private TextView tabProgress; //学习进度
    @ViewInject(R.id.course_interfrece_fragment_title)
    private TextView title;              // 课程名
    @ViewInject(R.id.imageView1)
    private ImageView courseImg; //课程封面
    @ViewInject(R.id.viewpager_vPager)
    private ViewPager viewPager;

    /**
     * Found with findViewById in initView rather than injected, so it is null until initView has
     * run.
     */
    private JCVideoPlayerStandard mVideoPlayer;     // 视频播放控件

    /**
     * These three IDs are read from the launching Intent with empty-string defaults. Together they
     * key the local Course record and are passed to the fragments and to play-time uploads.
     */
    private String mUserID;  // 用户ID
    private String mClassID; // 班级ID
    private String mCourseID; // 课程ID
    /**
     * The launching Intent's extras, handed unchanged as arguments to the announcements and
     * learning-progress fragments.
     */
    private Bundle bundle;

    /**
     * Describe the resource now playing. Uploads are reported against the id, and savePlayRecord
     * persists all three fields.
     */
    private String currentResourceId;
    private String currentResourceName;
    private String currentResourcePlayUrl;

    private String mCourseTitle;   // 课程标题

    private String imgurl;
    /**
     * Static reference to the most recently created instance, assigned in initView.
     */
    public static CourseInterferceActivity myActivity;

    /**
     * A quarter of the screen width in pixels, computed in InitImage. It is both the cursor line's
     * width and the step between tab positions.
     */
    private int offset;
    private int position_one;
    private int position_two;
    private int position_three;
    /**
     * Index of the tab selected before the current change. onPageSelected uses it as the
     * animation's start point and to reset that tab's text color.
     */
    private int currIndex = 0;

    private Resources resources;

    private CourseCommentFragment mCourseCommentFragment; //课程评论

    private int currentPosition = 0;           // 当前视频播放进度位置
    private int duration = 0;                  // 视频总时长
    /**
     * Start of the current timing window in wall-clock milliseconds. It is set on the first play
     * and moved to the stop time after each upload, so windows never overlap.
     */
    private long beginTime;
    private long stopTime;

    /**
     * Turns true on the first play and is never reset. finishPlayVideo uploads nothing while it is
     * false.
     */
    private boolean ifVideoPlaying = false;

    /**
     * Created on the main thread during construction and handed to the image loader.
     */
    private Handler handler = new Handler();   // 异步加载图片

    /**
     * True until the first onResume, which is the only time the stored playback record is
     * restored.
     */
    private boolean mIsFirstInitPage = true;
    /**
     * Minutes computed by the latest upload call, later read by the background upload code.
     */
    private int playDurationTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_interferce_fragment);
        ViewUtils.inject(this);
        MyApplication.getInstance().addActivity(this); // 添加打开的Activity

        // Order matters here: initView sets resources, the player and sensorManager, which the
        // listeners and onResume use, and InitImage computes the tab positions that onPageSelected
        // animates between.
        initView();     // 界面初始化
        InitImage();    // 初始化滑动条位置
        InitViewPager();    // 初始化ViewPager
        initListeners();    // 初始化监听器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        resources = getResources();
        myActivity = this;

        // getExtras is dereferenced right below, so the activity must be launched with extras.
        // "title" and "courseImg" have no defaults and may come back null.
        bundle = getIntent().getExtras();

        // 课程信息初始化
        mCourseTitle = bundle.getString("title");
        imgurl = bundle.getString("courseImg");
        mUserID = bundle.getString("userId", "");
        mCourseID = bundle.getString("courseId", "");
        mClassID = bundle.getString("classId", "");

        // 给顶部title赋值
        title.setText(mCourseTitle);

        courseImg.setVisibility(View.VISIBLE); // 默认显示课程图片

        // 异步加载课程图片
        AsyncImageLoader loader = AsyncImageLoader.getInterface();
        loader.setHandler(handler);
        loader.loadBackGroudBitmap(imgurl, courseImg, this, R.drawable.loading);

        // 视频播放控件初始化
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videocontroller);

        // 视频播放设置横竖屏监听
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only created here. onResume registers it for accelerometer events and onPause
        // unregisters it, which lets the player react to device orientation while visible.
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    SensorManager sensorManager;

    /**
     * 初始化ViewPager fragment
     */
    private void InitViewPager() {
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

        AnnouncementsFragment announcementsFragment = new AnnouncementsFragment();      // 待确认
        announcementsFragment.setArguments(bundle);     // 传递参数
        // Kept in a field so onResume can tell the comment fragment which resource is being
        // resumed.
        mCourseCommentFragment = CourseCommentFragment.newInstance(mUserID, mCourseID, mClassID);    // 课程评论fragment
        CourseResourceFragment courseResourceFragment = CourseResourceFragment.newInstance(mUserID, mCourseID, mClassID);   // 课程资源fragment
        // Registers this activity as the VideoPlayListener so a chosen resource reaches
        // playVideoByUrl; the comment fragment is passed along too.
        courseResourceFragment.setVideoListener(this, mCourseCommentFragment);        // 监听游览器video视频播放回调
        LearningProcessFragment learningProcessFragment = new LearningProcessFragment();// 学习进度
        learningProcessFragment.setArguments(bundle);

        // The order of these adds fixes page indices 0 to 3, which the tab listeners and
        // onPageSelected rely on.
        fragmentsList.add(announcementsFragment);
        fragmentsList.add(courseResourceFragment);
        fragmentsList.add(mCourseCommentFragment);
        fragmentsList.add(learningProcessFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        viewPager.setCurrentItem(0);
        // A limit of 3 keeps every other page alive, so all four fragments stay created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 计算页卡游标的宽度及各页卡位置
     */
    public void InitImage() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        int screenWidth = dpMetrics.widthPixels;// 屏幕宽度
        // Example: a 1080-pixel-wide screen gives offset 270, so the four tabs sit at x 0, 270,
        // 540 and 810.
        offset = (int) ((screenWidth / 4.0));

        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        layoutParams.width = offset;// 初始为点击控件一样宽
        line.setLayoutParams(layoutParams);

        // 计算出各个控件实际点击位置
        position_one = offset;
        position_two = position_one * 2;
        position_three = position_one * 3;
        // A zero-distance animation with fill-after pins the cursor at x 0, under tab 0, before
        // any page change happens.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        line.startAnimation(animation);// 开始动画

    }

    /**
     * 监听与回调
     */
    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case builds a translation from the previous tab's x to the new tab's x,
                // turns the previous tab black and the new one red. Example: from tab 1 to tab 3
                // on a 1080-pixel screen slides from 270 to 810.
                Animation animation = null;
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one,
                                    0, 0, 0);
                            tabResources.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two, 0,
                                    0, 0);
                            tabComments.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three,
                                    0, 0, 0);
                            tabProgress.setTextColor(resources.getColor(R.color.black));
                        }
                        tabAnnouncements.setTextColor(resources.getColor(R.color.red));
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0,
                                    position_one, 0, 0);
                            tabAnnouncements.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two,
                                    position_one, 0, 0);
                            tabComments.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three,
                                    position_one, 0, 0);
                            tabProgress.setTextColor(resources.getColor(R.color.black));
                        }
                        tabResources.setTextColor(resources.getColor(R.color.red));
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0,
                                    position_two, 0, 0);
                            tabAnnouncements.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one,
                                    position_two, 0, 0);
                            tabResources.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(position_three,
                                    position_two, 0, 0);
                            tabProgress.setTextColor(resources.getColor(R.color.black));
                        }
                        tabComments.setTextColor(resources.getColor(R.color.red));
                        break;
                    case 3:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0,
                                    position_three, 0, 0);
                            tabAnnouncements.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one,
                                    position_three, 0, 0);
                            tabResources.setTextColor(resources.getColor(R.color.black));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(position_two,
                                    position_three, 0, 0);
                            tabComments.setTextColor(resources.getColor(R.color.black));
                        }
                        tabProgress.setTextColor(resources.getColor(R.color.red));
                        break;
                }
                // Stored before animating so the next selection starts from this tab.
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                line.startAnimation(animation);// 开始动画
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When something has played, finishPlayVideo starts an upload whose result handler
                // calls finish again on the main thread. When nothing has played, it returns at
                // once.
                finish();   // 结束activity
                finishPlayVideo();      // 关闭视频播放同时上传视频播放时间
            }
        });

        // A tab tap only moves the pager; the color and cursor changes then follow in
        // onPageSelected.
        tabAnnouncements.setOnClickListener(new TxListener(0));
        tabResources.setOnClickListener(new TxListener(1));
        tabComments.setOnClickListener(new TxListener(2));
        tabProgress.setOnClickListener(new TxListener(3));

    }

    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    /**
     * 要播放视频
     */
    @Override
    public void playVideoByUrl(String resourceId, final String videoName, String url, boolean complete) {
        // The timing window opens only on the first play. For later plays, uploadPlayTime below
        // has already moved beginTime to the moment of the switch.
        if (!ifVideoPlaying) {
            ifVideoPlaying = true;
            beginTime = System.currentTimeMillis();
        }

        // 播放新的一个课程视频后，上传上一个已播放完的课程播放时间
        if (!StringUtils.isEmpty(currentResourceId)) {
            uploadPlayTime(currentResourceId);
        }

        courseImg.setVisibility(View.GONE);

        currentResourceId = resourceId;
        currentResourceName = videoName;
        title.setText(currentResourceName);     // title显示课程名

        try {
            // If encoding throws, the raw URL is used unchanged.
            currentResourcePlayUrl = MyURLEncode.changeURLEncode(url);
        } catch (Exception e) {
            e.printStackTrace();
            currentResourcePlayUrl = url;
        }

        Log.i("way2", "Activity_视频播放地址：" + currentResourcePlayUrl + " \n当前播放状态：" + mVideoPlayer.currentState + " 当前屏幕: " + mVideoPlayer.currentScreen);
        // clickPlayButton resets currentPosition and duration to 0, which the restore code in
        // onResume depends on.
        clickPlayButton(currentResourcePlayUrl, currentResourceName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CourseInterferceActivity");
        MobclickAgent.onResume(this);
        // Registered here and unregistered in onPause, so sensor events are delivered only between
        // resume and pause.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);


        // activity第一次初始化和非第一次初始化均要调用
        if (mIsFirstInitPage) {
            mIsFirstInitPage = false;

            // 恢复视频播放历史记录
            List<Course> courseList = findCourseList(mUserID, mCourseID, mClassID);

            // Only the first matching row is used. savePlayRecord inserts only when no row matches
            // the three IDs and otherwise updates.
            if (courseList.size() > 0) {

                LL.i("获取到相关历史记录");

                // 上次已播放该课程的某个视频，退出时没有播放完毕
                Course playRecord = courseList.get(0);
                // Restores only when a URL was stored and both position and duration are positive;
                // a record saved before anything played holds zeros and is skipped.
                if (!StringUtils.isEmpty(playRecord.getCurrPlayingResourceUrl())
                        && playRecord.getCurrPlayingResourcePosition() > 0
                        && playRecord.getCurrPlayingResourceDuration() > 0) {

                    LL.i("播放历史：" + playRecord.getCurrPlayingResourceName());

                    currentResourceId = playRecord.getCurrPlayingResourceId();

                    String url = playRecord.getCurrPlayingResourceUrl();
                    String videoName = playRecord.getCurrPlayingResourceName();

                    // Goes through the normal play path, so the network and Wi-Fi checks apply
                    // here as well.
                    playVideoByUrl(currentResourceId, videoName, url, false);

                    // duration was just reset to 0 by clickPlayButton, so the stored duration,
                    // positive by the check above, becomes the divisor. Example: position 30000
                    // and duration 120000 give 30000*100/120000 = 25 percent.
                    int tempDuration = duration == 0 ? playRecord.getCurrPlayingResourceDuration() : duration;
                    int currPlayingVideoTime = playRecord.getCurrPlayingResourcePosition() * 100 / tempDuration;

                    // 恢复视频播放
                    mVideoPlayer.recoverPlayState(currPlayingVideoTime, 0, playRecord.getCurrPlayingResourcePosition(), playRecord.getCurrPlayingResourceDuration());

                    // 设置可以播放该课程的其它可播放视频
                    if (mCourseCommentFragment != null) {
                        // Gives the comment fragment the course id and the resumed resource id.
                        mCourseCommentFragment.playVideoByUrl(mCourseID, currentResourceId);
                    }
                }

            }

        } else if (currentPosition != 0 && duration != 0 && mVideoPlayer != null) { // 再次进入APP时，恢复视频时间并暂停
            Log.i("way2", "播放位置：" + currentPosition + " 总时间：" + duration + " 当前播放状态：" + mVideoPlayer.currentState + " 当前屏幕: " + mVideoPlayer.currentScreen);
            // The branch condition makes duration nonzero, so it is always the divisor here. The
            // percentage is computed as above from the values captured in onPause.
            int tempDuration = duration == 0 ? 1 : duration;
            int currPlayingVideoTime = currentPosition * 100 / tempDuration;
            mVideoPlayer.recoverPlayState(currPlayingVideoTime, 0, currentPosition, duration);
        }

    }

    /**
     * 返回键处理：上传学习时间后关闭activity
     */
    @Override
    public void onBackPressed() {
        LL.i("onBackPressed() 方法被调用");

        // When the player reports that it consumed the back press, the activity stays open and no
        // time is uploaded.
        if (JCVideoPlayer.backPress()) {
            return;
        }

        LL.i("上传视频学习时间 finishPlayVideo()");

        // The upload's handler finishes the activity when the request ends, while
        // super.onBackPressed finishes it immediately as well.
        finishPlayVideo();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseInterferceActivity");
        MobclickAgent.onPause(this);

        // Captured before releaseAllVideos runs, so the values come from the still-active player.
        // onStop saves them and a later onResume restores them.
        currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
        duration = mVideoPlayer.getDuration();

        sensorManager.unregisterListener(sensorEventListener);

        JCVideoPlayer.releaseAllVideos();       // 释放视频播放
    }

    /**
     * Entry point for every chosen resource. playVideoByUrl calls it with the encoded URL and the
     * resource name.
     */
    public void clickPlayButton(String url, String name) {
        LL.i("onClick() -- 点击播放：" + url + " : " + url.endsWith(".html"));

        // Resetting here means a newly chosen resource never inherits the previous one's progress.
        currentPosition = 0;
        duration = 0;

        if (NetUtils.isConnected(this)) {

            // URLs ending in .html open in CoursePlayHtmlActivity instead of the embedded player,
            // and no Wi-Fi prompt is shown for them.
            if (url.endsWith(".html")) { // 特殊课件
                // 使用webView加载课件
                Intent intent = new Intent(this, CoursePlayHtmlActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CourseName", name);
                bundle.putString("CourseUrl", url);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {    // 视频播放
                checkNetWorkToPlay(url, name);
            }

        } else {
            showNetConnectDialog();
        }
    }

    /**
     * 检查网络环境是否为wifi，否则弹出提示框
     *
     * @param path
     * @param title
     */
    public void checkNetWorkToPlay(final String path, final String title) {

        // On a connection that is not Wi-Fi, the video plays only if the user confirms the dialog;
        // cancel just dismisses it.
        if (!NetUtils.isWifi(this)) {       // 判断不是wifi网络，弹出提示
            NetworkAlertDialog alter = new NetworkAlertDialog(this);
            alter.setCancelClickListener(new NetworkAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(NetworkAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).setConfirmClickListener(new NetworkAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(NetworkAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    playCourseVideo(path, title);   // 播放视频
                }
            }).show();

        } else {
            playCourseVideo(path, title);
        }
    }

    /**
     * 执行视频播放操作
     *
     * @param videoUrl  视频播放地址
     * @param videoName 视频名
     */
    public void playCourseVideo(String videoUrl, String videoName) {
        mVideoPlayer.setVisibility(View.VISIBLE);
        mVideoPlayer.setUp(videoUrl, 0, videoName, false);
        // Clicking the start button programmatically begins playback without a user tap.
        mVideoPlayer.startButton.performClick();

        // setStatusBarColor exists only from API 21, hence the version check. The status bar turns
        // opaque black when playback starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#FF000000"));
        }
    }

    /**
     * 网络连接检测，弹出网络连接提示框
     */
    public void showNetConnectDialog() {
        // Shown whenever clickPlayButton finds no connection. The confirm button opens network
        // settings through NetUtils.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("")
                .setContentText("网络连接不可用")
                .setConfirmText("去设置")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // 跳转到网络设置界面
                        NetUtils.openSetting(CourseInterferceActivity.this);
                    }
                }).show();
    }

    /**
     * 标签页点击事件处理类
     */
    public class TxListener implements View.OnClickListener {
        /**
         * Page index this tab selects, matching the order in which fragments were added.
         */
        private int index = 0;

        public TxListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * 视频播放结束或关闭Activity，处理
     */
    private void finishPlayVideo() {
        // Nothing was played, so there is no play time to upload (beginTime is still 0).
        if (!ifVideoPlaying) {
            return;
        }

        stopTime = System.currentTimeMillis();

        // 毫秒转为分钟
        playDurationTime = (int) ((stopTime - beginTime) / 1000 / 60);

        // Moving the start forward keeps a later upload from counting the same minutes twice.
        beginTime = stopTime;

        // 上传播放视频课程学习时间
        new Thread(uploadPlayTimeRunnable).start();
    }

    /**
     * 一个视频资源播放完，切换到下一个视频资源播放，上传上面一个已播放完毕的视频的时间
     *
     * @param resourceId 已播放的课程id
     */
    private void uploadPlayTime(final String resourceId) {
        // Same minute calculation as finishPlayVideo, but the upload reports against the given
        // resourceId and its result is ignored, so the activity keeps running.
        stopTime = System.currentTimeMillis();
        playDurationTime = (int) ((stopTime - beginTime) / 1000 / 60); // 毫秒转为分钟
        beginTime = stopTime;

        // 上传播放视频课程学习时间
        new Thread(new Runnable() {
            @Override
            public void run() {
                LmsDataService dataService = new LmsDataService(CourseInterferceActivity.this);
                try {
                    dataService.uploadVideoPlayTime(mUserID, resourceId, mClassID, String.valueOf(playDurationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so messages from the upload thread are handled there. Whether it
     * gets code 1 with the server's string or code 0 after an exception, it finishes the activity.
     */
    private Handler uploadPlayTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                String success = (String) msg.obj;

                if (success.equals("1")) {
                }
            }

            CourseInterferceActivity.this.finish(); // 接收上传状态的同时，直接将activity destroy
            return;
        }
    };

    /**
     * Runs on the worker thread started by finishPlayVideo. It reads currentResourceId and
     * playDurationTime when it runs and posts one message on both the success and the exception
     * path.
     */
    private Runnable uploadPlayTimeRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(CourseInterferceActivity.this);

            try {
                String success = dataService.uploadVideoPlayTime(mUserID, currentResourceId, mClassID, String.valueOf(playDurationTime));
                // msg1
                Message msg = uploadPlayTimeHandler.obtainMessage();
                msg.what = 1;
                msg.obj = success;
                msg.sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
                // msg0
                Message msg = uploadPlayTimeHandler.obtainMessage();
                msg.what = 0;
                msg.sendToTarget();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // 视频播放时进度条进行记录保存
        savePlayRecord();
    }

    /**
     * 保存当前播放课程记录，同时如果已存在当前课程记录，则更新
     */
    private void savePlayRecord() {
        // A fresh Course object carries every value. Its key fields matter only for an insert,
        // since updateAll selects rows by the same three IDs.
        Course currPlayingCourse = new Course();
        currPlayingCourse.setUserID(mUserID);
        currPlayingCourse.setCourseID(mCourseID);
        currPlayingCourse.setCourseClassID(mClassID);
        currPlayingCourse.setCourseName(mCourseTitle);

        currPlayingCourse.setCurrPlayingResourceId(currentResourceId);      // 资源ID
        currPlayingCourse.setCurrPlayingResourceUrl(currentResourcePlayUrl);// 播放地址
        currPlayingCourse.setCurrPlayingResourceName(currentResourceName);  // 资源名称
        currPlayingCourse.setCurrPlayingResourcePosition(currentPosition);  // 当前播放进度
        currPlayingCourse.setCurrPlayingResourceDuration(duration);         // 视频总时长

        List<Course> courseList = findCourseList(mUserID, mCourseID, mClassID);

        // 当前课程记录不存在，则保存记录；存在则更新记录
        if (courseList.size() == 0) {
            // LitePal's save inserts a new row and returns whether it succeeded.
            boolean saveResult = currPlayingCourse.save();
            LL.i("save -- savePlayRecord() -- 保存学习记录 -- 成功：" + saveResult);

        } else {
            // Writes the values into every row matching user, course and class, and returns how
            // many rows changed.
            int updateResult = currPlayingCourse.updateAll("userID = ? and courseID = ? and courseClassID = ?", mUserID, mCourseID, mClassID);
            LL.i("update -- savePlayRecord() -- 更新学习记录 -- updateResult: " + updateResult);
        }
    }

    /**
     * 通过course信息查找是否存在相应播放视频记录
     *
     * @param userId
     * @param courseId
     * @param classId
     * @return
     */
    private List<Course> findCourseList(String userId, String courseId, String classId) {
        // LitePal query with bound placeholders. Its size decides between insert and update in
        // savePlayRecord and whether the first onResume restores anything.
        List<Course> courseList = DataSupport.where("userID = ? and courseID = ? and courseClassID = ?", userId, courseId, classId).find(Course.class);

        LL.i("findCourseList() 查找课程记录 size: " + courseList.size());

        return courseList;
    }
}
