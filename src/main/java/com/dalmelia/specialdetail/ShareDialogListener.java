package com.dalmelia.specialdetail;

import android.view.View;

import com.dalmelia.R;

/**
 * Share dialog choices of the special topic page: each target starts the share with its result
 * code (1203 Weibo, 1204 WeChat, 1205 WeChat friends, 1206 QQ, 1209 SMS, 1210 Qzone).
 */
class ShareDialogListener implements com.dalmelia.topicdetail.ShareDialogListener {

	final ActivitySpecialDetailNew activity;

	ShareDialogListener(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionClick(View v) {
		switch (v.getId()) {
		case R.id.weibo:
			activity.startShare(1203);
			break;
		case R.id.weixin:
			activity.startShare(1204);
			break;
		case R.id.weixinfriends:
			activity.startShare(1205);
			break;
		case R.id.QQ_friends:
			activity.startShare(1206);
			break;
		case R.id.message:
			activity.startShare(1209);
			break;
		case R.id.QQ_zone:
			activity.startShare(1210);
			break;
		}
	}
}
