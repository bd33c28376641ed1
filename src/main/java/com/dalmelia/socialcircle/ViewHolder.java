/*
 * Holds a grid row's three picture views and their check icons, indexed by column, so that a
 * recycled row skips rebuilding.
 */
package com.dalmelia.socialcircle;

import android.widget.ImageView;

import java.util.ArrayList;

public class ViewHolder {

	public ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	public ArrayList<ImageView> checkViews = new ArrayList<ImageView>();

}
