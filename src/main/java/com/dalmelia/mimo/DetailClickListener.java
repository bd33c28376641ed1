/*
 * Forwards a tap on a list row to MimoListAdapter.openDetail for the position captured at bind
 * time; openDetail ignores rows that are not mimo rows.
 */
package com.dalmelia.mimo;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final MimoListAdapter adapter;
	private final int position;
	
	DetailClickListener(MimoListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.openDetail(position);
	}
}
