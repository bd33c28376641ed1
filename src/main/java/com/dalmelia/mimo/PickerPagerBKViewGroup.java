/*
 * One page of background picker cells. setItems binds each StringPair's name and value to the cell
 * at the same index through bindBk and registers this group as the background click callback. init
 * then attaches a PickerBKClickListener to each cell. onItemPicked forwards picks to the
 * ItemClickCallback given to setListener. Both steps return without doing anything unless items
 * and itemViews are non-empty and of equal size.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalmelia.api.StringPair;

import java.util.ArrayList;

public class PickerPagerBKViewGroup extends PickerPagerViewGroup implements ItemSelectCallback {

	private ItemClickCallback listener;
	
	
	public PickerPagerBKViewGroup(Context context) {
		super(context);
	}
	
	public PickerPagerBKViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PickerPagerBKViewGroup(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public void init(){
		
		// Returns early unless there is exactly one existing cell for each item.
		if(items == null || items.size() <=0 || itemViews == null || itemViews.size() <= 0 || itemViews.size() != items.size()){
			return;
		}
		
		for(int index = 0; index < items.size(); index++){
			PickerPagerViewItem child = (PickerPagerViewItem)itemViews.get(index);
			child.setOnClickListener(new PickerBKClickListener(this, child));
		}
		
	}
	
	/**
	 * view must be non-null. Only the matching cell is checked, and a view from another page
	 * unchecks every cell here.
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
	public void onItemPicked(View view, String icon) {
		// With no listener set, the pick is dropped.
		if(listener != null){
			listener.onItemClick(view, icon);
		}
	}
	
	public void setListener(ItemClickCallback listener) {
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
			StringPair item = (StringPair) this.items.get(index);
			PickerPagerViewItem child = (PickerPagerViewItem)itemViews.get(index);
			// Every cell gets the base group's item size along with the pair's name and value.
			child.bindBk(item.name, item.value, super.getItemSize());
			child.setBkClickListener(this);
		}
		
	}

}
