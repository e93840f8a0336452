/*
 * Shows a list of AnswerInfo replies in a RecyclerView through the refresh library's
 * BaseRecyclerAdapter. onCreateViewHolder inflates each row and builds a holder that finds its
 * views and sends clicks on the row container to the listener set by setOnMyItemClickListener.
 * onBindViewHolder then fills the name, reply target, text, date and avatar from the answer at
 * that position. setData swaps the list reference, insert, remove and clear edit it, and every
 * read goes through mDataList, so a caller who keeps the list it passed in shares it with the
 * adapter.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.daltelor.wrggk.entity.AnswerInfo;
import com.daltelor.wrggk.utils.SpanTool;
import com.daltelor.wrggk.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscussDetailAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, in which case the count is 0, but getItem and binding need it non-null.
     */
    private List<AnswerInfo> mDataList;
    private LayoutInflater mInflater;
    private Handler mHandler = new Handler();

    private OnMyItemClickListener myItemClickListener;

    public DiscussDetailAdapter(Context context, List<AnswerInfo> arrayList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mDataList = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        SimpleAdapterViewHolder viewHolder = (SimpleAdapterViewHolder) holder;
        final AnswerInfo answer = mDataList.get(position);

        viewHolder.content.setText(answer.getAnswerName());
        viewHolder.time.setText(formatDate(answer.getCreateDate()));
        // With no parent name the title is just the poster's name; otherwise it reads poster, a
        // separator and the parent name, with a colour set in the span chain after the separator.
        if(StringUtils.isEmpty(answer.getParentName())) {
            viewHolder.title.setText(answer.getTrueName());
        }else {
            viewHolder.title.setText(new SpanTool().append(answer.getTrueName())
                    .append("  回复  ").setForegroundColor(Color.parseColor("#69B6F9"))
                    .append(answer.getParentName()).create());
        }

        // The count view is hidden for every row, but its text is still filled.
        viewHolder.callNum.setVisibility(View.GONE);
        viewHolder.callNum.setText("回复："+ answer.getUnAuditAnswerCount());
        // With an empty URL the image is cleared, so a recycled holder does not keep the
        // previous item's picture.
        if(!StringUtils.isEmpty(answer.getItemImgURL()))
            viewHolder.userImg.setImageURI(Uri.parse(answer.getItemImgURL()));
        else
            viewHolder.userImg.setImageURI((Uri) null);
    }

    /**
     * Reformats a "yyyy/MM/dd HH:mm:ss" string as "yyyy.MM.dd" and drops the time, so
     * slash-separated date parts come back joined by dots. Text that does not match the input
     * pattern logs the ParseException and yields an empty string. Both formatters are made on each
     * call, so no instance is shared between rows.
     */
    private String formatDate(String dateStr) {
        SimpleDateFormat format  =  new   SimpleDateFormat( "yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Holders built here have isItem false, so none of their view fields are looked up;
     * onBindViewHolder casts to this type and uses those fields.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView userImg;
        TextView title;
        TextView content;
        TextView time;
        LinearLayout ll_itemContainer;
        TextView callNum;
        /**
         * The views are found and the click is wired only when isItem is true, and AutoUtils.auto
         * is applied to the row before the lookups.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                AutoUtils.auto(itemView);
                ll_itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_itemContainer);
                userImg = (SimpleDraweeView) itemView.findViewById(R.id.img_userImg);
                title = (TextView) itemView.findViewById(R.id.course_curricum_item_title);
                content = (TextView) itemView.findViewById(R.id.course_curricum_item_content);
                time = (TextView) itemView.findViewById(R.id.course_curricum_item_time);
                callNum = (TextView) itemView.findViewById(R.id.course_curricum_item_callnum);
                ll_itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // getAdapterPosition is read at click time, so it follows later
                            // inserts and removes; it is RecyclerView.NO_POSITION (-1) once the
                            // holder is no longer bound to a position.
                            myItemClickListener.onClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setData(List<AnswerInfo> arrayList) {
        mDataList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_discuss_3, parent, false);
        return new SimpleAdapterViewHolder(itemView, true);
    }

    /**
     * Passes the current list to the base adapter's helper, so the edit applies to whatever list
     * setData last installed.
     */
    public void insert(AnswerInfo data, int position) {
        insert(mDataList, data, position);
    }

    public void remove(int position) {
        remove(mDataList, position);
    }

    public void clear() {
        clear(mDataList);
    }

    /**
     * Positions at or past the end return null instead of throwing; a negative position still
     * reaches List.get.
     */
    public AnswerInfo getItem(int position){
        if(position<mDataList.size())
            return mDataList.get(position);
        else
            return null;
    }

    /**
     *
     * 自定义条目点击接口
     *
     */
    public interface OnMyItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns clicks off.
     */
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.myItemClickListener = listener;
    }
}
