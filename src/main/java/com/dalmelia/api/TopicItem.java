package com.dalmelia.api;

/**
 * One entry from ChannelApi.fetchTopics: the parsed topic plus its author's nickname, avatar and
 * uid, and a type that stays 0 when absent.
 */
public class TopicItem {
	public SessionState topic = null;
	public String nickname = null;
	public String avatar = null;
	public int uid = 0;
	public int type = 0;
}
