/*
 * Builds the learning screen, which has a left-hand title, a search button and a two-tab pager.
 * ViewUtils injection fills the annotated view fields before initView runs. initView then links
 * the scroll indicator and the ViewPager through IndicatorViewPager to a MyAdapter built from two
 * ProductType entries. The adapter inflates one label view per entry for the tab strip and creates
 * one study fragment per page. onResume and onPause report the page's start and end to
 * MobclickAgent under one fixed name.
 */
package com.daltelor.wrggk.activity.learncourselist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.SearchActivity;
import com.daltelor.wrggk.entity.ProductType;
import com.daltelor.wrggk.fragment.EndStudyFragment;
import com.daltelor.wrggk.fragment.StartStudyFragment;
import com.daltelor.wrggk.utils.DensityUtils;
import com.daltelor.wrggk.widget.TabIndicatorBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyClassFragment extends Fragment {

    @ViewInject(R.id.fl_back)
    FrameLayout flBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_title_left)
    TextView tvTitleLeft;
    @ViewInject(R.id.fl_right)
    FrameLayout flRight;
    @ViewInject(R.id.mIndicator)
    ScrollIndicatorView mIndicator;
    @ViewInject(R.id.vPager)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_class_fragment, container, false);
        // Injection must come before initView, because every @ViewInject field stays null until
        // this call assigns it from the inflated view.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The shared title bar is reconfigured here: the back button and centred title are hidden,
        // and the left title and right-hand search button are shown.
        flBack.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);

        flRight.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.VISIBLE);

        tvTitleLeft.setText(getString(R.string.title_learn));

        flRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getActivity());
            }
        });

        // The adapter's getCount returns this list's size, so these two entries give exactly two
        // tabs and two pages. PRODUCT_TYPE_NAME_ARRAY must hold at least two names.
        List<ProductType> dataList = new ArrayList<>();
        dataList.add(new ProductType(ProductType.PRODUCT_TYPE_NAME_ARRAY[0], 0));
        dataList.add(new ProductType(ProductType.PRODUCT_TYPE_NAME_ARRAY[1], 1));

        // While swiping, tab text colour moves between the selected and unselected colour
        // resources.
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getActivity(), R.color.color_tab_text_select, R.color.color_tab_text_unselect));
        // The underline under the active tab is 2dp tall and 45dp wide, converted to pixels for
        // the current screen density.
        TabIndicatorBar indicatorBar = new TabIndicatorBar(getActivity(), Color.parseColor("#69B6F9"), DensityUtils.dp2px(getActivity(), 2));
        indicatorBar.setWidth(DensityUtils.dp2px(getActivity(), 45));
        mIndicator.setScrollBar(indicatorBar);

        viewPager.setCurrentItem(0);
        // With only two pages, an offscreen limit of 1 keeps both page fragments alive while
        // either one is shown.
        viewPager.setOffscreenPageLimit(1);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator, viewPager);
        // The child fragment manager nests the page fragments inside this fragment rather than
        // attaching them to the activity.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), getActivity(), dataList);
        indicatorViewPager.setAdapter(myAdapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyClassFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyClassFragment");
    }


    /**
     * The class is static and holds the Context through a WeakReference, so the adapter does not
     * keep the activity strongly reachable.
     */
    private static class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private WeakReference<Context> reference;
        private List<ProductType> dataList;

        MyAdapter(FragmentManager fragmentManager, Context context, List<ProductType> dataList) {
            super(fragmentManager);
            this.reference = new WeakReference<>(context);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                if (reference.get() != null)
                    convertView = LayoutInflater.from(reference.get()).inflate(R.layout.main_tab_product_item, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(dataList.get(position).getName());
            // The tab width is the measured text width plus 8dp of padding on each side. For
            // example, with 60px of text at density 2, 8dp is 16px, so the width is 60 + 32 =
            // 92px.
            textView.setWidth(getTextWidth(textView) + DensityUtils.dp2px(reference.get(), 8) * 2);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 gets StartStudyFragment and every other position gets EndStudyFragment,
            // which with two entries means page 1.
            if (position == 0) {
                return new StartStudyFragment();
            } else {
                return new EndStudyFragment();
            }
        }

        /**
         * 得到TextView的宽度
         */
        private int getTextWidth(TextView textView) {
            // A null view counts as zero width instead of failing.
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            // 得到使用该paint写上text的时候,像素为多少
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adding left to width gives the right edge of the text bounds measured from the
            // drawing origin. For example, left 2 and width 58 give 60.
            return bounds.left + bounds.width();
        }
    }
}
