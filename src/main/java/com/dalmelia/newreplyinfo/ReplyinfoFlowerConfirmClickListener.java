package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

/**
 * The confirm button of the flower dialog: closes it and sends the flower to the user for the
 * post.
 */
class ReplyinfoFlowerConfirmClickListener implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final String targetUserId;
	private final int postId;
	private final ConfirmDialog dialog;

	ReplyinfoFlowerConfirmClickListener(ActivityReplyinfoNew activity, String targetUserId,
			int postId, ConfirmDialog dialog) {
		this.activity = activity;
		this.targetUserId = targetUserId;
		this.postId = postId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.sendFlower(targetUserId, postId);
	}
}
