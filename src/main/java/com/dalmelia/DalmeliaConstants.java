package com.dalmelia;

/**
 * The app's shared constants: broadcast actions, message and notice types, notification ids and
 * tags, setting keys, share event names, server error codes and the layout measures (in dp) of
 * the list items.
 */
public class DalmeliaConstants {

	// Broadcast actions. Where one action is sent under one name and received under another,
	// both names hold the same action: a chat message (ChatPushHandler) reaches the chat screen,
	// the chat list and the main tabs; an arrived notice or a changed chat updates the badges;
	// a new circle post reaches the circle and the main tabs; the push receiver's actions are the
	// ones PushService registers.
	public static final String chatMessageReceived = "com.dalmelia.action.CHAT_MESSAGE_RECEIVED";
	public static final String ACTION_NEW_MESSAGE = chatMessageReceived;
	public static final String ACTION_MIYOU = chatMessageReceived;
	public static final String ACTION_SHOW_NEW_CHAT = chatMessageReceived;
	public static final String chatRefreshAction = chatMessageReceived;
	public static final String ACTION_ARRIVE = "com.dalmelia.action.ARRIVE";
	public static final String ACTION_UNREAD_UPDATE = ACTION_ARRIVE;
	public static final String ACTION_CHAT_CHANGED = ACTION_ARRIVE;
	public static final String miyouQuanNew = "com.dalmelia.action.MIYOU_QUAN_NEW";
	public static final String ACTION_MIYOU_NEW = miyouQuanNew;
	public static final String ACTION_PUSH_REFRESH = "com.dalmelia.action.PUSH_REFRESH";
	public static final String networkReconnectAction = ACTION_PUSH_REFRESH;
	public static final String ACTION_PUSH_STOP = "com.dalmelia.action.PUSH_STOP";
	public static final String stopPushAction = ACTION_PUSH_STOP;
	public static final String ACTION_CHAT_SENT = "com.dalmelia.action.CHAT_SENT";
	public static final String ACTION_FRIEND_ADDED = "com.dalmelia.action.FRIEND_ADDED";
	public static final String ACTION_OPEN_TOPIC = "com.dalmelia.action.OPEN_TOPIC";
	public static final String ACTION_REFRESH = "com.dalmelia.action.REFRESH";
	public static final String ACTION_RELOAD = "com.dalmelia.action.RELOAD";
	public static final String ACTION_TOPIC_DELETED = "com.dalmelia.action.TOPIC_DELETED";
	public static final String miyouMessageReplyLove = "com.dalmelia.action.MIYOU_REPLY_LOVE";
	public static final String readLocalDatabase = "com.dalmelia.action.READ_LOCAL_DATABASE";

	// Types of the messages the message server syncs. The five that MessageHandler hands to
	// MessageNotifier are the notifier's kinds: a like is the upvote, a flower the topic vote, a tip
	// the topic comment, an official notice the last.
	public static final String TYPE_CHAT = "chat";
	public static final String TYPE_CHAT_LEGACY = "msg";
	public static final String TYPE_REPLY = "reply";
	public static final String TYPE_UPVOTE = "upvote";
	public static final String TYPE_TOPIC_VOTE = "topic_vote";
	public static final String TYPE_TOPIC_COMMENT = "topic_comment";
	public static final String TYPE_TOPIC_COMMENT_VOTE = "official";
	public static final String TYPE_FRIEND_REQUEST = "friend_request";
	public static final String TYPE_FRIEND_ACCEPT = "friend_accept";
	public static final String TYPE_FRIEND_REMOVE = "friend_remove";
	public static final String TYPE_NOTICE_REPLY = "notice_reply";
	public static final String TYPE_NOTICE_COMMENT = "notice_comment";
	public static final String TYPE_SYNC_ACK = "sync_ack";
	public static final String TYPE_NOTICE = "notice";
	public static final String TYPE_NOTICE_RESET = "notice_reset";
	public static final String TYPE_NOTICE_ACTIVITY = "notice_activity";
	public static final String TYPE_NOTICE_SYSTEM = "notice_system";
	public static final String TYPE_TOPIC_DELETE = "topic_delete";

	// Names of the notice details, and the kinds the notice dispatcher shows
	public static final String TYPE_LIKE = TYPE_UPVOTE;
	public static final String TYPE_FLOWER = TYPE_TOPIC_VOTE;
	public static final String TYPE_OFFICIAL = TYPE_TOPIC_COMMENT_VOTE;
	public static final String TYPE_TIP = TYPE_TOPIC_COMMENT;
	public static final String TYPE_NEARBY = "nearby";
	public static final String TYPE_ENABLED = "enabled";
	public static final String TYPE_PLAIN = "plain";
	public static final String TYPE_REPLIED = "replied";
	public static final String NOTICE_CATEGORY = "notice";

