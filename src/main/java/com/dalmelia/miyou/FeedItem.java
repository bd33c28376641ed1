package com.dalmelia.miyou;

import java.util.ArrayList;

/**
 * One row of the friends' circle as SocialApi parses it: a post (type 0 with several pictures, 10
 * otherwise), its praisers (type 1), a reply (type 2), a load-more row (type 3) or the closing row
 * of a post (type 4). fid is the post every row belongs to.
 */
public class FeedItem {
	public int type;
	public int fid;
	public int uid;
	public String nickname;
	public String avatar;
	public String content;
	public String location;
	public long addtime;
	public int praise;
	public int praised;
	public int replies;
	public ArrayList<Image> images;
	public ArrayList<MiyouTextItem> praisers;
	public int rid;
	public int floor;
	public int quoteUid;
	public String quoteNickname;
}
