/*
 * Binds StudyClass entries to course rows with an image, title, address, state text, and either a
 * price button or a free button. getView inflates recommened_couse_item once per row and caches
 * six views in a ViewHolder tag. On each bind it passes this adapter's Handler to the
 * AsyncImageLoader from getInterface and requests the item's image with a loading drawable. It
 * then fills the text views and picks which of the two buttons to show.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.StudyClass;
import com.daltelor.wrggk.utils.AsyncImageLoader;

import java.util.ArrayList;

public class CatelogCouseAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<StudyClass> classes;
	private Context mContext;
	/**
	 * Created with the no-argument constructor when the adapter is built, so it binds to that
	 * thread's Looper. Constructing the adapter on a thread with no Looper throws.
	 */
	Handler handler = new Handler();

	public CatelogCouseAdapter(Context mContext, ArrayList<StudyClass> classes) {
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.classes = classes;
	}

	@Override
	public int getCount() {
		{
			return classes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		{
			return classes.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.recommened_couse_item, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.recommened_couse_item_image);
			holder.title = (TextView) view
					.findViewById(R.id.recommened_couse_item_title);
			holder.adress = (TextView) view
					.findViewById(R.id.recommened_couse_item_adress);
			holder.time = (TextView) view
					.findViewById(R.id.recommened_couse_item_time);
			holder.prices = (Button) view
					.findViewById(R.id.recommened_couse_item_red);
			holder.free = (Button) view
					.findViewById(R.id.recommened_couse_item_yellow);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		StudyClass studyClass = (StudyClass) getItem(position);
		// setHandler runs on every bind before the load call, so each request is made after this
		// adapter's handler has been set on the loader.
		AsyncImageLoader mAsyncImageLoader = AsyncImageLoader.getInterface();
		mAsyncImageLoader.setHandler(handler);
		mAsyncImageLoader.loadBackGroudBitmap(studyClass.getStudyImg(),
				holder.imageView, mContext, R.drawable.loading);
		holder.title.setText(studyClass.getStudyTitle());
		holder.adress.setText(studyClass.getStudyAdress());
		// The view named time is filled with the item state, not a time value.
		holder.time.setText(studyClass.getItemState());
		// "0" and "0.0" count as free. Any other string, such as "0.00" or "25", shows the price
		// button, for example "¥25". A null price throws NullPointerException. Both branches set
		// both visibilities, so a recycled row never shows both buttons.
		if (studyClass.getStudyPrices().equals("0")
				|| studyClass.getStudyPrices().equals("0.0")) {
			holder.free.setVisibility(View.VISIBLE);
			holder.prices.setVisibility(View.GONE);
		} else {
			holder.prices.setVisibility(View.VISIBLE);
			holder.free.setVisibility(View.GONE);
			holder.prices.setText("¥" + studyClass.getStudyPrices());

		}
		return view;
	}

	class ViewHolder {
		ImageView imageView;
		TextView title;
		TextView adress;
		TextView time;
		Button prices;
		Button free;
	}

}
