/*
 * Serializable holder for a user's numeric ID, icon string and nickname, with plain getters and
 * setters and a bracketed toString.
 */
package com.dalmelia;

import java.io.Serializable;

public class MatchUserBean implements Serializable {
	/**
	 * An explicit UID of 0 stops Java from computing one, so a computed-UID mismatch cannot reject
	 * a stream during deserialization.
	 */
	private static final long serialVersionUID = 0;
    private int userId;
    private String icon;
    private String nickname;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    @Override
    public String toString() {
        // Labels userId as user_id, and a null icon or nickname prints as "null".
        return "MatchUserBean [user_id=" + userId + ", icon=" + icon
                + ", nickname=" + nickname + "]";
    }
}
