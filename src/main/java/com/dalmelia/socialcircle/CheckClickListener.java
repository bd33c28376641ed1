/*
 * Toggles one grid picture's selection when its check icon is tapped. The path stored as the
 * picture view's tag is added to or removed from the adapter's shared selectedPaths, the pick
 * listener is told, and the dim filter and check icon are updated.
 */
package com.dalmelia.socialcircle;

import android.view.View;
import android.widget.ImageView;

import com.dalmelia.R;

class CheckClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final ImageView imageView, checkView;

	CheckClickListener(ImageGridAdapter adapter, ImageView imageView, ImageView checkView) {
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
				// The listener is called on removal as well as on addition; the activity's
				// onPicked toggles its own list to match.
				adapter.pickListener.onPicked(realPath);
			}
			imageView.setColorFilter(0x00000000);
			checkView.setImageResource(R.drawable.imagepicker_picture_unselected);
		} else {
			// A new pick is silently ignored once the list is full; with maxSelect 9, the tenth
			// tap changes nothing.
			if (adapter.selectedPaths.size() < adapter.maxSelect) {
				adapter.selectedPaths.add(realPath);
				if (adapter.pickListener != null) {
					adapter.pickListener.onPicked(realPath);
				}
				imageView.setColorFilter(0x99000000);
				checkView.setImageResource(R.drawable.imagepicker_pictures_selected);
			}
		}
	}
}
