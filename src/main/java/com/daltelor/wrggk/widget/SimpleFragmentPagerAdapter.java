/*
 * Feeds a ViewPager from parallel arrays of fragments and titles, both indexed by page position.
 * clear empties both arrays and notifies the pager, so the page count drops to zero.
 */
package com.daltelor.wrggk.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 一个简单版本的的fragment pager adapter，扩展自android.support.v4.app.FragmentPagerAdapter
 * 注意：如果要通过动态更多更新来改变mTabs的内容数量，
 * 需要调用{@link FragmentPagerAdapter#notifyDataSetChanged()}来更新数据
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private String [] mTabTitles;
    private Fragment[] mTabs;
    public SimpleFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mTabs = fragments;
        mTabTitles = titles;
    }

    public SimpleFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mTabs = fragments;
        // Titles default to an array of nulls of the same length, so getPageTitle returns null for
        // every page.
        mTabTitles = new String[fragments.length];
    }

    @Override
    public Fragment getItem(int position) {
        // The pager passes positions from 0 to getCount()-1, and the titles array must be at least
        // that long.
        return mTabs[position];
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    public void clear() {
        mTabs = new Fragment[0];
        mTabTitles = new String[0];
        notifyDataSetChanged();
    }
}
