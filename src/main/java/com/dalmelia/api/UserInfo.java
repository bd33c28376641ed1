/*
 * Plain holder for user profile fields, with getters and setters and no validation. The only logic
 * is reading latitude and longitude out of the comma-separated location string.
 */
package com.dalmelia.api;

public class UserInfo {
	
	private int userId;
	private String avatar;
	private String mobile;
	private String email;
	private String address;
	private String city;
	private String province;
	private String school;
	private String company;
	private String job;
	private String birthday;
	private String nickname;
	private String note;
	/**
	 * Stored as given; nothing in this class limits its range.
	 */
	private int gender;
	private int level;
	private int status;
	private String signature;
	private String remark;
	private String location;
	private String region;
	private String hometown;
	private String website;
	/**
	 * setTags and getTags hand over the same array reference, so a caller's changes to the array
	 * show up here.
	 */
	private String[] tags;
	private int age;
	public void setUserId(int uid){
		this.userId=uid;
	}
	
	
	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public void setTags(final String[] tags) {
		this.tags = tags;
	}


	public String getSignature() {
		return signature;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNote() {
		return note;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Raw location text. The coordinate getters below split it on commas and read the latitude
	 * first and the longitude second.
	 */
	public String getLocation() {
		return location;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public int getUserId() {
		return userId;
	}

	public void setAvatar(final String avatarUrl) {
		avatar = avatarUrl;
	}
	
	public String getAvatar() {
		return avatar;
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
	
	public void setAddress(final String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(final String school) {
		this.school = school;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(final String company) {
		this.company = company;
	}

	public String getJob() {
		return job;
	}

	public void setJob(final String job) {
		this.job = job;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(final String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(final String province) {
		this.province = province;
	}

	public String[] getTags() {
		return tags;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public int getLevel() {
		return level;
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * Reads the part before the first comma: "39.9,116.4" gives 39.9. A null or empty location
	 * gives 0. Non-numeric text throws NumberFormatException.
	 */
	public double getLatitude() {
		if (location == null || location.equals("")) {
			return 0d;
		}
		return Double.valueOf(location.split(",")[0]);
	}
	
	/**
	 * Reads the second part: "39.9,116.4" gives 116.4. Text with no comma throws
	 * ArrayIndexOutOfBoundsException, and a null or empty location gives 0.
	 */
	public double getLongitude() {
		if (location == null || location.equals("")) {
			return 0d;
		}
		return Double.valueOf(location.split(",")[1]);
	}

}
