/*
 * Passes the tapped view to MimoListAdapter.onPraiseClick, which reads that view's screen position
 * for the like animation.
 */
package com.dalmelia.mimo;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
	final MimoListAdapter adapter;
	private final int position;
	
	PraiseClickListener(MimoListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.onPraiseClick(position, view);
	}
}
