/*
 * Wraps the reply endpoints: adding, deleting, listing, reporting, praising and unpraising replies
 * on a post identified by pid. Each call builds name-value parameters and sends them through the
 * inherited post or getWithParams. It then treats getErrno() == 0 as success before reading
 * getData(). parseReply turns one response object (reply, user, optional quote) into a
 * struReplyItem and is shared by addReply and loadReplies. loadReplies stores its results in two
 * fields that getReplies and getPopularReplies return later, so those getters give null until a
 * load has filled them.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;

import com.dalmelia.newreplyinfo.struReplyItem;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跟回复相关的接口
 * 
 * 
 */
public class ReplyApi extends ServerClient {

	/**
	 * Replaced by a new list each time loadReplies finds a "replies" array in the response; null
	 * before the first such load.
	 */
	ArrayList<struReplyItem> replies;
	/**
	 * Replaced only when the response carries a "popular" key, so a load without it keeps the list
	 * from an earlier load, or null.
	 */
	ArrayList<struReplyItem> popularReplies;

	public ReplyApi(Activity context) {
		super();
		setContext(context);
		// Both constructors fix the host here, and no method in this class changes it, so every
		// request goes to replyHost.
		setHost(replyHost);
	}

	public ReplyApi(Context context) {
		super();
		setContext(context);
		setHost(replyHost);
	}

