/*
 * Maps the two options of the save-picture dialog to a state for the current page: picture_text
 * sets 2, picture_only sets 1, and any other view id does nothing.
 */
package com.dalmelia.topicdetail;

import android.view.View;

import com.dalmelia.R;

class PictureTypeClickListener implements SavePicDialogListener {
	final ActivityReplyInfo activity;
	
	PictureTypeClickListener(ActivityReplyInfo activity){
		this.activity=activity;
	}
	
	@Override
	public void onOptionClick(View v) {
		switch(v.getId()){
		case R.id.picture_text:
			activity.setPageState(activity.currentIndex, 2);
			break;
		case R.id.picture_only:
			activity.setPageState(activity.currentIndex, 1);
			break;
		}
	}
}
