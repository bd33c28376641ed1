package com.dalmelia.videorecorder;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

/**
 * Takes the place names that HandlerCallbackAdapter sends (message 1, a JSONArray) into the
 * publish screen's location list; the button shows the first one.
 */
class SuggestionHandler extends Handler {
	final VideoPublish owner;

	SuggestionHandler(VideoPublish owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.destroyed || msg.what != 1) {
			return;
		}
		JSONArray array = (JSONArray) msg.obj;
		for (int i = 0; i < array.length(); i++) {
			String name = array.optString(i);
			if (name.length() > 0) {
				owner.locations.add(name);
			}
		}
		if (owner.locations.size() > 0) {
			owner.locButton.setText(owner.locations.get(0));
		}
	}
}
