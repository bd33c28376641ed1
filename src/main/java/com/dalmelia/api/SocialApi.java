/*
 * Client for newsfeed and friend endpoints. The instance's host is shared state: friend calls
 * switch it to passportHost and getFriendList to messageHost, so each newsfeed call sets
 * newsfeedHost again before its request. Feed loads pass each returned object to parseNewsfeed.
 * For each feed, parseNewsfeed appends a run of display rows to feedItems: the feed row, an
 * optional praisers row, parsed reply rows, an optional more-replies marker and a closing type 4
 * row. No method here clears feedItems, so successive loads accumulate and getFeedItems returns
 * every row gathered so far.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miyou.FeedItem;
import com.dalmelia.miyou.Image;
import com.dalmelia.miyou.MiyouTextItem;
import com.dalmelia.miyou.main.MiyouBean;
import com.dalmelia.socialcircle.CreateBlogofSocialCircle;
import com.dalmelia.socialcircle.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取和social相关的API
 * 
 *
 */
public class SocialApi extends ServerClient {

	/**
	 * Created lazily by parseNewsfeed and shared by every feed load on this instance.
	 */
	private ArrayList<FeedItem> feedItems = null;
	private int page = 0;
	public SocialApi(Context context) {
		super();
		setContext(context);
	}

	public SocialApi(Activity activity) {
		super();
		setContext(activity);
	}

	public SocialApi() {
		super();
		// Only this constructor uses the application instance as context and starts on
		// newsfeedHost; the other two leave the host as ServerClient sets it.
		setContext(MyApplication.getInstance());
		setHost(newsfeedHost);
	}

	@Override
	public String getErrmsg() {
		return super.getErrmsg();
	}

