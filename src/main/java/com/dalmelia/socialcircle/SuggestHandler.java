/*
 * Takes location suggestions as a JSONArray in messages with what 1, appends the non-empty strings
 * to the circle's locations, and shows the first entry on the location button.
 */
package com.dalmelia.socialcircle;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

class SuggestHandler extends Handler {
	final CreateBlogofSocialCircle circle;

	SuggestHandler(CreateBlogofSocialCircle circle) {
		this.circle = circle;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other message codes, and any message that arrives after the screen is destroyed, are
		// ignored.
		if (circle.destroyed || msg.what != 1)
			return;

		JSONArray array = (JSONArray) msg.obj;
		for (int i = 0; i < array.length(); i++) {
			try {
				String item = array.getString(i);
				if (item != null && item.length() > 0) {
					circle.locations.add(item);
				}
			} catch (Throwable t1) {
				// A bad entry stops the reading; the entries read before it are kept.
				break;
			}
		}
		if (circle.locations.size() > 0) {
			// 默认显示第一项
			circle.locButton.setText(circle.locations.get(0));
		}
	}
}
