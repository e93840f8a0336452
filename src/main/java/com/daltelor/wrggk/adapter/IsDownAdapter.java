/*
 * Shows in-progress downloads as numbered rows with a name, a circular progress bar and a download
 * icon, and in mode 2 a checkbox for selection. Selection state sits in the static isSelected map
 * keyed by row position. The constructor creates a fresh map and init fills it with false for each
 * current position, so a newer adapter replaces what getIsSelected returns everywhere.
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
import com.daltelor.wrggk.utils.CircleProgressBar;

import java.util.HashMap;
import java.util.List;

public class IsDownAdapter extends BaseAdapter{
   private LayoutInflater inflater=null;
   private static HashMap<Integer,Boolean> isSelected;
   private Context context;
   private List<Downs> arrayList;
   private int checked;


    /**
     * IsDownAdapter构造函数
     * @param context
     * @param arrayList
     */
   public IsDownAdapter(Context context,List<Downs> arrayList,int checked){
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		this.context=context;
		this.arrayList=arrayList;
		this.checked=checked;
		init();

   }
   
   // 初始化isSelected的数据
   public void init(){
		
		for(int i=0; i<arrayList.size();i++) {
			getIsSelected().put(i,false);
		}
   }
  
    public static HashMap<Integer, Boolean> getIsSelected() {
    	return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    	IsDownAdapter.isSelected = isSelected;
    }

    
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.is_down_item,null);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.is_down_item_checkbox);
			holder.circleProgressBar=(CircleProgressBar) convertView.findViewById(R.id.is_down_item_circleProgressBar1);
			holder.down=(ImageView) convertView.findViewById(R.id.is_down_item_down);
			holder.name=(TextView) convertView.findViewById(R.id.is_down_item_name);
			// The maximum is set once per inflated row, so progress values are on a 0 to 100
			// scale: 45 fills 45 percent of the circle.
			holder.circleProgressBar.setMax(100);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

			// Reads the list directly, because getItem returns null.
			Downs downs=arrayList.get(position);
			holder.name.setText((position+1)+". "+downs.getDownName());
			holder.circleProgressBar.setProgress(downs.getFinishProgress());
			holder.down.setBackgroundResource(R.drawable.down1);
			// Mode 1 hides the checkbox and mode 2 shows it with its stored state. Other values
			// leave the visibility as the recycled row had it.
			if(checked==1){
				holder.checkBox.setVisibility(CheckBox.GONE);
			}else if(checked==2){
				holder.checkBox.setVisibility(CheckBox.VISIBLE);
				holder.checkBox.setChecked(getIsSelected().get(position));
			}

			return convertView;

	}

	@Override
	public int getCount() {
		// A null list counts as empty here, although init already needs the list to be non-null.
		return arrayList==null?0:arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		 TextView name;
		 ImageView down;
		 CircleProgressBar circleProgressBar;
		 CheckBox checkBox;
	 }  
   
   
}
