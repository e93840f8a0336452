/*
 * Shows one course's detail screen. It has a header with the title and image, a tab strip with a
 * sliding indicator over a ViewPager holding an introduction page and a catalog page, a
 * class-shift selector, and a join or follow button chosen by the course state in the launch
 * Intent. onCreate reads the extras, builds the pager and listeners, then loads the shift list on
 * an RxJava io thread. Picking a shift sets the course and class ids, refreshes the catalog and
 * starts a thread for the base info. Join, follow and base-info calls each run on a new thread and
 * report back through mHandler by message code, which updates the fragments and buttons on the
 * main thread.
 */
package com.daltelor.wrggk.activity.coursedetail.old;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.daltelor.wrggk.entity.ClassShiftEntity;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.fragment.CourseCatalogFragment;
import com.daltelor.wrggk.fragment.CourseIntroutionFragment;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.ScreenUtils;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.daltelor.wrggk.widget.classnunber.ClassNumberSelectDialogFrag;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be started with the extras written by actionStart, because initView reads the Bundle
 * and its keys directly.
 */
public class CourseContentDetailsNewActivity extends FragmentActivity {

    private static final String TAG = CourseContentDetailsNewActivity.class.getSimpleName();

    @ViewInject(R.id.activity_content_course_details_back)
    private ImageView back;
    @ViewInject(R.id.imageView1)
    private ImageView courseImg;
    @ViewInject(R.id.activity_content_course_details_title)
    private TextView title;
    @ViewInject(R.id.activity_content_course_details_add)
    private RelativeLayout rlAddClass; // 加入按钮
    @ViewInject(R.id.textView1)
    private TextView tvAddClass;
    @ViewInject(R.id.textView2)
    private TextView tvFoucseClass; // 关注按钮
    @ViewInject(R.id.activity_content_course_details_guanzhu)
    private RelativeLayout rlFoucseClass;
    @ViewInject(R.id.imageView2)
    private ImageView imgAddClass;
    @ViewInject(R.id.imageView3)
    private ImageView imgFoucseClass;
    //指示块
    @ViewInject(R.id.activity_content_course_details_course)
    private ImageView line;
    //显示课程详情——内容
    @ViewInject(R.id.activity_content_course_details_tv1)
    private TextView textView1;
    //显示课程目录——内容
    @ViewInject(R.id.activity_content_course_details_tv2)
    private TextView textView2;
    //显示课程课次——内容
    @ViewInject(R.id.activity_content_course_details_tv3)
    private TextView textView3;
    //显示课程资源的视图
    @ViewInject(R.id.activity_content_course_details_pager)
    private ViewPager viewPager;
    //容纳三个个操作布局的LinearLayout
    @ViewInject(R.id.is_down_le_all)
    private LinearLayout ll_button_add_or_foucse;
    //标记初始位置
    private int currIndex = 0;
    //操作线条的偏移坐标
    private int position_one, position_two;
    // 课程状态，决定底部显示哪个按钮
    private String courseState;
    /**
     * Read from the "user_info" preferences in initView. An empty value blocks the join and follow
     * buttons with a login prompt.
     */
    private String userId;
    //  课程id
    private String mCourseId;
    // 课程分组id
    private String mClassId;
    // 课程价格
    private String coursePrice;
    /**
     * Both fragments are created once in initViewPager. Later shift or base-info changes reach
     * them through updateData and changeData rather than by rebuilding the pager.
     */
    private CourseIntroutionFragment mCourseIntroutionFragment;
    private CourseCatalogFragment mCatalogFragment;

    @ViewInject(R.id.ll_course_detail_class_number)
    private LinearLayout mLLClassNumber;
    @ViewInject(R.id.tv_course_detail_class_number)
    private TextView mTvClassNumber;
    /**
     * Holds the subscription of the shift request started from onCreate.
     */
    private Disposable mGetClassNumbersDisposable;
    /**
     * Filled by getClassNumbers and never left empty after a successful load, since a placeholder
     * shift is added when the server returns none. It is passed to the selector dialog together
     * with mSelectedIndex.
     */
    private ArrayList<ClassShiftEntity> mClassShiftEntityArrayList =
            new ArrayList<>();
    /**
     * Index into mClassShiftEntityArrayList of the shift shown in the selector. It is passed back
     * to the dialog so it opens on the current choice.
     */
    private int mSelectedIndex;

