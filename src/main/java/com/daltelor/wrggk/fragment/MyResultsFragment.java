/*
 * Shows two tabs, scores and certificates, on a ViewPager with a sliding underline beneath the two
 * labels. onCreateView injects the views, sizes the underline to half the screen width, attaches
 * two child pages and then installs the page listener. Tapping a label only sets the pager's page.
 * The page listener then slides the underline between x=0 and x=half width, colours the labels red
 * or black, and stores the page in currIndex so the next move knows where it starts.
 */
package com.daltelor.wrggk.fragment;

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
import com.daltelor.wrggk.activity.mine.myscore.StudyFenFragment;
import com.daltelor.wrggk.adapter.MyFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 类描述 ： 我的成绩 Fragment
 */
public class MyResultsFragment extends Fragment {
    //注解方式获取控件
    @ViewInject(R.id.my_result_fragment_tv1)
    private TextView tvScore;
    @ViewInject(R.id.my_result_fragment_tv2)
    private TextView tvCertificate;
    @ViewInject(R.id.my_result_fragment_cursor)
    private ImageView line;
    @ViewInject(R.id.my_result_fragment_vPager)
    private ViewPager viewPager;

    /**
     * Kept so the page listener can look up the label colours when the selection changes.
     */
    private Resources resources;
    //初始化viewPager的列表
    private ArrayList<Fragment> fragmentList;
    /**
     * 滑动条图片的三个间距参数
     */
    //1/2 of screen width
    private int offset;
    //记录滑动条移动的位置
    private int position_one;
    // 公用每次滑动的间距
    private int bmpW;

    //array index of the currently selected page of the view pager
    private int currIndex = 0;

    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_result_fragment,container,false);
        ViewUtils.inject(this, view);
        resources = getResources();
        /**
         * 初始化控件和监听
         */
        initImage();
        InitViewPager();
        initListners();
        return view;
    }
    private void initImage(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
         // For example, a display 1080 pixels wide gives 540, which is both the underline's width
         // and the distance it travels between the two tabs.
         offset = (int) (displayWidth / 2.0); //计算出滑动条宽度

        //获取并设置滑动条的宽高
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        // line has to be injected before this; its layout params come from the inflated XML.
        layoutParams.width = offset;
        line.setLayoutParams(layoutParams);

        //初始化滑动的起始位置和公用的间距参数
        position_one = offset;

        // A translation of zero distance with fillAfter parks the underline at x=0 under the first
        // tab, matching setCurrentItem(0) in InitViewPager.
        Animation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        line.startAnimation(animation);


        // Indexes 0 and 1 match the order in which InitViewPager adds the two pages.
        tvScore.setOnClickListener(new txListener(0)); // 绑定一个专门自己写的监听器
        tvCertificate.setOnClickListener(new txListener(1)); // 绑定一个专门自己写的监听器

    }
    /**
     *   初始化viewPager视图控件，
     *   存放学习成绩和证书两个子碎片
     */
    private void InitViewPager(){
        fragmentList = new ArrayList<Fragment>();
        Fragment studyFenFragment = new StudyFenFragment();
        Fragment cardBookFragment = new CardBookFragment();
        fragmentList.add(studyFenFragment);
        fragmentList.add(cardBookFragment);
        // getChildFragmentManager nests the two pages under this fragment, so they follow its
        // lifecycle and not the activity's.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentList));
        viewPager.setCurrentItem(0);
    }
    private void initListners(){
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;

                // Each case moves the underline only when arriving from the other tab, and turns
                // the destination label red in either case. For example, going from page 1 to page
                // 0 animates from x=position_one to 0 and turns the certificate label black.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0); // 平移动画
                            tvCertificate.setTextColor(resources.getColor(R.color.black));
                        }
                        tvScore.setTextColor(resources.getColor(R.color.red));
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_one, 0, 0); // 平移动画
                            tvScore.setTextColor(resources.getColor(R.color.black));
                        }
                        tvCertificate.setTextColor(resources.getColor(R.color.red));
                        break;
                }
                // Recorded before the animation starts, so the next selection is compared against
                // this page.
                currIndex = position;
                // fillAfter keeps the underline at the end offset; without it the view would jump
                // back to its layout position once the 300 ms animation ends.
                animation.setFillAfter(true);
                animation.setDuration(300);
                line.startAnimation(animation);
            }

        });
    }

    /**
     * 点击这个试图就更换当前试图
     */
    public  class txListener implements  View.OnClickListener{
        /**
         * The page index this label selects, fixed when the listener is constructed.
         */
        private  int index = 0;

        public txListener(int i){
            index = i;
        }
        public void onClick(View v){
            // Only changes the page; the underline and label colours update in onPageSelected,
            // which ViewPager calls when the page actually changes.
            viewPager.setCurrentItem(index);
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyResultsFragment"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyResultsFragment"); //统计页面
    }
}
