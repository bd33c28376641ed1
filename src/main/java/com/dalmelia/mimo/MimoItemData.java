/*
 * Plain data holder for one mimo entry, with public mutable fields set by whoever builds it.
 * toString lists every field except extraCount and is used for logging.
 */
package com.dalmelia.mimo;

public class MimoItemData {
	public int type;
	public long addTime;
	public String content;
	public String font;
	public String thumb;
	
	public int praise;
	public int replies;
	public int tid;
	public String uid;
	
	public String nickname;
	public String headerUrl;
	public String skinUrl;
	public String doll;
	public int extraCount;
	
	/**
	 * The type-only constructor leaves every other field at its default of 0, 0L or null.
	 */
	public MimoItemData(int type) {
		this.type = type;
	}
	
	public MimoItemData() {
		
	}
	
	@Override
	public String toString() {
		return "ItemDataMimo [type=" + type + ", addTime=" + addTime + ", content=" + content + ", font=" + font + ", thumb=" + thumb + ", praise=" + praise + ", replies=" + replies + ", tid=" + tid + ", uid=" + uid
				+ ", nickname=" + nickname + ", headerUrl=" + headerUrl + ", skinUrl=" + skinUrl + ", doll=" + doll + "]";
	}
}
