/*
 * Per-row holder with a root view, a title text, state and index ints, and a reference to the
 * adapter it belongs to.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.TextView;

public class ReplyViewHolder {
	View rootView;
	int state;
	int index;
	TextView titleView;
	final ReplyInfoAdapter owner;

	public ReplyViewHolder(ReplyInfoAdapter owner) {
		this.owner = owner;
	}
}
