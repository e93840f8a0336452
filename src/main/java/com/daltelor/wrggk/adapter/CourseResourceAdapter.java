/*
 * Adapter for a course's resource catalogue that shows CourseCatalogInfo entries as either section
 * titles (show type 0) or resource rows (any other show type), with the enum ordinals serving as
 * view types. It keeps a checked position, which setCheckedPosition stores and then redraws the
 * whole list for. Row taps go to OnMyItemClickListener with the adapter position. A private
 * download path builds a FileInfo from a Resource, records it through ThreadDAOImpl, then starts
 * DownloadService with an ACTION_START intent carrying that FileInfo. The DAO is created once,
 * from the constructor's context.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.CourseCatalogInfo;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.entity.Resource;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.CircleProgressBar;
import com.daltelor.wrggk.utils.T;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CourseResourceAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private OnMyItemClickListener myItemClickListener;
    private Context mContext;
    private List<CourseCatalogInfo> dataList;
    /**
     * Built once in the constructor from the same context that later starts the download service.
     */
    private final ThreadDAOImpl threadDAO;

    public CourseResourceAdapter(Context context, List<CourseCatalogInfo> courseCatalogs) {
        this.mContext = context;
        this.dataList = courseCatalogs;
        threadDAO = new ThreadDAOImpl(context);
    }

    public interface OnMyItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * item显示类型
     */
    private enum ItemShowType {
        /**
         * ITEM_TITLE has ordinal 0 and ITEM_CATALOG ordinal 1, and these ordinals are the view
         * type values, so reordering the constants changes the types handed to RecyclerView.
         */
        ITEM_TITLE, ITEM_CATALOG
    }

    /**
     * -1 means no row is checked.
     */
    private int checkedPosition = -1;  // 选中的position

    /**
     * 获取选中的checkedPosition
     */
    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * 设置选中的checkedPosition
     */
    public void setCheckedPosition(int checkedPosition) {
        // Stores the position and redraws every row, not just the previously and newly checked
        // ones.
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only show type 0 maps to the title type; every other value becomes a catalogue row.
        if (dataList.get(position).getShowType() == 0) {
            return ItemShowType.ITEM_TITLE.ordinal();
        } else {
            return ItemShowType.ITEM_CATALOG.ordinal();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<CourseCatalogInfo> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder;
        View view = null;
        // The comparison uses the same ordinal that getAdapterItemViewType returned, so the title
        // layout is inflated only for show type 0.
        if (viewType == ItemShowType.ITEM_TITLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_catalog_title, parent, false);
            holder = new SimpleAdapterViewHolderTitle(view, true);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_course_resource, parent, false);
            holder = new SimpleAdapterViewHolderCatalog(view, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        CourseCatalogInfo courseCatalog = dataList.get(position);
    }

    /**
     * Sets the animation_download drawable and starts it. The cast needs that resource to inflate
     * to an AnimationDrawable.
     */
    private void startDownloadAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.animation_download);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * 下载资源
     *
     * @param resource
     */
    private void toDownloadRes(Resource resource) {
        //创建一个下载文件的实体类，用来传递给下载的Service
        FileInfo fileInfo = new FileInfo(Integer.valueOf(resource.getResId()), resource.getResPlayUrl(), resource.getResName() + ".temp", 0, 0, "");
        //插入一个下载的实体信息
        threadDAO.insertFileThread(fileInfo);
        //开启服务
        Intent intent = new Intent(mContext, DownloadService.class);
        // The FileInfo above takes its id from Integer.valueOf of the resource id, which throws
        // NumberFormatException on a non-numeric id. It names the file after the resource with a
        // .temp suffix and starts both numeric fields at 0.
        intent.setAction("ACTION_START");
        // The same FileInfo that was just inserted through threadDAO goes to the service as the
        // fileInfo extra.
        intent.putExtra("fileInfo", fileInfo);
        mContext.startService(intent);
    }

    /**
     * 在指定位置插入一条新的数据
     */
    public void insert(CourseCatalogInfo courseCatalog, int position) {
        // Delegates to the base class helper, passing the adapter's current dataList.
        insert(dataList, courseCatalog, position);
    }

    /**
     * 删除数据
     */
    public void remove(int position) {
        remove(dataList, position);
    }

    public void clear() {
        clear(dataList);
    }

    /**
     * Returns null for a position at or past the end; a negative position is passed straight to
     * get.
     */
    public CourseCatalogInfo getItem(int position) {
        if (position < dataList.size())
            return dataList.get(position);
        else
            return null;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        myItemClickListener = listener;
    }

    /**
     * 资源目录文件夹class
     */
    public class SimpleAdapterViewHolderTitle extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        private TextView tv_title;

        /**
         * With isItem false, the title view is not looked up.
         */
        public SimpleAdapterViewHolderTitle(View view, boolean isItem) {
            super(view);
            if (isItem) {
                AutoUtils.auto(view);
                tv_title = (TextView) view.findViewById(R.id.tv_catalogTitle);
            }
        }
    }

    /**
     * 课程目录class
     */
    public class SimpleAdapterViewHolderCatalog extends RecyclerView.ViewHolder {
        /**
         * Whole-row container; its tap is passed to the item listener with the adapter position
         * read at click time.
         */
        private LinearLayout rl;
        /**
         * 目录排位logo
         */
        private ImageView img_resLogo;
        /**
         * 资源视频图标
         */
        private ImageView video;
        /**
         * 资源标题
         */
        private TextView tvResTitle;
        private ImageView imgDownload;
        /**
         * 资源进度
         */
        private TextView tvResProgress;
        /**
         * 点击下载
         */
        private FrameLayout flDownload;

        public SimpleAdapterViewHolderCatalog(View view, boolean isItem) {
            super(view);
            if (isItem) {
                // AutoLayout scaling is applied before the child views are looked up.
                AutoUtils.auto(view);
                img_resLogo = (ImageView) view.findViewById(R.id.img_resourcePosition);
                video = (ImageView) view.findViewById(R.id.img_resource);
                tvResTitle = (TextView) view.findViewById(R.id.tv_resourceTitle);
                tvResProgress = (TextView) view.findViewById(R.id.tv_resourceProgress);
                flDownload = (FrameLayout) view.findViewById(R.id.fl_download);
                imgDownload = (ImageView) view.findViewById(R.id.img_download);
                rl = (LinearLayout) view.findViewById(R.id.rl);

                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myItemClickListener != null) {
                            // The position comes from getAdapterPosition when the tap happens, so
                            // it reflects any list changes made since binding.
                            myItemClickListener.onClick(v, getAdapterPosition());
                        }
                    }
                });

                flDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * 下载资源
     *
     * @param circleProgressBar 显示进度的View
     * @param imageView         下载的显示图片
     * @param position          点击的position
     */
    private void downloadResource(CircleProgressBar circleProgressBar, ImageView imageView, int position) {
        T.showShort(mContext, "下载资源");
    }
}
