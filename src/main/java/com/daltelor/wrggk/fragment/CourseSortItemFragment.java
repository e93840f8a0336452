/*
 * Lists the courses of one category, given by the TypeID argument, in a pull-to-refresh
 * RecyclerView with paged load-more. getAllCourse fetches a page through LmsDataService on an
 * RxJava io thread and hands it, on the main thread, to showCourse. showCourse replaces the rows
 * for page 1, appends them for later pages, and enables load-more only after a full page.
 * mPageIndex is the shared page cursor: refresh resets it to 1, load more raises it before
 * fetching, and a failure lowers it again. Tapping a row opens the course detail screen for that
 * entry.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.adapter.CourseSortItemAdapter;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.OnRecyclerItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseSortItemFragment extends Fragment {

    RecyclerView mRecyclerView;
    XRefreshView mXRefreshView;

    private static final String PARAMS_TYPE_ID = "TypeID";
    private String typeID;
    private CourseSortItemAdapter mAdapter;
    /**
     * The 1-based page last requested; showCourse uses it to decide between replacing and
     * appending.
     */
    private int mPageIndex = 1;
    /**
     * The same list object is rendered by the adapter and indexed by the click listener.
     */
    private List<ObjectEntity> mDataList = new ArrayList<>();

    public static CourseSortItemFragment newInstance(String typeID) {
        Bundle args = new Bundle();
        args.putString(PARAMS_TYPE_ID, typeID);
        CourseSortItemFragment fragment = new CourseSortItemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance, because otherwise getArguments() is null.
        typeID = getArguments().getString(PARAMS_TYPE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_sort_item, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mXRefreshView = (XRefreshView) view.findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CourseSortItemAdapter(mDataList);

        mRecyclerView.setAdapter(mAdapter);
        RecyclerItemClickListener listener = new RecyclerItemClickListener(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(listener);

        mXRefreshView.setMoveForHorizontal(true);
        // Load-more starts off, and showCourse turns it on only after a full page arrives.
        mXRefreshView.setPullLoadEnable(false);

        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setEmptyView(R.layout.layout_course_empty_view);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                mPageIndex = 1;
                getAllCourse(mPageIndex);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Raised before the request, so showCourse sees a page above 1 and appends the
                // result instead of replacing the list.
                mPageIndex++;
                getAllCourse(mPageIndex);
            }
        });

        // Loads page 1 as soon as the view is built, without waiting for a pull.
        getAllCourse(mPageIndex);
    }

    private void getAllCourse(int pageIndex) {

        // The body runs on an io thread; an exception thrown by lstCatalogCourse reaches the error
        // consumer below instead of the list consumer.
        Observable.create(emitter -> {
            LmsDataService dataService = new LmsDataService(getActivity());
            List<ObjectEntity> objectEntities =
                    dataService.lstCatalogCourse(typeID, "0", pageIndex);
            emitter.onNext(objectEntities);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showCourse((List<ObjectEntity>) list);
                }, throwable -> {
                    // A failed load more steps the page back so the next attempt asks for the same
                    // page. For example, if page 3 fails, mPageIndex returns to 2 and the next
                    // load more requests 3 again. Page 1 never goes below 1. Both indicators stop.
                    if (mPageIndex > 1) mPageIndex--;
                    mXRefreshView.stopRefresh();
                    mXRefreshView.stopLoadMore();
                    Log.e("way", "getCatalogs: error", throwable);
                });

    }

    private void showCourse(List<ObjectEntity> objectEntities) {
        // A page of fewer than 10 items is treated as the last one: 10 items on page 1 turn
        // load-more on, and 4 items on page 2 turn it off.
        if (objectEntities.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
            mXRefreshView.setAutoLoadMore(false);
        } else {
            mXRefreshView.setPullLoadEnable(true);
            mXRefreshView.setAutoLoadMore(true);
        }
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        // Only page 1 clears the old rows, which is why onRefresh resets mPageIndex before
        // fetching.
        if (mPageIndex == 1) mDataList.clear();
        mDataList.addAll(objectEntities);
        mAdapter.notifyDataSetChanged();

    }

    class RecyclerItemClickListener extends OnRecyclerItemClickListener {

        public RecyclerItemClickListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int adapterPosition) {

            // adapterPosition is used directly as the index into mDataList.
            ObjectEntity item = mDataList.get(adapterPosition);
            CourseContentDetailsNew2Activity.actionStart(getActivity(), item);
        }

        @Override
        public void onLongClick(RecyclerView.ViewHolder vh, int adapterPosition) {
            // A long press only logs the position.
            LL.i("长按：" + adapterPosition);
        }
    }
}
