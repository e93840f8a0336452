/*
 * Lists a course's discussion topics page by page. Each page is loaded on an IO thread through
 * LmsDataService and applied on the main thread. mPageIndex is shared by refresh, load-more, error
 * rollback and onResume. showPage either replaces or extends mDataList, the same list the adapter
 * renders. Tapping a row copies that topic's fields into extras for
 * CourseCurriculumContentActivity.
 */
package com.daltelor.wrggk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.CourseDiscussAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.CourseDiscussInfo;
import com.daltelor.wrggk.utils.T;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程全部话题（分页，每页20条），点击进入话题详情。
 */
public class CourseDiscussListActivity extends BaseActivity {
    private XRefreshView mXRefreshView;
    private CourseDiscussAdapter mAdapter;
    private List<CourseDiscussInfo> mDataList = new ArrayList<>();
    private String mUserId, mCourseId, mChapterId, mResourceId;
    /**
     * 1-based page number of the last page requested. It is incremented before a load-more and
     * rolled back if that load fails.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discuss_list);
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("userID");
        mCourseId = bundle.getString("courseID");
        mChapterId = bundle.getString("chapterID");
        mResourceId = bundle.getString("resourceID");
        findViewById(R.id.discuss_list_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseDiscussAdapter(this, mDataList);
        // The adapter was built over mDataList itself, so a row position indexes straight into it.
        mAdapter.setOnMyItemClickListener((v, position) -> openTopic(mDataList.get(position)));
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        recyclerView.setAdapter(mAdapter);

        mXRefreshView = (XRefreshView) findViewById(R.id.mXRefreshView);
        mXRefreshView.setPullRefreshEnable(true);
        // Load-more stays off until showPage sees a full first page.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                loadPage();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mPageIndex++;
                loadPage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情返回时刷新回复数
        mPageIndex = 1;
        // onCreate starts no load, so this call is also the first fetch. Returning from a topic
        // reloads from page 1.
        loadPage();
    }

    private void loadPage() {
        // The page is captured here so the result is applied to the page that was requested, even
        // if mPageIndex changes before the response arrives.
        int page = mPageIndex;
        Observable.create(emitter -> {
            emitter.onNext(new LmsDataService(this).getCourseDiscussInfo2(mCourseId, mChapterId, mResourceId, page));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showPage(page, (List<CourseDiscussInfo>) list), throwable -> {
                    // Undoes the increment from onLoadMore, so the next pull asks for the same
                    // page again. Page 1 is never lowered.
                    if (mPageIndex > 1) mPageIndex--;
                    mXRefreshView.stopRefresh();
                    mXRefreshView.stopLoadMore();
                    T.showShort(this, "网络连接异常，请稍后再试");
                });
    }

    private void showPage(int page, List<CourseDiscussInfo> list) {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        // 不足一页（20条）即最后一页
        mXRefreshView.setPullLoadEnable(list.size() >= 20);
        // Page 1 replaces the list and later pages append. Example: with 45 topics, pages of 20,
        // 20 and 5 arrive, and the third one turns load-more off.
        if (page == 1) mDataList.clear();
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void openTopic(CourseDiscussInfo info) {
        // Passes the user, course and resource IDs along with the tapped topic's fields. The
        // chapter ID is not passed on.
        Intent intent = new Intent(this, CourseCurriculumContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userID", mUserId);
        bundle.putString("courseID", mCourseId);
        bundle.putString("resourceID", mResourceId);
        bundle.putString("subjectID", info.getId());
        bundle.putString("subjectUserName", info.getTruename());
        bundle.putString("subjectUserImg", info.getUserimgurl());
        bundle.putString("subjectContent", info.getDescribtion());
        bundle.putString("subjectCreateTime", info.getCreateDate());
        bundle.putString("subjectReplyCount", info.getUnAuditAnswerCount());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
