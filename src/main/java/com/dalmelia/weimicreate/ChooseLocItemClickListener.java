/*
 * Handles a tap on a location row by recording its position as the selection, showing that row's
 * marker image, refreshing the adapter, and finishing at once with the position as result code.
 */
package com.dalmelia.weimicreate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalmelia.R;

class ChooseLocItemClickListener implements AdapterView.OnItemClickListener {

	final DalmeliaCreateChooseLoc owner;

	ChooseLocItemClickListener(DalmeliaCreateChooseLoc owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView cursor =(ImageView) view.findViewById(R.id.image);
		owner.selectedIndex = position;
		cursor.setVisibility(View.VISIBLE);
		// The adapter redraws rows against the new index; the result is set before finish so the
		// caller receives it.
		owner.adapter.setSelectedIndex(owner.selectedIndex);
		owner.adapter.notifyDataSetChanged();
		owner.setResult(owner.selectedIndex);
		owner.finish();
		owner.overridePendingTransition(R.anim.userinfo_left_in,
                R.anim.userinfo_right_out);
	}

}
