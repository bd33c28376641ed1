/*
 * Responds to a tap on a topic message row. It marks that notice read both in storage and in the
 * displayed list, then dispatches on the row's message type to the activity method that opens the
 * matching screen.
 */
package com.dalmelia.topic.message;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.message.NoticeMessageInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final TopicMessageActivity activity;

	ItemClickListener(TopicMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View listItem,
			int position, long id) {
		int messageFlag = activity.adapter.getMessageFlag(position);
		String message_type = activity.adapter.getMessageTypeAt(position);
		long item_id = activity.adapter.getItemId(position);
		activity.adapter.getAvatarUrl(position);

		// 取得userID
		UserApi userApi = new UserApi(activity);
		String userNumber = userApi.getUserNumber();
		// A missing user number, or one shorter than five characters, makes the tap do nothing:
		// the notice is not marked read and no screen opens.
		if (userNumber == null || userNumber.length() < 5) {
			return;
		}

		int intUserID = Integer.valueOf(userNumber.trim());
		NoticeDao dao = new NoticeDao(intUserID, activity);
		// 标记为已读
		dao.markNoticeRead(item_id, false);

		// 同时更新显示列表中的未读标记
		NoticeMessageInfo msg = activity.messages.get(position);
		// The list is redrawn only when the flag actually changes, so tapping an already read row
		// triggers no refresh.
		if (msg.getReadFlag() == 0) {
			msg.setReadFlag(1);
			activity.adapter.notifyDataSetChanged();
		}

		// Picture-text and video owner replies both go to openReplyDetail. A type outside these
		// five leaves the row marked read but opens nothing.
		if (message_type.equals(DalmeliaConstants.TYPE_FLOOR_REPLY)) {
			// 楼中楼
			activity.openReplyFloor(position, messageFlag);
		} else if (message_type.equals(DalmeliaConstants.TYPE_PID_REPLY)) {
			// 图文楼主
			activity.openReplyDetail(position, messageFlag);
		} else if (message_type.equals(DalmeliaConstants.TYPE_CHAT)) {
			// 聊天
			activity.openChat(position, item_id);
		} else if (message_type.equals(DalmeliaConstants.TYPE_OFFICE_NOTICE)) {
			// 官方通知
			activity.openNoticeUrl(position);
		} else if (message_type.equals(DalmeliaConstants.TYPE_VIDEO_REPLY)) {
			// 视频楼主
			activity.openReplyDetail(position, messageFlag);
		}
	}
}
