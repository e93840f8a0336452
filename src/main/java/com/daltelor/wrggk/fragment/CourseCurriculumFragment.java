/*
 * Shows a paged list of comments for a course, or for one chosen resource of it, and lets the user
 * post a new comment. Pull-to-refresh, load-more and resource switches start worker threads that
 * call LmsDataService. Each thread hands its result to mHandler, which runs on the thread that
 * built the fragment and is the only place where mDataList, the adapter, toasts and the input box
 * are touched. refreshCommentTag decides both which list is fetched and where a posted comment
 * goes. currentPage is shared by the paging callbacks, the handler's error branch and the load
 * runnables.
 */
package com.daltelor.wrggk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.CourseCurriculumContentActivity;
import com.daltelor.wrggk.adapter.CourseCurriculmAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详细>>课程评论界面
 *
 */
public class CourseCurriculumFragment extends Fragment implements
        CourseResourceFragment.CatalogListener {
    private View view;
    /**
     * Same list instance the adapter is built with, so handler code changes it in place and then
     * calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<CourseCatalog> mDataList = new ArrayList<CourseCatalog>();
    private CourseCurriculmAdapter courseCurriculmAdapter;

    private ListView mListView;
    private XRefreshView mXRefreshView;
    /**
     * Static, so the last refresh time outlives this fragment and is restored into the next
     * instance's refresh header in prepareView; loadData updates it on each completed load.
     */
    public static long lastRefreshTime;
    private Button btnSendMessage;
    private EditText edtCommentMessage;
    private String userId;
    private String courseId;
    private String courseClassId;
    private String commentMessage;
    /**
     * One-based page index read by the load runnables; onRefresh and playVideoByUrl reset it to 1,
     * onLoadMore raises it before starting a thread, and the handler's error branch lowers it
     * again.
     */
    private int currentPage = 1;
    private LmsDataService lmsService;
    private String resourceId;

    /**
     * 0,课程评论，1，视频评论
     */
    private int refreshCommentTag = REFRESH_COMMENT_TAG_COURSE;
    private static final int REFRESH_COMMENT_TAG_COURSE = 0;
    private static final int REFRESH_COMMENT_TAG_RESOURCE = 1;

    /**
     * Dispatches on msg.what: 0 is a network error, 1 carries a resource's comment list that
     * replaces the shown one, 2 carries the comment submit result as a String, 3 carries a loaded
     * page of comments.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the fragment is detached are dropped, because the toasts
            // and the adapter need a live activity.
            if (getActivity() == null) return;
            if (msg.what == 1) {
                // 可以直接刷新
                mDataList.clear();
                mDataList.addAll((List<CourseCatalog>) msg.obj);
                courseCurriculmAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                // submit comment message
                String receiveResult = (String) msg.obj;
                // 1,成功，-1，失败
                if ("1".equals(receiveResult)) {
                    Toast.makeText(getActivity(), "发表评论成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "发表评论失败",
                            Toast.LENGTH_SHORT).show();
                }
                // The input box is cleared on success and on failure alike.
                edtCommentMessage.setText("");
            } else if (msg.what == 0) {
                Toast.makeText(getActivity(), "网络异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
                // A failed load-more gives its page back; refresh and resource loads start at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                cleanXRefreshView();
            } else if (msg.what == 3) {
                List<CourseCatalog> commentList = (List<CourseCatalog>) msg.obj;
                // Whether this page replaces or extends the shown list is decided inside loadData.
                loadData(commentList);
            }
        }
    };

    // 初始化数据
    Runnable loadDataRunnable = new Runnable() {

        @Override
        public void run() {
            // Each load builds a new service with the current activity; the resource-list and
            // posting runnables use whatever instance was last stored here.
            lmsService = new LmsDataService(getActivity());
            try {
                List<CourseCatalog> commentList = null;
                // Resource mode, set by playVideoByUrl, fetches the chosen resource's discussion
                // list; otherwise the course-wide comments are fetched for the same page.
                if (refreshCommentTag == REFRESH_COMMENT_TAG_RESOURCE) {
                    commentList = lmsService.lstCourseChapterCommendByChapterId(
                            courseId, "0", resourceId, currentPage);
                } else {
                    commentList = lmsService.lstCourseCommendByCourseId(
                            courseId, currentPage);
                }
                // Sent as what 3 so the main thread merges the page through loadData.
                Message message = mHandler.obtainMessage();
                message.what = 3;
                message.obj = commentList;
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // what 0 makes the handler show the network toast, give back a load-more page and
                // stop both refresh indicators.
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    // 获取当前资源的讨论版评论列表
    private Runnable getResourceCommentList = new Runnable() {
        @Override
        public void run() {
            List<CourseCatalog> resourceList = new ArrayList<CourseCatalog>();
            try {
                List<CourseCatalog> list = lmsService
                        .lstCourseChapterCommendByChapterId(courseId, "0",
                                resourceId, currentPage);
                resourceList.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
            // This always sends 1 after the attempt, even when the error message 0 was sent first;
            // the handler puts the list, empty after an error, in place of the shown one.
            mHandler.obtainMessage(REFRESH_COMMENT_TAG_RESOURCE, resourceList).sendToTarget();
        }
    };

    // 发表课程评论信息
    private Runnable postCourseCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            String receiveResult = lmsService.submitCourseCommentText(userId,
                    courseId, commentMessage);
            Message message = new Message();
            message.what = 2;
            message.obj = receiveResult;
            mHandler.sendMessage(message);
        }
    };

    // 发表资源评论
    private Runnable postResourceCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Starts as the failure code, so a thrown exception still reaches the handler as a
            // failed submit.
            String receiveResult = "-1";
            try {
                receiveResult = lmsService.submitChapterResourceTextReply(
                        userId, courseId, "0", resourceId, "", commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = new Message();
            message.what = 2;
            message.obj = receiveResult;
            mHandler.sendMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.course_curriculum_fragment, container, false);
        initData();
        prepareView();
        return view;
    }

    private void initData() {
        // Expects arguments holding userId, courseId and classId; with no arguments Bundle the
        // getString calls throw a NullPointerException.
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        courseId = bundle.getString("courseId");
        courseClassId = bundle.getString("classId");
        btnSendMessage = (Button) view.findViewById(R.id.sendContentBtn);
        edtCommentMessage = (EditText) view
                .findViewById(R.id.commentContentId);
        btnSendMessage.setOnClickListener(sendButtonListener);
    }

    private void prepareView() {
        mXRefreshView = (XRefreshView) view
                .findViewById(R.id.mXRefreshView);
        mListView = (ListView) view
                .findViewById(R.id.course_curriculum_fragment_listview);


        courseCurriculmAdapter = new CourseCurriculmAdapter(getActivity(),
                mDataList);
        mListView.setAdapter(courseCurriculmAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only resource-mode entries open a detail screen; taps on course comments do
                // nothing.
                if (refreshCommentTag == REFRESH_COMMENT_TAG_RESOURCE) {
                    int headViewCount = mListView.getHeaderViewsCount();
                    // The ListView position counts header views, so they are subtracted to index
                    // mDataList; with one header, position 3 maps to item 2.
                    CourseCatalog courseCatalog = mDataList.get(position
                            - headViewCount);
                    Intent intent = new Intent(getActivity(),
                            CourseCurriculumContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", userId);
                    bundle.putString("courseID", courseId);
                    bundle.putString("resourceID", resourceId);

                    // The entry's course fields are passed under subject keys for the detail
                    // screen.
                    bundle.putString("subjectID", courseCatalog.getCourseID());
                    bundle.putString("subjectUserName",
                            courseCatalog.getCourseName());
                    bundle.putString("subjectUserImg",
                            courseCatalog.getCourseImg());
                    bundle.putString("subjectContent",
                            courseCatalog.getCourseContent());
                    bundle.putString("subjectCreateTime",
                            courseCatalog.getCourseTime());
                    bundle.putString("subjectReplyCount",
                            courseCatalog.getCourseNum());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // Shows the time kept in the static field by an earlier instance.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh triggers the first onRefresh, so page 1 loads without a pull.
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enabled because a short page in loadData turns load-more off, and a fresh
                // first page may again have more pages after it.
                mXRefreshView.setPullLoadEnable(true);
                currentPage = 1;
                new Thread(loadDataRunnable).start();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Raised before the thread starts so the runnable requests the next page; the
                // handler lowers it again if the request fails.
                currentPage++;
                new Thread(loadDataRunnable).start();
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * 分集点击监听和评论监听
     */
    @Override
    public void playVideoByUrl(String resourceId, String resourceName,
                               String resourceUrl) {
        // Switches to resource mode, so later refreshes, load-more requests and posts all target
        // this resource.
        refreshCommentTag = REFRESH_COMMENT_TAG_RESOURCE;
        LL.i("评论替换：" + resourceId);
        // The passed id is used as the resource id in later requests.
        this.resourceId = resourceId;
        // Page 1 is fetched by getResourceCommentList, whose handler branch replaces the whole
        // list instead of going through loadData.
        currentPage = 1;
        new Thread(getResourceCommentList).start();
    }

    private View.OnClickListener sendButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Trimmed so whitespace-only input counts as empty and is rejected before any thread
            // starts.
            commentMessage = edtCommentMessage.getText().toString().trim();
            if (TextStringUtils.isEmpty(commentMessage)) {
                Toast.makeText(getActivity(), "评论内容不能为空",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The post goes to the course or to the current resource, according to the mode last
            // set.
            if (refreshCommentTag == REFRESH_COMMENT_TAG_COURSE) {
                new Thread(postCourseCommentMessageRunnable).start();
            } else {
                new Thread(postResourceCommentMessageRunnable).start();
            }
            // Hides the soft keyboard once the post thread has been started.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    private void loadData(List<CourseCatalog> list) {
        // Saved to the static field so a later fragment instance can show it.
        lastRefreshTime = mXRefreshView.getLastRefreshTime();
        // During a pull refresh the old items are cleared so the loaded page replaces them; during
        // load-more they stay and the page is appended.
        if (mXRefreshView.mPullRefreshing) {
            mDataList.clear();
            mXRefreshView.stopRefresh();
        }
        // A missing list or a page of fewer than 10 items is taken as the last page and load-more
        // is turned off; 7 items disable it, 10 keep it on.
        if (list == null || list.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
        }
        // Called on every result, so a pending load-more indicator stops whether or not one was
        // running.
        mXRefreshView.stopLoadMore();
        if (list != null) {
            mDataList.addAll(list);
        }
        courseCurriculmAdapter.notifyDataSetChanged();
    }

    /**
     * Used on errors, where either of the two indicators may be running.
     */
    private void cleanXRefreshView() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here and the matching end in onPause bracket the time the page is
        // shown.
        MobclickAgent.onPageStart("CourseCurriculumFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseCurriculumFragment");
    }
}
