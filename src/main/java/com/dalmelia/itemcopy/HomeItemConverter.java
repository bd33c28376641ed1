/*
 * Turns server results (ChannelStruct, ResultHolder, ReplyDetail, reply entries) into the list
 * models HomeItem, ItemChildNew and FeedItem, and moves fields between those models. A HomeItem
 * row holds two entries: the first half is in the plain fields and the second half in the
 * second-prefixed fields, and a null or empty secondText marks the second half as free. The add
 * methods append to a row list and a list of already-added ids, both owned by the caller. Except
 * in addStructItem, an entry with a new id fills the free second half of the last row when that
 * row has the same category, and otherwise starts a new row. fillItemFromChannel and
 * copyItemFields do the per-half writes, fillChildFromHomeItem later expands one half into an
 * ItemChildNew, and the converter itself keeps no state.
 */
package com.dalmelia.itemcopy;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ChannelStruct;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.ReplyInfo;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.SessionState;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miyou.FeedItem;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.praise.PraiseTidCache;

import java.util.ArrayList;
import java.util.List;

public class HomeItemConverter {
	// Joins the entries with commas; null for a null or empty list
	private String joinStrings(ArrayList<String> images) {
		String cover = "";
		if (images == null || images.size() == 0) return null;
		
		int size = images.size();
		for (int i = 0; i < size; i++) {
			// The first entry gets no leading comma, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg"
			// and a one-entry list is returned unchanged.
			if (i == 0) {
				cover += images.get(i);
			} else {
				cover += ",";
				cover += images.get(i);
			}
		}
		
		return cover;
	}
	
	/**
	 * Writes only first-half fields, remapped rather than copied by name (totalJoin to likeCount,
	 * thumb to token, name to text, addtime to time, open to replyCount, type to showType), with
	 * both type and category set to commentId. The second half is left as it was. The method
	 * returns false and writes nothing when item or struct is null.
	 */
	private boolean fillItemFromStruct(HomeItem item, boolean needNew, ChannelStruct struct,
            int commentId) {
		if (item == null || struct == null) return false;
		
		item.type = item.category = commentId;
		
		item.id = struct.cid;
		
		item.likeCount = struct.totalJoin;
		item.token = struct.thumb;
		item.text = struct.name;
		item.time = struct.addtime;
		item.replyCount = struct.open;
		item.showType = struct.type;
		
		return true;
	}
	
	/**
	 * Only a non-null entry with a positive rid becomes a FeedItem, and its type is always 2;
	 * otherwise null is returned.
	 */
	public FeedItem buildReplyItem(struReplyItem tempItem) {
		FeedItem item = null;
		if (tempItem == null || tempItem.rid <= 0) return null;
		item = new FeedItem();
		item.type = 2;
		item.uid = tempItem.uid;
		item.nickname = tempItem.nickname;
		item.avatar = tempItem.avatar;
		item.rid = tempItem.rid;
		item.content = tempItem.content;
		item.addtime = tempItem.addtime;
		item.floor = tempItem.floor;
		// The new item's fid takes the entry's pid.
		item.fid = tempItem.pid;
		return item;
	}
	
	public void copyChannelFields(ResultHolder dest, ResultHolder src) {
		// Only references are assigned, so afterwards dest and src share the same second and first
		// objects.
		if (dest == null || src == null) return;
		dest.count = src.count;
		dest.second = src.second;
		dest.first = src.first;
	}
	
	public void fillChildFromBean(ItemChildNew item, ReplyDetail reply) {
		if (item == null || reply == null) return;
		// The detail screens read the topic id as tid (report, video share) and topicId (share, likers).
		item.id = item.tid = item.topicId = reply.getId();
		item.time = reply.getTime();
		item.praiseCount = item.likeCount = reply.getType();
		item.replyCount = reply.getStatus();
		item.uid = reply.getImageUrl();
		item.nickname = item.nick = reply.getThumb();
		item.labelUrl = reply.getLocation();
		item.location = reply.getCover();
		item.distance = reply.getPageNo();
		item.nearbyCount = reply.getCommentCount();
		item.imageUrl = item.bigUrl = item.picUrl = reply.getNickname();
		// The video detail shows the post's text as quote.
		item.content = item.contentKey = item.quote = reply.getTitle();
		item.fontName = reply.getAvatar();
		item.avatarUrl = reply.getContent();
		item.liked = reply.isLiked() ? 1 : 0;
		item.address = reply.getAddress();
		item.labelItemId = reply.getDistance();
		item.priority = reply.getPriority();
		// This runs after item.id is set above, and the id is narrowed to int for the cache
		// lookup.
		item.praised = PraiseTidCache.isPraised(MyApplication.getInstance(), (int) item.id);
		item.flag = reply.getFlag();
		// A null or empty image list gives null here, and the assignment below passes that same
		// value on.
		item.images = joinStrings(reply.getImages());
		// The detail screens read the likers' names as likeUserIds, the mimo detail as likeNames.
		item.likeUserIds = item.likeNames = item.images;
	}
	
