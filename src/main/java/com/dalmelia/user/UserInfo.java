package com.dalmelia.user;

import java.io.Serializable;

/**
 * The user shown at the top of a profile (UserActivityNew): number, name, head, relation to the
 * current user and the counts; the header row of the list shows it.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userId;
	public String nickname;
	public String icon;
	public int relation;
	public int totalCount;
	public int praiseCount;
	public int friendCount;
	public int ageDay;
}
