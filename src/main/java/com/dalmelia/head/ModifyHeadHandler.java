/*
 * Receives task results on the activity's looper and drives the avatar screen by message code.
 * 1000 stores the package groups and starts downloading all avatars, 1002 adds the pages for one
 * package, and 1001 or 1003 report failures. Once mode is 3, failures no longer switch to mode 2.
 * 1006 and 1101 load the profile's head image URL, 1007 fetches the head groups again unless the
 * activity is destroyed, and 1100 applies a head image from a local file path.
 */
package com.dalmelia.head;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ProfileSettings;

import java.util.ArrayList;

public class ModifyHeadHandler extends Handler {

	final ModifyHeadActivity activity;

	public ModifyHeadHandler(ModifyHeadActivity modifyHeadActivity, Looper looper) {
		super(looper);
		this.activity = modifyHeadActivity;
	}

	public ModifyHeadHandler(ModifyHeadActivity modifyHeadActivity) {
		this.activity = modifyHeadActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle b = msg.getData();
		switch (msg.what) {
		case 1000:
			// The list travels as the single element of a parcelable list, so get(0) unwraps it.
			ArrayList gData = b.getParcelableArrayList(DalmeliaConstants.headData);
			activity.headGroups = (ArrayList) gData.get(0);
			activity.downloadAllAvatars();
			break;
		case 1001:
			// A failure leaves the screen as it is once mode is 3 and otherwise switches to mode
			// 2; both paths end the handling.
			if (activity.mode == 3) {
				break;
			} else {
				activity.setMode(2);
			}
			return;
		case 1002:
			String avatarId = b.getString(DalmeliaConstants.pakageId);
			ArrayList avatars = (ArrayList) b.getParcelableArrayList(DalmeliaConstants.headData).get(0);
			// A missing or empty list switches to mode 2 only while mode is not 3; in mode 3 even
			// an empty list goes on to addPages.
			if ((avatars == null || avatars.size() == 0) && activity.mode != 3) {
				activity.setMode(2);
				return;
			} else {
				activity.addPages(avatars, avatarId);
				activity.setMode(3);
			}
			break;
		case 1003:
			b.getString(DalmeliaConstants.pakageId);
			if (activity.mode == 3) {
				break;
			} else {
				activity.setMode(2);
			}
			return;
		case 1004:
			b.getString(DalmeliaConstants.headData);
			break;
		case 1005:
			b.getString(DalmeliaConstants.headData);
			// Toast shown when the message reports a failure to set the avatar.
			Toast.makeText(activity, "设置头像失败", Toast.LENGTH_SHORT).show();
			break;
		case 1100:
			String path = b.getString("localpath");
			activity.setHeadFromFile(path);
			break;
		case 1101:
			ProfileSettings ps = new ProfileSettings(activity);
			activity.originalAvatar = ps.getHeadUrl();
			CommonUtils.getPictureLoader().loadAsync(activity.originalAvatar, this, null);
			break;
		case 1006:
			ProfileSettings ps1 = new ProfileSettings(activity);
			// Nothing to do when the profile's head URL equals the one already stored.
			if (activity.originalAvatar!=null && activity.originalAvatar.equals(ps1.getHeadUrl())) {
				break;
			}
			activity.originalAvatar = ps1.getHeadUrl();
			// Loads the stored URL and jumps to it only while selectedHead is null and the URL is
			// non-empty; the URL is stored in every case that reaches here.
			if(activity.selectedHead == null && activity.originalAvatar!= null && activity.originalAvatar.length() > 0){
				CommonUtils.getPictureLoader().loadAsync(activity.originalAvatar, this, null);
				activity.jumpToAvatar(activity.originalAvatar);
			}
			break;
		case 1007:
			// Skips the fetch once the activity has been destroyed.
			if (!activity.destroyed) {
				activity.fetchHeadGroups();
			}
			break;
		default:
			break;
		}
	}
}