	public void copyChildItem(ItemChildNew dest, ItemChildNew src) {
		if (dest == null || src == null) return;
		dest.id = src.id;
		dest.time = src.time;
		dest.type = src.type;
		dest.status = src.status;
		dest.priority = src.priority;
		dest.imageUrl = src.imageUrl;
		dest.thumb = src.thumb;
		dest.location = src.location;
		dest.cover = src.cover;
		dest.pageNo = src.pageNo;
		dest.commentCount = src.commentCount;
		dest.nickname = src.nickname;
		dest.title = src.title;
		dest.avatar = src.avatar;
		dest.content = src.content;
		dest.liked = src.liked;
		dest.address = src.address;
		dest.distance = src.distance;
		dest.praised = src.praised;
		dest.showType = src.showType;
		dest.flag = src.flag;
		// When src has no extra text, dest keeps its own extraText and extraValue instead of
		// having them cleared.
		if (src.extraText != null && src.extraText.length() > 0) {
			dest.extraText = src.extraText;
			dest.extraValue = src.extraValue;
		}
	}
	
	/**
	 * isChild takes src's first half, otherwise its second half. Fields are remapped, not copied
	 * by name: replyCount goes to type, likeCount to status, pageSize to priority, token to title,
	 * userName to avatar, deviceId to imageUrl, showType also to kind; the rest are cleared.
	 */
	public void fillChildFromHomeItem(ItemChildNew item, boolean isChild, HomeItem src) {
		if (item == null || src == null) return;
		if (isChild) {
			item.id = src.id;
			// The detail screens read the topic id as pid.
			item.pid = src.id;
			item.time = src.time;
			item.type = src.replyCount;
			item.status = src.likeCount;
			item.priority = src.pageSize;
			item.imageUrl = null;
			item.thumb = null;
			item.location = null;
			item.cover = null;
			item.pageNo = 0;
			item.commentCount = 0;
			item.nickname = null;
			item.title = src.token;
			item.avatar = src.userName;
			item.content = null;
			item.imageUrl = src.deviceId;
			item.liked = 0;
			item.address = null;
			item.distance = 0;
			item.praised = src.praised;
			// The video detail reads the show type as kind (3 for a video).
			item.showType = item.kind = src.showType;
		} else {
			// The second half feeds id and pid from secondId in the same way that the first branch
			// uses id.
			item.id = src.secondId;
			item.pid = src.secondId;
			item.time = src.secondTime;
			item.type = src.secondReplyCount;
			item.status = src.secondLikeCount;
			item.priority = src.secondPageSize;
			item.imageUrl = null;
			item.thumb = null;
			item.location = null;
			item.cover = null;
			item.pageNo = 0;
			item.commentCount = 0;
			item.nickname = null;
			item.title = src.secondToken;
			item.avatar = src.secondUserName;
			item.imageUrl = src.secondDeviceId;
			item.content = null;
			item.liked = 0;
			item.address = null;
			item.distance = 0;
			item.praised = src.secondPraised;
			item.showType = item.kind = src.secondShowType;
		}
	}
	
	/**
	 * Unlike the other add methods, this one never merges into the last row: each accepted struct
	 * gets its own row, and its cid is recorded as a seen id. It returns false when the struct is
	 * null, has no name, or its cid was already added. duplicCheckList must be non-null.
	 */
	public boolean addStructItem(ChannelStruct struct, List<HomeItem> outList, List<Integer> duplicCheckList,
            int category) {
		if (struct == null || struct.name == null || duplicCheckList.contains(struct.cid)) return false;
		
		HomeItem screenItem = null;
		screenItem = new HomeItem();
		
		if (screenItem != null) {
			fillItemFromStruct(screenItem, true, struct, category);
			
			outList.add(screenItem);
			duplicCheckList.add(screenItem.id);
		}
		return true;
	}
	
