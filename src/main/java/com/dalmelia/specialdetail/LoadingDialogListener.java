package com.dalmelia.specialdetail;

/**
 * Backing out of the share loading dialog of the special topic page ends the pending share.
 */
class LoadingDialogListener implements com.dalmelia.topicdetail.LoadingDialogListener {

	final ActivitySpecialDetailNew activity;

	LoadingDialogListener(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(int ownerId, int ownerType) {
		activity.dismissLoadingDialog();
	}
}
