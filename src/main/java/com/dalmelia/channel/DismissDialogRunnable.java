/*
 * Dismisses the activity's tips popup when run, catching any exception from the dismiss so that it
 * never reaches the thread running it.
 */
package com.dalmelia.channel;

class DismissDialogRunnable implements Runnable {
	final ChannelListActivity activity;
	
	DismissDialogRunnable (ChannelListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.tipsPopup.dismiss();
		}
		catch (Exception e){
		}
	}
	
}
