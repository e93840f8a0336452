/*
 * Binds ClassAllType items to category tiles: each tile starts an image load through
 * AsyncImageLoader and shows the type title. The tile whose id is "-1" always gets a fixed "more"
 * drawable instead of its loaded image.
 */
package com.daltelor.wrggk.activity.home;

import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassAllType;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.widget.BaseSimpleRVAdapter;

import java.util.List;

public class MyWantCategoryAdapter extends BaseSimpleRVAdapter<ClassAllType> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, @LayoutRes int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_want_class_five_minute_category_item, parent, false);
        return new MyWantCategoryVH(view);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the adapter, and it is
     * handed to the loader before every load.
     */
    Handler handler = new Handler();

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, List<ClassAllType> list) {
        ClassAllType classAllType = list.get(position);
        MyWantCategoryVH holder = (MyWantCategoryVH) vh;
        String url = classAllType.getTypeImg();

        AsyncImageLoader instance = AsyncImageLoader.getInterface();
        instance.setHandler(handler);
        instance.loadBackGroudBitmap(url, holder.mIv, mContext, R.drawable.noimg);

        holder.mTvName.setText(classAllType.getTypeTitle());
        // The "-1" id marks the "more" tile that the fragment appends. Its drawable is set after
        // the load is requested, so any earlier image is replaced.
        if ("-1".equals(classAllType.getTypeId())) {
            holder.mIv.setImageResource(R.drawable.category_more);
        }

    }

    public static class MyWantCategoryVH extends RecyclerView.ViewHolder {


        /**
         * View lookups run once per created holder and are reused when the holder is recycled.
         */
        private final TextView mTvName;
        private final ImageView mIv;


        public MyWantCategoryVH(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_category_name);
            mIv = itemView.findViewById(R.id.iv_category_item);
        }
    }
}
