/*
 * Cancel listener that clears the owning ActivityReplyinfoNew's userDialogSecond reference when
 * the dialog it watches is dismissed.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.CancelListener;

class ReplyinfoCloseListener implements CancelListener {
	
	final ActivityReplyinfoNew owner;
	
	ReplyinfoCloseListener(ActivityReplyinfoNew o) {
		this.owner = o;
	}
	/**
	 * 关闭后，将dialog的引用置为null
	 */
	@Override
	public void onCancel(int id) {
		owner.userDialogSecond = null;
	}
}
