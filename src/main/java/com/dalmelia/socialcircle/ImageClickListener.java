/*
 * Gives the picture itself the same toggle as its check icon, so tapping anywhere on a cell
 * selects or deselects it through the adapter's shared selectedPaths and pick listener.
 */
package com.dalmelia.socialcircle;

import android.view.View;
import android.widget.ImageView;

import com.dalmelia.R;

class ImageClickListener implements android.view.View.OnClickListener {
	final ImageGridAdapter adapter;
	private final ImageView imageView;
	private final ImageView checkView;

	ImageClickListener(ImageGridAdapter adapter, ImageView imageView, ImageView checkView) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.checkView = checkView;
	}

	@Override
	public void onClick(View v) {
		String realPath = (String) imageView.getTag();
		if (adapter.selectedPaths.contains(realPath)) {
			adapter.selectedPaths.remove(realPath);
			if (adapter.pickListener != null) {
				adapter.pickListener.onPicked(realPath);
			}
			imageView.setColorFilter(0x00000000);
			checkView.setImageResource(R.drawable.imagepicker_picture_unselected);
		} else {
			// Adding is allowed only below maxSelect; at the limit, the tap is ignored and the
			// cell keeps its look.
			if (adapter.selectedPaths.size() < adapter.maxSelect) {
				adapter.selectedPaths.add(realPath);
				if (adapter.pickListener != null) {
					adapter.pickListener.onPicked(realPath);
				}
				// The semi-transparent black filter dims a selected picture; the fully transparent
				// filter above removes the dimming.
				imageView.setColorFilter(0x99000000);
				checkView.setImageResource(R.drawable.imagepicker_pictures_selected);
			}
		}
	}
}
