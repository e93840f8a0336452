/*
 * Feeds a list of CourseStudyStatic records into an AdapterView, one row per record. getView
 * inflates the row layout once and caches its three text views in a ViewHolder stored as the
 * view's tag, then reads them back from the tag when a row is recycled. A record whose step id is
 * "0" renders as a single title, and any other step id renders as a second-style name plus a
 * detail line.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.CourseStudyStatic;

import java.util.List;

public class LearningProgressFragmentAdapter extends BaseAdapter {


    private Context mContext;

    private List<CourseStudyStatic> mDatalist;

    public LearningProgressFragmentAdapter(Context mContext, List<CourseStudyStatic> mDatalist) {
        super();
        this.mContext = mContext;
        this.mDatalist = mDatalist;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of calling size() on
        // null.
        return mDatalist == null ? 0 : mDatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leaning_process_item, null);

            viewHolder.tvOptionName = (TextView) convertView.findViewById(R.id.learning_process_item_title);
            viewHolder.tvOptionDetail = (TextView) convertView.findViewById(R.id.learning_process_item_tv);
            viewHolder.tvOptionName2 = (TextView) convertView.findViewById(R.id.learning_process_item_title_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CourseStudyStatic courseStudyStatic = mDatalist.get(position);

        // Step id "0" marks a heading row. All three views get their visibility set in both
        // branches so a recycled row never keeps the layout of the record it showed before. The
        // step id must be non-null, because equals is called on it.
        if (courseStudyStatic.getStatisticOptionStepId().equals("0")) {
            viewHolder.tvOptionName.setVisibility(View.VISIBLE);
            viewHolder.tvOptionName2.setVisibility(View.GONE);
            viewHolder.tvOptionDetail.setVisibility(View.GONE);
            viewHolder.tvOptionName.setText(courseStudyStatic.getStatisticOptionName());
        } else {

            viewHolder.tvOptionName.setVisibility(View.GONE);
            viewHolder.tvOptionName2.setVisibility(View.VISIBLE);
            viewHolder.tvOptionDetail.setVisibility(View.VISIBLE);

            viewHolder.tvOptionName2.setText(courseStudyStatic.getStatisticOptionName());
            viewHolder.tvOptionDetail.setText(courseStudyStatic.getStatisticOptionDetail());
        }
        return convertView;
    }


    /**
     * Holds the row's three text views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tvOptionName;
        TextView tvOptionName2;
        TextView tvOptionDetail;
    }
}
