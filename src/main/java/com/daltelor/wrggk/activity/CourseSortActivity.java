/*
 * Shows course categories as scrollable tabs over a ViewPager, with one CourseSortItemFragment per
 * category, and opens on the tab index passed to show. onCreate injects the views, sets up the
 * header and an adapter over the still empty mDataList, then calls getCatalogs. getCatalogs reads
 * catalog entries from LmsDataService on an io thread, turns each into a ClassAllType and hands
 * the list to showCategories on the main thread. showCategories refills mDataList, installs a
 * fresh adapter and selects the stored position. onDestroy disposes the request's Disposable, and
 * request errors are only logged.
 */
package com.daltelor.wrggk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.base.BaseActivity;
import com.daltelor.wrggk.data.LmsDataService;
import com.daltelor.wrggk.entity.ClassAllType;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.fragment.CourseSortItemFragment;
import com.daltelor.wrggk.utils.DensityUtils;
import com.daltelor.wrggk.widget.TabIndicatorBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CourseSortActivity extends BaseActivity {

    /**
     * ViewUtils.inject in onCreate binds the ViewInject fields, so they are null until that call.
     */
    @ViewInject(R.id.fl_back)
    FrameLayout flBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.fl_right)
    FrameLayout flRight;

    @ViewInject(R.id.mIndicator)
    ScrollIndicatorView mIndicator;
    @ViewInject(R.id.vPager)
    ViewPager viewPager;

    /**
     * Every MyAdapter shares this list by reference, so clearing and refilling it changes what the
     * adapters report.
     */
    List<ClassAllType> mDataList = new ArrayList<>();
    private MyAdapter mAdapter;
    private IndicatorViewPager indicatorViewPager;
    /**
     * The tab index the caller asked for, 0 by default; it is applied only after the categories
     * arrive.
     */
    private int currentPosition;
    private Disposable mDisposable;

    /**
     * The position passed here is read back in initView under the same "Position" key.
     */
    public static void show(Context context, int position) {
        Intent intent = new Intent(context, CourseSortActivity.class);
        intent.putExtra("Position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_sort);
        // This must come before initView, which uses the injected views.
        ViewUtils.inject(this);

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
        currentPosition = getIntent().getIntExtra("Position", 0);

        flBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("课程");
        flRight.setVisibility(View.VISIBLE);

        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(CourseSortActivity.this);
            }
        });

        // 设置滚动监听
        mIndicator.setOnTransitionListener(
                new OnTransitionTextListener().
                        setColorId(CourseSortActivity.this, R.color.color_tab_text_select,
                                R.color.color_tab_text_unselect));
        // The underline under the selected tab is 2 dp thick, converted to pixels for this screen.
        TabIndicatorBar indicatorBar = new TabIndicatorBar(CourseSortActivity.this, 0xFF69B6F9,
                DensityUtils.dp2px(CourseSortActivity.this, 2));
        mIndicator.setScrollBar(indicatorBar);

        // An adapter over the empty list is set now so the indicator and pager are linked before
        // data arrives; showCategories replaces it.
        indicatorViewPager = new IndicatorViewPager(mIndicator, viewPager);
        // 设置适配器
        mAdapter = new MyAdapter(getSupportFragmentManager(), this, mDataList);
        indicatorViewPager.setAdapter(mAdapter);
    }

    private void initData() {
        getCatalogs();
    }

    private void getCatalogs() {
        final CourseSortActivity mActivity = this;
        mDisposable = Observable.create((ObservableOnSubscribe<ArrayList<ClassAllType>>)
                emitter -> {
                    // subscribeOn places this block on an io thread, so the catalog request does
                    // not block the main thread.
                    List<ObjectEntity> lstClass = new LmsDataService(mActivity).lstCatalog(1);
                    ArrayList<ClassAllType> result = new ArrayList<>();
                    // Only the id, title and image of each entry are copied; an empty catalog
                    // gives an empty list and so no tabs.
                    for (ObjectEntity object : lstClass
                    ) {
                        ClassAllType classType = new ClassAllType();
                        classType.setTypeId(object.getItemId());
                        classType.setTypeTitle(object.getItemTitle());
                        classType.setTypeImg(object.getItemImg());
                        result.add(classType);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classTypeList -> mActivity.showCategories(classTypeList),
                        throwable -> Log.e("way", "getCatalogs: error", throwable));
    }

    private void showCategories(ArrayList<ClassAllType> result) {
        mDataList.clear();
        mDataList.addAll(result);
        // A new adapter is built over the refilled list instead of notifying the old one.
        mAdapter = new MyAdapter(getSupportFragmentManager(), this, mDataList);
        indicatorViewPager.setAdapter(mAdapter);
        // With a limit of size minus one, every category page stays alive once created; e.g. 5
        // categories give a limit of 4.
        viewPager.setOffscreenPageLimit(result.size() - 1);
        // The indicator moves first, without animation, and then the pager is pointed at the same
        // index.
        indicatorViewPager.setCurrentItem(currentPosition, false);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 适配器
     */
    private static class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * This is the activity's own mDataList, not a copy.
         */
        private List<ClassAllType> dataList;
        /**
         * The context is held only weakly, and tab views are inflated only while it can still be
         * reached.
         */
        private WeakReference<Context> reference;

        MyAdapter(FragmentManager fragmentManager, Context context, List<ClassAllType> dataList) {
            super(fragmentManager);
            reference = new WeakReference<Context>(context);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused when one is given; otherwise one is inflated, and only
            // if the context is still reachable.
            if (convertView == null && reference.get() != null) {
                convertView = LayoutInflater.from(reference.get()).inflate(R.layout.course_tab_product_item, container, false);
            }

            TextView textView = (TextView) convertView;
            ClassAllType type = dataList.get(position);
            textView.setText(type.getTypeTitle());
            // The width is the measured text plus 8 dp on each side; e.g. a 60 px title at 2 px
            // per dp gives 60 + 16 * 2 = 92 px.
            textView.setWidth(getTextWidth(textView) + DensityUtils.dp2px(reference.get(), 8) * 2);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment for the category id at its index, so pages match tabs
            // by position.
            ClassAllType type = dataList.get(position);
            String typeId = type.getTypeId();
            return CourseSortItemFragment.newInstance(typeId);
        }

        /**
         * 获取文字的宽度
         */
        private int getTextWidth(TextView text) {
            // A null view measures 0, which leaves only the padding.
            if (text == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String string = text.getText().toString();
            TextPaint paint = text.getPaint();
            // getTextBounds gives the drawn box of the string; its left offset plus its width is
            // the right edge, and that is returned.
            paint.getTextBounds(string, 0, string.length(), bounds);
            return bounds.left + bounds.width();
        }
    }
}
