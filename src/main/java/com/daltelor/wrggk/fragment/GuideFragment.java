/*
 * One page of the guide screens: the layout to show is passed in the fragment's arguments and
 * inflated when its view is created.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页：显示创建时给定的布局
 */
public class GuideFragment extends Fragment {
    private static final String LAYOUT_ID = "layoutId";

    public static GuideFragment newInstance(int layoutResId) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        // Keeping the layout ID in the arguments rather than in a field lets it survive when the
        // system recreates the fragment.
        args.putInt(LAYOUT_ID, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
    }
}
