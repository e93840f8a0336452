/*
 * Lists course search results as rows with a Fresco cover image, a title and an address. getView
 * inflates recy_item_search only for a new row, stores its three views in a ViewHolder tag and
 * reuses them when the list passes back a recycled view. Binding reads each StudyClass by position
 * from the list handed to the constructor.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;

import java.util.ArrayList;

/**
 * 课程搜索结果adapter
 */
public class SearchCouseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    Handler handler = new Handler();
    private ArrayList<StudyClass> classes;

    public SearchCouseAdapter(Context context, ArrayList<StudyClass> classes) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        // The constructor's list must be non-null, because getCount calls size() on it directly.
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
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
            convertView = inflater.inflate(R.layout.recy_item_search, null);
            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.recommened_couse_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.recommened_couse_item_title);
            holder.adress = (TextView) convertView.findViewById(R.id.recommened_couse_item_adress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudyClass studyClass = (StudyClass) getItem(position);
        String imageUrl = studyClass.getStudyImg();
        // A null or empty URL sets a null URI, which clears any image left from the row's previous
        // item.
        if(!TextUtils.isEmpty(imageUrl)){
            holder.imageView.setImageURI(Uri.parse(imageUrl));
        } else {
            holder.imageView.setImageURI((Uri) null);
        }
        holder.title.setText(studyClass.getStudyTitle());
        holder.adress.setText(studyClass.getStudyAdress());
        return convertView;

    }

    /**
     * The views are found by recommened_couse_item ids even though the inflated layout is
     * recy_item_search, so that layout must define those ids.
     */
    class ViewHolder {
        SimpleDraweeView imageView;
        TextView title;
        TextView adress;
    }
}
