/*
 * Handles result messages for ChatActivity on its Looper's thread. Cases cover relation changes
 * with the peer (what 20, 21, 23), downloaded avatars (1100), flower results (1301, 1302, 1305),
 * and adding to or removing from the close-friend list (1401 to 1404). Each case reads the peer's
 * uid, nick and URLs from fields of chatActivity, writes local DAO records, and sends broadcasts
 * or toasts. After the switch, every message that passes the destroyed check, known what or not,
 * reloads chatActivity.relationState from FriendRelationDao, so local writes made in a case are
 * already visible when the state is read.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserApi;
import com.dalmelia.miliao.FriendsDao;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.FriendBroadcasts;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendRelationDao;

import java.io.File;

class ChatMessageHandler extends Handler {
	
	final ChatActivity chatActivity;
	
	ChatMessageHandler(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Messages that arrive after the activity is torn down are dropped entirely, including the
		// relationState reload at the end.
		if (chatActivity.destroyed) return;
		
		UserApi userApi = new UserApi(chatActivity);
		
		Bundle data = msg.getData();
		
		switch (msg.what) {
		
		case 20:
			// As in cases 21 and 23, arg1 1 means success and records the change locally before
			// broadcasting it. arg1 0 only sets relationType and refreshes the layout. Any other
			// arg1 does nothing here but still reaches the reload after the switch.
			if (msg.arg1 == 1) {
				// Both uids go through Integer.valueOf, so a non-numeric user number or peerUid
				// throws NumberFormatException out of handleMessage.
				FriendDao dao = new FriendDao(Integer.valueOf(userApi.getUserNumber()), chatActivity);
				dao.saveFollowing(Integer.valueOf(chatActivity.peerUid), chatActivity.peerNick, chatActivity.peerIconUrl);
				FriendBroadcasts.broadcastApplyIJoinOther(chatActivity, Integer.valueOf(chatActivity.peerUid));
				
			} else if (msg.arg1 == 0){
				chatActivity.relationType = 201;
				chatActivity.updateRelationLayout();
			}
			
			break;
			
		case 21:
			if (msg.arg1 == 1) {
				ApplyDao addApplyDao = new ApplyDao(Integer.valueOf(userApi.getUserNumber()), chatActivity);
				// The peer's pending apply is set to status 1 before the friend row is saved and
				// other screens are notified.
				addApplyDao.updateApplyStatus(Integer.valueOf(chatActivity.peerUid), 1);
				
				FriendDao addFriendDao = new FriendDao(Integer.valueOf(userApi.getUserNumber()), chatActivity);
				addFriendDao.saveFriend(Integer.valueOf(chatActivity.peerUid), chatActivity.peerIconUrl, chatActivity.peerNick);
				
				FriendBroadcasts.broadcastAgreeOtherApply(chatActivity, Integer.valueOf(chatActivity.peerUid));
				chatActivity.updateSexIcon();
				
			} else if (msg.arg1 == 0){
				chatActivity.relationType = 204;
				chatActivity.updateRelationLayout();
			}
			
			break;
			
		case 23:
			if (msg.arg1 == 1) {
				FriendDao friendDao = new FriendDao(Integer.valueOf(userApi.getUserNumber()), chatActivity);
				friendDao.deleteFriend(Integer.valueOf(chatActivity.peerUid));
				
				FriendBroadcasts.broadcastDeleteOther(chatActivity, Integer.valueOf(chatActivity.peerUid));
				
			} else if (msg.arg1 == 0){
				chatActivity.relationType = 202;
				chatActivity.updateRelationLayout();
			}
			
			break;
			
		case 1100:
			String localPath = data.getString("localpath");
			String headUrl = data.getString("headurl");
			
			// Only a regular file at localpath is decoded; a missing file skips the avatar update
			// without any message.
			File headFile = new File(localPath);
			
			if (headFile.isFile()) {
				 try {
					 Bitmap iconBmp = BitmapFactory.decodeFile(localPath);
					 
					 // The URL alone decides whose avatar changes, compared ignoring case:
					 // lastSendText holds the peer's head URL, peerVoiceUrl this user's own. A URL
					 // matching neither field is ignored.
					 if(headUrl.equalsIgnoreCase(chatActivity.lastSendText)){
						 
						 // 更新对方的头像
						 chatActivity.chatAdapter.setPeerAvatar(iconBmp);
						 // notifyDataSetChanged makes the list rebind its rows so the new avatar
						 // appears in already visible messages.
						 chatActivity.chatAdapter.notifyDataSetChanged();
						 
					 } else if (headUrl.equalsIgnoreCase(chatActivity.peerVoiceUrl)) {
						 
						 // 更新自己的头像
						 chatActivity.chatAdapter.setSelfAvatar(iconBmp);
						 chatActivity.chatAdapter.notifyDataSetChanged();
					 }

				 } catch (Throwable th) {
					 
				 }
			}
			
			break;
			
		case 1301:
			Toast.makeText(chatActivity, "发花成功", Toast.LENGTH_SHORT).show();
			// A successful send clears secretModeOn; case 1305 sets it again only when give_num is
			// exactly 1.
			chatActivity.secretModeOn = false;
			break;
			
		case 1302:
			int errorType = data.getInt("error_type");
			// error_type is read with getInt, so a missing key yields 0 and falls through to the
			// generic failure toast.
			if (errorType == 1502) {
				chatActivity.showFlowerUnsupportedDialog();
			}
			else if (errorType == 1503)
			{
				Toast.makeText(chatActivity, "密花已经发完", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(chatActivity, "发花失败", Toast.LENGTH_SHORT).show();
			}
			break;

		case 1305:
			// A missing give_num reads as 0 and leaves secretModeOn unchanged.
			int give_num2 = data.getInt("give_num");
			if (give_num2 == 1) {
				chatActivity.secretModeOn = true;
			}
			break;
			
		// Unlike the FriendDao instances above, FriendsDao is called statically with the user
		// number as a String, and it stores lastSendText, which LoadHeadUrlTask sets to the peer's
		// head URL.
		case 1401:
			
			// 保存到数据库
			FriendsDao.saveFriend(chatActivity, userApi.getUserNumber(),Integer.valueOf(chatActivity.peerUid),
					chatActivity.peerDisplayName, chatActivity.lastSendText);
			
			String toastMsg = "已添加" + chatActivity.peerNick;
			toastMsg += "到密友列表";
			Toast.makeText(chatActivity, toastMsg, Toast.LENGTH_SHORT).show();
			
			CommonUtils.setLouzhuHintShown(true);
			
			// Receivers of addfriendssuccess get the peer uid as the int extra userid; case 1403
			// sends the same extra under delfriendssuccess.
			Intent addFriendsSuccessIntent = new Intent("addfriendssuccess");
			addFriendsSuccessIntent.putExtra("userid",
					Integer.valueOf(chatActivity.peerUid));
			chatActivity.sendBroadcast(addFriendsSuccessIntent);
			
			break;
			
		case 1402:
			Toast.makeText(chatActivity, "添加失败", Toast.LENGTH_SHORT).show();
			break;
			
		case 1403:
			FriendsDao.deleteFriend(chatActivity, userApi.getUserNumber(),
					Integer.valueOf(chatActivity.peerUid));
			String delToast = "已将" + chatActivity.peerNick;
			delToast += "从密友列表移除";
			Toast.makeText(chatActivity, delToast, Toast.LENGTH_SHORT).show();
			
			Intent delFriendIntent = new Intent("delfriendssuccess");
			delFriendIntent.putExtra("userid",
					Integer.valueOf(chatActivity.peerUid));
			chatActivity.sendBroadcast(delFriendIntent);
			
			break;
			
		case 1404:
			Toast.makeText(chatActivity, "移除失败", Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
		
		// Runs after every case, including default, and parses the same numeric ids, so it throws
		// on the same bad input as the cases do.
		FriendRelationDao friendRelationDao = new FriendRelationDao(
				Integer.valueOf(userApi.getUserNumber()), chatActivity);

		chatActivity.relationState = friendRelationDao.getRelation(Integer.valueOf(chatActivity.peerUid));
	}
}
