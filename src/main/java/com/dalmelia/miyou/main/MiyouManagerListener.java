package com.dalmelia.miyou.main;

/**
 * Callbacks for MiyouManagerPopup's two items, each given the type and item id.
 */
public interface MiyouManagerListener {
	public void onRemark(int type, int uid);
	public void onDeleteFriend(int type, int uid);
}
