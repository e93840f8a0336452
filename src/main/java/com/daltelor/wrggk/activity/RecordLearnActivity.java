/*
 * Shows the signed-in user's learning record: a header line with the number of passed courses and
 * the credits, and below it a list of course rows. The user id comes from the user_info
 * preferences that login writes. One background request then fetches the whole record.
 * Pull-to-refresh repeats the same request, and load-more is turned off.
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.RecordLearnAdapter;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.RecordLearnInfo;
import com.daltelor.wrggk.entity.RecordLearnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordLearnActivity extends BaseActivity {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mXRefreshView)
    XRefreshView mXRefreshView;


    private RecordLearnAdapter mAdapter;
    /**
     * showCourse clears and refills this same list instance and then notifies the adapter.
     */
    private List<RecordLearnInfo> mDataList = new ArrayList<>();
    private int mPageIndex = 1;
    private String uId;
    private TextView tvHeaderContent;

    public static void show(Context context){
        context.startActivity(new Intent(context,RecordLearnActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_learn);
        ButterKnife.bind(this);
        initToolBar();
        initView();
    }


    @Override
    protected void initToolBar() {
        super.initToolBar();
        tvTitle.setText(R.string.title_learn_record);
    }

    @OnClick(R.id.fl_back)
    void onClickBack() {
        finish();
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置Adapter
        mAdapter = new RecordLearnAdapter(mDataList);
        // The header must be set and tvHeaderContent cached before the first request, because
        // showCourse writes to that view.
        LinearLayout headerView = (LinearLayout) mAdapter.setHeaderView(R.layout.recy_record_learn_header, mRecyclerView);
        initHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mXRefreshView.setMoveForHorizontal(true);
        // 不支持加载
        mXRefreshView.setPullLoadEnable(false);
        // 不自动加载
        mXRefreshView.setAutoLoadMore(false);
        // 设置Footview
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                // 加载数据
                getAllCourse(mPageIndex);
            }
        });
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // With no stored login, uId is an empty string and the request is sent with it.
        uId = sp.getString("uId", "");

        getAllCourse(mPageIndex);
    }

    private void getAllCourse(int pageIndex) {
        final RecordLearnActivity activity = this;
        // The request runs on the io scheduler and showCourse runs on the main thread, so it may
        // touch views.
        Observable.create((ObservableEmitter<RecordLearnResponse> emitter) ->{
            emitter.onNext(new LmsDataService(activity).getRecordLearnInfo(uId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->{
            activity.showCourse(result);
        },e->{
            // On error the rows and the header keep their previous content; the refresh ends.
            Log.e("way", "getCatalogs: error", e);
            activity.mXRefreshView.stopRefresh();
        });
    }

    private void showCourse(RecordLearnResponse response) {
        // Example: a count of "3" and credits of "12" give 已通过课程3门，获得学分12分. With %s, a null value
        // prints as "null".
        tvHeaderContent.setText(String.format("已通过课程%s门，获得学分%s分",response.getPassedCoursecount(),response.getAcquisitionCrdicts()));
        // Both indicators are stopped, so the spinner ends whichever gesture started the request.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        // The whole list is replaced rather than appended to, so a refresh never duplicates rows.
        mDataList.clear();
        mDataList.addAll(response.getCourselist());
        mAdapter.notifyDataSetChanged();
    }

    private void initHeaderView(LinearLayout headerView) {
        tvHeaderContent = (TextView) headerView.findViewById(R.id.tv_content);
    }
}
