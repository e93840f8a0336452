/*
 * Turns a list of ClassShiftEntity items into rows that show each entry's amongDate text, with one
 * row marked as selected. onCreateVH inflates the row layout into a ClassNumberVH. onBind fills in
 * the title and colours it red when the position equals mSelected, or black otherwise. setSelected
 * moves that mark by refreshing the old row and the new row.
 */
package com.daltelor.wrggk.widget.classnunber;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ClassShiftEntity;
import com.daltelor.wrggk.widget.BaseSimpleRVAdapter;

import java.util.List;

/**
 * 班次选择器
 *
 */
public class ClassNumberAdapter extends BaseSimpleRVAdapter<ClassShiftEntity> {

    /**
     * -1 means no row is selected, and setSelected then skips refreshing an old row.
     */
    private int mSelected = -1;


    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.class_number_select_item, parent, false);
        return new ClassNumberVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<ClassShiftEntity> list) {
        ClassShiftEntity entity = list.get(position);
        ClassNumberVH classNumberVH = (ClassNumberVH) holder;
        ViewGroup.LayoutParams layoutParams = classNumberVH.mTvClassNumberItemTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        classNumberVH.mTvClassNumberItemTitle.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(entity.amongDate)) {
            classNumberVH.mTvClassNumberItemTitle.setText(entity.amongDate);
        } else {
            // Rows are reused, so an empty or null amongDate has to clear any text left from an
            // earlier binding.
            classNumberVH.mTvClassNumberItemTitle.setText("");
        }

        if (position == mSelected) {
            classNumberVH.mTvClassNumberItemTitle.setTextColor(mContext.getResources().getColor(R.color.text_red));
        } else {
            classNumberVH.mTvClassNumberItemTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
    }

    public void setSelected(int position) {
        if (mSelected != -1) {
            notifyItemChanged(mSelected);
        }
        // Both refreshes are only queued before mSelected changes, so the rebinds that follow see
        // the new value; for example, moving from 2 to 4 redraws row 2 black and row 4 red.
        notifyItemChanged(position);
        mSelected = position;
    }


    public static class ClassNumberVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_class_number_item_title)
        TextView mTvClassNumberItemTitle;

        public ClassNumberVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
