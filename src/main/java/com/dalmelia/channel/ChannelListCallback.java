/*
 * Connects the event callbacks to the channel list screen it holds. Result and error callbacks
 * pass their two ints straight to the activity's count updaters. An object result for command 5
 * with result 0 reloads page 0, shows the returned message title and reports events chosen by the
 * activity's privacy flag and media type. State changes are ignored.
 */
package com.dalmelia.channel;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

class ChannelListCallback implements EventListener {
	final ChannelListActivity activity;

	ChannelListCallback(ChannelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int newState) {
	}

	@Override
	public void onResult(int commandId, int result) {
		activity.updatePraiseCount(commandId, result);
	}

	@Override
	public void onObjectResult(int commandId, int result, Object data) {
		// 5: result of adding a channel
		if (commandId == 5) {
			if (result == 0) {
				activity.fetchPage(0);
				// data is cast without a check, so a successful command 5 must carry a
				// ResultMessage.
				ResultMessage msg = (ResultMessage) data;
				activity.showTip(msg.title);
				
				if (activity.isPrivate) {
					com.c.a.e.e(activity, "channel_add_private_succ");
				} else {
					com.c.a.e.e(activity, "channel_add_public_succ");
				}
				// This check is separate from the privacy one, so a private SELFIE channel reports
				// two events, while a type other than SELFIE or MIX reports only the privacy
				// event.
				if (activity.channelType == ChannelMediaType.SELFIE) {
					com.c.a.e.e(activity, "channel_photo_add_succ");
				} else if (activity.channelType == ChannelMediaType.MIX) {
					com.c.a.e.e(activity, "channel_normal_add_succ");
				}
			}
		}
	}

	@Override
	public void onError(int commandId, int errorCode) {
		activity.updateCommentCount(commandId, errorCode);
	}
	
}
