/*
 * Holds two pages in a ViewPager, a HavedDownFragment first and an IsDowningFragment second, with
 * two text labels and a cursor image under them. onCreateView inflates the layout, lets xUtils
 * fill the @ViewInject fields, measures the screen for the cursor, then builds the pager and adds
 * its page listener. Tapping a label moves the pager to that page. Each page change moves the
 * cursor and recolors the labels, and currIndex remembers the previous page. Page start and end
 * are reported to MobclickAgent in onResume and onPause.
 */
package com.daltelor.wrggk.activity.download;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyDownFragment extends Fragment {

    View view;

    @ViewInject(R.id.my_down_fragment_vPager)
    private ViewPager viewPager;
    @ViewInject(R.id.my_down_fragment_tv1)
    private TextView textView1;
    @ViewInject(R.id.my_down_fragment_tv2)
    private TextView textView2;
    @ViewInject(R.id.my_down_fragment_cursor)
    private ImageView line;
    /**
     * Holds the page selected last. It starts at 0 to match setCurrentItem(0).
     */
    private int currIndex = 0;
    /**
     * offset is half the screen width and position_one is set equal to it. On a 1080 px screen,
     * both are 540.
     */
    private int position_one, offset;
    private Resources resources;

    public HavedDownFragment downFragment;
    private IsDowningFragment downingFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_down_fragment, container, false);
        // Injection has to happen before initImage, which uses line, textView1 and textView2.
        ViewUtils.inject(this, view);
        resources = getResources();
        initImage();
        InitViewPager();
        initData();
        initListners();
        return view;
    }

    /**
     * viewpager的初始化
     */
    private void InitViewPager() {
        ArrayList<Fragment> list = new ArrayList<Fragment>();

        downFragment = new HavedDownFragment();
        downingFragment = new IsDowningFragment();
        list.add(downFragment);
        list.add(downingFragment);

        // The child fragment manager is used because both pages are nested inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list));
        viewPager.setCurrentItem(0);
    }

    private void initImage() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The cast truncates, so a 1081 px width gives 540.
        offset = (int) (screenW / 2.0);
        position_one = offset;

        //让游标归0
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);

        // The indexes passed here must match the page order built in InitViewPager: 0 is
        // downFragment and 1 is downingFragment.
        textView1.setOnClickListener(new txListener(0));
        textView2.setOnClickListener(new txListener(1));
    }

    private void initListners() {
        //viewPager的监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {

                Animation animation = null;
                switch (index) {
                    case 0:
                        if (currIndex == 1) {
                            // Coming back from page 1, the cursor slides from position_one to 0,
                            // for example from 540 to 0.
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                            textView2.setTextColor(resources.getColor(R.color.black));
                        }
                        textView1.setTextColor(resources.getColor(R.color.red));
                        break;

                    case 1:
                        if (currIndex == 0) {
                            // Since position_one equals offset, this runs from 540 to 540 on a
                            // 1080 px screen. The cursor is placed at the right half and stays
                            // there.
                            animation = new TranslateAnimation(offset, position_one, 0, 0);
                            textView1.setTextColor(resources.getColor(R.color.black));
                        }
                        textView2.setTextColor(resources.getColor(R.color.red));
                        break;
                    default:
                        break;
                }
                // This is updated only after the switch, so the checks above compare against the
                // page that was showing before.
                currIndex = index;
                animation.setFillAfter(true);        //动画终止时停留在最后一帧，不然会回到没有执行前的状态
                animation.setDuration(300);        //设置动画时间为300毫秒
                line.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyDownFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyDownFragment");
    }

    private void initData() {

    }

    /**
     * 点击TextView切换ViewPager界面的监听器
     *
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the current item fires onPageSelected, so a tap gets the same cursor move
            // and label colors as a swipe.
            viewPager.setCurrentItem(index);
        }

    }
}
