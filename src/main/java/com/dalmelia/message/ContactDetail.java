/*
 * Plain data holder for one contact's details and a time value. Its getters and setters store
 * values unchecked; unset strings read as null and numbers as zero.
 */
package com.dalmelia.message;

public class ContactDetail {
    private int type;
    private String name;
    private String nickname;
	private String phone;
	private String email;
	/**
	 * A long whose unit this class does not fix.
	 */
	private long time;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public long getTime() {
		return time;
	}
	
}