	/**
	 * 解析一条回复
	 * 
	 * @param obj
	 * @param pid
	 * @return
	 */
	private struReplyItem parseReply(JSONObject obj, int pid) {
		// Any missing key or wrong type throws inside this block, and the catch turns that into
		// null instead of a half-filled item; callers drop null items.
		try {
			JSONObject reply = obj.getJSONObject("reply");
			if (reply != null) {
				struReplyItem item = new struReplyItem();
				item.type = 0;
				// The boolean praised flag is stored as 1 or 0.
				item.praised = reply.getBoolean("praised") ? 1 : 0;
				item.addtime = reply.getLong("addtime");
				item.rid = reply.getInt("rid");
				item.floor = reply.getInt("floor");
				// pid comes from the caller rather than the JSON, so every item carries the post
				// id it was requested for.
				item.pid = pid;
				item.praise = reply.getInt("praise");
				item.content = reply.getString("content");
				item.location = reply.getString("location");
				JSONObject user = obj.getJSONObject("user");
				if (user != null) {
					item.uid = user.getInt("uid");
					item.nickname = user.getString("nickname");
					item.avatar = user.getString("avatar");
					// The quote block is optional; without it the quote fields keep their
					// defaults.
					if (obj.has("quote")) {
						JSONObject quote = obj.getJSONObject("quote");
						if (quote == null) {
							return null;
						}
						item.quoteDeleted = quote.getBoolean("deleted") ? 1 : 0;
						// For a deleted quote only the deleted flag and the quoting user are read;
						// floor and content stay unset.
						if (item.quoteDeleted != 1) {
							item.quoteFloor = quote.getInt("floor");
							item.quoteContent = quote.getString("content");
						}
						if (quote.has("user")) {
							JSONObject qUser = quote.getJSONObject("user");
							if (qUser == null) {
								return null;
							}
							item.quoteUid = qUser.getInt("uid");
							// A quoted user may come without a nickname, in which case
							// quoteNickname stays unset.
							if (qUser.has("nickname")) {
								item.quoteNickname = qUser.getString("nickname");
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
	 * 通过云端api回复回复
	 * 
	 * @param pid
	 * @param qid
	 * @param content
	 * @param longitude
	 * @param latitude
	 * @param fromNewsfeed
	 * @return
	 */
	public struReplyItem addReply(int pid, int qid, String content, double longitude,
			double latitude, boolean fromNewsfeed) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("qid", String.valueOf(qid)));
		params.add(new BasicNameValuePair("content", content));
		// The point is sent latitude first, e.g. latitude 31.2 and longitude 121.5 give
		// "31.2,121.5".
		params.add(new BasicNameValuePair("point", new StringBuilder().append(String.valueOf(latitude)).append(",").append(String.valueOf(longitude)).toString()));

		// The source marker is added only for replies written from the newsfeed.
		if (fromNewsfeed) {
			params.add(new BasicNameValuePair("source", "newsfeed"));
		}
		post("/reply/add", params);
		if (getErrno() == 0) {
			JSONObject obj = getData();
			if (obj != null) {
				// Gives the new reply parsed with the caller's pid, or null when the request
				// failed or the data cannot be parsed.
				return parseReply(obj, pid);
			}
		}
		return null;
	}

	/**
	 * 删除回复
	 * 
	 * @param pid
	 * @param rid
	 * @return
	 */
	public boolean deleteReply(int pid, int rid) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));

		post("/reply/delete", params);
		if (getErrno() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取回复列表
	 * 
	 * @param pid
	 * @param timestamp
	 * @param forward
	 * @param count
	 * @return
	 */
	public boolean loadReplies(int pid, int timestamp, int forward, int count) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		// The timestamp travels under the name "offset", forward as "direct" and count as "num".
		params.add(new BasicNameValuePair("offset", String.valueOf(timestamp)));
		params.add(new BasicNameValuePair("direct", String.valueOf(forward)));
		params.add(new BasicNameValuePair("num", String.valueOf(count)));

		this.getWithParams("/reply/getReplies", params);

		if (this.getErrno() == 0) {
			JSONObject data = getData();

			if (data != null) {
				try {
					JSONArray dataList = data.getJSONArray("replies");
					
					if (dataList != null) {
						replies = new ArrayList<struReplyItem>();

						// Entries that parseReply rejects are skipped, so the stored list can be
						// shorter than the returned array.
						for (int i = 0; i < dataList.length(); ++i) {
							struReplyItem item = parseReply(
									dataList.getJSONObject(i), pid);
							if (item != null) {
								replies.add(item);
							}
						}

						// The popular array is optional and parsed the same way as the regular
						// replies.
						if (data.has("popular")) {
							dataList = data.getJSONArray("popular");
							popularReplies = new ArrayList<struReplyItem>();
							for (int i = 0; i < dataList.length(); ++i) {
								struReplyItem item = parseReply(
										dataList.getJSONObject(i), pid);
								if (item != null) {
									popularReplies.add(item);
								}
							}
						}
						// Success also covers an empty "replies" array, which leaves replies as an
						// empty list.
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * 举报回复
	 * 
	 * @param pid
	 * @param rid
	 * @return
	 */
	public boolean reportReply(int pid, int rid) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));

		// Success here means only that the server reported errno 0; no data is read.
		this.getWithParams("/reply/report", params);

		if (this.getErrno() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 赞一个回复
	 * 
	 * @param pid
	 * @param rid
	 * @return
	 */
	public int praiseReply(int pid, int rid) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));

		this.getWithParams("/praise/add", params);

		if (this.getErrno() == 0) {
			JSONObject data = getData();
			if (data != null) {
				try {
					// Returns the updated praise count from the server; -1 stands for a failed
					// request, empty data or a missing field alike.
					return data.getInt("praise");
				} catch (Exception e) {
					return -1;
				}
			}
		}
		return -1;
	}

	public ArrayList<struReplyItem> getPopularReplies() {
		return popularReplies;
	}

	/**
	 * 取消对回复的赞
	 * 
	 * @param pid
	 * @param rid
	 * @return
	 */
	public int unpraiseReply(int pid, int rid) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));

		this.getWithParams("/praise/delete", params);

		if (this.getErrno() == 0) {
			JSONObject data = getData();
			if (data != null) {
				try {
					// Same contract as praiseReply: the server's count after removing the praise,
					// or -1 on any failure.
					return data.getInt("praise");
				} catch (Exception e) {
					return -1;
				}
			}
		}
		return -1;
	}

	public ArrayList<struReplyItem> getReplies() {
		return replies;
	}


}
