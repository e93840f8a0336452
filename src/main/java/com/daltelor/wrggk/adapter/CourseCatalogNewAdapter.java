/*
 * Shows a course catalog as one flat RecyclerView list in which each row's show type picks a
 * layout: 0 for chapter, 1 for section, 2 for resource and any other value for test. Tapping a
 * chapter row flips its expanded flag. Expanding splices the chapter's child list into mDataList
 * right after it. Collapsing removes as many rows after it as the child list holds. Scrolling is
 * then requested through an optional OnScrollListener, while taps on resource and test rows go to
 * an optional OnMyItemClickListener.
 */
package com.daltelor.wrggk.adapter;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.CourseCatalogInfo;
import com.daltelor.wrggk.entity.CourseZhangInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

public class CourseCatalogNewAdapter extends BaseRecyclerAdapter {
	/**
	 * The caller's list, used in place; an expanded chapter's children sit directly after it, so
	 * row positions change with every expand or collapse.
	 */
	private LinkedList<CourseCatalogInfo> mDataList;
	private OnScrollListener mOnScrollListener;
	private OnMyItemClickListener myItemClickListener;

	/**
	 * The one ItemClickListener passed to bindClickListener for every chapter row; it edits
	 * mDataList through add and remove.
	 */
	private ItemClickListener itemClickListener = new ItemClickListener() {
		@Override
		public void onExpandChildren(CourseCatalogInfo parentBean) {
			// getCurrentPosition returns -1 when no chapter row has this ID, in which case index +
			// 1 inserts at the top.
			int index = getCurrentPosition(parentBean.getZhangInfo().getZhangID());
			List childs = getChildDataBean(parentBean);
			if (childs == null || childs.size() == 0) {
				return;
			}
			add(childs, index + 1);

			// The size is read after insertion, so it counts the new rows: a last chapter at index
			// 4 of 5 rows that gains one child makes the size 6, 4 == 6 - 2 holds, and the list
			// scrolls to 5.
			if (index == mDataList.size() - 2 && mOnScrollListener != null) {// 新展开的条目处于列表末尾时滚动到子项位置
				mOnScrollListener.scrollTo(index+1);
			}
		}

		@Override
		public void onHideChildren(CourseCatalogInfo parentBean) {
			int index = getCurrentPosition(parentBean.getZhangInfo().getZhangID());
			// The number of rows removed is the child list's current size, so it must match the
			// number that was inserted on expand.
			List<CourseCatalogInfo> childs = parentBean.getChildList();
			if (childs == null || childs.size() == 0) {
				return;
			}
			for (int i = 0; i < childs.size(); i++) {
				// Each removal shifts the next child into index + 1, so repeating the same
				// position deletes consecutive rows.
				remove(index + 1);// 删除之后列表大小减一
			}
			if (mOnScrollListener != null) {
				// Scroll back to the chapter row, whose position is unchanged because only rows
				// after it were removed.
				mOnScrollListener.scrollTo(index);
			}
		}
	};

	public CourseCatalogNewAdapter(LinkedList<CourseCatalogInfo> datas) {
		this.mDataList = datas;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		// With isItem false no child views are looked up, so this holder's fields stay null.
		return new ParentHolder(view, false);
	}

