/*
 * Adapts a List of pages to SimpleFragmentPagerAdapter, which takes an array.
 */
package com.daltelor.wrggk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltelor.wrggk.widget.SimpleFragmentPagerAdapter;

import java.util.List;

/**
 * SimpleFragmentPagerAdapter over a List of pages.
 */
public class MyFragmentPagerAdapter extends SimpleFragmentPagerAdapter {
    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // toArray keeps the list order, so page indices match the order the caller added the
        // fragments.
        super(fm, fragments.toArray(new Fragment[0]));
    }
}
