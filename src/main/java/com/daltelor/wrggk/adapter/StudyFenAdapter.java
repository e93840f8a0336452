/*
 * Builds a sectioned list of study credits, with one section per StudyFen and one item per course
 * in that section's course list. The section count comes from the data list, and each section's
 * item count comes from its own course list. Header views show the section's year and credits, and
 * item views show a numbered course name and its credit, both located by section index and
 * position within the section.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyFen;
import com.daltelor.wrggk.widget.SectionedBaseAdapter;

import java.util.List;

public class StudyFenAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<StudyFen> dataList;

    public StudyFenAdapter(Context context, List<StudyFen> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getCountForSection(int section) {

        List<StudyFen.CourseItem> courseList = dataList.get(section).getCourseList();

        // A section whose course list is null counts as having zero items.
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_fen_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.study_Fen_item_title);
            viewHolder.studyNum = (TextView) convertView.findViewById(R.id.study_Fen_item_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

       // This relies on the course list being non-null, which holds whenever getCountForSection
       // reported items for this section.
       StudyFen.CourseItem courseItem =  dataList.get(section).getCourseList().get(position);

        // Numbering restarts in each section: position 2 of any section shows "3." followed by the
        // course name.
        viewHolder.name.setText((position+1) +"."+courseItem.getCourseName());
        viewHolder.studyNum.setText(courseItem.getCourseCredit());

        return convertView;

    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Headers reuse the item ViewHolder class, so a header convertView must come from this
        // method's layout, because its tag is read back as the two views found here.
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_fen_item_herad, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.study_Fen_item_herad_title);
            viewHolder.studyNum = (TextView) convertView.findViewById(R.id.study_Fen_item_heard_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudyFen studyFen = dataList.get(section);
        viewHolder.name.setText(studyFen.getItemYear());
        viewHolder.studyNum.setText(studyFen.getItemCredits());

        return convertView;
    }


    /**
     * Shared by headers and items, with name and studyNum pointing at different view ids in each
     * of the two layouts.
     */
    class ViewHolder {
        TextView name;
        TextView studyNum;
    }
}