    /**
     * Created as a field, so it binds to the main looper of the thread that constructs the
     * activity. Worker threads post their results here so that every view change happens on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 join succeeded, 2 follow succeeded, 3 base info loaded, 4 base info
            // failed. Failed join or follow requests send 0, which shows a network error.
            if (msg.what == 1) {
                // 添加课程成功
                ObjectEntity baseEntity = (ObjectEntity) msg.obj;
                Toast.makeText(CourseContentDetailsNewActivity.this, baseEntity.getItemDesc(), Toast.LENGTH_SHORT).show();
                imgAddClass.setVisibility(View.GONE);
                tvAddClass.setText("已加入");
                rlAddClass.setClickable(false);
                // Sets an app-wide refresh flag after a successful join.
                MyApplication.getInstance().setRefreshPageStatus(true);
            } else if (msg.what == 2) {
                // 关注课程成功
                Toast.makeText(CourseContentDetailsNewActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                imgFoucseClass.setVisibility(View.GONE);
                tvFoucseClass.setText("已关注");
                rlFoucseClass.setClickable(false);
            } else if (msg.what == 3) {
                // 获取选定课程的基本信息
                ObjectEntity baseEntity = (ObjectEntity) msg.obj;
                // The price arrives as a double and is shown as text, so 25 becomes "25.0" in the
                // introduction fragment.
                showBaseInfo(baseEntity.getItemDesc(), baseEntity.getItemNum());
                // Reuses the ids as they stand after the base-info thread wrote them. mClassId may
                // now be the entity's owner value rather than the id of the selected shift.
                updateCourseRes(mCourseId, mClassId);
                String isCollected = baseEntity.getItemIsCollect();
                String isJoinIn = baseEntity.getItemIsJoinIn();
                // Ended courses only show the follow button and other states only the join button,
                // matching the visibility chosen in initView. So only the relevant flag is
                // applied.
                if ("已结课".equals(courseState)) {
                    if (isCollected.equals("0")) {
                        tvFoucseClass.setText("关注课程");
                        imgFoucseClass.setVisibility(View.VISIBLE);
                        rlFoucseClass.setClickable(true);
                    } else {
                        imgFoucseClass.setVisibility(View.GONE);
                        tvFoucseClass.setText("已关注");
                        rlFoucseClass.setClickable(false);
                    }
                } else {
                    if (isJoinIn.equals("0")) {
                        tvAddClass.setText("加入课程");
                        imgAddClass.setVisibility(View.VISIBLE);
                        rlAddClass.setClickable(true);
                    } else {
                        imgAddClass.setVisibility(View.GONE);
                        tvAddClass.setText("已加入");
                        rlAddClass.setClickable(false);
                    }
                }
            } else {
                // Code 4 comes from a failed base-info request and is handled silently. Code 0
                // comes from a failed join or follow.
                if (msg.what == 4) {

                } else if (msg.what == 0) {
                    Toast.makeText(CourseContentDetailsNewActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Packs the StudyClass fields under the keys that initView reads back. A key renamed here must
     * be renamed there too.
     */
    public static void actionStart(Context context, StudyClass data) {

        Intent courseIntent = new Intent(context, CourseContentDetailsNewActivity.class);
        Bundle courseBundle = new Bundle();
        courseBundle.putString("title", data.getStudyTitle());
        courseBundle.putString("courseID", data.getStudyId());
        courseBundle.putString("imgUrl", data.getStudyImg());
        courseBundle.putString("childID", data.getChildID());
        courseBundle.putString("courseState", data.getItemState());
        courseIntent.putExtras(courseBundle);
        context.startActivity(courseIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_detail_act);
        MyApplication.getInstance().addActivity(this);
        // Binds the @ViewInject fields. It must run before initView and everything after it, which
        // all use those views.
        ViewUtils.inject(this);
        // Runs before initViewPager so that userId and mCourseId are already set when they are
        // copied into the fragment arguments.
        initView();
        // 默认显示详情页面
        initViewPager("暂无简介！", 0);
        //讲三个按钮和红线进行组合
        initImage();
        // initListeners uses position_one and position_two only after initImage's posted runnable
        // has measured the first tab.
        initListeners();
        // Starts the asynchronous shift load. The first shift is selected when it arrives, which
        // fills in the real class id and base info.
        initData();
        viewPager.setCurrentItem(0);
    }

