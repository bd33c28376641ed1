/*
 * Receives an avatar cell and its image URL, passed as avatarId, when that avatar is reported as
 * chosen.
 */
package com.dalmelia.head;

public interface AvatarSelectListener{
	public void onAvatarSelected(AvatarItemView item, String avatarId);
}
