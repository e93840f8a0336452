/*
 * Binds recommended StudyClass courses to list rows that show a Fresco image, title, address,
 * state text and a price or free button. getView inflates recommened_couse_item only when no
 * recycled view is given, and otherwise reuses the ViewHolder kept in the view's tag. The cover is
 * set by URI on the SimpleDraweeView, and every text comes straight from the course getters.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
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
 * 推荐课程adapter
 */

public class RecommenedCouseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    Handler handler = new Handler();
    private ArrayList<StudyClass> classes;

    public RecommenedCouseAdapter(Context context, ArrayList<StudyClass> classes) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        // The constructor's list must be non-null, since size() is called on it directly. The
        // adapter keeps that same list reference, so a caller who changes the list changes what
        // the rows show.
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot and not the course when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recommened_couse_item, null);
            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.recommened_couse_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.recommened_couse_item_title);
            holder.adress = (TextView) convertView.findViewById(R.id.recommened_couse_item_adress);
            holder.time = (TextView) convertView.findViewById(R.id.recommened_couse_item_time);
            holder.prices = (Button) convertView.findViewById(R.id.recommened_couse_item_red);
            holder.free = (Button) convertView.findViewById(R.id.recommened_couse_item_yellow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudyClass studyClass = (StudyClass) getItem(position);
        String imageUrl = studyClass.getStudyImg();
        // A null or empty URL sets a null URI instead of parsing an empty string, which clears the
        // picture a recycled row may still show from its previous course.
        if(!TextUtils.isEmpty(imageUrl)){
            holder.imageView.setImageURI(Uri.parse(imageUrl));
        } else {
            holder.imageView.setImageURI((Uri) null);
        }
        holder.title.setText(studyClass.getStudyTitle());
        holder.adress.setText(studyClass.getStudyAdress());
        holder.time.setText(studyClass.getItemState());
        // Here only type 1 counts as paid and shows the price, for example "¥99". Every other
        // type, including 0, shows the free button instead. Both buttons' visibility is set in
        // each branch because rows are recycled.
        if (studyClass.getStudyType() == 1) {
            holder.prices.setVisibility(View.VISIBLE);
            holder.free.setVisibility(View.GONE);
            holder.prices.setText("¥"+studyClass.getStudyPrices());
        } else {
            holder.free.setVisibility(View.VISIBLE);
            holder.prices.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Caches the six views found when the row was inflated, and the free and prices buttons are
     * toggled per row in getView.
     */
    class ViewHolder {
        SimpleDraweeView imageView;
        TextView title;
        TextView adress;
        TextView time;
        Button free;
        Button prices;
    }
}
