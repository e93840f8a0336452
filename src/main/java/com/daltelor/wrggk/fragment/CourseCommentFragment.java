/*
 * Shows the discussion topics of a course, or of one course resource once a resource is picked, in
 * a pull-to-refresh list whose header has a button that opens topic creation. Loading and posting
 * run on worker threads through the Runnable fields, which report back to mHandler on the main
 * thread: what 0 means a load failed, 1 carries a new topic list, 2 carries a post result.
 * refreshCommentTag and mResourceId pick course or resource mode, and the click listener, the
 * loader and the post runnables all read them. The ids must arrive as arguments set by newInstance
 * before onCreate reads them.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.CreateDiscussAlertDialog;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.CourseCurriculumContentActivity;
import com.daltelor.wrggk.activity.CourseDiscussListActivity;
import com.daltelor.wrggk.activity.CourseDiscussSortActivity;
import com.daltelor.wrggk.adapter.CourseDiscussAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseDiscussInfo;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.StringUtils;
import com.daltelor.wrggk.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the catalog listener so the hosting screen can call playVideoByUrl to switch the list
 * from course topics to one resource's topics.
 */
public class CourseCommentFragment extends Fragment implements CourseResourceFragment.CatalogListener, View.OnClickListener {

    /**
     * Static, so it is shared by every instance: loadData saves it and initView restores it, and a
     * newly created fragment shows the time of the previous refresh.
     */
    public static long lastRefreshTime;

    private XRefreshView mXRefreshView;
    private RecyclerView mRecyclerView;
    private CourseDiscussAdapter mAdapter;
    private String mUserId = ""; // 用户登录ID
    private static final String PARAMS_USER_ID = "UserID";
    private String mCourseId; //课程ID
    private static final String PARAMS_COURSE_ID = "CourseID";
    private String mCourseClassId; // 班级ID
    private static final String PARAMS_COURSE_CLASS_ID = "CourseClassID";
    /**
     * The adapter gets this same list in its constructor, so it is only changed in place with
     * clear and addAll and never replaced. After a successful load its last element is the
     * synthetic footer entry.
     */
    private List<CourseDiscussInfo> mDataList = new ArrayList<>(); //所有话题集合

