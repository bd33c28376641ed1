/*
 * Click listener that finishes its AcitivtyChatHeadBigImage activity on any click, which closes
 * that screen.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AcitivtyChatHeadBigImage activity;
    FinishClickListener(AcitivtyChatHeadBigImage activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}}
