/*
 * A list row made of two equal columns, a ListItemLeftLayout and a ListItemRightLayout, each half
 * the screen wide. Both columns share one height: an image area 1.5 times its content width, plus
 * a text strip. viewType picks the background colour and is passed on to both columns. bindHolder
 * passes one holder to both columns, left first.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

public class ListItemLayout  extends LinearLayout {
	/**
	 * Field initializers run after super() but before the constructor body, so the XML constructor
	 * still builds with type 4.
	 */
	private int viewType=4;
	private ListItemLeftLayout leftLayout;
	private ListItemRightLayout rightLayout;
	private Context context;

	public ListItemLayout(Context context, int viewType) {
		super(context);
		this.context = context;
		this.viewType = viewType;
		buildViews(context);
	}

	public ListItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}

	private void buildViews(Context context) {
		
		// Only type 1 gets a white background; every other type, including the default 4, gets
		// light grey.
		if (viewType == 1){
			this.setBackgroundColor(getResources().getColor(R.color.white)); 
		}else{
			this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		}
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		float density = metrics.density;
		int imageWidth = (int) (DalmeliaConstants.listItemPaddingLeft * density);
		int imagePaddingRight = (int) (DalmeliaConstants.listItemPaddingRight * density);
		// Padding and text-height constants are in dp and are turned into pixels here.
		int cellHeight = (int) (density * DalmeliaConstants.listItemTextHeight);

		// image area keeps a 2:3 aspect ratio, text area is added below it
		int containerHeight = (int) ((fullWidth / 2 - imageWidth
				- imagePaddingRight) * 1.5 + cellHeight);
		
		leftLayout = new ListItemLeftLayout(context,viewType);
		LayoutParams leftParams = new LayoutParams(fullWidth / 2,
				containerHeight);
		// Added before the right column, so it sits on the left in this horizontal layout.
		this.addView(leftLayout, leftParams);
		
		rightLayout = new ListItemRightLayout(context,viewType);
		LayoutParams rightParams = new LayoutParams(fullWidth / 2,
				containerHeight);
		this.addView(rightLayout, rightParams);
	}

	/**
	 * The same holder goes to both columns, so each one must write its own fields for the two not
	 * to overwrite each other.
	 */
	public void bindHolder(ListItemViewHolder holder) {
		leftLayout.bindHolder(holder);
		rightLayout.bindHolder(holder);
	}
}
