/*
 * Plain data holder for one reply's display details, set field by field through setters and read
 * back through getters, with no validation, copying or derived values.
 */
package com.dalmelia.api;

import java.util.ArrayList;

public class ReplyDetail {
	private int id;
	private String title;
	private String cover;
	private int commentCount;
	private String thumb;
	private String avatar;
	private String nickname;
	/**
	 * Starts at 0 until setPageNo is called.
	 */
	private int pageNo = 0;
	private String address;
	private long time;
	private int distance;
	private int priority;
	private String location;
	private String content;
	private int type;
	/**
	 * Starts at 0 until setFlag is called.
	 */
	private int flag = 0;
	private String imageUrl;
	/**
	 * Null until setImages is called; the list reference is shared with the caller, not copied.
	 */
	private ArrayList<String> images;
	private int status;
	/**
	 * False until setLiked is called.
	 */
	private boolean liked;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getThumb() {
		return thumb;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public boolean isLiked() {
		return liked;
	}
	public String getContent() {
		return content;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCover() {
		return cover;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTitle() {
		return title;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getId() {
		return id;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getNickname() {
		return nickname;
	}
	public int getPageNo() {
		return pageNo;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public String getAvatar() {
		return avatar;
	}
	public long getTime() {
		return time;
	}
	public String getAddress() {
		return address;
	}
	public int getDistance() {
		return distance;
	}
	public int getPriority() {
		return priority;
	}
	public int getFlag() {
		return flag;
	}
	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's images.
	 */
	public ArrayList<String> getImages() {
		return images;
	}
}
