/*
 * Shows a list of course comments in a RecyclerView, where each CourseDiscussInfo entry is drawn
 * either as a comment row or, when its isFooter flag is set, as a footer showing the total comment
 * count. getAdapterItemViewType maps that flag to view type 1 or 0, and onCreateViewHolder
 * inflates the matching layout and holder for that type. onBindViewHolder then picks what to fill
 * by the holder's class. Both holder kinds send taps on their container to the single
 * OnMyItemClickListener the adapter holds, passing the adapter position. setData, insert, remove
 * and clear all work on the same mDataList that the bind step reads.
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
import com.daltelor.wrggk.entity.CourseDiscussInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 课程評論
 */
public class CourseDiscussAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Handler mHandler = new Handler();
    private OnMyItemClickListener myItemClickListener;
    private Context context;

    public interface OnMyItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * May be null: getAdapterItemCount treats null as zero, but the other methods read the list
     * without a null check.
     */
    private List<CourseDiscussInfo> mDataList;
    private LayoutInflater mInflater;

    public CourseDiscussAdapter(Context context, List<CourseDiscussInfo> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mDataList = dataList;
    }

    /**
     * Returns 1 for ordinary comments and 0 for footer entries; onCreateViewHolder tests only for
     * 1, so every other value is built as a footer.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if (!mDataList.get(position).isFooter()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Builds a holder with isItem false, so none of its child views are looked up or wired to
     * clicks.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Type 1 gets the comment row layout; any other type falls to the footer layout and
        // FooterHolder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_discuss, parent, false);
            holder = new SimpleAdapterViewHolder(view, true);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_course_discuss_footer, parent, false);
            holder = new FooterHolder(view, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The holder's class, not the view type, chooses the branch, and every holder that is not
        // a SimpleAdapterViewHolder is cast to FooterHolder.
        if (holder instanceof SimpleAdapterViewHolder) {
            SimpleAdapterViewHolder adapterViewHolder = (SimpleAdapterViewHolder) holder;
            CourseDiscussInfo courseDiscussInfo = mDataList.get(position);
            adapterViewHolder.tvFrom.setText("来自：" + courseDiscussInfo.getTitleshow());//评论来源（整理本评论来自哪个章，哪个节）
            adapterViewHolder.content.setText(courseDiscussInfo.getTitle());//评论内容
            adapterViewHolder.time.setText(formatDate(courseDiscussInfo.getCreateDate()));//评论时间
            adapterViewHolder.title.setText(courseDiscussInfo.getTruename());//评论人
            adapterViewHolder.callNum.setVisibility(View.VISIBLE);
            // callNum is made visible on every bind, so a recycled row always shows it; the count
            // shown is the unaudited answer count.
            adapterViewHolder.callNum.setText("回复：" + courseDiscussInfo.getUnAuditAnswerCount());
            // The avatar string is turned into a Uri for the SimpleDraweeView, which loads the
            // image itself.
            adapterViewHolder.userImg.setImageURI(Uri.parse(courseDiscussInfo.getUserimgurl()));//评论人的头像
        } else {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The total is read from the first entry and shown only when the list holds more than
            // one entry, so a list holding just the footer shows zero. For example, one comment
            // plus the footer, with getTotalCount returning 12 on the first entry, reads 全部12条评论.
            if (mDataList.size() > 1) {
                footerHolder.tvDiscussNum.setText("全部" + mDataList.get(0).getTotalCount() + "条评论");
            } else {
                footerHolder.tvDiscussNum.setText("全部0条评论");
            }
        }
    }

    /**
     * Picks the parser by whether the text contains a '.': with one it expects fractional seconds
     * (yyyy-MM-ddTHH:mm:ss.SSS), without one plain seconds. The parsed date is then reformatted as
     * yyyy.MM.dd. If parsing fails, the stack trace is printed and an empty string is returned, so
     * the time view shows nothing.
     */
    private String formatDate(String inputDate) {
        SimpleDateFormat sdf;
        if (inputDate.contains(".")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");
        Date d = null;
        try {
            d = sdf.parse(inputDate);
            return output.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Swaps the list reference itself and redraws every row; later edits to the caller's list show
     * up only after another notify.
     */
    public void setData(List<CourseDiscussInfo> dataList) {
        mDataList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * 在指定位置插入一条新的数据
     */
    public void insert(CourseDiscussInfo courseDiscussInfo, int position) {
        // Delegates to the base class helper, passing the adapter's current mDataList so the
        // insert lands in the list the bind step reads.
        insert(mDataList, courseDiscussInfo, position);
    }

    /**
     * 删除数据
     */
    public void remove(int position) {
        remove(mDataList, position);
    }

    public void clear() {
        clear(mDataList);
    }

    /**
     * Returns null for a position at or past the end; a negative position is passed straight to
     * get.
     */
    public CourseDiscussInfo getItem(int position) {
        if (position < mDataList.size())
            return mDataList.get(position);
        else
            return null;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        myItemClickListener = listener;
    }


    /**
     * Holder for comment rows; the footer type uses FooterHolder instead.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView userImg;
        TextView title;
        TextView content;
        TextView time;
        TextView callNum;
        TextView tvFrom;
        LinearLayout ll_itemContainer;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // Applies AutoLayout's screen scaling to the inflated row before its children are
                // looked up.
                AutoUtils.auto(view);
                ll_itemContainer = (LinearLayout) view.findViewById(R.id.ll_itemContainer);
                userImg = (SimpleDraweeView) view.findViewById(R.id.img_userImg);
                title = (TextView) view.findViewById(R.id.course_curricum_item_title);
                content = (TextView) view.findViewById(R.id.course_curricum_item_content);
                time = (TextView) view.findViewById(R.id.course_curricum_item_time);
                callNum = (TextView) view.findViewById(R.id.course_curricum_item_callnum);
                tvFrom = (TextView) view.findViewById(R.id.course_curricum_item_from);

                ll_itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // The position is read when the tap happens rather than at bind time,
                            // so it follows inserts and removals made after binding.
                            myItemClickListener.onClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Footer holder. Its tap goes to the same listener as comment rows, so the listener tells them
     * apart only by the position it receives.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvDiscussNum;
        LinearLayout llContent;

        public FooterHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                llContent = (LinearLayout) view.findViewById(R.id.layout_content);
                tvDiscussNum = (TextView) view.findViewById(R.id.tv_title);

                llContent.setOnClickListener(new View.OnClickListener() {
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