    private void initData() {
        getClassNumbers();
    }

    /**
     * Fetches the shifts for mCourseId off the main thread, then replaces the list contents and
     * selects index 0 on the main thread. Errors are only logged, so the list stays empty and the
     * selector text stays unset.
     */
    private void getClassNumbers() {
        // The blocking LmsDataService call runs inside create, so subscribeOn(io) moves it off the
        // UI thread. observeOn(mainThread) lets the consumer touch views.
        mGetClassNumbersDisposable = Observable.<List<ClassShiftEntity>>create(emitter -> {
            List<ClassShiftEntity> classShiftEntities = new LmsDataService(this).getClassNumbers(mCourseId);
            emitter.onNext(classShiftEntities);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classShiftEntities -> {
                    // Cleared before adding, so a second load replaces the list instead of
                    // appending duplicates.
                    mClassShiftEntityArrayList.clear();
                    // With no shifts returned, one placeholder shift is built from the current
                    // ids. classNumberSelected(0) then always has an element at index 0.
                    if (classShiftEntities.size() == 0) {
                        // 给课程安排一个默认的Class，以便后续功能的开展。
                        ClassShiftEntity temp = new ClassShiftEntity();
                        temp.amongDate = "暂无班次";
                        temp.id = mClassId;
                        temp.courseId = mCourseId;
                        classShiftEntities.add(temp);
                    }
                    mClassShiftEntityArrayList.addAll(classShiftEntities);
                    // Selecting index 0 copies that shift's ids into mClassId and mCourseId and
                    // starts the base-info request.
                    this.classNumberSelected(0);
                }, e -> {
                    Log.e(TAG, "getClassNumbers: ", e);
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //获取本人的ID等信息
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // Falls back to an empty string, which the click handlers treat as not logged in.
        userId = preferences.getString("uId", "");
        // 接收传递的数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title.setText(bundle.getString("title"));
        // 获取图片
        AsyncImageLoader task = AsyncImageLoader.getInterface();
        // The image loader is given this activity's handler.
        task.setHandler(mHandler);
        task.loadBackGroudBitmap(bundle.getString("imgUrl"), courseImg, CourseContentDetailsNewActivity.this,
                R.drawable.loading);
        //获取课程状态
        courseState = bundle.getString("courseState");
        // A null or empty state counts as not ended, so the join button is shown.
        if (!TextStringUtils.isEmpty(courseState) && courseState.equals("已结课")) {
            rlAddClass.setVisibility(View.GONE);
            rlFoucseClass.setVisibility(View.VISIBLE);
        } else {
            rlAddClass.setVisibility(View.VISIBLE);
            rlFoucseClass.setVisibility(View.GONE);
        }
        // Both ids are logged. Only one becomes mCourseId, depending on the state.
        String courseID = bundle.getString("courseID");
        String childID = bundle.getString("childID");
        LL.i("课程详情页面_主课程ID：" + courseID + " 子课程ID：" + childID);
        // 当前查询的的课程id
        if (!TextStringUtils.isEmpty(courseState)
                && courseState.equals("敬请期待")) {
            // Courses in the "敬请期待" state are queried by the main course id. Every other state
            // uses the child id, and a later shift selection replaces mCourseId with the shift's
            // courseId.
            mCourseId = courseID;
        } else {
            mCourseId = childID;
        }
    }

    /**
     * 初始化指示块和3个按钮图标的位置
     */
    private void initImage() {
        // Runs after layout, so getWidth returns the measured tab width instead of 0. The
        // indicator offsets stay 0 until this runs.
        textView1.post(new Runnable() {
            @Override
            public void run() {
                // Each tab is assumed to share the first tab's width, so tab n starts at n *
                // position_one.
                position_one = textView1.getWidth();
                position_two = position_one * 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
                // The indicator is the tab width minus a 14dp margin on each side. For example, a
                // 360px tab with dp2px(14) returning 42 gives an indicator 276px wide, starting
                // 42px in.
                params.width = position_one - ScreenUtils.dp2px(CourseContentDetailsNewActivity.this, 14) * 2;
                params.leftMargin = ScreenUtils.dp2px(CourseContentDetailsNewActivity.this, 14);
                params.rightMargin = ScreenUtils.dp2px(CourseContentDetailsNewActivity.this, 14);
                line.setLayoutParams(params);
                // A zero-distance animation with fillAfter leaves the indicator at the first tab's
                // position. Later animations start from there.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setFillAfter(true);// True:图片停在动画结束位置
                anim.setDuration(300);
                line.startAnimation(anim);
            }
        });
        // Each tab label jumps the pager to its own index, which then fires onPageSelected to move
        // the indicator.
        textView1.setOnClickListener(new txListener(0));
        textView2.setOnClickListener(new txListener(1));
        textView3.setOnClickListener(new txListener(2));
    }

    /**
     * 初始化ViewPager
     *
     * @param text 课程简介
     * @param num  课程价格
     */
    private void initViewPager(String text, int num) {
        // Builds the introduction and catalog pages with placeholder text and price 0. Real values
        // arrive later through changeData and updateData.
        List<Fragment> list = new ArrayList<Fragment>();
        // One Bundle is shared by both fragments. mClassId has not been set by this activity when
        // onCreate calls this, so the fragments start without a class id until updateData.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("courseId", mCourseId);
        bundle.putString("classId", mClassId);
        bundle.putString("courseDesc", text);
        bundle.putInt("coursePrice", num);

        mCourseIntroutionFragment = new CourseIntroutionFragment();
        mCourseIntroutionFragment.setArguments(bundle);
        mCatalogFragment = new CourseCatalogFragment();
        mCatalogFragment.setArguments(bundle);

        list.add(mCourseIntroutionFragment);
        list.add(mCatalogFragment);
        // The adapter receives the list in order, so page 0 is the introduction and page 1 is the
        // catalog.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        viewPager.setCurrentItem(0);
        // Keeps one page on each side alive.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Maps a tab label to a fixed pager index given at construction.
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

    /**
     * 实现ViewPager的滑动监听，界面滑动时，底部按钮1、2、3的状态也要相应的改变
     */
    private void initListeners() {

        // Opens the shift picker over the list loaded by getClassNumbers.
        mLLClassNumber.setOnClickListener(v -> {
            showClassNumberSelector();
        });

        // Moves the indicator from the previously selected tab to the new one and swaps the red
        // and grey label colours. The join or follow bar is shown only on page 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each case uses currIndex, the page before this change, as the animation's start
                // offset. For example, going from page 1 to 0 animates from position_one back to
                // 0.
                Animation anim = null;
                switch (position) {
                    case 0:
                        //		Intro:设置当前操作布局可见
                        ll_button_add_or_foucse.setVisibility(View.VISIBLE);
                        if (currIndex == 1) {
                            anim = new TranslateAnimation(position_one, 0, 0, 0);
                            textView2.setTextColor(getResources().getColor(R.color.text_656565));
                        } else if (currIndex == 2) {
                            anim = new TranslateAnimation(position_two, 0, 0, 0);
                            textView3.setTextColor(getResources().getColor(R.color.text_656565));
                        }
                        textView1.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 1:
                        //		Description:设置当前操作布局不可见
                        ll_button_add_or_foucse.setVisibility(View.GONE);
                        if (currIndex == 0) {
                            anim = new TranslateAnimation(0, position_one, 0, 0);
                            textView1.setTextColor(getResources().getColor(R.color.text_656565));
                        } else if (currIndex == 2) {
                            anim = new TranslateAnimation(position_two, position_one, 0, 0);
                            textView3.setTextColor(getResources().getColor(R.color.text_656565));
                        }
                        textView2.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        //		Description:设置当前操作布局不可见
                        ll_button_add_or_foucse.setVisibility(View.GONE);
                        if (currIndex == 0) {
                            anim = new TranslateAnimation(position_one, position_two, 0, 0);
                            textView1.setTextColor(getResources().getColor(R.color.text_656565));
                        } else if (currIndex == 1) {
                            anim = new TranslateAnimation(position_one, position_two, 0, 0);
                            textView2.setTextColor(getResources().getColor(R.color.text_656565));
                        }
                        textView3.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        break;
                }
                // Updated before the animation starts so the next page change animates from this
                // position.
                currIndex = position;
                // fillAfter keeps the indicator at the end offset once the 300 ms animation
                // finishes.
                anim.setDuration(300);
                anim.setFillAfter(true);
                line.startAnimation(anim);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 点击返回键
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 关注
        rlFoucseClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Following needs a logged-in user. An empty userId only shows a prompt.
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(CourseContentDetailsNewActivity.this, "请先登入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request runs on a new thread and reports back to mHandler with code 2 or 0.
                new Thread(focusCourseRunnable).start();
            }
        });
        // 添加
        rlAddClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(CourseContentDetailsNewActivity.this, "请先登入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 当前的班次id不为空 (both are null until the shift and base info have loaded)
                if (mClassId != null && coursePrice != null && !mClassId.equals("-1")) {

                    // Joining needs a class id other than "-1" and a known price. Only a price
                    // string of exactly "0" joins directly, for example a price of 25.8 stored as
                    // "25" shows the buy-on-website prompt instead.
                    if (coursePrice.equals("0")) {
                        new Thread(addCourseRunnable).start();
                    } else {
                        Toast.makeText(CourseContentDetailsNewActivity.this, "请移步网站购买后加入",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CourseContentDetailsNewActivity.this, "ClassID 为空",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a dialog over the current shift list, starting at mSelectedIndex. The chosen index is
     * routed back through classNumberSelected.
     */
    private void showClassNumberSelector() {
        if (mClassShiftEntityArrayList == null) {
            Log.e(TAG, "showClassNumberSelector: mClassShiftEntityArrayList is null");
            return;
        }
        // The dialog gets the same list object that getClassNumbers fills.
        final ClassNumberSelectDialogFrag frag = ClassNumberSelectDialogFrag.newInstance(mClassShiftEntityArrayList, mSelectedIndex);
        frag.setListener((idx) -> {
            classNumberSelected(idx);
        });
        frag.show(getSupportFragmentManager(), "Tag");
    }

    /**
     * The position must be a valid index into mClassShiftEntityArrayList. It comes from 0 after a
     * load, which the placeholder guarantees, or from the dialog.
     */
    private void classNumberSelected(int position) {
        final ClassShiftEntity ref = mClassShiftEntityArrayList.get(position);
        mClassId = ref.id;
        mCourseId = ref.courseId;
        // Stored so the dialog reopens on this shift.
        mSelectedIndex = position;
        mTvClassNumber.setText("课程班次：" + ref.amongDate);
        // The base-info thread reads mCourseId and userId as they are now. When it finishes it
        // overwrites mClassId and coursePrice and sends code 3 or 4.
        new Thread(getCourseBaseInfoRunnable).start();
        // Refreshes the catalog at once with the shift's ids. Message code 3 refreshes it again
        // after the base info arrives.
        updateCourseRes(mCourseId, mClassId);
    }

    /**
     * Forwards the ids to the catalog fragment created in initViewPager.
     */
    private void updateCourseRes(String currCourseId, String currClassId) {
        mCatalogFragment.updateData(currCourseId, currClassId);
    }

    /**
     * The price is concatenated to text, so a double value always has a decimal part such as
     * "0.0".
     */
    private void showBaseInfo(String desc, double price) {
        mCourseIntroutionFragment.changeData(desc, "" + price);
    }

    /**
     * 添加课程
     */
    private Runnable addCourseRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread. The server call blocks, and its result or a failure is only
            // reported through mHandler.
            LmsDataService manager = new LmsDataService(CourseContentDetailsNewActivity.this);
            try {
                ObjectEntity baseEntity = manager.updateSignCourseFromWeb(mCourseId, mClassId, userId);
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = baseEntity;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the join call turns into code 0, which shows the network
                // error toast.
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 关注课程
     */
    private Runnable focusCourseRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService manager = new LmsDataService(CourseContentDetailsNewActivity.this);
            try {
                String uId = userId;
                // An empty user id is sent as "0".
                uId = TextUtils.isEmpty(uId) ? "0" : uId;
                String message = manager.updateCourseCollectFromWeb(mCourseId, uId);
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = message;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 获取课程基本信息
     */
    private Runnable getCourseBaseInfoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ObjectEntity entity = new LmsDataService(CourseContentDetailsNewActivity.this).getCourseInfoFromWeb(mCourseId, userId);
                // The class id is replaced with the value returned by the server. The join check
                // and the code 3 catalog refresh both use this value.
                mClassId = entity.getItemOwner();
                // Stored as whole-number text for the join button check, where "0" counts as free.
                coursePrice = String.valueOf((int) entity.getItemNum());
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.obj = entity;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Failure sends code 4, which leaves the ids and the price as they were before the
                // call.
                mHandler.sendEmptyMessage(4);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }
}
