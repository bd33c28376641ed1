/*
 * One page of avatar picker cells. setItems binds each AvatarItem to the cell at the same index
 * through bindRecord and registers this group as the record click callback. init then attaches a
 * PickerItemClickListener to each cell. onSelected forwards picks to the PickerCallback given to
 * setListener. Both setItems and init return without doing anything unless items and itemViews are
 * non-empty and of equal size.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalmelia.api.AvatarItem;

import java.util.ArrayList;

public class PickerPagerAvatarViewGroup extends PickerPagerViewGroup implements PickerSelectCallback {

	private PickerCallback listener;
	
	public PickerPagerAvatarViewGroup(Context context) {
		super(context);
	}
	
	public PickerPagerAvatarViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PickerPagerAvatarViewGroup(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public void init(){
		// Returns early unless there is exactly one existing cell for each item.
		if(items == null || items.size() <=0 || itemViews == null || itemViews.size() <= 0 || itemViews.size() != items.size()){
			return;
		}
		
		for(int index = 0; index < items.size(); index++){
			PickerPagerViewItem child = (PickerPagerViewItem)itemViews.get(index);
			child.setOnClickListener(new PickerItemClickListener(this, child));
		}
	}
	
	/**
	 * view must be non-null, since equals is called on it. A view from another page unchecks every
	 * cell here, which gives a single selection across pages.
	 */
	public void setSelectedItem(View view){
		for(int i = 0; i < itemViews.size(); i++){
			View item = itemViews.get(i);
			if(view.equals(item)){
				((PickerPagerViewItem)itemViews.get(i)).setChecked(true);
			}else{
				((PickerPagerViewItem)itemViews.get(i)).setChecked(false);
			}
		}
	}

	@Override
	public void onSelected(View view, String icon, String data,
			String name, String title) {
		// With no listener set, the selection is dropped.
		if(listener != null){
			listener.onPickSelected(view, icon, data, name, title);
		}
	}
	
	public void setListener(PickerCallback listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setItems(ArrayList items){
		super.setItems(items);
		
		if(this.items == null || this.items.size() <=0 || itemViews == null || itemViews.size() <= 0 || itemViews.size() != this.items.size()){
			return;
		}
		
		for(int index = 0; index < this.items.size(); index++){
			AvatarItem item = (AvatarItem) this.items.get(index);
			PickerPagerViewItem child = (PickerPagerViewItem)itemViews.get(index);
			// Every cell uses the same item size, taken from the base group.
			child.bindRecord(item.recordUrl, item.playUrl, item.thumb, item.description, item.id, super.getItemSize());
			child.setRecordClickListener(this);
		}
	}

}
