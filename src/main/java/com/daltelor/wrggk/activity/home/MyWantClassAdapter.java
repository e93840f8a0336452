/*
 * A multi-type adapter in which each view type is a layout resource id chosen by position.
 * onCreateVH inflates that id directly.
 */
package com.daltelor.wrggk.activity.home;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.widget.BaseSimpleRVAdapter;

import java.util.List;

public class MyWantClassAdapter extends BaseSimpleRVAdapter<Object> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, @LayoutRes int viewType) {
        // viewType is already a layout id returned by getItemViewType, so any position maps
        // straight to its layout.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new MyWantClassVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, List<Object> list) {
        Object data = list.get(position);
        MyWantClassVH holder = (MyWantClassVH) vh;
    }

    public static class MyWantClassVH extends RecyclerView.ViewHolder {
        public MyWantClassVH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner and position 1 the category row. Every later position uses the
        // all-course layout.
        if (position == 0)
            return R.layout.my_want_class_five_minute_banner;
        else if (position == 1)
            return R.layout.my_want_class_five_minute_category;
        else
            return R.layout.my_want_class_five_minute_all_course;
    }
}
