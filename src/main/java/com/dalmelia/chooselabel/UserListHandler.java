/*
 * Applies load results and events to an ActivityLabelUserList on the main thread, and ignores
 * every message once the activity is marked destroyed. 1011 appends a loaded page and fills the
 * header on the first page. 1012 handles a failed load, 1 reloads, 1160 ends a refresh, and 1009
 * and 1010 mark the label as used or unused.
 */
package com.dalmelia.chooselabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalmelia.api.UserInfo3;

import java.util.ArrayList;
import java.util.List;

class UserListHandler extends Handler {
	final ActivityLabelUserList userList;
	
	UserListHandler(ActivityLabelUserList userList) {
		super();
		this.userList = userList;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(userList.destroyed) {
			return;
		}

		switch(msg.what) {
		case 1011: // 用户列表加载成功
		{
			Bundle data = msg.getData();
			if (data != null) {
				List datalist = data.getParcelableArrayList("key_data");
				if (datalist != null && datalist.size() != 0) {
					@SuppressWarnings("unchecked")
					ArrayList<UserInfo3> temp = (ArrayList<UserInfo3>) datalist.get(0);
					
					// On the first page the bundle supplies the header's count, icon URL and
					// title. labelUsed becomes true only when the manager's current package and
					// sticker ids match this list's.
					if (userList.pageIndex == 0) {
						userList.headerItem.reserved1 = data.getInt("labelusenum");
						userList.headerItem.reserved2 = data.getString("labelurl");
						userList.sign = data.getString("labelusetitle");
						if (userList.sign != null 
								&& userList.sign.length() > 0 
								&& !userList.sign.equals("")) { 
							userList.titleText.setText(userList.sign);
						}
						userList.addHeaderIfNeeded();
						if (userList.labelManager.getStickerPackageId().equals(userList.packageId) && userList.labelManager.getStickerId().equals("" + userList.itemId)) {
							userList.labelUsed = true;
						} else {
							userList.labelUsed = false;
						}
						userList.updateSignButton();
						userList.signText.setVisibility(View.VISIBLE);
					}
					userList.addUsers(temp);
					// The next page index comes from key_offset, so the following load continues
					// where this one ended.
					userList.pageIndex = data.getInt("key_offset");
					userList.listView.reset();
				}
			}
			break;
		}
		
		case 1012: // 用户列表加载失败
		{
			// Only a failed first load that still shows the loading row is replaced by the
			// noMoreItem row; failures on later pages leave the list as it is.
			if (userList.pageIndex == 0) {
				if (userList.userList.contains(userList.loadingItem)) {
					userList.userList.clear();
					userList.userList.add(userList.noMoreItem);
					userList.adapter.notifyDataSetChanged();
				}
			}
			
			userList.listView.reset();
			break;
		}
		
		case 1: // 点击重试
		{
			userList.reloadList();
			break;
		}
		
		case 1160: // 刷新完成
		{
			this.userList.listView.scheduleHeaderRestore();
			
			if(userList.delayedTask != null) {
				this.userList.handler.removeCallbacks(userList.delayedTask);
				userList.delayedTask = null;
			}
			
			break;
		}
		
		case 1009:
		{
			// 增加标签使用计数
			if (userList.headerItem != null) {
				// Raises the header's use count by one, e.g. 12 to 13, before paging is reset to 0
				// and onItemRemoved(0) runs.
				userList.headerItem.reserved1 += 1;
				userList.adapter.notifyDataSetChanged();
			}
			
			userList.loadedAll = false;
			userList.pageIndex = 0;
			userList.labelUsed = true;
			userList.onItemRemoved(0);
			userList.updateSignButton();
			break;
		}
		
		case 1010:
		{
			userList.labelUsed = false;
			userList.updateSignButton();
			break;
		}
		
		}
	}
}
