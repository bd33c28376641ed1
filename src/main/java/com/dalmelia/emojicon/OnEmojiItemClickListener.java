/*
 * Callback that receives the clicked view and the Emojicon bound to it.
 */
package com.dalmelia.emojicon;

import android.view.View;

import com.dalmelia.emojicon.model.Emojicon;

public interface OnEmojiItemClickListener {
	void onItemClick(View v, Emojicon eo);
}
