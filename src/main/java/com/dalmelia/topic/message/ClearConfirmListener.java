/*
 * Confirms the clear-all dialog. It deletes the stored notices of all five topic message types for
 * the current user, cancels topic notifications and dismisses the dialog. It then empties the
 * activity's messages and messageIds lists and refreshes the list and the empty view.
 */
package com.dalmelia.topic.message;

import android.view.View;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.push.service.NotificationHelper;

class ClearConfirmListener implements View.OnClickListener {
	final TopicMessageActivity activity;
	private final MessageDialog dialog;

	ClearConfirmListener(TopicMessageActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// 清空消息记录
		UserApi userApi = new UserApi(activity);
		String userNumber = userApi.getUserNumber();
		// A missing user number, or one shorter than five characters, aborts before any deletion,
		// and the dialog stays open.
		if (userNumber == null || userNumber.length() < 5) {
			return;
		}

		int intUserID = Integer.valueOf(userNumber.trim());
		NoticeDao dao = new NoticeDao(intUserID, activity);
		dao.deleteByType(DalmeliaConstants.TYPE_PID_REPLY);
		dao.deleteByType(DalmeliaConstants.TYPE_FLOOR_REPLY);
		dao.deleteByType(DalmeliaConstants.TYPE_CHAT);
		dao.deleteByType(DalmeliaConstants.TYPE_OFFICE_NOTICE);
		dao.deleteByType(DalmeliaConstants.TYPE_VIDEO_REPLY);

		NotificationHelper helper = new NotificationHelper(activity);
		helper.cancelTopicNotifications();

		dialog.dismiss();
		// 界面上清空消息
		activity.messages.clear();
		activity.messageIds.clear();
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
	}
}
