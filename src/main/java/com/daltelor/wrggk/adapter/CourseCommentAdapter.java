/*
 * Shows a list of CourseCatalog entries in RecyclerView rows that all share one layout, with
 * title, content, time, an optional reply count and an avatar loaded by URI into a
 * SimpleDraweeView. Holders built with isItem true look up their views and attach a single click
 * handler, which reports the holder's current adapter position to the optional
 * OnMyItemClickListener. setData swaps the list and refreshes every row, while insert, remove and
 * clear pass mDataList to the base-class helpers of the same names.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CourseCommentAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private List<CourseCatalog> mDataList;
    private LayoutInflater mInflater;
    private Handler mHandler = new Handler();
    private Context context;
    private OnMyItemClickListener myItemClickListener;

    public CourseCommentAdapter(Context context, List<CourseCatalog> mDataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mDataList = mDataList;
    }

    public interface OnMyItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rholder, int position, boolean isItem) {
        // Both holder factories shown here return SimpleAdapterViewHolder, which is what makes
        // this cast hold.
        SimpleAdapterViewHolder holder = (SimpleAdapterViewHolder) rholder;
        CourseCatalog catalog = mDataList.get(position);
        holder.content.setText(catalog.getCourseContent());
        holder.time.setText(catalog.getCourseTime());
        holder.title.setText(catalog.getCourseName());
        // Visibility is set in both branches because rows are recycled; "-1" hides the count
        // instead of showing it.
        if (catalog.getCourseNum().equals("-1")) {// 不存在回复数量
            holder.callNum.setVisibility(View.GONE);
        } else {
            holder.callNum.setVisibility(View.VISIBLE);
            holder.callNum.setText("回复：" + catalog.getCourseNum());
        }
        // The image field is parsed as a URI and handed to the drawee view to load.
        holder.userImg.setImageURI(Uri.parse(catalog.getCourseImg()));
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here skip view lookup and the click handler, so their fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setData(List<CourseCatalog> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_course_curricum,
                viewGroup, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    public void insert(CourseCatalog info, int position) {
        insert(mDataList, info, position);
    }

    public void remove(int position) {
        remove(mDataList, position);
    }

    public void clear() {
        clear(mDataList);
    }

    public CourseCatalog getItem(int position) {
        // Positions at or past the end return null, while a negative position still reaches
        // List.get and throws.
        if (position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.myItemClickListener = onMyItemClickListener;
    }

    /**
     * 重写基类的方法,所有条目使用同一种类型
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses view type 0, which matches the single layout inflated in
        // onCreateViewHolder.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_itemContainer;
        SimpleDraweeView userImg;
        TextView title;
        TextView content;
        TextView time;
        TextView callNum;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);// 这里请务必要设置为true,否则所有的点击事件全部无效(仅限当前类中用到)
            if (isItem) {
                // Lets the autolayout library adjust the inflated view's dimensions before its
                // children are looked up.
                AutoUtils.auto(view);
                ll_itemContainer = (LinearLayout) view.findViewById(R.id.ll_itemContainer);
                userImg = (SimpleDraweeView) view.findViewById(R.id.img_userImg);
                title = (TextView) view.findViewById(R.id.course_curricum_item_title);
                content = (TextView) view.findViewById(R.id.course_curricum_item_content);
                time = (TextView) view.findViewById(R.id.course_curricum_item_time);
                callNum = (TextView) view.findViewById(R.id.course_curricum_item_callnum);

                // Attached once per holder; the position is read when the tap happens, so it
                // follows later inserts and removals, and it can be RecyclerView.NO_POSITION while
                // the row is being removed.
                ll_itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            myItemClickListener.onClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