    /**
     * The ids go into the arguments bundle rather than fields, and onCreate reads them back from
     * there.
     */
    public static CourseCommentFragment newInstance(String userId, String courseId, String courseClassId) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_USER_ID, userId);
        args.putString(PARAMS_COURSE_ID, courseId);
        args.putString(PARAMS_COURSE_CLASS_ID,courseClassId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递的进来的值
        mUserId = getArguments().getString(PARAMS_USER_ID);
        mCourseId = getArguments().getString(PARAMS_COURSE_ID);
        mCourseClassId = getArguments().getString(PARAMS_COURSE_CLASS_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_course_discuss, container, false);
        initView(inflate);
        initData();
        return inflate;
    }


    /**
     * 初始化XRefreshView列表插件
     */
    private void initView(View inflate) {

        mXRefreshView = (XRefreshView) inflate.findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CourseDiscussAdapter(getActivity(), mDataList);
        // The header takes adapter position 0, which is why the item listener below subtracts one
        // from each position.
        LinearLayout headerView = (LinearLayout) mAdapter.setHeaderView(R.layout.recy_course_discuss_header, mRecyclerView);
        ImageView iv_create_discuss = (ImageView) headerView.findViewById(R.id.iv_create_discuss);
        iv_create_discuss.setOnClickListener(this);
        mAdapter.setOnMyItemClickListener(new CourseDiscussAdapter.OnMyItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Maps the adapter position to a list index: the first topic is at adapter
                // position 1 and index 0. The footer check comes first, so the last row opens the
                // full topic list with chapter "0" and the current mResourceId, which is still "0"
                // in course mode.
                if (mDataList.get(position - 1).isFooter()) {// 点击跳转查看更多页面
                    Intent it = new Intent(getActivity(), CourseDiscussListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", mUserId);
                    bundle.putString("courseID", mCourseId);
                    bundle.putString("chapterID", "0");
                    bundle.putString("resourceID", mResourceId);
                    it.putExtras(bundle);
                    getActivity().startActivity(it);
                } else if (refreshCommentTag == REFRESH_COMMENT_TAG_RESOURCE) {
                    final CourseDiscussInfo courseDiscussInfo = mDataList.get(position - 1);
                    Intent intent = new Intent(getActivity(), CourseCurriculumContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", mUserId);
                    bundle.putString("courseID", mCourseId);
                    bundle.putString("resourceID", mResourceId);
                    bundle.putString("subjectID", courseDiscussInfo.getId());
                    bundle.putString("subjectUserName", courseDiscussInfo.getTruename());
                    bundle.putString("subjectUserImg", courseDiscussInfo.getUserimgurl());
                    bundle.putString("subjectTitle", courseDiscussInfo.getTitle());
                    bundle.putString("subjectContent", courseDiscussInfo.getDescribtion());
                    bundle.putString("subjectCreateTime", courseDiscussInfo.getCreateDate());
                    bundle.putString("subjectReplyCount", courseDiscussInfo.getUnAuditAnswerCount());
                    bundle.putString("fromplace", courseDiscussInfo.getTitleshow());
                    bundle.putString("StepID", courseDiscussInfo.getStepId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else { // 课程评论
                    final CourseDiscussInfo courseDiscussInfo = mDataList.get(position - 1);
                    Intent intent = new Intent(getActivity(), CourseCurriculumContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", mUserId);
                    bundle.putString("courseID", mCourseId);
                    bundle.putString("resourceID", "0");
                    bundle.putString("subjectID", courseDiscussInfo.getId());
                    bundle.putString("subjectUserName", courseDiscussInfo.getTruename());
                    bundle.putString("subjectUserImg", courseDiscussInfo.getUserimgurl());
                    bundle.putString("subjectTitle", courseDiscussInfo.getTitle());
                    bundle.putString("subjectContent", courseDiscussInfo.getDescribtion());
                    bundle.putString("subjectCreateTime", courseDiscussInfo.getCreateDate());
                    bundle.putString("subjectReplyCount", courseDiscussInfo.getUnAuditAnswerCount());
                    bundle.putString("StepID", courseDiscussInfo.getStepId());
                    bundle.putString("fromplace", courseDiscussInfo.getTitleshow());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(false); //设置是否可以上拉加载
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh starts a load when the view is shown, and onResume also calls startRefresh.
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefresh runs on the main thread. The network work waits 900 ms and then runs
                // on a new thread. Its result comes back through mHandler as what 1 or 0, and
                // either one stops the refresh animation.
                new Handler().postDelayed(new Runnable() {// 延迟加载
                    @Override
                    public void run() {
                        LL.i("刷新数据");
                        new Thread(loadDataRunnable).start();
                    }
                }, 900);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from another screen, such as
        // the topic creation screen opened from the header.
        mXRefreshView.startRefresh();
    }

    /**
     * 加载数据
     */
    private void loadData(List<CourseDiscussInfo> datas) {
        // Runs on the main thread from mHandler. It stops the refresh indicators first, then swaps
        // the list contents in place and notifies the adapter. The footer view is set only once,
        // on the first load.
        lastRefreshTime = mXRefreshView.getLastRefreshTime();
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        mDataList.clear();
        mDataList.addAll(datas);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCustomLoadMoreView() == null) {
            mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        }
    }

    /**
     * 停止刷新
     */
    private void cleanXRefreshView() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * These tags choose which id the loader and the post runnables send. Course mode uses resource
     * id "0" and resource mode uses mResourceId.
     */
    private static final int REFRESH_COMMENT_TAG_COURSE = 0;// 课程评论
    private static final int REFRESH_COMMENT_TAG_RESOURCE = 1; //节课评论
    private int refreshCommentTag = REFRESH_COMMENT_TAG_COURSE;

    @Override
    public void playVideoByUrl(String resourceId, String resourceName, String resourceUrl) {
        refreshCommentTag = REFRESH_COMMENT_TAG_RESOURCE;
        //切换观看此节 -- 评论
        LL.i("评论替换：" + resourceId);
        mResourceId = resourceId;
        mDataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        new Thread(loadDataRunnable).start();
    }

    /**
     * "0" is the value sent for course-level requests until playVideoByUrl sets a real resource
     * id.
     */
    private String mResourceId = "0";

    /**
     * Sets the course, then switches to resourceId. The empty name and url values are not
     * read by the three-argument overload.
     */
    public void playVideoByUrl(String courseId, String resourceId){
        // The course id is set before delegating because the loader thread started there reads
        // mCourseId.
        this.mCourseId = courseId;
        playVideoByUrl(resourceId, "", "");
    }

    /* ===========================  点击监听  =============================*/
    @Override
    public void onClick(View v) {
        // Only the header's create button is handled. FromPlace 0 tells the creation screen that
        // it was opened from this list.
        switch (v.getId()) {
            case R.id.iv_create_discuss:
                Intent it = new Intent(getActivity(), CourseDiscussSortActivity.class);
                it.putExtra("CourseID", mCourseId);
                it.putExtra("FromPlace", 0);// 进入发帖界面，说明从此页面进入
                getActivity().startActivity(it);
                break;
        }
    }

    //发表评论窗口
    private CreateDiscussAlertDialog dialog;

    /**
     * 发送课程和课程资源评论信息
     */
    private void sendCourseOrResourceComment(String commentTitle, String commentMessage) {
        // The title and message go into fields because the post runnables read them on their own
        // thread. Both must be non-empty, or a toast is shown and nothing is posted.
        this.commentTitle = commentTitle;
        this.commentMessage = commentMessage;
        if (StringUtils.isEmpty(this.commentTitle)) {
            Toast.makeText(getActivity(), "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(this.commentMessage)) {
            Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same tag as the loader picks which runnable posts the comment: course posts send
        // resource "0" and resource posts send mResourceId.
        if (refreshCommentTag == REFRESH_COMMENT_TAG_COURSE) { //评论课程
            new Thread(postCourseCommentMessageRunnable).start();
        } else { //评论课程资源
            new Thread(postResourceCommentMessageRunnable).start();
        }
        // 隐藏输入键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        dialog.dismiss();// 评论框消失
    }

    /* ===================================== 开启子线程方法 =========================*/

    private String commentTitle;
    /**
     * Written on the main thread before a post thread starts and read by that thread.
     */
    private String commentMessage;

    /**
     * 加载某个课程的话题集合
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            // The mode is checked when the thread runs, so the tag and mResourceId must be set
            // before the thread starts, as playVideoByUrl does.
            LmsDataService lmsDataService = new LmsDataService(getActivity());
            List<CourseDiscussInfo> list = new ArrayList<>();
            try {
                if (refreshCommentTag == REFRESH_COMMENT_TAG_RESOURCE) { // 课程资源评论
                    list.addAll(lmsDataService.getCourseDiscussInfo(mCourseId, "0", mResourceId));
                } else { // 课程评论
                    list.addAll(lmsDataService.getCourseDiscussInfo(mCourseId, "0", "0"));
                }
                // The footer entry is added even when the service returns no topics, so after a
                // successful load the list has at least one element, and the "more" row still
                // shows.
                CourseDiscussInfo info = new CourseDiscussInfo();
                info.setFooter(true);//作为更多按钮的显示
                list.add(info);
                // obtainMessage binds the message to mHandler, so sendToTarget hands the list to
                // the main thread as what 1.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = list;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                //可能网络连接异常，要求用户再试
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 提交课程评论信息
     */
    private Runnable postCourseCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(getActivity());
            String result;
            try {
                // Course-level post: chapter and resource are both "0".
                result = lmsDataService.submitChapterResourceTextReply(mUserId,
                        mCourseId, "0", "0", commentTitle, commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                // "-1" marks a failed call. The handler treats any result other than "1" as a
                // failure, so this shows the failure toast.
                result = "-1";
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 提交课程资源评论消息
     */
    private Runnable postResourceCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(getActivity());
            String result;
            try {
                // Same as the course post, except that the resource id is mResourceId.
                result = lmsDataService.submitChapterResourceTextReply(mUserId,
                        mCourseId, "0", mResourceId, commentTitle, commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                result = "-1";
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /* ===============================  初始化 handler  =============================*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worker threads can finish after the fragment has left its activity. Without this
            // check the toasts and view updates below would run with no activity.
            if (getActivity() == null) return;
            if (msg.what == 0) {
                T.showShort(getActivity(), "网络连接异常，请稍后再试");
                LL.i("CourseCommentFragment -- 网络连接异常，请稍后再试");
                cleanXRefreshView();
            } else if (msg.what == 1) {// 更新话题集合
                List<CourseDiscussInfo> datas = (List<CourseDiscussInfo>) msg.obj;
                loadData(datas);
            } else if (msg.what == 2) {// 发表评论结果
                String result = (String) msg.obj;
                // Only the exact string "1" counts as success. Null, "-1" or any other reply shows
                // the failure toast.
                if ("1".equals(result)) {
                    Toast.makeText(getActivity(), "发表评论成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "发表评论失败", Toast.LENGTH_SHORT).show();
                }
                // The list reloads after both success and failure, so a new comment appears
                // without a manual pull.
                mXRefreshView.startRefresh();
            }
        }
    };

    /**
     * Empty body, although onCreateView calls it after initView. The data is loaded by the refresh
     * listener instead.
     */
    private void initData() {

    }

}
