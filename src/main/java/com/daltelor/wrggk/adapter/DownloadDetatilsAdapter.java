/*
 * Lists Downs entries in a ListView in one of two modes chosen by the constructor's checked flag.
 * With checked == 1 each row shows the file's size; any other value shows a checkbox whose state
 * is read from isSelected. isSelected maps row position to checked state and is static, so each
 * new adapter replaces the map seen by every instance and every static caller. initData fills it
 * with false for positions 0 to size-1 when the adapter is built.
 */
package com.daltelor.wrggk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltelor.wrggk.R;
import com.daltelor.wrggk.entity.Downs;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadDetatilsAdapter extends BaseAdapter {



	private LayoutInflater inflater=null;
	private static HashMap<Integer,Boolean> isSelected;
	private int checked;
	private Context context;
	private ArrayList<Downs> arrayList;




    public DownloadDetatilsAdapter(Context context,ArrayList<Downs> arrayList,int checked){
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		this.context=context;
		this.checked=checked;
		this.arrayList=arrayList;
		initData();
  
    }

    // 初始化isSelected的数据
    private void initData(){
		for(int i=0; i<arrayList.size();i++) {
			getIsSelected().put(i,false);
		}
    }
    
  
    public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
    }
  
    /**
     * A map installed here needs an entry for every position shown in checkbox mode, because
     * getView unboxes the stored Boolean for each row.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    		DownloadDetatilsAdapter.isSelected = isSelected;
    }
   
    

	@Override
	public int getCount() {
		return arrayList==null?0:arrayList.size();
	}




	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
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
				convertView=inflater.inflate(R.layout.download_details_item, null, false);
				holder.checkBox=(CheckBox) convertView.findViewById(R.id.download_detatils_item_checkbox);
				holder.size=(TextView) convertView.findViewById(R.id.download_detatils_item_size);
				holder.title=(TextView) convertView.findViewById(R.id.download_detatils_item_name);
				convertView.setTag(holder);
				
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			Downs downs=(Downs) getItem(position);
			// Rows are numbered from 1, so position 0 shows "1. " before the name.
			holder.title.setText((position+1)+". "+downs.getDownName());
			holder.size.setText("大小 "+downs.getDownSize());
			// Both branches set both views, so a recycled row never keeps the other mode's
			// visibility.
			if(checked==1){
				holder.checkBox.setVisibility(CheckBox.GONE);
				holder.size.setVisibility(TextView.VISIBLE);
			}else{
				holder.checkBox.setVisibility(CheckBox.VISIBLE);
				holder.checkBox.setChecked(getIsSelected().get(position));
				holder.size.setVisibility(TextView.GONE);
			}
			
			return convertView;
		}
    class ViewHolder{
		TextView title;
		TextView size;
		CheckBox checkBox;
	}
    
    
    
}
