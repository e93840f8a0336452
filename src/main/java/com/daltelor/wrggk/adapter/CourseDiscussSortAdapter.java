/*
 * Lists a course's discussion catalogue, mixing chapter rows and resource rows built from
 * DiscussSortBean entries. Each entry's getShowType value is used directly as the view type: 1
 * inflates a resource row, and any other value a chapter row. A tap on a row's title becomes a
 * (zhangID, resID, resName) call on the OnMyItemClickListener, read from the entry at the tapped
 * position.
 */
package com.daltelor.wrggk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.DiscussSortBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 课程讨论目录
 */
public class CourseDiscussSortAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public interface OnMyItemClickListener {
        /**
         * Receives the chapter id, resource id and display name of the tapped row.
         */
        void onClick(String zhangID, String resID, String resName);
    }

    private OnMyItemClickListener myItemClickListener;

    private List<DiscussSortBean> mDataList;

    public CourseDiscussSortAdapter(List<DiscussSortBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The bean's show type is returned unchanged, so onCreateViewHolder and the beans must
        // agree that 1 means a resource row.
        return mDataList.get(position).getShowType();
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ZhangHolder getViewHolder(View view) {
        return new ZhangHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder;
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_sort_res, parent, false);
            holder = new ResourceHolder(view, true);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_sort_zhang, parent, false);
            holder = new ZhangHolder(view, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Chapter rows read getZhangInfo and resource rows read getResInfo, so each entry must
        // carry the info object that matches its show type.
        if (holder instanceof ZhangHolder) {
            ZhangHolder zhangHolder = (ZhangHolder) holder;
            zhangHolder.tvTitle.setText(mDataList.get(position).getZhangInfo().getZhangname());
        } else {
            ResourceHolder resourceHolder = (ResourceHolder) holder;
            resourceHolder.tvTitle.setText(mDataList.get(position).getResInfo().getResname());
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        myItemClickListener = listener;
    }

    //---------------------资源---------------------------
    public class ResourceHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ResourceHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // Only resource rows get AutoLayout scaling; chapter rows keep their sizes as
                // inflated.
                AutoUtils.auto(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The NO_POSITION check ignores taps on a row that has been removed or not
                        // yet laid out, which would otherwise index the list with -1.
                        if (myItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Resource rows report the chapter id stored on the resource itself,
                            // so the listener gets both the chapter and the resource.
                            myItemClickListener.onClick(mDataList.get(getAdapterPosition()).getResInfo().getZhangID(),
                                    mDataList.get(getAdapterPosition()).getResInfo().getResID(),
                                    mDataList.get(getAdapterPosition()).getResInfo().getResname());
                        }
                    }
                });
            }
        }
    }

    public class ZhangHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ZhangHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Chapter rows send the fixed string "0" in place of a resource id,
                            // together with the chapter's id and name.
                            myItemClickListener.onClick(mDataList.get(getAdapterPosition()).getZhangInfo().getZhangID(), "0",
                                    mDataList.get(getAdapterPosition()).getZhangInfo().getZhangname());
                        }
                    }
                });
            }
        }
    }
}