	/**
	 * 解析一条回复
	 * 
	 * @param obj
	 * @param pid
	 * @return
	 */
	public FeedItem parseReply(JSONObject obj, int pid) {
		// Builds a type 2 row for one reply under a feed, with fid set to the feed id passed in as
		// pid; any parse error yields null.
		if (obj == null) {
			return null;
		}
		FeedItem item = new FeedItem();
		try {
			item.type = 2;
			item.fid = pid;
			JSONObject objUser = obj.getJSONObject("user");
			if (objUser != null) {
				item.uid = objUser.getInt("uid");
				item.nickname = objUser.getString("nickname");
				JSONObject objRr = obj.getJSONObject("reply");
				if (objRr != null) {
					item.rid = objRr.getInt("rid");
					item.floor = objRr.getInt("floor");
					item.content = objRr.getString("content");
					if (obj.has("quote")) {
						JSONObject quote = obj.getJSONObject("quote");
						if (quote != null) {
							JSONObject qUser = quote.getJSONObject("user");
							if (qUser != null) {
								item.quoteUid = qUser.getInt("uid");
								// The quoted user's nickname is optional and stays unset when
								// absent.
								if (qUser.has("nickname")) {
									item.quoteNickname = qUser.getString("nickname");
								}
							}
						}
					}
					return item;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * 申请好友
	 * 
	 * @param fid
	 * @return
	 */
	public boolean applyFriend(int fid) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		// Friend requests go to passportHost, and that host stays set on this instance for later
		// calls.
		setHost(passportHost);
		post("/friend/apply", params);
		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取用户关注的newsfeed列表
	 * 
	 * @param timestamp
	 * @param forward
	 * @return
	 */
	public boolean loadNewsfeeds(int timestamp, int forward) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(timestamp)));
		params.add(new BasicNameValuePair("direct", String.valueOf(forward)));
		// The host is set here because friend methods on this instance switch it to another host.
		setHost(newsfeedHost);
		this.post("/newsfeed/getNewsfeeds", params);

		if (this.getErrno() == 0) {
			JSONArray data = getDataArray();
			if (data != null) {
				try {
					// parseNewsfeed's own result is ignored, so a rejected feed is skipped and the
					// loop goes on; only an exception while reading an array element returns
					// false.
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						parseNewsfeed(obj);
					}
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 确认好友申请
	 * 
	 * @param fid
	 * @param mid
	 * @return
	 */
	public boolean confirmFriend(int fid, String mid) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		params.add(new BasicNameValuePair("mid", mid));
		setHost(passportHost);
		post("/friend/confirm", params);
		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 按关键字搜索，查询是否有匹配的用户
	 * 
	 * @param keyword
	 * @return true if user exists, otherwise not exists.
	 */
	public boolean userExists(String keyword) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the first page of search results (offset 0) is asked for, since only whether any
		// user matched matters.
		params.add(new BasicNameValuePair("offset", String.valueOf(0)));		
		params.add(new BasicNameValuePair("keyword", keyword));
		setHost(topicHost);
		this.getWithParams("/search/query", params);		
		if (this.getErrno() == 0) {
			JSONObject data = getData();
			if (data != null && data.has("user")) {
				try {
					JSONArray array = data.getJSONArray("user");
					// True only when the "user" array exists and has at least one entry.
					if (array != null && array.length() > 0) {
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	public boolean addNote(String content, double lng, double lat,
			String location, String images) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		// This point is longitude first, e.g. longitude 121.5 and latitude 31.2 give "121.5,31.2".
		params.add(new BasicNameValuePair("point", new StringBuilder().append(lng)
				.append(",").append(lat).toString()));
		params.add(new BasicNameValuePair("location", location));
		// The images parameter is sent only when the string is non-empty.
		if (!TextUtils.isEmpty(images)) {
			params.add(new BasicNameValuePair("images", images));
		}
		// No host is set here, so the request goes to whichever host the last call on this
		// instance left. The result is true whenever post returns without throwing, whatever errno
		// the server reports.
		try {
			this.post("/notes/add", params);
		} catch (Throwable key) {
			return false;
		}

		return true;
	}

	/**
	 * 解析一条newsfeed数据
	 * 
	 * @param obj
	 * @return
	 */
	public boolean parseNewsfeed(JSONObject obj) {
		if (obj == null) {
			return false;
		}
		if (feedItems == null) {
			feedItems = new ArrayList<FeedItem>();
		}

		FeedItem item = new FeedItem();
		try {
			// Feeds with an unknown server type are rejected before any row is added for them.
			int type = mapFeedType(obj.getInt("type"));
			if (type == -1) {
				return false;
			}
			item.fid = obj.getInt("fid");
			item.type = type;
			item.praise = obj.getInt("praise");
			item.praised = obj.getBoolean("praised") ? 1 : 0;
			item.replies = obj.getInt("replies");
			item.addtime = obj.getLong("addtime");

			JSONObject message = obj.getJSONObject("message");
			if (message == null) {
				return false;
			}
			item.content = message.getString("content");
			item.location = message.getString("location");
			if (message.has("images")) {
				// MediaItem fields are reused as image data: sortOrder becomes the height,
				// iconResId the width, subtitle the full URL and title the thumbnail URL.
				ArrayList<MediaItem> mis = CreateBlogofSocialCircle
						.parseImages(message.getString("images"));
				ArrayList<Image> images = new ArrayList<Image>();

				if (mis != null && mis.size() > 0) {
					for (int i = 0; i < mis.size(); i++) {
						MediaItem mi = mis.get(i);
						Image image = new Image();
						image.setHeight(mi.sortOrder);
						image.setWidth(mi.iconResId);
						image.setUrl(mi.subtitle);
						image.setThumbUrl(mi.title);
						images.add(image);
					}
				}

				if (mis.size() > 0) {
					item.images = images;
				}
			}

			// A single image keeps the mapped type 10.
			if (item.images != null && item.images.size() > 1) {
				item.type = 0;// 多个图片
			}

			JSONObject user = obj.getJSONObject("user");
			if (user == null) {
				return false;
			}
			item.uid = user.getInt("uid");
			if (user.has("name")) {
				item.nickname = user.getString("name");
			}
			if (user.has("avatar")) {
				item.avatar = user.getString("avatar");
			}
			// The feed row is added before its praisers and replies, so those rows follow it in
			// the list.
			feedItems.add(item);

			// Praisers become one type 1 row for the feed, holding each praiser's uid in the
			// MiyouTextItem type field and the name in its text; no row is added when the array is
			// empty.
			if (obj.has("praiser")) {
				JSONArray praisers = obj.getJSONArray("praiser");
				if (praisers != null) {
					ArrayList<MiyouTextItem> items = new ArrayList<MiyouTextItem>();
					for (int i = 0; i < praisers.length(); i++) {
						MiyouTextItem miTtem = new MiyouTextItem();
						JSONObject objj = praisers.getJSONObject(i);
						if (objj != null) {
							miTtem.type = objj.getInt("uid");
							if (objj.has("name")) {
								miTtem.text = objj.getString("name");
							}
							items.add(miTtem);
						}
					}
					if (items.size() > 0) {
						FeedItem f = new FeedItem();
						f.type = 1;
						f.fid = item.fid;
						f.praisers = items;
						feedItems.add(f);
					}
				}
			}
			if (obj.has("reply")) {
				// Tracks the floor of the last reply parsed successfully; it is used as the
				// position of the more-replies marker.
				int floor = 0;
				JSONArray replys = obj.getJSONArray("reply");
				if (replys != null && replys.length() > 0) {
					for (int i = 0; i < replys.length(); i++) {
						FeedItem f = parseReply(replys.getJSONObject(i),
								item.fid);
						if (f != null) {
							feedItems.add(f);
							floor = f.floor;
						}
					}
				}
				// A type 3 marker is added only when the server returned at least 20 replies and
				// the feed has more. For example, with 35 replies in total and 20 returned, the
				// marker gets the floor of the last parsed reply; with 15 returned it is never
				// added.
				if (item.replies > replys.length()
						&& replys.length() >= 20) {
					FeedItem f = new FeedItem();
					f.type = 3;
					f.fid = item.fid;
					f.floor = floor;
					feedItems.add(f);
				}
			}
			// Every accepted feed ends with a type 4 row carrying its fid, so one feed's rows run
			// from its feed row to this row.
			FeedItem f = new FeedItem();
			f.type = 4;
			f.fid = item.fid;
			feedItems.add(f);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 删除好友
	 * 
	 * @param fid
	 * @return
	 */
	public boolean deleteFriend(int fid) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		// Like the other friend calls, this leaves the host on passportHost.
		setHost(passportHost);
		post("/friend/delete", params);
		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}

	public boolean loadUserNewsfeeds(int uid, int timestamp) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(timestamp)));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		setHost(newsfeedHost);
		this.post("/newsfeed/getUserNewsfeeds", params);

		if (this.getErrno() == 0) {
			JSONArray data = getDataArray();
			if (data != null) {
				try {
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						// Rows for the user's feeds are appended to the same feedItems list as any
						// earlier loads.
						parseNewsfeed(obj);
					}
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}

	public boolean rejectFriend(int fid, String mid) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		params.add(new BasicNameValuePair("mid", mid));
		setHost(passportHost);
		post("/friend/reject", params);
		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 获取所有用户好友
	 * @return
	 */
	public ArrayList<MiyouBean> getFriends() throws ApiException {
		setHost(passportHost);
		postNoParams("/friend/getFriends");
		ArrayList<MiyouBean> miyouBeans = new ArrayList<MiyouBean>();
		// The list is never null: it is empty when there is no data array. An entry with a missing
		// field is logged and skipped without ending the loop.
		JSONArray json = getDataArrayRaw();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				try {
					MiyouBean miyou = new MiyouBean();
					JSONObject temp = json.getJSONObject(i);
					
					// The friend's "fid" is stored as the bean's uid and "gender" as its sex.
					miyou.setUid(temp.getInt("fid"));
					
					miyou.setNickname(temp.getString("name"));

					miyou.setHeader(temp.getString("avatar"));
					
					miyou.setSex(temp.getInt("gender"));
					
					miyouBeans.add(miyou);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return miyouBeans;
	}

	public boolean loadNewsfeedDetail(int fid) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		setHost(newsfeedHost);
		this.post("/newsfeed/getNewsfeedDetail", params);

		if (this.getErrno() == 0) {
			JSONObject data = getData();
			if (data != null) {
				try {
					// Appends the rows for this single feed to feedItems, after any rows already
					// loaded.
					parseNewsfeed(data);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
		return false;
	}
	
	@Override
	public int getErrno() {
		return super.getErrno();
	}

	public boolean setFriendAlias(int fid, String alias) throws ApiException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		// The alias is sent under the parameter name "name".
		params.add(new BasicNameValuePair("name", String.valueOf(alias)));
		setHost(passportHost);
		post("/friend/setAlias", params);
		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 将服务器类型映射为本地类型
	 * 
	 * @param serverType
	 * @return
	 */
	public int mapFeedType(int serverType) {
		// Only server type 1 is known and maps to 10; every other value, e.g. 2, maps to -1, which
		// parseNewsfeed rejects.
		switch (serverType) {
		case 1:
			return 10;
		}
		return -1;
	}

	public ArrayList<FriendInfo> getFriendList() throws ApiException {
		setHost(messageHost);
		// Unlike the other friend calls, this one goes to messageHost through getOrThrow.
		getOrThrow("/friend/getFriendList");
		ArrayList<FriendInfo> friendsList = new ArrayList<FriendInfo>();
		JSONArray json = getDataArrayRaw();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				try {
					FriendInfo friend = new FriendInfo();
					JSONObject temp = json.getJSONObject(i);
					// The uid arrives as a JSON string and is parsed into an int.
					friend.setUserId(Integer.parseInt(temp.getString("uid")));
					
					friend.setNickname(temp.getString("nickname"));

					friend.setIconUrl(temp.getString("icon"));
					
					friendsList.add(friend);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return friendsList;
	}

	/**
	 * 好友数量
	 * @return
	 */
	public int getFriendsNum() throws ApiException {
		// Stays -1 when there is no data or no "num" field, so callers can tell a failed lookup
		// from a count of zero.
		int disturb = -1;
		setHost(passportHost);
		postNoParams("/friend/getFriendsNum");
		JSONObject jsonrData = getData();
		if (jsonrData != null) {
			try {
				disturb = jsonrData.getInt("num");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return disturb;
	}

	/**
	 * 赞
	 * @param fid
	 * @return
	 */
	public boolean praiseFeed(int fid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		setHost(newsfeedHost);
		post("/praise/add", params);
		// Success needs both errno 0 and a non-null data object.
		if (getErrno() == 0 && getData() != null) {
			return true;
		}
		return false;
	}

	public ArrayList<FeedItem> getFeedItems() {
		return feedItems;
	}

	/**
	 * 举报新鲜时
	 * @param fid
	 */
	public void reportNewsfeed(int fid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		setHost(newsfeedHost);
		post("/newsfeed/report", params);
		if (getErrno() == 0) {
		} else {
		}
	}
	public int getPage() {return page;}
	/**
	 * 删除新鲜时
	 * @param fid
	 * @return
	 */
	public boolean deleteNewsfeed(int fid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fid", String.valueOf(fid)));
		setHost(newsfeedHost);
		post("/newsfeed/delete", params);
		if (getErrno() == 0) {
			return true;
		}
		return false;
	}
}
