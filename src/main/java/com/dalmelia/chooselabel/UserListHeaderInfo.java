package com.dalmelia.chooselabel;

/**
 * Holds the user count and url for a list header; the fields are public and the accessors add no
 * checks.
 */
public class UserListHeaderInfo {
	public int userNum;
	public String urlStr;
	/**
	 * @return the userNum
	 */
	public int getUserNum() {
		return userNum;
	}
	/**
	 * @param num the userNum to set
	 */
	public void setUserNum(int num) {
		this.userNum = num;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrlStr(String url) {
		this.urlStr = url;
	}
	/**
	 * @return the urlStr
	 */
	public String getUrlStr() {
		return urlStr;
	}
	
	@Override
	public String toString() {
		return "UserListHeaderInfo [userNum=" + userNum + ", urlStr=" + urlStr
				+ "]";
	}
}
