/*
 * Shows a course's description and price: the injected views are filled from the fragment
 * arguments when the view is created, and changeData can overwrite both later.
 */
package com.daltelor.wrggk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.R;

/**
 * 课程介绍
 *
 */
public class CourseIntroutionFragment extends Fragment {
    @ViewInject(R.id.course_introution_fragment_desrc)
    TextView dresc; // 课程描述

    @ViewInject(R.id.course_introution_fragment_money)
    TextView prices; // 课程价格

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.course_introution_fragment, container, false);
        // Injection must run before init, which writes to the annotated views.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        dresc.setText("  " + getArguments().getString("courseDesc"));
        // The price is read as a double, so 12.0 shows as "¥ 12.0", and a missing key shows 0.0.
        prices.setText("¥ " + getArguments().getDouble("coursePrice"));
    }


    public void changeData(String courseDesc, String price) {
        dresc.setText("  " + courseDesc);
        prices.setText("¥ " + price);
    }
}