	/**
	 * channel must be non-null because channel.count is read first. That count decides the source:
	 * the reply path reads channel.second, and the other path reads channel.first. The method
	 * returns false when that source, or its content or user id, is null, or when its id was
	 * already added. Otherwise it returns true after a merge or a new row.
	 */
	public boolean addChannelItem(ResultHolder channel, List<HomeItem> outList, List<Integer> duplicCheckList,
            int category) {
		HomeItem screenItem = null;
		
		if (CommonUtils.shouldShowType(channel.count)) {
			ReplyInfo replyInfo = null;
			replyInfo = channel.second;
			if (replyInfo == null || replyInfo.getContent() == null) return false;
			// The dedupe key is getType() because fillItemFromChannel stores that value as the
			// row's id or secondId.
			if (duplicCheckList.contains(replyInfo.getType())) return false;
			
			// Fill the second half of the last item if it is still empty and in the same category
			boolean isMerged = false;
			if (outList.size() > 0) {
				HomeItem lastItem = outList.get(outList.size() - 1);
				// After a merge, secondText holds the reply content, so the next call starts a new
				// row. An empty content leaves the half free, and the next entry of the same
				// category then overwrites it.
				if (lastItem.secondText == null || lastItem.secondText.length() <= 0) {
					int lastCategory = lastItem.category;
					if (category == lastCategory) {
						fillItemFromChannel(lastItem, false, channel, category);
						
						duplicCheckList.add(lastItem.secondId);
						isMerged = true;
					}
				}
			}
			if (!isMerged) {
				screenItem = new HomeItem();
				if (screenItem != null) {
					fillItemFromChannel(screenItem, true, channel, category);
					
					outList.add(screenItem);
					duplicCheckList.add(screenItem.id);
				}
			}
		} else {
			SessionState sessionState = null;
			sessionState = channel.first;
			if (sessionState == null || sessionState.getUserId() == null) return false;
			// The dedupe key is getStatus() because fillItemFromChannel stores that value as the
			// row's id or secondId.
			if (duplicCheckList.contains(sessionState.getStatus())) return false;
			
			boolean isMerged = false;
			if (outList.size() > 0) {
				HomeItem lastItem = outList.get(outList.size() - 1);
				if (lastItem.secondText == null || lastItem.secondText.length() <= 0) {
					int lastCategory = lastItem.category;
					if (category == lastCategory) {
						fillItemFromChannel(lastItem, false, channel, category);
						
						duplicCheckList.add(lastItem.secondId);
						isMerged = true;
					}
				}
			}
			if (!isMerged) {
				screenItem = new HomeItem();
				if (screenItem != null) {
					fillItemFromChannel(screenItem, true, channel, category);
					
					outList.add(screenItem);
					duplicCheckList.add(screenItem.id);
				}
			}
		}
		return true;
	}
	
