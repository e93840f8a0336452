/*
 * Lists downloaded Downs items with a fixed placeholder image, name, downloaded count and size,
 * plus a checkbox whose visibility depends on the checked mode passed to the constructor. Row
 * selection lives in the static isSelected map from position to state. initData fills it with
 * false for each position when an adapter is built, so building another adapter replaces the map
 * for every user of getIsSelected.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.Downs;

import java.util.ArrayList;
import java.util.HashMap;

public class HavedDownAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<Downs> list;
	private static HashMap<Integer,Boolean> isSelected;
	private int checked;
	private Context mContext;

	
	
   	public HavedDownAdapter(Context mContext, ArrayList<Downs> list,int checked){
		inflater = LayoutInflater.from(mContext);
		isSelected = new HashMap<Integer, Boolean>();
		this.mContext=mContext;
		this.checked=checked;
		this.list=list;
		initData();
		
	}
   	 // 初始化isSelected的数据
   	private void initData(){
		for(int i=0; i<list.size();i++) {
			getIsSelected().put(i,false);
		}
   	}
   	
 	public static HashMap<Integer, Boolean> getIsSelected() {
    	return isSelected;
	}

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    	HavedDownAdapter.isSelected = isSelected;
	}

   	
	@Override
	public int getCount() {
		// The list must be non-null; initData has already called size() on it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView=inflater.inflate(R.layout.have_down_item, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.have_down_item_image);
			holder.name=(TextView) convertView.findViewById(R.id.have_down_item_title);
			holder.size=(TextView) convertView.findViewById(R.id.have_down_item_size);
			holder.num=(TextView) convertView.findViewById(R.id.have_down_item_num);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.have_down_item_checkBox1);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	
			
			Downs downs=(Downs) getItem(position);
			// Every row gets the same noimg background; no per-item image is loaded.
			holder.imageView.setBackgroundResource(R.drawable.noimg);
			holder.name.setText(downs.getDownName());
			holder.num.setText("已下载"+downs.getDownNum());
			holder.size.setText("大小"+downs.getDownSize());
			holder.checkBox.setFocusableInTouchMode(false);
			// Mode 1 hides the checkbox and mode 2 shows it with its stored state. Any other value
			// leaves the visibility as the layout or the recycled row last had it.
			if(checked==1){
				holder.checkBox.setVisibility(CheckBox.GONE);
			}else if(checked==2){
				holder.checkBox.setVisibility(CheckBox.VISIBLE);
				// Needs a map entry for this position, because the Boolean is unboxed.
				holder.checkBox.setChecked(getIsSelected().get(position));
			} 
			
			return convertView;
	}

	class ViewHolder{
		ImageView imageView;
		TextView name;
		TextView num;
		TextView size;
		CheckBox checkBox;
		
	
	}
}
