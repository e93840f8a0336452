/*
 * Fills a ListView of StudyClass courses with a cover image, title, progress bar and price badge.
 * getView inflates or reuses a row, asks the AsyncImageLoader returned by getInterface to load the
 * cover with a loading placeholder, and picks the free or the paid button from the price string.
 * The constructor builds a static isSelected map with false for each position, so each new adapter
 * replaces the map seen through the static accessors.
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
import com.daltelor.wrggk.utils.RectProgressView;

import java.util.ArrayList;
import java.util.HashMap;

public class EndStudyFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	private Context context;
	private ArrayList<StudyClass> studyClasses;
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Handed to the image loader on every getView call.
	 */
	Handler handler=new Handler();
	
	public EndStudyFragmentAdapter(Context context, ArrayList<StudyClass> arrayList) {
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		this.context=context;
		this.studyClasses=arrayList;
		initData();


	}
	private void initData(){
		for(int i=0; i<studyClasses.size();i++) {
			getIsSelected().put(i,false);
		}
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		EndStudyFragmentAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		// The list must not be null. The constructor already calls size() on it in initData.
		return studyClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return studyClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.end_fragment_item, null,false);

			holder.imageView=(ImageView) convertView.findViewById(R.id.end_fragment_item_imageView1);
			holder.charge=(Button) convertView.findViewById(R.id.end_fragment_item_red);
			holder.free=(Button) convertView.findViewById(R.id.end_fragment_item_yellow);
			holder.name=(TextView) convertView.findViewById(R.id.end_fragment_item_name);
			holder.time=(TextView) convertView.findViewById(R.id.end_fragment_item_time);
			holder.rectprogress=(RectProgressView) convertView.findViewById(R.id.end_fragment_item_progressBar1);
			convertView.setTag(holder);

		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		StudyClass studyClass=(StudyClass) getItem(position);
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInterface();
		asyncImageLoader.setHandler(handler);
		// The loader gets this adapter's handler just before each request, and R.drawable.loading
		// is the placeholder.
		asyncImageLoader.loadBackGroudBitmap(studyClass.getStudyImg(), holder.imageView, context, R.drawable.loading);
		holder.name.setText(studyClass.getStudyTitle());
		holder.rectprogress.setmProgress(studyClass.getStudyProgress());

		// The price must not be null. Only the exact string "0" counts as free, so "0.00" or " 0"
		// is shown as a paid price.
		String price = studyClass.getStudyPrices();

		if (price.equals("0")) {
			holder.free.setVisibility(Button.VISIBLE);
			holder.charge.setVisibility(Button.GONE);

		} else {
			holder.charge.setVisibility(Button.VISIBLE);
			holder.free.setVisibility(Button.GONE);
			// A price of "99" makes the paid button read "¥99". The free button is hidden so that
			// a recycled row shows only one badge.
			holder.charge.setText("¥" + price);
		}

		return convertView;
	}
	class ViewHolder{
		TextView name;
		ImageView imageView;
		TextView time;
		Button free;
		Button charge;
		RectProgressView rectprogress;

	}

}