	/**
	 * Splits a two-half item and re-adds each half on its own, using the same merge rule as
	 * addChannelItem. A half is skipped when its id was already added, its id is on the blacklist,
	 * or shouldShowType is true for its show type. The method returns false only for a null item,
	 * a category mismatch or a null duplicCheckList, and returns true even when both halves are
	 * skipped.
	 */
	public boolean addHomeItem(HomeItem item, List<HomeItem> homeItems, List<Integer> duplicCheckList, 
            int category, ArrayList<Integer> blacklist) {
		if (item == null || category != item.category || duplicCheckList == null) return false;
		if (!duplicCheckList.contains(item.id) && !CommonUtils.shouldShowType(item.showType) &&
		        (blacklist == null || !blacklist.contains(item.id))) {
			boolean isMerged = false;
			if (homeItems.size() > 0) {
				HomeItem lastItem = homeItems.get(homeItems.size() - 1);
				if (lastItem.secondText == null || lastItem.secondText.length() <= 0) {
					int lastCategory = lastItem.category;
					if (lastCategory == category) {
						copyItemFields(lastItem, false, item, true, category);
						
						isMerged = true;
						duplicCheckList.add(lastItem.secondId);
					}
				}
			}
			
			if (!isMerged) {
				HomeItem screenItem = new HomeItem();
				if (screenItem != null) {
					copyItemFields(screenItem, true, item, true, category);
					
					homeItems.add(screenItem);
					duplicCheckList.add(screenItem.id);
				}
			}
		}
		
		// The first half is handled before this one. For example, with an empty list, a category 3
		// item with halves of id 7 and id 9 first creates a row [7, ""], and id 9 then merges into
		// that row's free second half.
		if (item.secondText != null && item.secondText.length() > 0 && !duplicCheckList.contains(item.secondId) &&
		        (blacklist == null || !blacklist.contains(item.secondId))) {
			if (!CommonUtils.shouldShowType(item.secondShowType)) {
				boolean isMerged = false;
				if (homeItems.size() > 0) {
					HomeItem lastItem = homeItems.get(homeItems.size() - 1);
					if (lastItem.secondText == null || lastItem.secondText.length() <= 0) {
						int lastCategory = lastItem.category;
						if (lastCategory == category) {
							copyItemFields(lastItem, false, item, false, category);
							
							isMerged = true;
							duplicCheckList.add(lastItem.secondId);
						}
					}
				}
				
				if (!isMerged) {
					HomeItem screenItem = new HomeItem();
					if (screenItem != null) {
						copyItemFields(screenItem, true, item, false, category);
						
						homeItems.add(screenItem);
						duplicCheckList.add(screenItem.id);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * shouldShowType(channel.count) picks the reply source (channel.second) or the session source
	 * (channel.first). A first-half write sets type and category before checking the source for
	 * null, so a false return can still leave those two fields changed.
	 */
	public boolean fillItemFromChannel(HomeItem item, boolean isChild, ResultHolder channel,
            int commentId) {
		if (item == null || channel == null) return false;
		SessionState sessionState = null;
		ReplyInfo replyInfo = null;
		boolean isReply = false;
		if (CommonUtils.shouldShowType(channel.count)) {
			isReply = true;
		}
		if (isChild) {
			// HomePageListAdapter and the detail screens read the row kind as type.
			item.type = item.category = commentId;
			if (isReply) {
				replyInfo = channel.second;
				if (replyInfo == null) return false;
				item.text = replyInfo.getContent();
				item.likeCount = replyInfo.getLikeCount();
				item.replyCount = replyInfo.getReplyCount();
				item.time = 0;
				// A reply has no timestamp or page, so the row gets 0 and -1. pageSize, deviceId
				// and praised are not written on this path and keep their earlier values.
				item.pageIndex = -1;
				// A special's title (ServerClient.parseCell: avatar) is the card's text and title.
				item.token = replyInfo.getAvatar();
				item.userName = replyInfo.getUserName();
				item.showType = replyInfo.getId();
				item.id = replyInfo.getType();
				// Resetting secondText to "" frees the second half, so the next add of the same
				// category merges into this row.
				item.secondText = "";
			} else {
				sessionState = channel.first;
				if (sessionState == null) return false;
				item.text = sessionState.getUserId();
				item.likeCount = sessionState.getCount();
				item.replyCount = sessionState.getTotal();
				item.time = sessionState.getTimestamp();
				item.pageIndex = sessionState.getPageIndex();
				item.token = sessionState.getToken();
				item.userName = sessionState.getSessionKey();
				item.showType = channel.count;
				item.id = sessionState.getStatus();
				item.pageSize = sessionState.getPageSize();
				item.deviceId = sessionState.getDeviceId();
				// The cache lookup uses the id assigned just above, so it must come after that
				// line.
				item.praised = PraiseTidCache.isPraised(MyApplication.getInstance(), item.id);
				item.secondText = "";
			}
		} else {
			if (isReply) {
				replyInfo = channel.second;
				if (replyInfo == null) return false;
				item.secondText = replyInfo.getContent();
				item.secondLikeCount = replyInfo.getLikeCount();
				item.secondReplyCount = replyInfo.getReplyCount();
				item.secondTime = 0;
				item.secondPageIndex = -1;
				item.secondToken = replyInfo.getAvatar();
				item.secondUserName = replyInfo.getUserName();
				item.secondShowType = replyInfo.getId();
				item.secondId = replyInfo.getType();
			} else {
				sessionState = channel.first;
				if (sessionState == null) return false;
				item.secondText = sessionState.getUserId();
				item.secondLikeCount = sessionState.getCount();
				item.secondReplyCount = sessionState.getTotal();
				item.secondTime = sessionState.getTimestamp();
				item.secondPageIndex = sessionState.getPageIndex();
				item.secondToken = sessionState.getToken();
				item.secondUserName = sessionState.getSessionKey();
				item.secondShowType = channel.count;
				item.secondId = sessionState.getStatus();
				item.secondPageSize = sessionState.getPageSize();
				item.secondDeviceId = sessionState.getDeviceId();
				// A second-half write leaves category and type alone, so callers merge only after
				// checking that the row's category matches.
				item.secondPraised = PraiseTidCache.isPraised(MyApplication.getInstance(), item.secondId);
			}
		}
		return true;
	}
	
	/**
	 * Copies one half of src (the first if isSrcChild) into one half of dest (the first if
	 * isDestChild). Only a first-half write sets category and type to commentId and resets
	 * secondText to "", leaving dest's other second-half fields untouched.
	 */
	public boolean copyItemFields(HomeItem dest, boolean isDestChild, HomeItem src,
            boolean isSrcChild, int commentId) {
		if (dest == null || src == null) return false;
		if (isDestChild) {
			if (isSrcChild) {
				dest.type = dest.category = commentId;
				dest.text = src.text;
				dest.likeCount = src.likeCount;
				dest.replyCount = src.replyCount;
				dest.id = src.id;
				dest.pageIndex = src.pageIndex;
				dest.token = src.token;
				dest.userName = src.userName;
				dest.showType = src.showType;
				dest.time = src.time;
				dest.pageSize = src.pageSize;
				dest.deviceId = src.deviceId;
				dest.praised = src.praised;
				dest.secondText = "";
			} else {
				dest.type = dest.category = commentId;
				dest.text = src.secondText;
				dest.likeCount = src.secondLikeCount;
				dest.replyCount = src.secondReplyCount;
				dest.id = src.secondId;
				dest.pageIndex = src.secondPageIndex;
				dest.token = src.secondToken;
				dest.userName = src.secondUserName;
				dest.showType = src.secondShowType;
				dest.time = src.secondTime;
				dest.pageSize = src.secondPageSize;
				dest.deviceId = src.secondDeviceId;
				dest.praised = src.secondPraised;
				dest.secondText = "";
			}
		} else {
			// Second-half writes keep dest's category, type and first-half fields, which is what
			// lets the add methods fill the free half of an existing row.
			if (isSrcChild) {
				dest.secondText = src.text;
				dest.secondLikeCount = src.likeCount;
				dest.secondReplyCount = src.replyCount;
				dest.secondTime = src.time;
				dest.secondPageIndex = src.pageIndex;
				dest.secondToken = src.token;
				dest.secondUserName = src.userName;
				dest.secondId = src.id;
				dest.secondShowType = src.showType;
				dest.secondPageSize = src.pageSize;
				dest.secondDeviceId = src.deviceId;
				dest.secondPraised = src.praised;
			} else {
				dest.secondText = src.secondText;
				dest.secondLikeCount = src.secondLikeCount;
				dest.secondReplyCount = src.secondReplyCount;
				dest.secondTime = src.secondTime;
				dest.secondPageIndex = src.secondPageIndex;
				dest.secondToken = src.secondToken;
				dest.secondUserName = src.secondUserName;
				dest.secondId = src.secondId;
				dest.secondPageSize = src.secondPageSize;
				dest.secondDeviceId = src.secondDeviceId;
				dest.secondShowType = src.secondShowType;
				dest.secondPraised = src.secondPraised;
			}
		}
		return true;
	}
	
	// Refills the first half from the channel while keeping the item's second text
	public void fillItemKeepingText(HomeItem item, boolean isChild, ResultHolder channel, int commentId) {
		// item must be non-null, because its secondText is read before anything else.
		String text = item.secondText;
		if (isChild) {
			fillItemFromChannel(item, isChild, channel, commentId);
			// The first-half fill resets secondText to "", so restoring it keeps the row's
			// existing second half occupied. When isChild is false, nothing is changed.
			item.secondText = text;
		}
	}
}
