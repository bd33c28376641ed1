/*
 * Handles taps in the reply detail menu: it hides the menu first, then maps the tapped view's id
 * to an action on the current page.
 */
package com.dalmelia.topicdetail;

import android.view.View;

import com.dalmelia.R;

class ReplyInfoMenuClickListener implements View.OnClickListener {
	final ActivityReplyInfo activity;

	ReplyInfoMenuClickListener(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The menu is hidden even when the id matches no case below.
		activity.showDetailMenu(false);
		switch (v.getId()) {
		case R.id.text_save_photo:// 保存图片
			activity.setPageState(activity.currentIndex, 1);
			break;
		case R.id.text_save_photo_text:// 保存图文
			activity.setPageState(activity.currentIndex, 2);
			break;
		case R.id.text_refresh:// 刷新
			activity.refreshItemAt(activity.currentIndex);
			break;
		case R.id.text_report:// 举报
			activity.showBanDialog();
			break;
		}
	}
}
