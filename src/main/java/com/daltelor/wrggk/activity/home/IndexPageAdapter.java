/*
 * A ViewPager adapter that looks endless: it reports a huge page count and maps each page onto the
 * StudyClass list with a modulo. Each page inflates a banner layout and loads the item's image URL
 * into it. Clicks go to the registered listener with the item index. The list is kept by
 * reference, not copied, so the caller changes it in place and then calls notifyDataSetChanged.
 */
package com.daltelor.wrggk.activity.home;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;

import java.util.List;

/**
 * 作用：轮播图适配器
 */

public class IndexPageAdapter extends PagerAdapter {
    private List<StudyClass> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;


    public IndexPageAdapter(Context context, List<StudyClass> datas) {
        mContext = context;
        dataList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // The near-endless count lets the banner keep scrolling forward; instantiateItem folds
        // each position back onto the real items.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View layout = mInflater.inflate(R.layout.layout_banner_item, container, false);
        final SimpleDraweeView adView = layout.findViewById(R.id.ads_view);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        // An empty list returns before the modulo, which would otherwise divide by zero; the page
        // stays blank.
        if (dataList == null || dataList.size() == 0) return layout;
        // With 5 items, page 12 shows item 12 % 5 = 2.
        final int index = position % dataList.size();
        String url = dataList.get(index).getStudyImg();
        if (url != null) {
            adView.setImageURI(Uri.parse(url));
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener gets the item index, not the raw page position, so callers can
                    // index the list directly.
                    mListener.onClick(v, index);
                }
            }
        });
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The inflated layout is itself the key object returned by instantiateItem.
        return view.equals(o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
