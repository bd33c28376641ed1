/*
 * Receives the request code when a LoadingDialog is backed out of.
 */
package com.dalmelia.topicdetail;

public interface CancelListener {
	public void onCancel(int requestCode);
}
