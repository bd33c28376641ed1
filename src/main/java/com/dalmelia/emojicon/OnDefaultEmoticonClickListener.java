/*
 * Callback that receives the clicked view and its ChatPayload.
 */
package com.dalmelia.emojicon;

import android.view.View;

import com.dalmelia.chat.ChatPayload;

public interface OnDefaultEmoticonClickListener {
	void onItemClick(View v, ChatPayload eo);
}
