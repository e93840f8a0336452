/*
 * Renders a course catalog as one flat list. Rows of type 0 are section titles, and every other
 * row is a resource belonging to the title above it. Each row's view type is its layout resource
 * id, so onCreateVH inflates that id directly and one holder class serves both layouts. A resource
 * row gets a connector image that resPosition picks from its neighbours, an icon picked by its
 * resource type, and the resource name.
 */
package com.daltelor.wrggk.activity.coursedetail;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.ResModel;
import com.daltelor.wrggk.widget.BaseSimpleRVAdapter;

import java.util.List;

public class CourseContentAdapter extends BaseSimpleRVAdapter<ResModel> {
    /**
     * Return codes of resPosition, which also compares raw positions against 0 and 1 through these
     * constants.
     */
    public static final int RES_HEAD = 0;
    public static final int RES_CENTER = 1;
    public static final int RES_FOOTER = 2;

    @Override
    public int getItemViewType(int position) {
        // Holders are recycled per view type, so a holder built from one layout is never bound to
        // a row of the other layout.
        if (mDatas.get(position).type == 0) return R.layout.course_content_item_title;
        return R.layout.course_content_item_res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new CourseContentVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<ResModel> listDate) {
        ResModel resModel = listDate.get(position);
        CourseContentVH contentVH = (CourseContentVH) holder;
        if (resModel.type == 0) {
            contentVH.mTvTitle.setText(resModel.catalog.getCatalogName());
        } else {
            // For rows [title, res, res, res, title, res], position 1 gets head, 2 gets center and
            // 3 gets footer because the next row is a title. Position 5 gets head, not footer,
            // because the head check runs first.
            switch (resPosition(position)){
                case RES_HEAD:
                    contentVH.mIvResLine.setBackgroundResource(R.drawable.catalog_top);
                    break;
                case RES_CENTER:
                    contentVH.mIvResLine.setBackgroundResource(R.drawable.catalog_center);
                    break;
                case RES_FOOTER:
                    contentVH.mIvResLine.setBackgroundResource(R.drawable.catalog_bottom);
            }
            // Each type check puts the literal first, so a null type matches no branch instead of
            // throwing.
            if ("video".equals(resModel.resource.getResourceType())){
                contentVH.mIvResType.setImageResource(R.drawable.catalog_video);
            }else if ("exam".equals(resModel.resource.getResourceType())){
                contentVH.mIvResType.setImageResource(R.drawable.catalog_team);
            }else if ("homework".equals(resModel.resource.getResourceType())){
                contentVH.mIvResType.setImageResource(R.drawable.catalog_homework);
            }

            contentVH.mTvResTittle.setText(resModel.resource.getResourceName());

        }
    }

    /**
     * Picks the connector image for a resource row: head right after a title, footer right before
     * one or at the end of the list, center otherwise. Positions 0 and 1 always give head.
     */
    private int resPosition(int position) {
        // 因为布局中的catalog 是item 的head
        if(position == RES_CENTER || position == RES_HEAD){
            return RES_HEAD;
        }
        if(mDatas.get(position-1).type == 0) return RES_HEAD;
        // The last row of the list ends its group too, so it gets the footer.
        if((position+1 == mDatas.size()) || mDatas.get(position+1).type == 0) return RES_FOOTER;
        return RES_CENTER;
    }

    public static class CourseContentVH extends RecyclerView.ViewHolder {

        /**
         * findViewById returns null for ids that are not in the inflated layout. onBind touches
         * only mTvTitle on title rows and only the other three fields on resource rows.
         */
        @Nullable
        TextView mTvTitle;
        @Nullable
        ImageView mIvResLine;
        @Nullable
        ImageView mIvResType;
        @Nullable
        TextView mTvResTittle;

        public CourseContentVH(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_course_content_item_title);
            mIvResLine = itemView.findViewById(R.id.iv_course_content_item_res_line);
            mIvResType = itemView.findViewById(R.id.iv_course_content_item_res_type);
            mTvResTittle = itemView.findViewById(R.id.tv_course_content_item_res_tittle);
        }

    }

}
