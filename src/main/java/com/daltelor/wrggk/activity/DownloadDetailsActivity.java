/*
 * Shows a list of entries under a title passed in by the caller, with device storage usage at the
 * top, and lets the user select entries and delete them. onCreate injects the annotated views,
 * fills arrayList, builds the adapter and wires the listeners. The handlers and the adapter share
 * a selection map, reached through the static DownloadDetatilsAdapter.getIsSelected() and keyed by
 * list position. The index field holds the mode, 1 for browsing and 2 for selecting, and each mode
 * change builds a new adapter with that value. Deleting removes entries from arrayList in memory.
 */
package com.daltelor.wrggk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.adapter.DownloadDetatilsAdapter;
import com.daltelor.wrggk.entity.Downs;
import com.daltelor.wrggk.utils.FileSizeUtil;
import com.daltelor.wrggk.utils.RectProgressView;

import java.util.ArrayList;

public class DownloadDetailsActivity extends Activity {

	@ViewInject(R.id.activity_downlaod_details_back)
	private ImageView back;
	@ViewInject(R.id.activity_downlaod_details_title)
	private TextView title;

	@ViewInject(R.id.actvity_down_size)
	private TextView size;

	@ViewInject(R.id.activity_down_rectprogress)
	private RectProgressView rectProgressView;

	@ViewInject(R.id.activity_download_details_listview)
	private ListView listView;
	/**
	 * Backing list for the adapter; the selection handlers walk it by position, and delete removes
	 * from it.
	 */
	private ArrayList<Downs> arrayList = new ArrayList<Downs>();
	private DownloadDetatilsAdapter downloadDetatilsAdapter;

	@ViewInject(R.id.activity_download_details_all_re)
	private LinearLayout layout_all;
	@ViewInject(R.id.activity_download_details_detele)
	private Button button_delete;
	@ViewInject(R.id.activity_download_details_all)
	private Button button_all;
	@ViewInject(R.id.activity_download_details_fan)
	private Button button_all_fan;

