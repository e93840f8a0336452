/*
 * Publishes a new discussion post. The chapter and resource tree is loaded once on an IO thread
 * and flattened into the adapter's list, and a tap on a row records the chosen IDs. send checks
 * the two text fields and submits on an IO thread with the current mStepId and mResId. It closes
 * the screen only when the server answers "1".
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.CourseDiscussSortAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.DiscussSortBean;
import com.daltelor.wrggk.entity.DiscussSortZhangInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：选择章或资源（不选即整个课程），填写标题和内容后发表，成功后返回话题列表。
 */
public class CourseDiscussSortActivity extends BaseActivity {
    private String mCourseId;
    /**
     * "0" is what gets submitted when the user taps nothing, which targets the whole course. A tap
     * replaces both IDs together.
     */
    private String mStepId = "0"; // 章ID
    private String mResId = "0";  // 资源ID
    private List<DiscussSortBean> mDataList = new ArrayList<>();
    private CourseDiscussSortAdapter mAdapter;
    private TextView mTvTarget;
    private EditText mEtTitle, mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discuss_sort);
        // Read under "CourseID", with a capital C, unlike the lowercase keys the topic list
        // passes.
        mCourseId = getIntent().getStringExtra("CourseID");
        mTvTarget = (TextView) findViewById(R.id.tv_discuss_sort_target);
        mEtTitle = (EditText) findViewById(R.id.et_discuss_title);
        mEtContent = (EditText) findViewById(R.id.et_discuss_content);
        findViewById(R.id.discuss_sort_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_discuss_send).setOnClickListener(v -> send());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseDiscussSortAdapter(mDataList);
        mAdapter.setOnMyItemClickListener((zhangID, resID, resName) -> {
            mStepId = zhangID;
            mResId = resID;
            mTvTarget.setText(resName);
        });
        recyclerView.setAdapter(mAdapter);

        Observable.create(emitter -> {
            // 章（showType 0）后跟其资源（showType 1）
            List<DiscussSortBean> beans = new ArrayList<>();
            for (DiscussSortZhangInfo zhang : new LmsDataService(this).getCourseDiscussSortList(mCourseId)) {
                // Example: chapters A (two resources) and B (null list) flatten to A, res, res, B.
                // Each chapter row is followed by its own resources.
                beans.add(new DiscussSortBean(0, zhang));
                if (zhang.getZYlist() != null) {
                    for (DiscussSortZhangInfo.DiscussSortResInfo res : zhang.getZYlist()) {
                        beans.add(new DiscussSortBean(1, res));
                    }
                }
            }
            emitter.onNext(beans);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {
                    // The list is loaded only once, so it is appended without clearing. If the
                    // load fails it stays empty and only the whole-course target remains.
                    mDataList.addAll((List<DiscussSortBean>) beans);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> toast("网络连接异常，请稍后再试"));
    }

    private void send() {
        // Trimming first means input made only of whitespace counts as empty.
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast("评论内容不能为空");
            return;
        }
        // Falls back to an empty user ID when none is stored. The server decides what that means.
        String uid = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "");
        Observable.create(emitter -> {
            emitter.onNext(new LmsDataService(this).submitChapterResourceTextReply(uid, mCourseId, mStepId, mResId, title, content));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The constant goes first, so a null result counts as a failure instead of
                    // throwing.
                    if ("1".equals(result)) {
                        toast("发表评论成功");
                        // Going back lets the topic list's onResume reload page 1 and show the new
                        // post.
                        finish();
                    } else {
                        toast("发表评论失败");
                    }
                }, throwable -> toast("发表评论失败"));
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
