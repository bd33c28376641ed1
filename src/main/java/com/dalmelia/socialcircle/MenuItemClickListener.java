/*
 * When a directory row is tapped, starts closing the menu with a reload, stores the row as
 * selectedDirIndex and highlights it.
 */
package com.dalmelia.socialcircle;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final ImagePickerActivity activity;

	MenuItemClickListener(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Setting the index after this call works, because the reload reads it only when the 200ms
		// mask fade ends.
		activity.dismissMenu(true);
		activity.selectedDirIndex = position;
		activity.dirAdapter.setSelectedIndex(position);
		activity.dirAdapter.notifyDataSetChanged();
	}
}