	/**
	 * Current mode, read by the item click handler: 1 is browse, 2 is select. It is set before
	 * each adapter is built because the adapter receives it at construction.
	 */
	private int index;
	@ViewInject(R.id.search)
	private ImageView serach;
	@ViewInject(R.id.cancel)
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_details);
		MyApplication.getInstance().addActivity(this);
		// Views must be injected before initData and initListeners, which both use the injected
		// fields.
		ViewUtils.inject(this);
		getData();
		initData();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	private void getData() {
		// Fills arrayList with three fixed entries, each with id "1", sized 31M, 20M and 13M.
		Downs downs = new Downs();
		downs.setDownId("1");
		downs.setDownName("1-1  张志忠讲莫言");
		downs.setDownSize("31M");
		arrayList.add(downs);

		Downs downs2 = new Downs();
		downs2.setDownId("1");
		downs2.setDownName("1-2  张志忠讲莫言");
		downs2.setDownSize("20M");
		arrayList.add(downs2);

		Downs downs3 = new Downs();
		downs3.setDownId("1");
		downs3.setDownName("1-3  张志忠讲莫言");
		downs3.setDownSize("13M");
		arrayList.add(downs3);
	}

	private void initData() {

		setIndex(1);

		// Precondition: the starting intent carries a bundle under "name" that holds a "title"
		// string.
		Bundle bundle = getIntent().getBundleExtra("name");

		title.setText(bundle.getString("title"));
		// Label built from the total internal storage size and the currently available size, both
		// formatted by FileSizeUtil.
		size.setText("已占用"
				+ FileSizeUtil.formatFileSize(
						FileSizeUtil.getTotalInternalMemorySize(), true)
				+ ",剩余"
				+ FileSizeUtil.formatFileSize(
						FileSizeUtil.getAvailableInternalMemorySize(), true)
				+ "可用");

		// Share of storage in use, 0 to 100. For example, 32 GB total with 8 GB available gives 75.
		rectProgressView
				.setmProgress((int) ((FileSizeUtil.getTotalInternalMemorySize() - FileSizeUtil
						.getAvailableInternalMemorySize()) * 100 / FileSizeUtil.getTotalInternalMemorySize()));

		// The adapter starts in browse mode, which was set at the top of this method.
		downloadDetatilsAdapter = new DownloadDetatilsAdapter(this, arrayList,
				getIndex());
		listView.setAdapter(downloadDetatilsAdapter);
	}

	private void initListeners() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		serach
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Enters selection mode. It swaps the search icon for cancel, shows the
						// bar holding select-all, invert and delete, and rebuilds the adapter with
						// mode 2.
						serach.setVisibility(View.GONE);
						cancel.setVisibility(View.VISIBLE);
						layout_all.setVisibility(View.VISIBLE);

						setIndex(2);
						downloadDetatilsAdapter = new DownloadDetatilsAdapter(
								DownloadDetailsActivity.this, arrayList,
								getIndex());

						listView.setAdapter(downloadDetatilsAdapter);
						downloadDetatilsAdapter.notifyDataSetChanged();
					}
				});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves selection mode by restoring the search icon, hiding the bar and
				// rebuilding the adapter with mode 1.
				serach.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				layout_all.setVisibility(View.GONE);

				setIndex(1);
				downloadDetatilsAdapter = new DownloadDetatilsAdapter(
						DownloadDetailsActivity.this, arrayList, getIndex());

				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();
			}
		});

		button_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches are gathered first and removed afterwards, so positions in the selection
				// map still line up with arrayList during the loop. Example: with three entries
				// and flags set at 0 and 2, only the middle entry is left.
				ArrayList<Downs> downs = new ArrayList<Downs>();
				for (int i = 0; i < arrayList.size(); i++) {
					if (DownloadDetatilsAdapter.getIsSelected().get(i)) {
						downs.add(arrayList.get(i));
					}
				}
				arrayList.removeAll(downs);
				downs.clear();

				// Returns to browse mode with a new adapter over the shortened list.
				setIndex(1);
				downloadDetatilsAdapter = new DownloadDetatilsAdapter(
						DownloadDetailsActivity.this, arrayList, getIndex());
				listView.setAdapter(downloadDetatilsAdapter);
				downloadDetatilsAdapter.notifyDataSetChanged();

				layout_all.setVisibility(View.GONE);
			}
		});

		button_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks every current position as selected, then swaps the select-all button for
				// the invert button.
				for (int i = 0; i < arrayList.size(); i++) {
					DownloadDetatilsAdapter.getIsSelected().put(i, true);
				}
				downloadDetatilsAdapter.notifyDataSetChanged();
				button_all.setVisibility(View.GONE);
				button_all_fan.setVisibility(View.VISIBLE);
			}
		});
		button_all_fan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips each flag, so true, false, true becomes false, true, false; the select-all
				// button is then shown again.
				for (int i = 0; i < arrayList.size(); i++) {
					if (DownloadDetatilsAdapter.getIsSelected().get(i)) {
						DownloadDetatilsAdapter.getIsSelected().put(i, false);
					} else {
						DownloadDetatilsAdapter.getIsSelected().put(i, true);
					}

				}
				downloadDetatilsAdapter.notifyDataSetChanged();

				button_all_fan.setVisibility(View.GONE);
				button_all.setVisibility(View.VISIBLE);
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Only selection mode reacts: the row's checkbox is toggled and its new state is
				// stored at that position. In mode 1 a tap does nothing.
				if (getIndex() == 2) {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.download_detatils_item_checkbox);
					cb.toggle();
					DownloadDetatilsAdapter.getIsSelected().put(position,
							cb.isChecked());
					downloadDetatilsAdapter.notifyDataSetChanged();

				} else if (getIndex() == 1) {

				}

			}

		});

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
