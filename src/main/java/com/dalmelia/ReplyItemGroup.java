/*
 * Public-field holder for a head item, reply IDs, replies, names, and like and reply counts; its
 * lists start out null.
 */
package com.dalmelia;

import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.newreplyinfo.struReplyItem;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemGroup {
	public ArrayList<String> names;
	public ItemChildNew headItem;
	public List<Integer> replyIds;
	public List<struReplyItem> replies;
	public int likeCount;
	public int replyCount;
	

}