	// Kinds of the topic messages. A reply (to my topic or in my floor) is the notifier's reply, opening
	// its floor; the 楼主回复 (of a topic or a video post) is its tip, opening the topic; a notice is
	// the official one. The words of a row are those of the notifier's five kinds.
	public static final String TYPE_FLOOR_REPLY = TYPE_REPLY;
	public static final String TYPE_PID_REPLY = TYPE_TIP;
	public static final String TYPE_OFFICE_NOTICE = TYPE_OFFICIAL;
	public static final String TYPE_VIDEO_REPLY = TYPE_PID_REPLY;
	public static final String MSG_TYPE_PRAISE = TYPE_LIKE;
	public static final String MSG_TYPE_REPLY = TYPE_REPLY;
	public static final String MSG_TYPE_OFFICIAL = TYPE_OFFICIAL;
	public static final String MSG_TYPE_FLOWER = TYPE_FLOWER;
	public static final String MSG_TYPE_FOLLOWED_POST = TYPE_TIP;

	// Notice types stored in the notice table; the topic messages' replies, 楼主回复 and official
	// notices are stored as the reply, hot and system ones (NOTICE_TYPE_n are the same
	// five as SQL literals)
	public static final String REPLY_NOTICE_TYPE = TYPE_REPLY;
	public static final String PRAISE_NOTICE_TYPE = "2";
	public static final String NEARBY_NOTICE_TYPE = "3";
	public static final String HOT_NOTICE_TYPE = TYPE_PID_REPLY;
	public static final String SYSTEM_NOTICE_TYPE = TYPE_OFFICIAL;
	public static final String CHAT_NOTICE_TYPE = "6";
	public static final String NOTICE_TYPE_1 = "'" + REPLY_NOTICE_TYPE + "'";
	public static final String NOTICE_TYPE_2 = "'" + PRAISE_NOTICE_TYPE + "'";
	public static final String NOTICE_TYPE_3 = "'" + NEARBY_NOTICE_TYPE + "'";
	public static final String NOTICE_TYPE_4 = "'" + HOT_NOTICE_TYPE + "'";
	public static final String NOTICE_TYPE_5 = "'" + SYSTEM_NOTICE_TYPE + "'";
	public static final String chatNoticeTag = CHAT_NOTICE_TYPE;

	// Friends' circle message kinds
	public static final String MIYOU_TYPE_ZERO = TYPE_NOTICE_REPLY;
	public static final String MIYOU_TYPE_ONE = TYPE_NOTICE_COMMENT;
	public static final String miyouMessageTypeReply = MIYOU_TYPE_ZERO;
	public static final String miyouMessageTypeLove = MIYOU_TYPE_ONE;

	// Notification ids and tags; the five topic tags are the kinds that MessageNotifier posts (reply,
	// tip, like, flower, official), which the topic messages cancel
	public static final int topicNotifyId = 1001;
	public static final int friendNotifyId = 1002;
	public static final String friendApplyTag = "friend_apply";
	public static final String friendReplyTag = "friend_reply";
	public static final String friendDeleteTag = "friend_delete";
	public static final String topicMessageTag = TYPE_REPLY;
	public static final String topicCommentTag = TYPE_TIP;
	public static final String topicMentionTag = TYPE_FLOWER;
	public static final String topicPraiseTag = TYPE_LIKE;
	public static final String topicSystemTag = TYPE_OFFICIAL;
	public static final String hotReplyTag = "hot_reply";
	public static final String nearReplyTag = "near_reply";
	public static final String specialReplyTag = "special_reply";
	public static final String chatTickerText = "新消息";
	public static final String friendLikeTip = "赞了你";
	public static final String friendReplyTip = "回复了你";

	// Toast words shown for incoming notices
	public static final String TOAST_FLOWER = "刚刚有密友发给您一枚密花";
	public static final String TOAST_LIKE_CLEAR = "刚刚有密友喜欢了您的帖子";
	public static final String TOAST_LIKE_FLOOR = "刚刚有密友赞了您的楼层";
	public static final String TOAST_REPLY_CLEAR = "刚刚有密友回复了您的帖子";
	public static final String TOAST_REPLY_FLOOR = "刚刚有密友回复了您的楼层";
	public static final String TOAST_OFFICIAL = "收到一条官方消息";
	public static final String TOAST_TIP = "楼主回复了您回复过的帖子";

