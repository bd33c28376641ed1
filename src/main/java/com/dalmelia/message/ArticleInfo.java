/*
 * Plain data holder for an article's text, links, thumbnail and two timestamps. Its getters and
 * setters store values exactly as given, with no checks; unset strings read as null and numbers as
 * zero.
 */
package com.dalmelia.message;

public class ArticleInfo {
	private int type;
	private String title;
	private String subtitle;
	private String summary;
	private String author;
	private String url;
	/**
	 * A long whose unit this class does not fix; callers decide it, as they do for updateTime.
	 */
	private long createTime;
	private String thumbnail;
	private long updateTime;
	/**
	 * Held apart from url; the two are set and read independently.
	 */
	private String link;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail; 
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public String getLink() {
		return link;
	}
	 
	
}
