/*
 * Shows the courses being studied as rows with a cover image, a title and a free badge, and keeps
 * a selection map keyed by position. The constructor creates the SparseBooleanArray and sets every
 * position of the initial list to false, and callers read or replace the map through its getter
 * and setter. getView does not read the map, so selection state has no effect on how a row is
 * drawn.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;

import java.util.ArrayList;

/**
 *
 * 正在学习课程列表适配器
 */
public class StartsStudyFragmentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    Handler handler = new Handler();
    private ArrayList<StudyClass> studyClasses;

    /**
     * Keys are list positions filled at construction, so items added to the list later have no
     * entry; SparseBooleanArray.get returns false for a missing key by default.
     */
    private SparseBooleanArray isSelected;//每项是否被选中的集合

    public StartsStudyFragmentAdapter(Context context, ArrayList<StudyClass> studyClasses) {
        this.inflater = LayoutInflater.from(context);
        // Must be created before initData runs, because initData writes into it through
        // getIsSelected.
        this.isSelected = new SparseBooleanArray();
        this.context = context;
        this.studyClasses = studyClasses;
        //初始时让list中所有项都不被选中
        initData();
    }
    //初始化每项的选中状态为false
    private void initData(){
        for(int i=0; i<studyClasses.size(); i++) {
            getIsSelected().put(i,false);
        }
    }

    /**
     * Returns the live map rather than a copy, so values a caller puts into it change the
     * adapter's own state.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole map with the given one as it is, without filling in false for any
     * position.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return studyClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return studyClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the list's layout
            // params.
            convertView = inflater.inflate(R.layout.starts_fragment_item, parent,false);

            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.strats_fragment_item_imageView1);
            holder.free = (Button) convertView.findViewById(R.id.strats_fragment_item_yellow);
            holder.name = (TextView) convertView.findViewById(R.id.strats_fragment_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyClass studyClass = (StudyClass) getItem(position);
        // There is no empty check here, so getStudyImg must return a non-null string; Uri.parse
        // throws on null.
        holder.imageView.setImageURI(Uri.parse(studyClass.getStudyImg()));
        holder.name.setText(studyClass.getStudyTitle());
        // The free badge shows only when the charge name equals "免费" exactly.
        if("免费".equals(studyClass.getIsChargename())){
            holder.free.setVisibility(View.VISIBLE);
        }else{
            holder.free.setVisibility(View.GONE);
        }

        return convertView;

    }

    class ViewHolder {
        SimpleDraweeView imageView;
        TextView name;
        Button free;
    }
}
