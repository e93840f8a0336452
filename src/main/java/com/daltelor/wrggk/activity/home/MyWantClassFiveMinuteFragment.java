/*
 * Builds a course home page with three parts. A looping banner with five dot indicators and a
 * title, a four-column category grid, and a two-column course list with pull-to-refresh and paged
 * load-more. initData starts three RxJava loads. Each builds entities from LmsDataService results
 * on an io thread and passes them to a show method on the main thread. Those methods refill lists
 * that the adapters hold. The banner moves forward every two seconds between onResume and onPause,
 * and onDestroy disposes the pending loads.
 */
package com.daltelor.wrggk.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.SearchActivity;
import com.daltelor.wrggk.activity.coursedetail.CourseContentDetailsNew2Activity;
import com.daltelor.wrggk.activity.home.allcategory.AllCategoryActivity;
import com.daltelor.wrggk.activity.home.categorydetail.CategoryDetailActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ClassAllType;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.widget.BannerViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyWantClassFiveMinuteFragment extends Fragment {
    private static final String TAG = MyWantClassFiveMinuteFragment.class.getSimpleName();
    XRefreshView mRv;
    Unbinder unbinder;
    private View mRootView;
    /**
     * Page number of the last course request, counted from 1. Refresh resets it to 1, load-more
     * increments it, and a failed load above page 1 steps it back.
     */
    private int mPageIndex = 1;
    private TextView mTvTitle;
    /**
     * The five indicator dots in banner order, so dot i stands for banner item i.
     */
    private ArrayList<ImageView> mIvDots;
    private ImageView mIvDot1,mIvDot2, mIvDot3, mIvDot4, mIvDot5;
    private RecyclerView mRvCategory;
    private MyWantCategoryAdapter mCategoryAdapter;
    private RecyclerView mRvCourse;
    private MyWantClassCourseAdapter mCourseAdapter;
    private Disposable mBannerDisposable;
    private IndexPageAdapter mBannerAdapter;
    private BannerViewPager mVPBanner;
    private Disposable mCategoryDisposable;
    private Disposable mCourseDisposable;
    /**
     * The same list instance is given to IndexPageAdapter, so showBanner fills it in place. It
     * holds at most five items, one per dot.
     */
    private List<StudyClass> mBannerDatas = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /**
     * Full category list passed to the all-categories screen. The grid itself shows at most seven
     * of these plus a "more" tile.
     */
    private ArrayList<ClassAllType> mAllCategory = new ArrayList<>();


    public static MyWantClassFiveMinuteFragment newInstance() {

        Bundle args = new Bundle();

        MyWantClassFiveMinuteFragment fragment = new MyWantClassFiveMinuteFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_want_class_five_minute_fragment, container, false);
        // The unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // Views and adapters are created before the loads start, so the show callbacks always find
        // them.
        initView(mRootView);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The auto-scroll timer runs only while the fragment is resumed.
        startBannerTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerTimer();
    }

    private void initView(View rootView) {
        initBannerView(mRootView);
        initCategoryView(rootView);
        initAllCourse(rootView);

    }

    private void initBannerView(View rootView) {
        // Runs once per view; a view created again for the same fragment instance is set up afresh.
        if (mVPBanner == rootView.findViewById(R.id.mBannerViewPager))
            return;
        mVPBanner = rootView.findViewById(R.id.mBannerViewPager);
        mTvTitle = rootView.findViewById(R.id.tv_my_want_class_title);
        mIvDots = new ArrayList<>();
        mIvDot1 = rootView.findViewById(R.id.dot_indicator1);
        mIvDot2 = rootView.findViewById(R.id.dot_indicator2);
        mIvDot3 = rootView.findViewById(R.id.dot_indicator3);
        mIvDot4 = rootView.findViewById(R.id.dot_indicator4);
        mIvDot5 = rootView.findViewById(R.id.dot_indicator5);
        mIvDots.add(mIvDot1);
        mIvDots.add(mIvDot2);
        mIvDots.add(mIvDot3);
        mIvDots.add(mIvDot4);
        mIvDots.add(mIvDot5);
        // The adapter receives mBannerDatas itself, which is why showBanner only needs to notify
        // it.
        mBannerAdapter = new IndexPageAdapter(getActivity(), mBannerDatas);
        mVPBanner.setAdapter(mBannerAdapter);
        // Keeps four pages on each side of the current one alive, so nearby banner pages are not
        // rebuilt while scrolling.
        mVPBanner.setOffscreenPageLimit(4);
        //viewPager与指示器绑定
        mVPBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                uploadBannerIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置viewPager点击事件
        mBannerAdapter.setOnItemClickListener((v, position) -> {
            // The adapter already passes a wrapped index below the list size, which is at most 5,
            // so % 5 leaves it unchanged: index 3 stays 3.
            int index = position % 5;
            StudyClass studyClass = mBannerDatas.get(index);
            String itemState = studyClass.getItemState();
            // An item whose state equals this label only shows the label in a toast; any other
            // item opens the course detail screen.
            if (itemState.equals("敬请期待")) {
                Toast.makeText(getActivity(), itemState, Toast.LENGTH_SHORT).show();
            } else {
                CourseContentDetailsNew2Activity.actionStart(getActivity(), studyClass);
            }
        });
    }

    private void uploadBannerIndicator(int position) {
        // Maps the endless page position to a dot the same way the adapter maps it to an item: with
        // 3 items, page 9 shows item 9 % 3 = 0. With no items the method returns.
        position = mBannerDatas.isEmpty() ? 0 : position % mBannerDatas.size();
        if (mBannerDatas.size() <= position)
            return;
        // All dots are reset before one is highlighted. Dots beyond the item count stay in the
        // normal state.
        for (ImageView iv : mIvDots) {
            iv.setImageResource(R.drawable.dot_normal);
        }
        mIvDots.get(position).setImageResource(R.drawable.dot_focused);
        mTvTitle.setText(mBannerDatas.get(position).getStudyTitle());
    }

    private void initAllCourse(View rootView) {
        mRvCourse = rootView.findViewById(R.id.rv_my_want_class_all_course);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        mRvCourse.setLayoutManager(glm);
        mCourseAdapter = new MyWantClassCourseAdapter();
        mRvCourse.setAdapter(mCourseAdapter);
        //分页加载所有课程
       mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
       // Load-more asks for the next page before the request runs. The error consumer in
       // getAllCourse steps the page back.
       mRefreshLayout.setOnLoadmoreListener(refreshlayout -> {
            mPageIndex++;
            getAllCourse(mPageIndex);
        });
       mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refresh starts again from page 1, and getAllCourse tells showCourse to replace the
            // list when page is 1.
            mPageIndex = 1;
            getAllCourse(mPageIndex);
        });
        mCourseAdapter.setOnItemClickListener((holder, position, sc) -> {
            // The item is read from the adapter by the clicked position.
            StudyClass data = mCourseAdapter.getItemData(position);
            String state = data.getItemState();
            if (state.equals("敬请期待")){
                Toast.makeText(getActivity(), state, Toast.LENGTH_SHORT).show();
            } else {
                CourseContentDetailsNew2Activity.actionStart(getActivity(),data);
            }
        });
    }

    private void initCategoryView(View rootView) {
        mRvCategory = rootView.findViewById(R.id.rv_my_want_class_category);
        // Four columns fit the seven categories plus the "more" tile in exactly two rows.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        mRvCategory.setLayoutManager(glm);
        mCategoryAdapter = new MyWantCategoryAdapter();
        mRvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener((holder, position, sc) -> {
            ClassAllType data = mCategoryAdapter.getItemData(position);
            if (data != null) {
                // The "-1" tile opens the full list; any other tile opens that category by title
                // and id.
                if ("-1".equals(data.getTypeId())) {
                    AllCategoryActivity.actionStart(getContext(), mAllCategory);
                } else {
                    CategoryDetailActivity.actionStart(getContext(), data.getTypeTitle(), data.getTypeId());
                }
            }
        });
    }

    private void initData() {
        // The three requests run independently, and their results may arrive in any order.
        getBanner();
        getCatalogs();
        getAllCourse(mPageIndex);
    }

    private void getCatalogs() {
        // The emitter body runs on an io thread, and the list is delivered on the main thread.
        mCategoryDisposable = Observable.create(emitter -> {

            ArrayList<ClassAllType> lst = new ArrayList<>();
            LmsDataService dataService = new LmsDataService(getActivity());
            List<ObjectEntity> temlst = dataService.lstCatalog(1);
            for (ObjectEntity objectEntity : temlst) {
                ClassAllType classAllType= new ClassAllType();
                classAllType.setTypeId(objectEntity.getItemId());
                classAllType.setTypeTitle(objectEntity.getItemTitle());
                classAllType.setTypeImg(objectEntity.getItemImg());
                lst.add(classAllType);
            }
            emitter.onNext(lst);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showCategories((ArrayList<ClassAllType>) o),
                        e -> Log.e(TAG, "getCatalogs: error", e));
    }

    private void showCategories(ArrayList<ClassAllType> list) {
        // mAllCategory is copied before the "more" tile is added, so it never contains that tile.
        mAllCategory.clear();
        mAllCategory.addAll(list);
        if (list.size() >= 7) {
            // subList is a view, so adding to it inserts the tile into list at index 7. For
            // example, 10 categories show tiles 0–6 plus "more".
            List<ClassAllType> subList = list.subList(0, 7);
            ClassAllType moreTile = new ClassAllType();
            moreTile.setTypeTitle("更多分类");
            moreTile.setTypeId("-1");
            subList.add(moreTile);
            mCategoryAdapter.clearAddAll(subList);
        } else {
            ClassAllType moreTile = new ClassAllType();
            moreTile.setTypeTitle("更多分类");
            moreTile.setTypeId("-1");
            list.add(moreTile);
            mCategoryAdapter.clearAddAll(list);
            mCategoryAdapter.clearAddAll(list);
        }
    }

    protected void getBanner() {
        mBannerDisposable = Observable.create(emitter -> {
            ArrayList<StudyClass> lst = new ArrayList<>();
            LmsDataService dataService = new LmsDataService(getActivity());
            List<ObjectEntity> temLst = dataService.lstRecentNewCourse("0", 1);
            for (ObjectEntity objectEntity : temLst) {
                StudyClass studyClass = new StudyClass();
                studyClass.setStudyId(objectEntity.getItemId());
                studyClass.setStudyTitle(objectEntity.getItemTitle());
                studyClass.setStudyImg(objectEntity.getItemImg());
                studyClass.setStudyAdress(objectEntity.getItemSource());
                studyClass.setStudyTime("开课时间：" + objectEntity.getItemTime());
                studyClass.setStudyPrices(String.valueOf(objectEntity.getItemNum()));
                // Integer.valueOf throws on a description that is not numeric. Observable.create
                // sends that to the error consumer, which only logs it, so the banner is not
                // updated.
                studyClass.setStudyType(Integer.valueOf(objectEntity.getItemDesc()));
                studyClass.setChildID((objectEntity.getChildID()));
                studyClass.setItemState(objectEntity.getItemState());
                lst.add(studyClass);
            }
            emitter.onNext(lst);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showBanner((ArrayList<StudyClass>) o),
                        e -> Log.e(TAG, "getBanner: error", e));
    }

    private void showBanner(ArrayList<StudyClass> list) {
        mBannerDatas.clear();
        // The banner is capped at five items to match the five dots. For example, 8 courses show
        // the first 5.
        if (list.size() > 5) {
            mBannerDatas.addAll(list.subList(0, 5));
        } else {
            mBannerDatas.addAll(list);
        }
        mBannerAdapter.notifyDataSetChanged();
        // Starts on page 5 so there are pages to swipe back to. With 5 items, 5 % 5 = 0 shows the
        // first item; with 3 items, 5 % 3 = 2 shows the third.
        mVPBanner.setCurrentItem(5, false);
    }

    public void getAllCourse(int page) {
        mCourseDisposable = Observable.create(emitter -> {
            ArrayList<StudyClass> lst = new ArrayList<>();
            LmsDataService dataService = new LmsDataService(getActivity());
            try {
                List<ObjectEntity> temlst = dataService.lstAllStartedCourse(page);
                for (ObjectEntity objectEntity : temlst) {
                    StudyClass studyClass = new StudyClass();
                    studyClass.setStudyId(objectEntity.getItemId());
                    studyClass.setStudyTitle(objectEntity.getItemTitle());
                    studyClass.setStudyImg(objectEntity.getItemImg());
                    studyClass.setStudyAdress(objectEntity.getItemSource());
                    studyClass.setStudyPrices(String.valueOf(objectEntity.getItemNum()));
                    studyClass.setChildID((objectEntity.getChildID()));
                    studyClass.setItemState(objectEntity.getItemState());
                    studyClass.category = objectEntity.category;
                    lst.add(studyClass);
                }
                emitter.onNext(lst);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            } finally {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showCourse((ArrayList<StudyClass>) o, page == 1),
                        e -> {
                            Log.e(TAG, "getBanner: error", e);
                            // The failed page is asked for again by the next load-more.
                            if (page > 1) mPageIndex--;
                            // Both finish calls run, so whichever indicator is active, refresh or
                            // load-more, stops.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadmore();
                        });
    }

    private void showCourse(ArrayList<StudyClass> list, boolean isFresh) {
        // Both the refresh and load-more indicators are closed before the new data is applied.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (isFresh){
            mCourseAdapter.clear();
        }
        mCourseAdapter.addAll(list);
        // An empty page after data is already shown marks the end of the list. An empty first page
        // does not.
        if (mCourseAdapter.getDatas().size() > 0 && list.size() == 0){
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any load still running, so its result never reaches this destroyed
        // fragment.
        if (mBannerDisposable != null && !mBannerDisposable.isDisposed()) {
            mBannerDisposable.dispose();
            mBannerDisposable = null;
        }
        if (mCategoryDisposable != null && !mCategoryDisposable.isDisposed()) {
            mCategoryDisposable.dispose();
            mCategoryDisposable = null;
        }
        if (mCourseDisposable != null && !mCourseDisposable.isDisposed()) {
            mCourseDisposable.dispose();
            mCourseDisposable = null;
        }
    }


    private Disposable mBannerTimerDisposable;

    private synchronized void startBannerTimer() {
        // Stopping first means a repeated resume never leaves two timers running.
        stopBannerTimer();
        // The first tick comes 2000 ms after subscribing, then one tick every 2000 ms.
        mBannerTimerDisposable = Observable.interval(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    // Moves forward one page with animation. The huge page count means the index
                    // never needs to wrap.
                    mVPBanner.setCurrentItem(mVPBanner.getCurrentItem() + 1, true);
                });
    }

    private synchronized void stopBannerTimer() {
        if (mBannerTimerDisposable != null && !mBannerTimerDisposable.isDisposed()) {
            mBannerTimerDisposable.dispose();
            mBannerTimerDisposable = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the search click listener set by the generated binding.
        unbinder.unbind();
    }


    @OnClick(R.id.search)
    public void onViewClicked() {

        // The search view opens the search screen.
        SearchActivity.actionStart(getActivity());
    }
}
