package com.dalmelia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.channel.StringFormatUtil;

/**
 * Updates the open profile when friend events about the same user arrive. Each action sets a fixed
 * relation code.
 */
public class UserActivityNew$MyBroadcastReceiver extends BroadcastReceiver {
	final UserActivityNew activity;
	protected UserActivityNew$MyBroadcastReceiver(UserActivityNew activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.destroyed && intent.hasExtra("user_id")) {
			int id = intent.getIntExtra("user_id", 0);
			// An id of 0, which is also the default when the extra can't be read, never matches.
			// Events for other users are ignored.
			if (id != 0 && id == activity.userId) {
				if (intent.getAction().equals("miyou_apply_join_me")){
					activity.userInfo.relation = 6;
				} else if (intent.getAction().equals("miyou_agree_my_apply")){
					activity.userInfo.relation = 1;
				} else if (intent.getAction().equals("miyou_reject_my_apply")){
					activity.userInfo.relation = 3;
				} else if (intent.getAction().equals("miyou_other_delete_me")){
					activity.userInfo.relation = 2;
				}else if (intent.getAction().equals("miyou_modify_remark")){
					String remark = activity.friendManager.getRemark(activity.userId);
					// An empty remark leaves the current nickname and title unchanged.
					if (!StringFormatUtil.isEmpty(remark))
					{
						activity.userInfo.nickname = remark;
						activity.titleText.setText(remark);
					}
					
				}else if(intent.getAction().equals("miyou_apply_i_join_ohter")){
					activity.userInfo.relation = 5;
				}else if(intent.getAction().equals("miyou_agree_other_apply")){
					activity.userInfo.relation = 1;
				}
				activity.itemAdapter.notifyDataSetChanged();
			}
		}
	}

}
