/*
 * Shows StudyClass courses as rows with a cover image, a title and either a free or a priced
 * button. Rows are inflated once and their views are cached in a ViewHolder kept as the view's
 * tag. On each getView call the adapter hands its Handler to the AsyncImageLoader from
 * getInterface, then asks that loader to load the course image into the row, passing
 * R.drawable.loading as the fallback resource.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.AsyncImageLoader;

import java.util.ArrayList;

public class OrgCourseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the adapter, and it
     * is handed to the image loader on every bind.
     */
    Handler handler = new Handler();
    private ArrayList<StudyClass> studyClasses;

    public OrgCourseAdapter(Context context, ArrayList<StudyClass> studyClasses) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.studyClasses = studyClasses;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, because size() is called on it with
        // no check.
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
            convertView = inflater.inflate(R.layout.org_course_item, null, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.end_fragment_item_imageView1);
            holder.charge = (Button) convertView.findViewById(R.id.end_fragment_item_red);
                    holder.free = (Button) convertView.findViewById(R.id.end_fragment_item_yellow);
            holder.name = (TextView) convertView.findViewById(R.id.end_fragment_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyClass studyClass = (StudyClass) this.getItem(position);
        AsyncImageLoader loader = AsyncImageLoader.getInterface();
        loader.setHandler(handler);
        loader.loadBackGroudBitmap(studyClass.getStudyImg(), holder.imageView, context,
                R.drawable.loading);
        holder.name.setText(studyClass.getStudyTitle());
        // Type 0 means free, so the free button shows. Any other type shows the charge button: for
        // example, a price of 50 gives the text "¥50". Both buttons' visibility is set in each
        // branch because rows are recycled.
        if(studyClass.getStudyType() == 0){
            holder.free.setVisibility(View.VISIBLE);
            holder.charge.setVisibility(View.GONE);
        }else{
            holder.charge.setVisibility(View.VISIBLE);
            holder.free.setVisibility(View.GONE);
            holder.charge.setText("¥"+studyClass.getStudyPrices());
        }

        return convertView;

    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
        Button free;
        Button charge;
    }
}
