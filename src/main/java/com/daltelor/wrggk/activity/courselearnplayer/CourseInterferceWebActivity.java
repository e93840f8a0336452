/*
 * Runs a course player screen that plays each lesson in one of two players, chosen by
 * isNormalVideo: a native video player for URLs ending in ".mp4" or an empty URL, and an embedded
 * web page player for any other URL. Below the players sits a two-tab pager with the course
 * catalog and the comments. The catalog fragment calls playVideoByUrl, which passes the choice
 * through clickPlayButton, checkNetWorkToPlay and playCourseVideo. The playback position is kept
 * in currentPosition and duration: onPause captures it, onStop writes it to a Course row keyed by
 * user, course and class, and the first resumeVideo reads that row back. When a video completes,
 * background threads upload the watched time and look up a linked exam, then post the results to
 * mHandler.
 */
package com.daltelor.wrggk.activity.courselearnplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.NetworkAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaeger.library.StatusBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.CourseExamActivity;
import com.daltelor.wrggk.activity.CoursePlayHtmlActivity;
import com.daltelor.wrggk.activity.LearnProgressActivity;
import com.daltelor.wrggk.activity.videopoint.Pointer;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.db.VideoHistoryModel;
import com.daltelor.wrggk.db.VideoHistoryModel_Table;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.Course;
import com.daltelor.wrggk.entity.VideoExamInfo;
import com.daltelor.wrggk.fragment.CourseCommentFragment;
import com.daltelor.wrggk.fragment.CourseResourceFragment;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.DensityUtils;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.MyURLEncode;
import com.daltelor.wrggk.utils.NetUtils;
import com.daltelor.wrggk.utils.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.daltelor.wrggk.utils.ScreenUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseInterferceWebActivity extends BaseActivity implements CourseResourceFragment.VideoPlayListener,JCVideoPlayerStandard.OnSeekProgressListener {

    /**
     * Holds the instance most recently set up by initView, so code outside the activity can reach
     * it through the class.
     */
    public static CourseInterferceWebActivity myActivity;
    private Resources resources;
    private myWebChromeClient xwebchromeclient;
    private FrameLayout video_fullView;// 视频全屏参数
    /**
     * Non-null only while the web page's full-screen video view is attached to video_fullView.
     * inCustomView, onBackPressed and onShowCustomView all test this field.
     */
    private View xCustomView;
    /**
     * Callback saved from onShowCustomView and called in onHideCustomView to tell the web view its
     * full-screen view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;

    private static final String TAG = "WebView";

    /**
     * Index of the tab selected before the current page change. onPageSelected compares against it
     * to decide which tab text to reset.
     */
    private int currIndex = 0;

    @ViewInject(R.id.viewpager_cursor)
    private ImageView line;

    @ViewInject(R.id.viewpager_vPager)
    private ViewPager viewPager;
    @ViewInject(R.id.viewpager_tv1)
    private TextView tvCatalog;
    @ViewInject(R.id.viewpager_tv2)
    private TextView tvComment;
    @ViewInject(R.id.viewpager_tv3)
    private TextView tvLearnProgress;
    @ViewInject(R.id.view_play_back)
    private ImageView back;

    @ViewInject(R.id.course_interfrece_fragment_title)
    private TextView title;
    @ViewInject(R.id.imageView1)
    private ImageView courseImg;

    private Bundle bundle;
    private String mCourseTitle;
    private String imgurl;
    /**
     * Width of the tab cursor, one third of the screen width in pixels. For example, a 1080-pixel
     * screen gives 360.
     */
    private int offset;// 动画图片偏移量

    private int position_one;// 单个水平动画位移

    private int position_two;
    private int position_three;

    private WebView mWebView;

    private String mUserID;
    private String mCourseID;
    private String mClassID;
    private String mCurrentResourceId;// 当前播放资源ID
    /**
     * Passed with mCurrentResourceId to the pointer's loadData, and stored in the saved course
     * record. In this class it is read back only from that record in resumeVideo.
     */
    public String currentJieId;
    private String mCurrentResourceName;
    private String mCurrentResourcePlayUrl;// 当前播放资源URl（M3u8地址和StSvideo需要转换）


    private CourseCommentFragment mCourseCommentFragment;// 课程评论Fragment实例，播放资源

    /**
     * For the native player, holds the position captured in onPauseVideo. For the web player,
     * holds the page's progress value (with duration fixed at 100). clickPlayButton, resumeVideo
     * and message 4 reset it to 0. onVideoPlayComplete uploads only when it is 0.
     */
    private int currentPosition = 0;
    private int duration = 0;

    /**
     * Handed to the image loader so it can post the loaded course image back to the main thread.
     */
    private Handler handler = new Handler();

    private PlayCallBack mPlayCallBack;
    private PlayController mPlayController;
    /**
     * True until the first resumeVideo, which is the only call that restores the last resource
     * from the database.
     */
    private boolean mIsFirstInitPage = true;
    /**
     * Set by onPauseWebView when the web video was playing at pause time, and cleared when the
     * page next reports play.
     */
    private boolean resumePlayVideo = false;

    /**
     * One of the three constants below. It is updated only through updateVideoState from the web
     * page callbacks.
     */
    private int mVideoState = VIDEO_NORMAL;
    private static final int VIDEO_NORMAL = 0;
    private static final int VIDEO_PAUSE = 5;
    private static final int VIDEO_PLAYING = 8;
    /**
     * Reset to true by each playCourseVideo, so the first onVideoPlay of a new video seeks to that
     * URL's saved progress exactly once.
     */
    private boolean mFirstTime = true;

    /**
     * Whether the current resource counts as finished. It decides whether the seek bar is enabled
     * and is stored both in the record's name suffix and in its finish flag.
     */
    private boolean currentIsFinish;

    /**
     * Volatile because the UI and page callbacks write these flags while the polling thread reads
     * them.
     */
    private volatile boolean mGetPlayProgressThreadFlag = true;
    private volatile boolean mGetPlayProgressIsRunning = false;

    /**
     * Polling loop run on its own thread. While the flag stays true, it asks mPlayController for
     * the current progress once per second. An interrupt is only logged and the loop keeps going.
     * On exit it clears the running flag, so a later start can create a new thread.
     */
    private Runnable mGetPlayProgressAndSaveRunning = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "startGetPlayProgressAndSave: thread start ");
            while (mGetPlayProgressThreadFlag) {
                mPlayController.getCurrentProgress();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mGetPlayProgressIsRunning = false;
            Log.d(TAG, "startGetPlayProgressAndSave: thread stop ");
        }
    };

    /**
     * Created on the main thread, so the messages posted by the upload and exam threads are
     * handled on the UI thread. Message 0 warns about the network, message 3 opens the exam for a
     * resource, and message 4 marks the current video finished after the time upload succeeds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {// 网络不稳定
                com.daltelor.wrggk.utils.T.showShort(CourseInterferceWebActivity.this, "网络连接异常，请稍后再试");
            } else if (msg.what == 3) {// 点击视频考试
                Catalog.Resource resource = (Catalog.Resource) msg.obj;
                if (resource == null)
                    return;
                // A zero expiry value opens the exam screen with the paper, course and class ids
                // and the exam limits taken from the resource. Any other value only shows a toast
                // that the exam has ended.
                if (resource.getTestIsExpired() == 0) {
                    Intent intent = new Intent(CourseInterferceWebActivity.this, CourseExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("paperId", resource.getResourceID());
                    bundle.putString("userId", mUserID);
                    bundle.putString("paperName", resource.getResourceName());
                    bundle.putString("chapterId", "0");
                    bundle.putString("classId", mClassID);
                    bundle.putString("courseId", mCourseID);
                    bundle.putInt("examTime", Integer.valueOf(resource.getTestExamTime()));
                    bundle.putInt("examTimes", resource.getExamTimes());
                    bundle.putInt("examStudentTimes", 0);
                    bundle.putString("ItemExamState", resource.getTestExamState());
                    bundle.putString("examCountId", resource.getExamCountId());
                    intent.putExtras(bundle);
                    CourseInterferceWebActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(CourseInterferceWebActivity.this, "很抱歉，考试已结束", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 4) {
                /**
                 * 当前视频已看完
                 * 1、加载时长清零
                 */
                LL.i("上传视频学习时间成功，没有点击下一个视频前，重置历史记录");
                // Because currentPosition is zeroed, the next save records position 0 together
                // with a finished flag. The restored resource is then replayed with its seek bar
                // enabled.
                currentPosition = 0;
                currentIsFinish = true;
            }
        }
    };

    private Pointer mPointer;

    /**
     * Last non-zero progress the web page reported. The pointer reads it as the current time when
     * the web player is active.
     */
    long mCurrentWebVideoPlayPosition;

    /**
     * initView must run first because it reads the launch extras and creates the player and sensor
     * objects that later steps use. mTimeManager and mPointer are created here, before onResume
     * uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_interferce_web_fragment);
        ViewUtils.inject(this);
        MyApplication.getInstance().addActivity(this);
        initStatus();
        initView();
        initWebView();
        InitImage();
        InitViewPager();
        initListeners();

        // Created while mCurrentResourceId is still null. Each playVideoByUrl then points it at
        // the new resource through changeSource.
        mTimeManager = new TimeManager(MyApplication.getInstance(),mUserID,mCurrentResourceId,mClassID);

        initPointer();
        startPointer();
    }

    @Override
    protected void initStatus() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0,null);
        //设置状态栏字体为暗色
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * Requires the launching intent to carry extras. The title and image keys have no defaults,
     * while the user, course and class ids default to "".
     */
    private void initView() {
        resources = getResources();
        myActivity = this;

        // 获取课程标题
        bundle = getIntent().getExtras();
        mCourseTitle = bundle.getString("title");
        imgurl = bundle.getString("courseImg");
        mUserID = bundle.getString("userId", "");
        mCourseID = bundle.getString("courseId", "");
        mClassID = bundle.getString("classId", "");

        title.setText(mCourseTitle);

        courseImg.setVisibility(View.VISIBLE);
        // 载入图片
        AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInterface();
        asyncImageLoader.setHandler(handler);
        asyncImageLoader.loadBackGroudBitmap(imgurl, courseImg, this, R.drawable.noimg);

        // 初始化播放器

        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videocontroller);
        mVideoPlayer.setOnSeekBarListener(this);
        // The seek bar stays disabled until playVideoByUrl receives a resource marked finished.
        mVideoPlayer.progressBar.setEnabled(false);
        // The accelerometer listener from the player library is registered in resumeVideo and
        // unregistered in onPauseVideo for native videos.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        // Page 0 is the catalog and page 1 is the comments. TxListener indices and the
        // onPageSelected cases use the same numbering.
        List<Fragment> fragmentList = new ArrayList<>();

        // 课程大纲Fragment
        CourseResourceFragment courseResourceFragment = CourseResourceFragment.newInstance(mUserID, mCourseID, mClassID);
        // The catalog fragment reports the resource picked by the user back to this activity
        // through VideoPlayListener.playVideoByUrl.
        courseResourceFragment.setVideoListener(this, null);

        mCourseCommentFragment = CourseCommentFragment.newInstance(mUserID, mCourseID, mClassID);

        fragmentList.add(courseResourceFragment);
        fragmentList.add(mCourseCommentFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);// 设置预加载的页面数目
    }

    /**
     * 初始化动画
     */
    public void InitImage() {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // 算出1/3长度
        offset = (int) (dm.widthPixels / 3.0);

        ViewGroup.LayoutParams mLayoutParams = line.getLayoutParams();

        // 当前滑块宽度占1/3
        mLayoutParams.width = offset;

        line.setLayoutParams(mLayoutParams);

        // The 30dp padding on each side narrows the visible bar inside its one-third-wide slot.
        line.setPadding(DensityUtils.dp2px(this, 30), 0, DensityUtils.dp2px(this, 30), 0);
        // 设置水平动画平移大小
        // 单个水平动画位移
        position_one = offset;
        position_two = position_one * 2;
        position_three = position_one * 3;
        // 设置默认动画
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);
        // 动画持续时间0.3秒
        animation.setDuration(300);
        // 滑块开场动画
        line.startAnimation(animation);
    }

    private void initListeners() {
        // 页卡切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("ResourceAsColor")
            public void onPageSelected(int position) {
                Animation animation = null;
                // Each case colours the newly selected tab's text. When coming from the other tab,
                // it also turns that tab's text back to black and builds the cursor translate.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                            tvComment.setTextColor(resources.getColor(R.color.black));
                        }
                        tvCatalog.setTextColor(resources.getColor(R.color.color_tab_text_select));
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(offset, position_one, 0, 0);
                            tvCatalog.setTextColor(resources.getColor(R.color.black));
                        }
                        tvComment.setTextColor(resources.getColor(R.color.color_tab_text_select));
                        break;
                }
                // Stored before the animation starts, so the next selection compares against this
                // page.
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                line.startAnimation(animation);
            }
        });
        // Stops the study timer for the URL now playing before the screen closes, so the timing
        // for that resource ends here.
        back.setOnClickListener(view -> {
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
            finish();
        });

        tvCatalog.setOnClickListener(new TxListener(0));
        tvComment.setOnClickListener(new TxListener(1));
        tvLearnProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseInterferceWebActivity.this, LearnProgressActivity.class);
                intent.putExtra("CourseID", mCourseID);
                startActivity(intent);
            }
        });
    }

    /*****************
     * 视频
     ************************/

    JCVideoPlayerStandard mVideoPlayer;

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the analytics page and session. onPause ends them in the matching order.
        MobclickAgent.onPageStart("CourseInterferceActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

        // On a non-Wi-Fi connection, resuming playback and the pointer waits for the user.
        // Confirming sets the player library's shared Wi-Fi flag, so checkNetWorkToPlay does not
        // ask again. Cancelling clears the flag and leaves the video paused.
        if (!NetUtils.isWifi(this)) {
            new NetworkAlertDialog(this)
                    .setCancelClickListener(sweetAlertDialog -> {
                        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
                        sweetAlertDialog.dismiss();
                    })
                    .setConfirmClickListener(sweetAlertDialog -> {
                        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                        sweetAlertDialog.dismiss();
                        resumeVideo();
                        startPointer();
                    })
                    .show();
        } else {
            resumeVideo();
            startPointer();
        }
    }

    private TimeManager mTimeManager;

    /**
     * The first call restores the last resource from the stored Course row. Later calls only
     * restore the native position captured by onPauseVideo.
     */
    private void resumeVideo() {
        resumeWebView();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        if (mIsFirstInitPage) {
            mIsFirstInitPage = false;
            List<Course> courseList = findCourseList(mUserID, mCourseID, mClassID);

            if (courseList.size() > 0) {
                LL.i("获取到相关历史记录");
                Course course = courseList.get(0);

                // Restores only when the record has a URL and a positive position and duration. An
                // empty or zero-position record leaves the screen with no resource chosen.
                if (!(StringUtils.isEmpty(course.getCurrPlayingResourceUrl())
                        || (course.getCurrPlayingResourcePosition() <= 0)
                        || (course.getCurrPlayingResourceDuration() <= 0))) {
                    LL.i("播放历史：" + course.getCurrPlayingResourceName() +
                            " -- isFinish=" + course.isFinish());
                    mCurrentResourceId = course.getCurrPlayingResourceId();
                    currentJieId = course.getJieId();
                    mCurrentResourcePlayUrl = course.getCurrPlayingResourceUrl();
                    String resourceName = course.getCurrPlayingResourceName();
                    boolean tmpIsFinish = false;
                    // The name is stored as "name|flag" by savePlayRecord. For example, "Lesson
                    // 2|1" gives the name "Lesson 2" and finished = true. A name that itself
                    // contains "|", such as "A|B|0", keeps only "A".
                    if (resourceName != null && resourceName.contains("|")) {
                        String[] split = resourceName.split("\\|");
                        if (split.length > 0) {
                            resourceName = split[0];
                            tmpIsFinish = split[split.length - 1].equals("1");
                        }
                    }
                    playVideoByUrl(mCurrentResourceId, resourceName, course.getCurrPlayingResourceUrl(), tmpIsFinish);
                    if (isNormalVideo()) {
                        Log.d(TAG, "resumeVideo: IJKVideoPlay first resumeVideo");
                        // Converts the saved position to a percentage for the player. For example,
                        // 30000 of 120000 gives 25. The guard divides by 1 when the duration is 0.
                        int progress = course.getCurrPlayingResourcePosition() * 100 / (course.getCurrPlayingResourceDuration() != 0 ? course.getCurrPlayingResourceDuration() : 1);
                        mVideoPlayer.recoverPlayState(progress, 0, course.getCurrPlayingResourcePosition(), course.getCurrPlayingResourceDuration());
                        // Points the comments page at the restored resource.
                        if (mCourseCommentFragment != null) {
                            mCourseCommentFragment.playVideoByUrl(mCourseID, mCurrentResourceId);
                        }
                    } else {
                        Log.d(TAG, "resumeVideo: WebView first resumeVideo");
                    }
                }
            }
        } else {
            if (isNormalVideo()) {
                if (!(currentPosition == 0 || duration == 0) && mVideoPlayer != null) {
                    Log.i("way2", "播放位置：" + currentPosition + " 总时间：" + duration + " 当前播放状态："
                            + mVideoPlayer.currentState + " 当前屏幕: " + mVideoPlayer.currentScreen);
                    if (currentPosition != 0) {
                        int progress = currentPosition * 100 / (duration != 0 ? duration : 1);
                        mVideoPlayer.recoverPlayState(progress, 0, currentPosition, duration);
                    }

                    // Zeroed after restoring, so a later resume without a new pause does not seek
                    // back again.
                    currentPosition = 0;
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same name. Names written with "this." are the
     * previous values or the fields being set, and unqualified names are the new resource.
     */
    @Override
    public void playVideoByUrl(
            String mCurrentResourceId, String mCurrentResourceName, String mCurrentResourcePlayUrl
            , boolean isFinish) {
        // Stops the timer for the URL that was playing before this call, then moves the timer to
        // the new resource id.
        mTimeManager.stopTimer(this.mCurrentResourcePlayUrl);
        this.mTimeManager.changeSource(this.mUserID ,mCurrentResourceId , this.mClassID);

        // Starts timing here only for URLs ending in "mp4". Web-played resources start the timer
        // from PlayCallBack.onVideoPlay instead.
        if(mCurrentResourcePlayUrl.endsWith("mp4")){
            mTimeManager.startTimer(mCurrentResourcePlayUrl);
        }

        currentIsFinish = isFinish;
        // Seeking is allowed only for resources already marked finished.
        mVideoPlayer.progressBar.setEnabled(isFinish);
        courseImg.setVisibility(View.GONE);
        this.mCurrentResourceId = mCurrentResourceId;
        this.mCurrentResourceName = mCurrentResourceName;
        this.title.setText(this.mCurrentResourceName);

        // Runs after mCurrentResourceId is updated, so the pointer loads data for the new
        // resource.
        changeResPointer();

        // If re-encoding throws, the raw URL is used unchanged.
        try {
            this.mCurrentResourcePlayUrl = MyURLEncode.changeURLEncode(mCurrentResourcePlayUrl);
        } catch (Exception e) {
            e.printStackTrace();
            this.mCurrentResourcePlayUrl = mCurrentResourcePlayUrl;
        }
        Log.i("way2", "Activity_视频播放地址：" + this.mCurrentResourcePlayUrl + " \n" +
                "当前播放状态：" + mVideoPlayer.currentState + " 当前屏幕: " +
                mVideoPlayer.currentScreen);


        clickPlayButton(this.mCurrentResourcePlayUrl, this.mCurrentResourceName);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden player's space in the layout, so switching does
     * not shift the views below.
     */
    private void changeVideoUI(boolean showWebWiew) {
        if (showWebWiew) {
            mVideoPlayer.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
        } else {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;

    /**
     * For native videos, the player library may consume the press itself, for example to leave
     * full screen. For web videos, an open full-screen view is closed first. Otherwise the page is
     * blanked to stop its audio, the timer is stopped, and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        LL.i(TAG, "onBackPressed() 方法被调用");

        if (isNormalVideo()) {
            if (JCVideoPlayer.backPress()) {
                return;
            }
            LL.i(TAG, "上传视频学习时间 finishPlayVideo()");
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
        } else {
            if (inCustomView()) {
                hideCustomView();
                return;
            }
            //载入一个空白的页面，关闭网页中的视频
            mWebView.loadUrl("about:blank");

            LL.i(TAG, "上传视频学习时间 finishPlayVideo()");
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page before the session pause.
        MobclickAgent.onPageEnd("CourseInterferceActivity"); // 保证 onPageEnd 在onPause 之前调用

        MobclickAgent.onPause(this);
        onPauseVideo();
    }

    /**
     * Reads the native position and duration before releaseAllVideos, because the players are
     * released right after. Web videos are paused through the page instead.
     */
    private void onPauseVideo() {
        if (isNormalVideo()) {
            currentPosition = mVideoPlayer.getCurrentPositionWhenPlaying();
            duration = mVideoPlayer.getDuration();
            sensorManager.unregisterListener(sensorEventListener);
            JCVideoPlayer.releaseAllVideos();
        } else {
            onPauseWebView();
        }
    }

    /**
     * Clears the stored position so values from the previous video are not restored into this one.
     * With no connection, only the settings dialog appears and nothing plays. ".html" resources
     * open in their own activity rather than in either player here.
     */
    public void clickPlayButton(String path, String resourceName) {
        LL.i("onClick() -- 点击播放：" + path + " : " + path.endsWith(".html"));
        currentPosition = 0;
        duration = 0;

        if (!NetUtils.isConnected(this)) {
            showNetConnectDialog();
            return;
        }

        if (path.endsWith(".html")) {
            Intent intent = new Intent(this, CoursePlayHtmlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CourseName", resourceName);
            bundle.putString("CourseUrl", path);
            intent.putExtras(bundle);
            startActivity(intent);
        } else checkNetWorkToPlay(path, resourceName);
    }

    /**
     * WIFI_TIP_DIALOG_SHOWED is a static flag of the player library. One confirmation therefore
     * covers every later play until something clears it.
     */
    public void checkNetWorkToPlay(String path, String resourceName) {
        // 1、没有Wifi，没有展示提示Dialog
        // 2、没有Wifi，展示了提示Dialog，点击了取消
        // 针对上述两种情况，再次播放需要进行网络判断
        if (!JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED && !NetUtils.isWifi(this)) {
            new NetworkAlertDialog(this)
                    .setCancelClickListener(new NetworkAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(NetworkAlertDialog sweetAlertDialog) {
                            JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new NetworkAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(NetworkAlertDialog sweetAlertDialog) {
                            JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                            sweetAlertDialog.dismiss();
                            playCourseVideo(path, resourceName);
                        }
                    })
                    .show();
        } else {
            playCourseVideo(path, resourceName);
        }
    }

    /**
     * Stops progress polling and sets mCurrentResourcePlayUrl before stopPreVideo and
     * isNormalVideo, because the routing below reads that field. The native branch starts playback
     * by simulating a tap on the player's start button.
     */
    public void playCourseVideo(String path, String resourceName) {
        mFirstTime = true;
        stopGetProgressAndSave();
        mCurrentResourcePlayUrl = path;
        stopPreVideo();
        if (isNormalVideo()) {
            changeVideoUI(false);
            mVideoPlayer.setUp(path, 0, resourceName, false);
            mVideoPlayer.startButton.performClick();
        } else {
            changeVideoUI(true);
            playCourseVideoWebView(path);
        }

        // setStatusBarColor exists only from API 21, so older versions keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FF000000"));
        }
    }

    /**
     * Stops both players, whichever one was active, before a new video starts.
     */
    private void stopPreVideo() {
        //载入一个空白的页面，关闭网页中的视频
        mWebView.loadUrl("about:blank");
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * An empty URL counts as native, so before any resource is chosen the pause, back and pointer
     * paths use the native player. For example, "x/a.mp4" returns true and "x/a.m3u8" returns
     * false.
     */
    final boolean isNormalVideo() {
        if (TextUtils.isEmpty(mCurrentResourcePlayUrl)) {
            Log.d(TAG, "isNormalVideo: mVideoKey is null isNormalVideo=true");
            return true;
        }
        Log.d(TAG, "isNormalVideo: mVideoKey:" + mCurrentResourcePlayUrl);
        return mCurrentResourcePlayUrl.endsWith(".mp4");
    }

    public void showNetConnectDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("")
                .setContentText("网络连接不可用")
                .setConfirmText("去设置")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        NetUtils.openSetting(CourseInterferceWebActivity.this);
                    }
                })
                .show();
    }

    /**
     * Runs after onPause, so savePlayRecord stores the position that onPauseVideo just captured.
     */
    @Override
    protected void onStop() {
        super.onStop();

        savePlayRecord();
        JCVideoPlayer.releaseAllVideos();

        stopPointer();
    }

    /**
     * Inserts the record for this user, course and class, or updates the existing one, so each key
     * holds a single record. The name is saved as name plus "|1" or "|0", which resumeVideo splits
     * apart again. When no resource has been played, string concatenation stores "null|0".
     */
    private void savePlayRecord() {
        Course course = new Course();
        course.setUserID(mUserID);
        course.setCourseID(mCourseID);
        course.setCourseClassID(mClassID);
        course.setCourseName(mCourseTitle);
        course.setCurrPlayingResourceId(mCurrentResourceId);
        course.setCurrPlayingResourceUrl(mCurrentResourcePlayUrl);
        course.setCurrPlayingResourceName(mCurrentResourceName + "|" + (currentIsFinish ? 1 : 0));
        course.setCurrPlayingResourcePosition(currentPosition);
        course.setCurrPlayingResourceDuration(duration);
        course.setJieId(currentJieId);
        course.setFinish(currentIsFinish);

        List<Course> courseList = findCourseList(mUserID, mCourseID, mClassID);
        if (courseList.size() == 0) {
            LL.i("save -- savePlayRecord() -- 保存学习记录 -- 成功：" + course.save()
                    +"duration"+duration+",currentPosition="+currentPosition+", isFinish="+currentIsFinish);
        } else {

            // Updates every row matching the three keys. The result is the number of rows changed.
            int result = course.updateAll("userID = ? and courseID = ? and courseClassID = ?",
                    mUserID, mCourseID, mClassID);

            LL.i("update -- savePlayRecord() -- 更新学习记录 -- updateResult: " + result
                    +",duration"+duration+",currentPosition="+currentPosition+", isFinish="+currentIsFinish);
        }

    }

    /**
     * Queries the local database for Course rows by user, course and class. An empty list means
     * there is no saved history.
     */
    private List<Course> findCourseList(String userId, String courseId, String classId) {
        List<Course> courseList = DataSupport
                .where("userID = ? and courseID = ? and courseClassID = ?",
                        userId, courseId, classId)
                .find(Course.class);

        LL.i("findCourseList() 查找课程记录 size: " + courseList.size());

        return courseList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        JCVideoPlayer.releaseAllVideos();
        onDestoryWebView();

        // Uses the forced stop here, unlike the URL-specific stopTimer calls elsewhere, since the
        // activity is being destroyed.
        mTimeManager.stopTimerForce();
        destroyPointer();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Registers two page-facing objects: PlayController as "jsPlayController" and PlayCallBack as
     * "javaPlayController". JavaScript is enabled so the player page can use them.
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_course_detail);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);

        // 初始化回调和控制器
        mPlayCallBack = new PlayCallBack();
        mPlayController = new PlayController(mWebView, this);
        mWebView.addJavascriptInterface(mPlayController, "jsPlayController");
        mWebView.addJavascriptInterface(mPlayCallBack, "javaPlayController");

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // 允许与js交互
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // 允许使用DOM存储
        webSetting.setDomStorageEnabled(true);
        // 设置是否支持多窗口
        webSetting.setSupportMultipleWindows(true);
        xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);
        mWebView.setWebViewClient(new myWebViewClient());
    }

    /**
     * Builds the player page URL from the resource path, the screen width and a height of 200dp in
     * pixels. For example, density 3 gives a height of 600. The field keeps the raw path, not the
     * page URL, so the history lookup and isNormalVideo work on the path.
     */
    private void playCourseVideoWebView(String path) {
        String playUrl = "http://video-host.example/player/flv_play_BL_A.aspx?PostId=" + path + "&width=" + ScreenUtils.getScreenWidth(this)
                + "&height=" + (int) (200 * getResources().getDisplayMetrics().density);

        Log.d(TAG, "playCourseVideoWebView: play:" + playUrl);
        mCurrentResourcePlayUrl = path;
        mWebView.loadUrl(playUrl);
    }

    /**
     * Keeps portrait unless landscape was requested, which happens when a web video is in full
     * screen.
     */
    private void resumeWebView() {
        mWebView.onResume();
        mWebView.resumeTimers();
        //非横屏时切换到竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Calls onVideoPause directly so the state and the timer are marked paused even though the
     * page may not report it.
     */
    private void onPauseWebView() {
        //处于播放状态不会暂停视频。需要主动暂停下
        if (mVideoState == VIDEO_PLAYING) {
            resumePlayVideo = true;
        }
        mPlayCallBack.onVideoPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    private void onDestoryWebView() {
        stopGetProgressAndSave();
        destroyWebView();
    }

    /**
     * Blanks and stops the page, detaches both clients, then destroys the view. The field is
     * nulled so later checks see that it is gone.
     */
    private void destroyWebView() {
        video_fullView.removeAllViews();
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Shows a web page's full-screen video inside video_fullView in landscape, then reverses it on
     * hide. Only one custom view is held at a time.
     */
    public class myWebChromeClient extends WebChromeClient {

        private View xprogressvideo;


        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) { // 全屏播放按钮
            super.onShowCustomView(view, customViewCallback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);
            // 如果一个全屏的view,那么就隐藏这个view,并添加自定义的view
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                video_fullView.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;
                video_fullView.setVisibility(View.VISIBLE);
                com.daltelor.wrggk.utils.ScreenUtils.toggleHideyBar(getWindow());

            }

        }

        /**
         * Returns without doing anything when no full-screen view is attached, so calling it twice
         * is harmless.
         */
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
            com.daltelor.wrggk.utils.ScreenUtils.toggleHideyBar(getWindow());

        }

        /**
         * Inflates the loading view once and reuses it on later calls.
         */
        @Override
        public View getVideoLoadingProgressView() {// 视频加载时进程loading
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater
                        .from(CourseInterferceWebActivity.this);
                xprogressvideo = inflater.inflate(
                        R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }


    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Hides the full-screen view and forces portrait again.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public class myWebViewClient extends WebViewClient {

        @Override
        // 当有新连接打开时，用改webview打开而不是通过其他浏览器
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * inner class for Pager selection
     */
    public class TxListener implements View.OnClickListener {
        private int index = 0;

        public TxListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * 网页播放视频相关的代码
     */

    public class PlayCallBack {

        @JavascriptInterface
        public void onPlayStart() {

        }

        @JavascriptInterface
        public void onPlayOver() {
            Log.d(TAG, "onPlayOver: ");
            updateVideoState(VIDEO_PAUSE);
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
        }

        /**
         * Starts the timer and marks the video as playing. On the first play after
         * playCourseVideo, it seeks to the progress saved for this URL, then starts the progress
         * polling loop.
         */
        @JavascriptInterface
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay: ");
            mTimeManager.startTimer(mCurrentResourcePlayUrl);
            resumePlayVideo = false;
            updateVideoState(VIDEO_PLAYING);
            if (mFirstTime) {
                long currentPosition = getHistory(mCurrentResourcePlayUrl);
                if (mPlayController != null) {
                    Log.d(TAG, "onVideoPlay first time seek to: " + currentPosition);
                    mPlayController.seekTo(currentPosition);
                } else {
                    Log.e(TAG, "start: use history data and seek video fail: mPlayController is null");
                }
                mFirstTime = false;
            }
            startGetPlayProgressAndSave();
        }

        @JavascriptInterface
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause: ");
            updateVideoState(VIDEO_PAUSE);
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
        }

        @JavascriptInterface
        public void onPlayerError() {
            Log.d(TAG, "onPlayerError: ");
            mTimeManager.stopTimer(mCurrentResourcePlayUrl);
        }

        @JavascriptInterface
        public void onVideoSeek(String state, String position) {
            Log.d(TAG, "onVideoSeek: ");
        }

        /**
         * Progress arrives as text. A value of 0 is ignored, so a zero report cannot overwrite the
         * saved history, and non-numeric text is caught and logged. A valid value is saved for
         * this URL and in the course record with duration 100. For example, "37" stores position
         * 37 of 100.
         */
        @JavascriptInterface
        public void currentProgress(String progress) {
            Log.d(TAG, "currentProgress: " + progress + ", save progress");
            try {
                long progressLong = Long.parseLong(progress);
                if (progressLong == 0) {
                    return;
                }

                mCurrentWebVideoPlayPosition = progressLong;

                VideoHistoryModel videoHistory = new VideoHistoryModel(mCurrentResourcePlayUrl);
                videoHistory.progress = progressLong;
                videoHistory.save();
                currentPosition = (int) progressLong;
                duration = 100;
                savePlayRecord();
            } catch (Exception e) {
                Log.e(TAG, "currentProgress: save progress fail");
            }
        }

        /**
         * Returns the progress of the first history row for this URL, or 0 when there is none,
         * which means playback starts from the beginning.
         */
        private long getHistory(String url) {
            List<VideoHistoryModel> list = SQLite.select().from(VideoHistoryModel.class)
                    .where(VideoHistoryModel_Table.videoUrl.eq(url)).queryList();
            if (list.size() > 0) {
                VideoHistoryModel history = list.get(0);
                return history.progress;
            }
            return 0;
        }
    }

    private void updateVideoState(int videoState) {
        mVideoState = videoState;
    }

    /**
     * The loop ends at its next check and then clears mGetPlayProgressIsRunning itself, so a start
     * within its last sleep keeps that thread going rather than starting a second one.
     */
    private void stopGetProgressAndSave() {
        Log.d(TAG, "stopGetProgressAndSave: ");
        mGetPlayProgressThreadFlag = false;
    }

    /**
     * Sets the running flag before creating the thread, so repeated play events leave exactly one
     * polling thread.
     */
    private void startGetPlayProgressAndSave() {
        mGetPlayProgressThreadFlag = true;
        if (mGetPlayProgressIsRunning) {
            Log.e(TAG, "startGetPlayProgressAndSave: mGetPlayProgressIsRunning=true already star");
            return;
        }
        Log.d(TAG, "startGetPlayProgressAndSave:");
        mGetPlayProgressIsRunning = true;
        new Thread(mGetPlayProgressAndSaveRunning).start();
    }

    /**
     * 指针相关的操作
     */
    private void initPointer() {
        mPointer = new Pointer(this, new Pointer.ProgressGetter() {
            @Override
            public long getCurrentTime() {
                if (isNormalVideo()) {
                    return mVideoPlayer.getCurrentPositionWhenPlaying() / 1000;
                } else {
                    //网页端目前只有百分比，就暂时显示为百分比的数值
                    return mCurrentWebVideoPlayPosition;
                }
            }

            @Override
            public void showPointerUI() {
                runOnUiThread(() -> stopVideo());
            }
        }, mUserID);
    }

    /**
     * 播放视频相关的操作
     */
    final void stopVideo() {
        if (isNormalVideo()) {
            mVideoPlayer.startButton.performClick();
        } else {
            if (mPlayController != null) {
                mPlayController.pause();
            }
        }
    }

    public void changeResPointer() {
        mPointer.loadData(currentJieId, mCurrentResourceId);
    }

    private void startPointer() {
        mPointer.start();
    }

    private void stopPointer() {
        mPointer.stop();
    }

    private void destroyPointer() {
        mPointer.onDestroy();
    }

    /**
     * Counterpart to stopVideo, used to resume playback once a dialog closes: another start-button
     * tap for native videos, or start on the page controller.
     */
    public void dialogDismiss(){
        if(isNormalVideo()){
            if(mVideoPlayer != null){
                mVideoPlayer.startButton.performClick();
            }
        }else {
            if (mPlayController != null) {
                mPlayController.start();
            }
        }
    }

    /**
     * Proceeds only when the duration is non-zero, the position is at least 99, and
     * currentPosition is 0. Two independent threads then run: one uploads the watched time, the
     * other checks for an exam linked to the resource.
     */
    @Override
    public void onVideoPlayComplete(int position, int duration) {
        LL.i("way", "run: upload time:resourceId resUrl"
                + mCurrentResourcePlayUrl + ", , s:" + duration + " progress:"
                + position+" : currPosition:"+currentPosition);

        if ((duration == 0) || (position < 99) || (currentPosition != 0)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                LmsDataService service = new LmsDataService(
                        CourseInterferceWebActivity.this);
                try {
                    // Inside the runnables, "duration" is the method parameter, not the field. For
                    // example, 180000 is uploaded as "180" seconds.
                    LL.i("way", "上传时间：" + String.valueOf(duration / 1000) + "秒");
                    String result = service.uploadVideoPlayTime(mUserID,
                            mCurrentResourceId, mClassID,
                            String.valueOf(duration / 1000));
                    LL.d(TAG, "run: upload time result:"+(result.equals("1")));
                    // Only the result "1" counts as success and posts message 4. Any other result,
                    // or an exception, leaves the state as it was.
                    if (result.equals("1")) {
                        // 上传成功
                        Message message = mHandler.obtainMessage();
                        message.what = 4;
                        message.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                LmsDataService service = new LmsDataService(
                        CourseInterferceWebActivity.this);
                try {
                    VideoExamInfo vitemExamPaper = service
                            .getVideoTest(
                                    mUserID,
                                    mCurrentResourceId);
                    Catalog.Resource resource = null;
                    // The exam details are fetched only when a paper exists. Message 3 may still
                    // carry a null resource, which the handler ignores.
                    if (vitemExamPaper != null) {
                        resource = service
                                .getTestInfo(
                                        mUserID,
                                        mCourseID,
                                        mClassID,
                                        vitemExamPaper
                                                .getItemPaperID());
                    }
                    if (vitemExamPaper != null) {
                        // 检测是否有考试，弹考试框
                        Message message = mHandler.obtainMessage();
                        message.what = 3;
                        message.obj = resource;
                        message.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
