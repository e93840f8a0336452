/*
 * Shows a course catalog as a sectioned list. Each Catalog is a section whose header shows the
 * catalog name, and each of its resources is a row. The base class sizes the list through
 * getSectionCount and getCountForSection, then requests header and row views by section index. In
 * each row, the logo draws a connector piece chosen by the row's place in its section, the video
 * image shows an icon for the resource type, and the name is the resource name.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.widget.SectionedBaseAdapter;

import java.util.List;

public class CourseCatalogAdapter extends SectionedBaseAdapter {

	private Context context;
	private List<Catalog> catalogList;
	private LayoutInflater inflater;

	public CourseCatalogAdapter(Context context, List<Catalog> catalogList) {
		this.context = context;
		this.catalogList = catalogList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getSectionCount() {
		// A null catalog list gives zero sections. The other methods index catalogList without a
		// check and depend on this returning zero first.
		return catalogList == null ? 0 : catalogList.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<Catalog.Resource> resourceList = catalogList.get(section)
				.getResourceList();
		// A catalog with a null resource list counts as an empty section.
		return resourceList == null ? 0 : resourceList.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.course_catalog_item, null);
			holder.logo = (ImageView) view
					.findViewById(R.id.course_catalog_item_logo);
			holder.video = (ImageView) view
					.findViewById(R.id.course_catalog_item_video);
			holder.name = (TextView) view
					.findViewById(R.id.course_catalog_item_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		Catalog catalog = catalogList.get(section);
		Catalog.Resource resource = catalog.getResourceList().get(position);
		
		// A section with one resource hides the connector with INVISIBLE, which keeps its space so
		// names stay aligned. The background below is still set.
		if (catalog.getResourceList().size() == 1) {
			holder.logo.setVisibility(View.INVISIBLE);
		} else {
			holder.logo.setVisibility(View.VISIBLE);
		}

		// Example with four resources: position 0 gets top, positions 1 and 2 get center, and
		// position 3 gets bottom. The check for position 0 comes first, so a single row would get
		// top.
		if (position == 0) {
			holder.logo.setBackgroundResource(R.drawable.catalog_top);
		} else if (position == getCountForSection(section) - 1) {
			holder.logo.setBackgroundResource(R.drawable.catalog_bottom);
		} else {
			holder.logo.setBackgroundResource(R.drawable.catalog_center);
		}

		// A type other than these three clears the icon, so a recycled row does not keep its
		// previous icon.
		if ("video".equals(resource.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_video);
		} else if ("exam".equals(resource.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_team);
		} else if ("homework".equals(resource.getResourceType())) {
			holder.video.setBackgroundResource(R.drawable.catalog_homework);
		} else {
			holder.video.setBackgroundResource(0);
		}

		holder.name.setText(resource.getResourceName());

		return view;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Headers reuse the ViewHolder type but fill only name. Their logo and video fields stay
		// null.
		ViewHolder holder;
		View view;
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
		TextView name;
	}

}