	// Server error codes of chat sends
	public static final int ERROR_BLOCKED = 1601;
	public static final int ERROR_PEER_OUTDATED = 1602;
	public static final int ERROR_SUSPENDED = 1603;
	public static final int ERROR_CHAT_DISABLED = 1604;
	public static final int ERROR_NO_FLOWERS = 1605;
	public static final int ERROR_PERMANENTLY_BANNED = 1606;
	public static final int ERR_BLACKLISTED = ERROR_BLOCKED;
	public static final int ERR_PEER_VERSION_TOO_OLD = ERROR_PEER_OUTDATED;
	public static final int ERR_CHAT_SUSPENDED = ERROR_SUSPENDED;
	public static final int ERR_CHAT_DISABLED = ERROR_CHAT_DISABLED;
	public static final int ERR_NO_FLOWER = ERROR_NO_FLOWERS;
	public static final int ERR_ACCOUNT_BANNED = ERROR_PERMANENTLY_BANNED;

	// Setting and bundle keys
	public static final String addNewFriends = "add_new_friends";
	public static final String imageMode = "image_mode";
	public static final String louzhuMode = "louzhu_mode";
	public static final String headData = "head_data";
	public static final String pakageId = "package_id";

	// Share event names
	public static final String shareWeixin = "share_weixin";
	public static final String shareFriend = "share_friend";
	public static final String shareWeibo = "share_weibo";
	public static final String shareQq = "share_qq";
	public static final String shareQQ = shareQq;
	public static final String shareKongjian = "share_qzone";
	public static final String shareQzone = shareKongjian;
	public static final String shareMessage = "share_message";
	public static final String shareSms = "share_sms";

	// Lengths
	public static final int maxTextLength = 140;
	public static final int maxWords = 140;
	public static final int MAX_REPLY_LENGTH = 140;
	public static final int MIMO_TEXT_MAX_LENGTH = 40;
	public static final long queryStartTime = Long.MAX_VALUE;

	// Design sizes (px of the design) and list measures (dp)
	public static final int designWidth = 720;
	public static final int designHeight = 1280;
	public static final int designScale = 400;
	public static final int headerBaseWidth = 720;
	public static final int headerBaseHeight = 400;
	public static final int imageBaseWidth = 720;
	public static final int imageBaseHeight = 400;
	public static final float baseTextSize = 16f;
	public static final float textOriginX = 0f;
	public static final float textOriginY = 0f;
	public static final float coverPadding = 2f;
	public static final float itemImagePadding = 2f;
	public static final float listItemImagePadding = 2f;
	public static final float listItemPhotoPadding = 2f;
	public static final float PHOTO_PADDING = 2f;
	public static final float LIST_ITEM_PADDING = 2f;
	public static final float itemMarginLeft = 8f;
	public static final float itemMarginRight = 8f;
	public static final float itemMarginTop = 8f;
	public static final float leftColumnMarginLeft = 8f;
	public static final float leftColumnMarginRight = 4f;
	public static final float rightColumnMarginLeft = 4f;
	public static final float rightColumnMarginRight = 8f;
	public static final float listItemLeftMargin = 4f;
	public static final float listItemRightMargin = 8f;
	public static final float listItemTopMargin = 8f;
	public static final float LIST_ITEM_MARGIN_LEFT = 4f;
	public static final float LIST_ITEM_MARGIN_RIGHT = 8f;
	public static final float LIST_ITEM_MARGIN_TOP = 8f;
	public static final float listItemPaddingLeft = 8f;
	public static final float listItemPaddingRight = 8f;
	public static final float listItemTextHeight = 40f;
	public static final float listItemSpace = 8f;
	public static final float listItemSideSpace = 8f;
	public static final float listPaddingDp = 8f;
	public static final float listGapDp = 4f;
	public static final float CELL_INTERVAL = 4f;
	public static final float COLUMN_INTERVAL = 8f;
	public static final float POST_INTERVAL = 8f;

	// Names of the default pictures
	public static final String defaultPicOne = "default_pic_1";
	public static final String defaultPicTwo = "default_pic_2";
	public static final String defaultPicThree = "default_pic_3";
	public static final String defaultPicFour = "default_pic_4";
	public static final String defaultPicFive = "default_pic_5";
	public static final String defaultPicSix = "default_pic_6";
	public static final String defaultPicSeven = "default_pic_7";
	public static final String defaultPicEight = "default_pic_8";
	public static final String defaultPicNine = "default_pic_9";
	public static final String defaultPicTen = "default_pic_10";
	public static final String defaultPicEleven = "default_pic_11";
}
