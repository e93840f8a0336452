/*
 * Shows one course's learning progress: score, status, credit, end date, certificate, note and
 * comment counts, a list of tests, and video counts drawn as a progress bar and a disabled seek
 * bar. onCreate binds views, reads the course id and sets up the list. initData then queries
 * LmsDataService on an IO thread and hands the first result to updateDataList on the main thread.
 * The adapter holds the same list object as the activity, so refilling that list and notifying the
 * adapter redraws the rows. The pending request is kept in mDisposable so that onDestroy can
 * dispose of it.
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.LearnProgressResponse;
import com.daltelor.wrggk.utils.SpanTool;
import com.daltelor.wrggk.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LearnProgressActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_course_score)
    TextView tvCourseScore;
    @BindView(R.id.tv_course_state)
    TextView tvCourseState;
    @BindView(R.id.tv_course_score_get)
    TextView tvCourseScoreGet;
    @BindView(R.id.tv_course_end_time)
    TextView tvCourseEndTime;
    @BindView(R.id.tv_course_zhengshu)
    TextView tvCourseZhengshu;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_notebook_num)
    TextView tvNotebookNum;
    @BindView(R.id.tv_discuss_num)
    TextView tvDiscussNum;
    @BindView(R.id.progressBar_pass)
    ProgressBar progressBarPass;
    @BindView(R.id.seekBar_need)
    SeekBar seekBarNeed;
    @BindView(R.id.tv_video_pass_num)
    TextView tvVideoPassNum;
    @BindView(R.id.tv_video_need_num)
    TextView tvVideoNeedNum;
    @BindView(R.id.tv_video_sum_num)
    TextView tvVideoSumNum;


    private String courseID;
    private MyAdapter mAdapter;
    /**
     * Shared with MyAdapter by reference; only updateDataList changes its contents.
     */
    List<LearnProgressResponse.TestInfo> mDataList = new ArrayList<>();
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_progress);
        ButterKnife.bind(this);

        // initView must run before initData, because it sets courseID and creates mAdapter, which
        // the request and its result both use.
        initToolBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request still running is disposed, so its result no longer reaches this screen.
        if (mDisposable != null) mDisposable.dispose();
    }

    private void initView() {
        courseID = getIntent().getStringExtra("CourseID");
        tvTitle.setText("学习进度");
        // Disabled so the bar only displays the required count and cannot be dragged.
        seekBarNeed.setEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setSmoothScrollbarEnabled(true);
        mManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mManager);
        //设置适配置器.
        mAdapter = new MyAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {

        // subscribeOn runs the service call on an IO thread, and observeOn delivers results on the
        // main thread, so updateDataList can touch views. The user id is read from the "user_info"
        // preferences.
        mDisposable = Observable.create(emitter -> {
            List<LearnProgressResponse> responseList = new LmsDataService(LearnProgressActivity.this)
                    .getLearnProgressInfo(getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", ""),
                            courseID);
            // Only the first response is used. An empty list becomes a "nodata" error, which the
            // error consumer only logs, so the screen keeps its layout defaults.
            if (responseList.size() > 0) {
                emitter.onNext(responseList.get(0));
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("nodata"));
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> updateDataList((LearnProgressResponse) response),
                        error -> Log.e("way", "getCatalogs: error", error));

    }

    private void updateDataList(LearnProgressResponse response) {
        mDataList.clear();
        mDataList.addAll(response.getTestlist());
        mAdapter.notifyDataSetChanged();

        // An empty score shows dashes. Otherwise SpanTool renders the score in color #69B6F9,
        // followed by " 分".
        if (StringUtils.isEmpty(response.getCoursecount())) {
            tvCourseScore.setText("---- 分");
        } else {
            tvCourseScore.setText(new SpanTool().append(response.getCoursecount()).setForegroundColor(Color.parseColor("#69B6F9")).append(" 分").create());
        }
        tvCourseState.setText(response.getIsNosuccess());
        tvCourseScoreGet.setText("获得学分：    " + (StringUtils.isEmpty(response.getCoursecrdit()) ? "--" : response.getCoursecrdit()));
        tvCourseEndTime.setText("结业时间：    " + response.getEndTime());
        // Any value other than "0" counts as having a certificate.
        if (response.getIsHaveBook().equals("0")) {
            tvCourseZhengshu.setText("证        书：    无");
        } else {
            tvCourseZhengshu.setText("证        书：    有");
        }

        tvNotebookNum.setText("发布笔记：    " + response.getCourseNoteCount() + "个");
        tvDiscussNum.setText("发布评论：    " + response.getCoursePostquestionCount() + "个");


        tvVideoPassNum.setText("已通过：" + response.getStudentLearnVideo() + "个");
        tvVideoNeedNum.setText("要求：" + response.getResourcecount() + "个");
        tvVideoSumNum.setText("总数：" + response.getVideocount() + "个");

        // Both bars use the total video count as their max. Example: with videocount "20",
        // studentLearnVideo "12" and resourcecount "15", the progress bar sits at 12 of 20 and the
        // seek bar at 15 of 20. All three counts must be integer strings, or parseInt throws
        // NumberFormatException.
        progressBarPass.setMax(Integer.parseInt(response.getVideocount()));
        progressBarPass.setProgress(Integer.parseInt(response.getStudentLearnVideo()));

        seekBarNeed.setMax(Integer.parseInt(response.getVideocount()));
        seekBarNeed.setProgress(Integer.parseInt(response.getResourcecount()));
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Static, so it holds no reference to the activity other than the context it is given. It
     * reads the list passed to it rather than a copy.
     */
    static class MyAdapter extends RecyclerView.Adapter {
        Context context;
        List<LearnProgressResponse.TestInfo> mDataList;

        public MyAdapter(Context context, List<LearnProgressResponse.TestInfo> dataList) {
            this.context = context;
            this.mDataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.recy_item_learn_progress, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;

            LearnProgressResponse.TestInfo info = mDataList.get(position);
            viewHolder.tvTitle.setText(info.getTestName());
            viewHolder.tvProgress.setText(info.getScale() + "%");

            // Three cases by status text. "通过" shows the score and status plainly, "未通过" passes
            // them through SpanTool with color #EC6B45, and any other status shows only the status
            // text.
            if (info.getIsnosuccess().equals("通过")) {
                viewHolder.tvScore.setText(info.getFenshu() + " (" + info.getIsnosuccess() + ")");
            } else if (info.getIsnosuccess().equals("未通过")) {
                viewHolder.tvScore.setText(new SpanTool().append(info.getFenshu()).append(" (" + info.getIsnosuccess() + ")").setForegroundColor(Color.parseColor("#EC6B45")).create());
            } else {
                viewHolder.tvScore.setText(info.getIsnosuccess());
            }

            // A flag of "1" selects icon 5; any other value selects icon 3.
            if (info.getIsNOTest().equals("1")) {
                viewHolder.ivTag.setImageResource(R.drawable.ic_learn_progress_5);
            } else {
                viewHolder.ivTag.setImageResource(R.drawable.ic_learn_progress_3);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mDataList != null ? mDataList.size() : 0;
        }


        /**
         * Looks up the row's views once, when the holder is created, so binding a row does not
         * search the view tree again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvProgress, tvScore;
            ImageView ivTag;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                tvScore = (TextView) itemView.findViewById(R.id.tv_score);
                ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            }

        }
    }

}
