/*
 * List adapter that shows location names as rows. The selected row gets a visible image and purple
 * text, and every other row gets a hidden image and T2-colored text. Recycled rows reuse a
 * ViewHolder kept in each view's tag.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.loadimage.MyApplication;

public class ChooseLocAdapter extends BaseAdapter {
	/**
	 * Row count reported to the list. It is set separately from items, so it must not exceed
	 * items.length or getView would index past the array.
	 */
	private int count;
	private Context context;
	private String []items;
	/**
	 * Defaults to 0, so the first row shows as selected until setSelectedIndex is called.
	 */
	private int selectedIndex;
	public ChooseLocAdapter(int count, Context context,String[] items) {
		this.count = count;
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Only stores the index. Rows show the new selection when the list next calls getView, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are cached in a holder. A recycled row reuses
		// that holder, so both branches reapply the text, color and image visibility for the
		// current position.
		if (null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.chooseloc_item,null);
			ViewHolder holder = new ViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.text);
			holder.label.setText(items[position]);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.badge = (ImageView)convertView.findViewById(R.id.image_line);
			if (selectedIndex == position){
				holder.image.setVisibility(View.VISIBLE);
				holder.label.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_purple));	
			}else {
				holder.image.setVisibility(View.INVISIBLE);
				holder.label.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_T2));
			}
			convertView.setTag(holder);
		}else{
			ViewHolder holder =(ViewHolder) convertView.getTag();
			if (selectedIndex == position){
				holder.image.setVisibility(View.VISIBLE);
				holder.label.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_purple));
				
			}else {
				holder.image.setVisibility(View.INVISIBLE);
				holder.label.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_T2));
			}
			holder.label.setText(items[position]);

		}
		return convertView;
	}
	

}