	@Override
	public int getAdapterItemViewType(int position) {
		// This value reaches onCreateViewHolder as viewType and selects the layout.
		return mDataList.get(position).getShowType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {// 章
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_course_catalog_zhang,
					viewGroup, false);
			holder = new ParentHolder(view, true);
		} else if (viewType == 1) {// 节
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_course_catalog_jie,
					viewGroup, false);
			holder = new JieHolder(view, true);
		} else if (viewType == 2) {// 资源
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_course_catalog_res,
					viewGroup, false);
			holder = new ResHolder(view, true);
		} else {// 测试
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_course_catalog_test,
					viewGroup, false);
			holder = new TestHolder(view, true);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
		final CourseCatalogInfo item = mDataList.get(position);
		// Binding branches on the holder class rather than the show type, so each class must pair
		// with the item kind it reads (zhang, jie, resource or test info).
		if (holder instanceof ParentHolder) {
			final ParentHolder itemHolder = (ParentHolder) holder;
			itemHolder.tvTitle.setText(item.getZhangInfo().getZhangname());

			// The icon rotation is reset from the item's stored flag on every bind, so a recycled
			// row shows the state of its new item.
			bindClickListener(itemHolder, item, itemClickListener);

		} else if (holder instanceof JieHolder) {
			JieHolder itemHolder = (JieHolder) holder;
			itemHolder.tvTitle.setText(item.getJieInfo().getJiename());
		} else if (holder instanceof ResHolder) {
			ResHolder itemHolder = (ResHolder) holder;
			itemHolder.tvTitle.setText(item.getResourceInfo().getResname());
			// Both branches set tvLearnTime's visibility because holders are reused for other
			// resources.
			if (item.getResourceInfo().getISstudy().equals("1")) {// 已学
				itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_1);
				itemHolder.tvLearnTime.setVisibility(View.VISIBLE);
				itemHolder.tvLearnTime.setText("已学完");
			} else {
				itemHolder.tvLearnTime.setVisibility(View.GONE);
				// Unlearned resources take their icon from the view type; any type other than "1",
				// "2", "3" or "4" gets the same icon as "2".
				if (item.getResourceInfo().getViewType().equals("2")) {
					itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_3);
				} else if (item.getResourceInfo().getViewType().equals("1")) {
					itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_4);
				} else if (item.getResourceInfo().getViewType().equals("4")) {
					itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_8);
				} else if (item.getResourceInfo().getViewType().equals("3")) {
					itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_7);
				} else {
					itemHolder.ivTag.setImageResource(R.drawable.ic_course_catalog_3);
				}
			}
			// The importance icon is chosen by comparing the tag name with a fixed string; every
			// other tag name gets the second icon.
			if (item.getResourceInfo().getTagName().equals("核心学习")) {
				itemHolder.ivResImportant.setImageResource(R.drawable.ic_course_catalog_6);
			} else {
				itemHolder.ivResImportant.setImageResource(R.drawable.ic_course_catalog_5);
			}
			// A new listener is attached on each bind and captures this row's item, so a tap
			// reports the item last bound to the row.
			itemHolder.rlContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (myItemClickListener != null) {
						myItemClickListener.onResClick(item.getResourceInfo());
					}
				}
			});
		} else {
			TestHolder itemHolder = (TestHolder) holder;
			// Identifying "5" gets the exam prefix; every other value gets the quiz prefix.
			if (item.getTestInfo().getIdentifying().equals("5")) {
				itemHolder.tvTitle.setText("考试：" + item.getTestInfo().getTestname());
			} else {
				itemHolder.tvTitle.setText("测验：" + item.getTestInfo().getTestname());
			}
			// formatDate returns an empty string when parsing fails, so the row then shows only
			// the suffix.
			itemHolder.tvEndTime.setText(formatDate(item.getTestInfo().getExamTime()) + "截止");
			itemHolder.rlContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (myItemClickListener != null) {
						myItemClickListener.onTestClick(item.getTestInfo());
					}
				}
			});
		}
	}

	/**
	 * Turns text in yyyy/MM/dd HH:mm:ss form into yyyy.MM.dd by parsing and reformatting, which
	 * drops the time; on ParseException it prints the trace and returns "".
	 */
	private String formatDate(String dateStr) {
		// Both formats are built on each call, so no formatter instance is shared between calls.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
		try {
			return outputFormat.format(inputFormat.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sets the arrow's resting angle (180 when expanded, 0 when collapsed) and attaches the toggle
	 * to the row.
	 */
	private void bindClickListener(final ParentHolder holder, final CourseCatalogInfo item, final ItemClickListener listener) {
		if (item.isExpand()) {
			holder.expand.setRotation(180);
		} else {
			holder.expand.setRotation(0);
		}
		holder.rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The flag is read before the listener changes rows and flipped after, so
					// successive taps alternate between expanding and collapsing.
					if (item.isExpand()) {
						listener.onHideChildren(item);
						item.setExpand(false);
						// The animation ends on the same angle that the next rebind sets
						// statically, so the two stay consistent.
						rotationExpandIcon(holder.expand, 180, 0);
					} else {
						listener.onExpandChildren(item);
						item.setExpand(true);
						rotationExpandIcon(holder.expand, 0, 180);
					}
				}
			}
		});
	}

	/**
	 * Animates the view's rotation from one angle to the other over 200 ms with a decelerating
	 * curve, setting the angle on each frame.
	 */
	private void rotationExpandIcon(final View expand, float from, float to) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
		valueAnimator.setDuration(200);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				expand.setRotation((Float) valueAnimator.getAnimatedValue());
			}
		});
		valueAnimator.start();
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as zero rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.mOnScrollListener = listener;
	}

	/**
	 * Rebuilds the contents as prefix, new rows, then suffix, and refills mDataList itself so the
	 * caller's list object holds the result; subList throws IndexOutOfBoundsException when
	 * position is outside 0 to size.
	 */
	public void add(List<CourseCatalogInfo> datas, int position) {
		LinkedList<CourseCatalogInfo> newDatas = new LinkedList<>();
		newDatas.addAll(mDataList.subList(0, position));
		newDatas.addAll(datas);
		newDatas.addAll(mDataList.subList(position, mDataList.size()));
		mDataList.clear();
		notifyDataSetChanged();
		mDataList.addAll(newDatas);
		notifyItemInserted(position);
	}

	/**
	 * Removes one row and posts a single-item removal notice.
	 */
	protected void remove(int position) {
		mDataList.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Scans only chapter rows (show type 0) and compares IDs without regard to case; the first
	 * match wins and -1 means none matched.
	 */
	protected int getCurrentPosition(String zhangId) {
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).getShowType() == 0 && zhangId.equalsIgnoreCase(mDataList.get(i).getZhangInfo().getZhangID())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回父项保存的子项列表，用来判断有多少个子项目
	 *
	 */
	private List<CourseCatalogInfo> getChildDataBean(CourseCatalogInfo parentItem) {
		return parentItem.getChildList();
	}

	/**
	 * Chapter row holder; the arrow view named expand is rotated to show the expanded state.
	 */
	class ParentHolder extends RecyclerView.ViewHolder {
		RelativeLayout rlContent;
		TextView tvTitle;
		ImageView expand;

		public ParentHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				rlContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				expand = (ImageView) itemView.findViewById(R.id.expand);
			}
		}
	}

	class JieHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;

		public JieHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			}
		}
	}

	class ResHolder extends RecyclerView.ViewHolder {
		RelativeLayout rlContent;
		TextView tvTitle;
		TextView tvLearnTime;
		ImageView ivTag;
		ImageView ivResImportant;

		public ResHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				rlContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				tvLearnTime = (TextView) itemView.findViewById(R.id.tv_learn_time);
				ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
				ivResImportant = (ImageView) itemView.findViewById(R.id.iv_res_important);
			}
		}
	}

	class TestHolder extends RecyclerView.ViewHolder {
		RelativeLayout rlContent;
		TextView tvTitle;
		TextView tvEndTime;

		public TestHolder(View itemView, boolean isItem) {
			super(itemView);
			if (isItem) {
				rlContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
				tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
			}
		}
	}

	public interface ItemClickListener {
		void onExpandChildren(CourseCatalogInfo parentBean);

		void onHideChildren(CourseCatalogInfo parentBean);
	}

	/**
	 * Receives the adapter position to scroll to after a chapter is expanded or collapsed.
	 */
	public interface OnScrollListener {
		void scrollTo(int position);
	}

	/**
	 * Resource rows call onResClick and test rows call onTestClick, each with the row's info
	 * object.
	 */
	public interface OnMyItemClickListener {
		void onClick(View view, int position);

		void onTestClick(CourseZhangInfo.TestInfo testInfo);

		void onResClick(CourseZhangInfo.ResourceInfo resourceInfo);
	}

	public void setOnMyItemClickListener(OnMyItemClickListener listener) {
		this.myItemClickListener = listener;
	}

}
