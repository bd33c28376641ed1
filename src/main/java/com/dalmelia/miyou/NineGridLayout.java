/*
 * Places CustomImageView children in a grid of up to three rows and three columns of square cells,
 * sized from a configured total width. setImages picks rows and columns from the image count and
 * adds or removes children to match. layoutChildren then sets this view's height, gives each child
 * its url, source id and grid position, and places it. Placement happens inside setImages, not in
 * onLayout, so configure should run first to set the width, gap and listener that new children
 * capture.
 */
package com.dalmelia.miyou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridLayout extends ViewGroup {


	private List images;
	private int columns;
	private int rows;
	private int gap = 10;
	private ArrayList<ImageView> imageViews;
	private ImageClickListener listener;
	private int totalWidth = 200;
	private int sourceId = 0;
	private Context context;

	public NineGridLayout(Context context) {

		super(context);
		this.context = context;

	}


	public NineGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public NineGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Finds row and column by scanning the grid; with 2 columns, position 3 gives row 1, column 1.
	 * A position outside the grid returns {0,0}.
	 */
	private int[] cellOf(int position) {
		int[] cell = new int[2];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (i * columns + j == position) {
					cell[0] = i;
					cell[1] = j;
					return cell;
				}
			}
		}
		return cell;
	}

	/**
	 * Left empty: children are placed only by layoutChildren when images are set.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	private void layoutChildren() {
		int length = images.size();
		// Cells are always a third of the width, even with one or two columns. Example: width 320
		// and gap 10 give 100 px cells.
		int imageSize = (totalWidth - 2 * gap) / 3;

		LayoutParams lp = this.getLayoutParams();
		// Example: 2 rows of 100 px with gap 10 give height 210. The view must already have layout
		// params here.
		lp.height = rows * imageSize + (rows - 1) * gap;
		this.setLayoutParams(lp);

		if (imageViews == null) {
			imageViews = new ArrayList<ImageView>();
		}
		imageViews.clear();

		for (int i = 0; i < length; i++) {
			// Relies on at least one CustomImageView child per image.
			CustomImageView child = (CustomImageView) getChildAt(i);
			Image image = (Image) images.get(i);
			child.setUrl(image.getUrl());
			child.setIndex(sourceId);
			child.setPosition(i);

			int[] position = cellOf(i);
			int cl = (imageSize + gap) * position[1];
			int ct = (imageSize + gap) * position[0];
			child.layout(cl, ct, cl + imageSize, ct + imageSize);
			imageViews.add(child);
		}
	}

	/**
	 * 1–3 images give one row of that many columns, 4 gives 2×2, 5–6 give 2×3, and 7 or more give
	 * 3×3.
	 */
	private void computeGrid(int size) {
		if (size <= 3) {
			rows = 1;
			columns = size;
		} else if (size <= 6) {
			rows = 2;
			columns = 3;
			if (size == 4)
				columns = 2;
		} else {
			rows = 3;
			columns = 3;
		}
	}

	/**
	 * The listener is captured when the child is created, so a later configure call does not reach
	 * existing children.
	 */
	private CustomImageView createChild() {
		CustomImageView imageView = new CustomImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setListener(listener);
		return imageView;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;

	}


	public void configure(int totalWidth, int gap, ImageClickListener l) {
		this.totalWidth = totalWidth;
		this.listener = l;
		this.gap = gap;


	}

	/**
	 * A null or empty list returns without touching children, the source id or the stored images.
	 */
	public void setImages(List<Image> images , int sourceId) {
		if (images == null || images.isEmpty()) 
			return;
		this.sourceId = sourceId;
		int length = images.size();




		computeGrid(length);

		
		// The first call creates one child per image; later calls adjust the child count against
		// the previous list's size.
		if (this.images == null) {

			for (int i = 0; i < length; i++) {
				CustomImageView child = createChild();
				child.setPosition(i);
				addView(child, generateDefaultLayoutParams());
			}
		} else {
			int originSize = this.images.size();

			if (originSize > length) {
				removeViews(length - 1, originSize - length);

			} else if (originSize < length) {
				// New children get positions continuing from the old count.
				for (int i = 0; i < length - originSize; i++) {
					CustomImageView child = createChild();
					child.setPosition(originSize + i);
					addView(child, generateDefaultLayoutParams());
				}

			}
		}

		this.images = images;

		layoutChildren();

	}

	/**
	 * Rebuilt on every layoutChildren call; null before the first non-empty setImages.
	 */
	public ArrayList<ImageView> getImageViews() {

		return imageViews;
	}
}
