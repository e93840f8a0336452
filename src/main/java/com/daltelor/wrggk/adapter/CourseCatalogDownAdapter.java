/*
 * Shows a course catalog as a sectioned list like the plain catalog adapter, and adds a download
 * control to homework rows. Each bind rebuilds the connector piece, type icon and name from the
 * Resource. It also installs a click listener that marks the resource as downloading, starts the
 * frame animation, records a FileInfo through ThreadDAOImpl and starts DownloadService. Download
 * state lives on each Resource through setDownloading and getDownloading, so it outlives view
 * recycling and decides the icon and clickability on every bind.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.FileInfo;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.StringUtils;
import com.daltelor.wrggk.widget.SectionedBaseAdapter;

import java.util.List;

public class CourseCatalogDownAdapter extends SectionedBaseAdapter {

	private Context context;
	private List<Catalog> catalogList;
	private LayoutInflater inflater;
	/**
	 * A single DAO is built in the constructor from the same context and used for every download
	 * the adapter starts.
	 */
	private final ThreadDAOImpl threadDAO;

	public CourseCatalogDownAdapter(Context context, List<Catalog> catalogList) {
		this.context = context;
		this.catalogList = catalogList;
		inflater = LayoutInflater.from(context);
		threadDAO = new ThreadDAOImpl(context);
	}

	@Override
	public int getSectionCount() {
		// A null catalog list gives zero sections, so the unchecked catalogList lookups below are
		// never reached.
		return catalogList == null ? 0 : catalogList.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<Catalog.Resource> resourceList = catalogList.get(section)
				.getResourceList();
		return resourceList == null ? 0 : resourceList.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.course_catalog_down_item, null);
			holder.logo = (ImageView) view
					.findViewById(R.id.course_catalog_down_item_logo);
			holder.video = (ImageView) view
					.findViewById(R.id.course_catalog_down_item_video);
			holder.flDownload = (FrameLayout) view
					.findViewById(R.id.fl_download);
			holder.imgDownload = (ImageView) view
					.findViewById(R.id.img_download);
			holder.name = (TextView) view
					.findViewById(R.id.course_catalog_down_item_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Catalog catalog = catalogList.get(section);
		// final so the click listener created below can capture this row's resource.
		final Catalog.Resource res = catalog.getResourceList().get(position);
		holder.name.setText(res.getResourceName());
		if (catalog.getResourceList().size() == 1) {
			holder.logo.setVisibility(View.INVISIBLE);
		} else {
			holder.logo.setVisibility(View.VISIBLE);
		}

		// Example with three resources: position 0 gets top, position 1 center, and position 2
		// bottom.
		if (position == 0) {
			holder.logo.setBackgroundResource(R.drawable.catalog_top);
		} else if (position == getCountForSection(section) - 1) {
			holder.logo.setBackgroundResource(R.drawable.catalog_bottom);
		} else {
			holder.logo.setBackgroundResource(R.drawable.catalog_center);
		}

		// Only homework shows the download frame. Video, exam and other types hide it.
		if ("video".equals(res.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_video);
			holder.flDownload.setVisibility(View.GONE);
		} else if ("exam".equals(res.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_team);
			holder.flDownload.setVisibility(View.GONE);
		} else if ("homework".equals(res.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_homework);
			holder.flDownload.setVisibility(View.VISIBLE);
		} else {
			holder.video.setBackgroundResource(0);
			holder.flDownload.setVisibility(View.GONE);
		}
		
		// The URL and resource are captured on each bind, and the listener is replaced on each
		// bind, so a recycled frame always acts on the row it currently shows.
		final String downloadUrl = res.getResourceUrl();
		holder.flDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LL.i("DownAdapter_点击下载按钮_下载地址：" + downloadUrl);
				// With an empty URL, only a toast appears. The state and clickability of the row
				// stay unchanged.
				if (!StringUtils.isEmpty(downloadUrl)) {
					res.setDownloading(1);
					// The first child of the clicked frame is cast to ImageView. Any other first
					// child in the layout makes this throw ClassCastException.
					startDownloadAnimation((ImageView) ((FrameLayout) v)
							.getChildAt(0));
					toDownloadRes(res);
					// Disabling the click stops a second tap from starting another download. On
					// rebind, state 1 keeps the frame unclickable.
					v.setClickable(false);
				} else {
					Toast.makeText(context, "下载地址不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// State 2 shows the down2 icon and state 1 the running animation, and both block clicks.
		// Any other value shows the idle icon and allows clicking. This follows setOnClickListener,
		// which makes the view clickable again.
		if (res.getDownloading() == 2) {
			holder.imgDownload.setImageResource(R.drawable.down2);
			holder.flDownload.setClickable(false);
		} else {
			if (res.getDownloading() == 1) {
				startDownloadAnimation(holder.imgDownload);
				holder.flDownload.setClickable(false);
			} else {
				holder.imgDownload.setImageResource(R.drawable.down_state);
				holder.flDownload.setClickable(true);
			}
		}

		return view;
	}

	/** 启动下载动画 */
	private void startDownloadAnimation(ImageView imageView) {
		// Setting the resource first is required because the cast below works only if
		// animation_download inflates to an AnimationDrawable.
		imageView.setImageResource(R.drawable.animation_download);
		AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
		anim.start();
	}

	/** 加入下载列表并启动下载服务 */
	private void toDownloadRes(Catalog.Resource res) {
		// The resource ID is parsed as an int, so a non-numeric ID throws NumberFormatException
		// after the state is set to 1 and the animation has started. The file name gets a ".temp"
		// suffix, and the last three arguments are 0, 0 and an empty string.
		FileInfo fileInfo = new FileInfo(
				Integer.valueOf(res.getResourceID()).intValue(),
				res.getResourceUrl(), res.getResourceName() + ".temp", 0, 0, "");
		// The file record is written to the DAO before the service is started.
		threadDAO.insertFileThread(fileInfo);
		// The service receives the FileInfo under the extra key "fileInfo", with the action string
		// "ACTION_START".
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction("ACTION_START");
		intent.putExtra("fileInfo", fileInfo);
		context.startService(intent);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Headers fill only the name field of the shared ViewHolder type. The other fields stay
		// null.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.is_down_item_herad, null);
			holder.name = (TextView) view.findViewById(R.id.is_down_item_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		holder.name.setText(catalogList.get(section).getCatalogName());

		return view;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	class ViewHolder {
		ImageView logo;
		ImageView video;
		FrameLayout flDownload;// 下载
		ImageView imgDownload;
		TextView name;
	}

}
