package com.dalmelia.topicdetail;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

class ShareMenuClickListener implements ShareDialogListener {
	final ActivityReplyInfo activity;

	ShareMenuClickListener(ActivityReplyInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionClick(View v) {
		// Sharing needs a loaded item: non-null, a nonzero id and non-empty content.
		// Otherwise a toast asks the user to wait.
		if (activity.currentItem != null && activity.currentItem.id != 0 && activity.isNotEmpty(activity.currentItem.content)) {
			switch (v.getId()) {
			// Each share target passes its own code to onFlowerSent. Other view ids do nothing.
			case R.id.weibo:// Sina
				activity.onFlowerSent(1203);
				break;
			case R.id.weixin:// WeiXin
				activity.onFlowerSent(1204);
				break;
			case R.id.weixinfriends: // WeiXinFriends
				activity.onFlowerSent(1205);
				break;
			case R.id.QQ_friends: // QQ friends
				activity.onFlowerSent(1206);
				break;
			case R.id.message:// SMS
				activity.onFlowerSent(1209);
				break;
			case R.id.QQ_zone:// QQ Zone
				activity.onFlowerSent(1210);
				break;
			}
		} else {
			Toast.makeText(activity, "数据加载完成后再分享", Toast.LENGTH_SHORT).show();
		}
	}

}
