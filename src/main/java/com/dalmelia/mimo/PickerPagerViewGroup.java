/*
 * Lays out picker cells as a grid of square cells, four per row, with each cell's size derived
 * from the screen width. init works out the cell side once, at construction. layoutItems adds one
 * item view per entry passed to setItems, placing each with absolute margins. selectItem finds a
 * cell by its index in itemViews, so it has an effect only after setItems has created the views.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class PickerPagerViewGroup extends RelativeLayout {
	protected ArrayList items;
	protected Context context;
	protected DisplayMetrics metrics;
	protected ArrayList<View> itemViews = new ArrayList();
	protected int itemSize;
	
	public static final int LEFT_MARGIN_DP = 21;
	public static final int TOP_MARGIN_DP = 12;
	public static final int COLUMN_GAP_DP = 21;
	public static final int ROW_GAP_DP = 10;
	public static final int COLUMN_COUNT = 4;
	
	public PickerPagerViewGroup(Context context) {
		super(context);
		this.context = context;
		
		init();
	}

	public PickerPagerViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		init();
	}

	public PickerPagerViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		metrics = this.context.getResources().getDisplayMetrics();
		
		computeItemSize();
	}
	
	/**
	 * Subtracts the two outer margins and the three gaps between four columns, then divides by
	 * four; e.g. width 1080px at density 3 gives (1080 - 126 - 189) / 4 = 191.
	 */
	private void computeItemSize() {
		itemSize = (metrics.widthPixels - (int)(LEFT_MARGIN_DP*2*metrics.density) - (int)(COLUMN_GAP_DP*3*metrics.density))/COLUMN_COUNT;
	}
	
	public void selectItem(int index) {
		if(itemViews != null && itemViews.size() > 0) {
			// Indices at or beyond the number of created cells are ignored.
			if(index < itemViews.size()) {
				((PickerPagerViewItem)itemViews.get(index)).setChecked(true);
			}
		}
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		layoutItems();
	}
	public int getItemSize() {
		return this.itemSize;
	}
	
	protected void layoutItems() {
		if(items != null) {
			if(items.size() > 0) {
				for(int i=0; i<items.size(); i++) {
					PickerPagerViewItem item = new PickerPagerViewItem(context);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
					
					// Indices 0–3 go to row 0 and every index from 4 upward goes to row 1.
					int row = (i/COLUMN_COUNT>=1)?1:0;
					int col = i%COLUMN_COUNT;
					int leftMargin = (int) (LEFT_MARGIN_DP*metrics.density) + (int) (COLUMN_GAP_DP * metrics.density)*col;
					// e.g. at density 3 with itemSize 191, index 5 is column 1, row 1: left = 63 +
					// 63 + 191 = 317, top = 36 + 30 + 191 = 257.
					params.leftMargin = leftMargin + col * itemSize;
					
					int topMargin = (int)(TOP_MARGIN_DP*metrics.density) + (int)(ROW_GAP_DP*metrics.density)*row;
					params.topMargin = topMargin + row*itemSize;
					this.addView(item, params);
					itemViews.add(item);
				}
			}
		}
	}
}
