/*
 * Lays out up to twelve avatar thumbnails as a white grid of square cells, four columns by three
 * rows, placed with absolute margins inside a RelativeLayout. Both constructors derive the spacing
 * from font sizes times screen density and then build every cell once through initViews. The built
 * cells are kept in items, so refreshItems and selectById can walk them later. Selection is
 * matched by image URL, and a match is handed to the cell's listener rather than drawn here.
 */
package com.dalmelia.head;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.AvatarItem2;

import java.util.ArrayList;

public class AvatarGridView extends RelativeLayout {

	public ArrayList<AvatarItem2> avatars;
	public ArrayList<AvatarItemView> items;
	public Context context;
	public int width = 0;
	public int height = 0;
	public AvatarSelectListener listener;
	/**
	 * Spacing between cells and around the grid in pixels, the small font size times density.
	 */
	public int gap;
	/**
	 * Pixel distance of the first row from the top, the medium font size times density.
	 */
	public int topOffset;
	/**
	 * Image URL of the avatar to report as selected, compared against each avatar's imageUrl.
	 */
	public String selectedId;
	public String tag;
	public int style = 0;

	public AvatarGridView(Context context, AttributeSet attrs, ArrayList<AvatarItem2> avatars) {
		super(context, attrs);
		this.context = context;
		this.avatars = avatars;
		topOffset = (int) (CommonUtils.getMediumFontSize() * CommonUtils.getDensity());
		gap = (int) (CommonUtils.getSmallFontSize() * CommonUtils.getDensity());
		initViews(context);
	}

	public AvatarGridView(Context context, ArrayList<AvatarItem2> avatars, String tag, int width, int height,
			AvatarSelectListener listener, String selectedId, int style) {
		super(context);
		this.context = context;
		this.avatars = avatars;
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.selectedId = selectedId;
		this.tag = tag;
		topOffset = (int) (CommonUtils.getMediumFontSize() * CommonUtils.getDensity());
		gap = (int) (CommonUtils.getSmallFontSize() * CommonUtils.getDensity());
		this.style = style;
		initViews(context);
	}

	/**
	 * Asks each built cell to load its image again when no cached file exists for it.
	 */
	public void refreshItems() {
		for (int i = 0; i < this.items.size(); i++) {
			AvatarItemView item = items.get(i);
			item.cacheImageIfMissing();
		}
	}

	public void initViews(Context context) {
		setBackgroundColor(getResources().getColor(R.color.white));
		items = new ArrayList<AvatarItemView>();
		// Four cells and five gaps fill the width: with width 500 and gap 20, size is (500 - 100)
		// / 4 = 100.
		int size = (width - gap * 5) / 4;
		for (int i = 0; i < 3; i++) {
			int top;
			// Row i sits i cell-plus-gap steps below topOffset; with gap 20 and size 100, row 2
			// starts at topOffset + 240.
			if (i == 0) {
				top = topOffset;
			} else {
				top = topOffset + i * (gap + size);
			}
			for (int j = 0; j < 4; j++) {
				int cell = 4 * i + j;
				int left = gap + j * (gap + size);
				// Returns from the whole build at the first cell past the end of avatars, so fewer
				// than twelve avatars leave trailing cells empty, and avatars past the twelfth are
				// never shown.
				if (cell > this.avatars.size() - 1) return;
				AvatarItemView item = new AvatarItemView(context, avatars.get(cell), size, size, this.listener, style);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(size, size);
				rl.setMargins(left,top, 0, 0);
				this.addView(item, rl);
				items.add(item);
				// notifySelected only calls the listener, so whether the check mark appears
				// depends on what the listener does.
				if (avatars.get(cell).imageUrl.equals(this.selectedId)) {
					item.notifySelected();
				}
			}
		}
	}

	/**
	 * Stores imageUrl as the new selection, hides the check mark on every cell that does not
	 * match, and hands each match to its listener. Returns false when no built cell matches, for
	 * example when the avatar is not among the first twelve.
	 */
	public boolean selectById(String imageUrl) {
		this.selectedId = imageUrl;
		boolean found = false;
		for (int i = 0; i < items.size(); i++) {
			AvatarItemView item = items.get(i);
			if (item.getAvatarId().equals(this.selectedId)) {
				found = true;
				item.notifySelected();
			} else {
				item.markSelected(false);
			}
		}
		return found;
	}
}
