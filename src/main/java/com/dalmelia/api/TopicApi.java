/*
 * Client for the topic server. Each method points the host at topicHost, sends one GET or POST
 * with name-value parameters, checks getErrno and getData, and then parses the JSON reply into
 * fields of this instance. The instance is stateful: callers run a load, search or post method
 * first and then read the outcome through the getters. topics is replaced by each list load, and
 * offset and more by most of them, so they describe only the last reply that got that far. Post
 * methods return the id from publishImage or publishVideo, and the local posts then upload the
 * image under that id.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dalmelia.MatchUserBean;

/**
 * 帖子与回复
 */
public class TopicApi extends ServerClient {

	/**
	 * Result list of the last list load, rebuilt from scratch each time; only items for which
	 * parseCell returned non-null are kept, so one unparsable item is dropped rather than the
	 * whole page.
	 */
	private ArrayList<ResultHolder> topics = null;
	/**
	 * Positive, de-duplicated ids from the "deleted" array of loadLatestTopics; a reply without
	 * that key leaves the earlier list in place.
	 */
	ArrayList<Integer> deletedIds = null;

	/**
	 * Paging state copied from the reply's offset and more fields and read through getOffset and
	 * isMore; loadMyRepliedTopics updates only offset, and loadPraiseUsers updates offset only
	 * when the key is present.
	 */
	int offset = 0;
	boolean more = false;
	/**
	 * Count from the neighbour or nearby key of loadNearestTopics; stays at its earlier value when
	 * neither key is present.
	 */
	int neighbour = 0;
	int selectedIndex = 0;
	/**
	 * Written by loadUserTopics from praise_num and by addPraise from praise, so it holds
	 * whichever of the two ran last.
	 */
	int praiseNum = 0;
	/**
	 * Written only by loadNearTopics, and only when its reply has an address key.
	 */
	String address = null;
	String nickname = null;
	int topicNum = 0;
    boolean friendFlag = false;
    String icon = null;

    // 朋友数量
	private int friendNum = 0;
	// 是否是朋友
	private boolean isFriend = false;
	// 注册时间
	private long regTime = 0L;
    // 匹配的用户
    List<MatchUserBean> users = null;

    /**
     * Filled by loadPraiseUsers only; the topic loads never touch it.
     */
    ArrayList<NearbyUserTopickInfo> nearbyUsers = null;
	
	/**
	 * Keyed by series id. Each value holds the cells of one series from getPopular. Both maps are
	 * created once on first use. Entries here build up across calls, while seriesIds is cleared
	 * on each popular load.
	 */
	HashMap<Integer, ResultHolder[]> seriesTopics = null;
	/**
	 * Maps the position of an entry in the reply's topics array to its series id. The position
	 * counts every reply entry, series or not, so it is not an index into topics.
	 */
	HashMap<Integer, Integer> seriesIds = null;

	/**
	 * Collapses an empty list to null, so callers only need a null test to learn that no users
	 * matched.
	 */
	public List<MatchUserBean> getUsers() {
	    if (users != null && users.size() != 0) {
            return users;
        }
        return null;
    }

    public TopicApi(Activity activity) {
        super();
        setContext(activity);
    }
    
    public TopicApi(Context context) {
        super();
        setContext(context);
    }
    
    /**
     * 连图
     * @return
     */
    public HashMap<Integer, ResultHolder[]> getSeriesTopics() {
    	// Returns the map itself, which stays null until loadPopularTopics meets its first entry
    	// that has both cells and seriesid.
    	return seriesTopics;
    }
    
    /**
     * Null until the first series is seen; after that it is emptied at the start of every popular
     * load and refilled with that page's positions.
     */
    public HashMap<Integer, Integer> getSeriesIds() {
    	return seriesIds;
    }
    
    /**
     * 赞过帖子的用户
     * @return
     */
    public ArrayList<NearbyUserTopickInfo> getNearbyUsers() {
    	return nearbyUsers;
    }
    
    /**
     * 是否是好友
     * @return
     */
    public boolean isFriend() {
    	return isFriend;
    }
    
    /**
     * 朋友数量
     * @return
     */
    public int getFriendNum() {
    	return friendNum;
    }
    
    /**
     * 注册时间
     * @return
     */
    public Long getRegTime() {
    	// Autoboxes the primitive field, so the result is never null; it is 0 until loadUserTopics
    	// reads regtime.
    	return regTime;
    }

    /**
     * 发帖：全局
     */
	public int postTopic(String content, String imageUrl, double lat,
			double lng, String address, JSONObject cell) {
		// Posts to channel "search" with noise 0 through the eight-argument postTopicRequest.
		return postTopicRequest(content, "search", imageUrl, lat, lng, address, cell, 0);
	}

	/**
	 * 发帖：全局
	 */
    public int postTopic(String content, String imageUrl, double lat,
                         double lng, String address, JSONObject cell, int network_flag) {
        // The eight-argument postTopicRequest takes noise as its last parameter, so network_flag
        // is sent in that slot and image_flag is 0.
        return postTopicRequest(content, "search", imageUrl, lat, lng, address, cell, network_flag);
    }
    
    /**
     * @param noise
     * @param network_flag
     * @return
     */
    public int postTopic(String content, String imageUrl, double lat,
			double lng, String address, JSONObject cell, int noise, int network_flag) {
		// network_flag is passed on as image_flag of the nine-argument request.
		return postTopicRequest(content, "search", imageUrl, lat, lng, address, cell, noise, network_flag);
	}
    
    /**
     * 只发送视频，不发送图片
     */
    protected int postVideo(String text, String from, String video,
            double lat, double lng, String city, int duration, int image_flag) {
    	// Takes a video URL that has already been uploaded, not a local file; postVideoCached
    	// uploads the file first and then calls this method.
    	setHost(topicHost);
    	return publishVideo("/video/add", 0, text, from, video, lat, lng, city, duration, null, image_flag);
    }

    /**
     * 发送
     * @param channel search:全局 locally:只发给附近的
     */
    protected int postTopicRequest(String text, String channel, String imageUrl,
            double lat, double lng, String city, JSONObject cell, int noise) {
        setHost(topicHost);
        // image_flag is fixed at 0 here; the nine-argument overload below lets the caller set it.
        return publishImage("/topic/add", 0, text, channel, imageUrl, lat, lng, city, cell, noise, null, 0);
    }

    /**
     * 发送
     * @param channel search:全局 locally:只发给附近的
     * @param noise 是否是噪音
     * @return
     */
    protected int postTopicRequest(String text, String channel, String imageUrl,
            double lat, double lng, String city, JSONObject cell, int noise,int image_flag) {
        setHost(topicHost);
        return publishImage("/topic/add", 0, text, channel, imageUrl, lat, lng, city, cell, noise, null, image_flag);
    }

	public void setIcon(String i) {
		// Treats the literal text "null" as missing, since that is the text a JSON null value can
		// come back as through getString.
		if (i == null || i.equals("null")) {
			this.icon = null;
		} else {
			this.icon = i;
		}
	}

    /**
     * 推荐的帖子
     * @return
     */
    public boolean loadRecommendTopics(int i) {
        // Sends flag exactly as given; unlike the paged loads, this one leaves offset and more
        // untouched.
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("flag", String.valueOf(i)));
        setHost(topicHost);
        getWithParams("/topic/getRecommend", params);

        // A nonzero errno or missing data returns before topics is touched, so the previous list
        // stays readable through getTopics.
        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        // A missing key or a bad element jumps to the catch and returns false; by then topics may
        // already hold a new, partly filled list.
        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<>();
            for (int j = 0; j < jsonTopics.length(); j++) {
                ResultHolder topic = parseCell(jsonTopics.getJSONObject(j));
                if (topic != null) {
                    topics.add(topic);
                }
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 最新的帖子：全局
     * @param offset
     * @param lat
     * @param lng
     */
    public boolean loadLatestTopics(int offset, double lat, double lng) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
        params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        setHost(topicHost);
        getWithParams("/topic/getLatest", params);

        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<ResultHolder>();
            for (int i = 0; i < jsonTopics.length(); i++) {
                ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
                if (topic != null) {
                    topics.add(topic);
                }
            }
            //已经删除的微图
            if (data.has("deleted")) {
                JSONArray deleteds = data.getJSONArray("deleted");
                deletedIds = new ArrayList<Integer>();
                for (int i = 0; i < deleteds.length(); i++) {
                    int id = deleteds.getInt(i);
                    if (!deletedIds.contains(id) && id > 0) {
                        deletedIds.add(id);
                    }
                }
            }

            // Read after topics and deletedIds are filled, so a reply lacking offset or more
            // returns false with those lists already replaced.
            this.offset = data.getInt("offset");
            this.more = data.getBoolean("more");
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 流行的帖子
     * @param offset
     * @param lat
     * @param lng  
     * @param type 1 getPopular 2 getHour 3 getDay
     */
    public boolean loadPopularTopics(int offset, double lat, double lng, int type) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
        params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        setHost(topicHost);
        // type picks the endpoint (1 popular, 2 hour, 3 day); any other value sends no request
        // before the errno check below.
        if (type == 1) {
            getWithParams("/popular/getPopular", params);
        } else if (type == 2) {
            getWithParams("/popular/getHour", params);
        } else if (type == 3) {
            getWithParams("/popular/getDay", params);
        }
        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<ResultHolder>();
            int size = jsonTopics.length();
            // Emptied before the loop so that positions from an earlier page do not mix with this
            // one. seriesTopics is not cleared, so series from earlier pages stay reachable by id.
            if (this.seriesIds != null) {
                this.seriesIds.clear();
            }
            for (int i = 0; i < size; i++) {
                JSONObject jsonTopic = jsonTopics.getJSONObject(i);
                // An entry with cells is a series and never goes into topics; a series entry
                // without seriesid is dropped. Example: entries [plain, series 7, plain] give two
                // topics and seriesIds {1: 7}.
                if (jsonTopic.has("cells")) {
                    if (jsonTopic.has("seriesid")) {
                        int seriesid = jsonTopic.getInt("seriesid");
                        // Both maps are created together here, so seriesIds is non-null whenever
                        // seriesTopics is.
                        if (this.seriesTopics == null) {
                        	this.seriesTopics = new HashMap<Integer, ResultHolder[]>();
                        	this.seriesIds = new HashMap<Integer, Integer>();
                        }
                        // A repeated series id replaces the earlier cells array for that id.
                        this.seriesTopics.put(seriesid, this.parseCells(jsonTopic));
                        this.seriesIds.put(i, seriesid);
                    }
                } else {
            		ResultHolder topic = parseCell(jsonTopic);
            		if (topic != null) {
            			topics.add(topic);
            		}
                }
            }
            this.offset = data.getInt("offset");
            this.more = data.getBoolean("more");
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 某个帖子的回复：全局
     * @param pid 首帖id
     * @param offset
     */
    public boolean loadReplies(int pid, int offset) {
        // Replies are parsed with parseCell into topics, the same list the topic loads use, so
        // getTopics returns replies after this call.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
        setHost(topicHost);
        getWithParams("/reply/getReplies", params);

        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonReplies = data.getJSONArray("replies");
            topics = new ArrayList<ResultHolder>();
            for (int i = 0; i < jsonReplies.length(); i++) {
                ResultHolder reply = parseCell(jsonReplies.getJSONObject(i));
                if (reply != null) {
                    topics.add(reply);
                }
            }
            this.offset = data.getInt("offset");
            this.more = data.getBoolean("more");
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 搜索：全局
     * @param text
     * @param offset
     * @return
     */
    public boolean searchTopics(String text, int offset) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("keyword", text));
        setHost(topicHost);
        // Same /search/query endpoint as searchTopicsAndUsers, but any user array in the reply is
        // ignored and users keeps its earlier value.
        getWithParams("/search/query", params);

        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<ResultHolder>();
            for (int i = 0; i < jsonTopics.length(); i++) {
                ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
                if (topic != null) {
                    topics.add(topic);
                }
            }
            this.offset = data.getInt("offset");
            this.more = data.getBoolean("more");
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 推荐的帖子：全局
     * @param b
     * @return
     */
    public boolean loadRecommendTopicsFlag(boolean b) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Maps true to flag 1 and false to flag 0; the parsing below matches
        // loadRecommendTopics(int), and offset and more are not read.
        if (b) {
            params.add(new BasicNameValuePair("flag", String.valueOf(1)));
        } else {
            params.add(new BasicNameValuePair("flag", String.valueOf(0)));
        }
        setHost(topicHost);
        getWithParams("/topic/getRecommend", params);

        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<ResultHolder>();
            for (int i = 0; i < jsonTopics.length(); i++) {
                ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
                if (topic != null) {
                    topics.add(topic);
                }
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 发帖：本地订阁
     * @param text 文本
     * @param imageUrl 图地址
     * @param lat 纬度
     * @param lng 经度
     * @param address 位置
     * @param cell 订阁信息
     * @return 图id
     */
    public int postTopicLocally(String text, String imageUrl, double lat,
            double lng, String address, JSONObject cell) {
        // Posts first to get the id, then passes that id and the same imageUrl to
        // ImageUploader.uploadImage; the upload call is made whatever tid came back.
        int tid = postTopicRequest(text, "locally", imageUrl, lat, lng, address, cell, 0);

        // 上传本地图片
        ImageUploader uploader = new ImageUploader(context);
        uploader.uploadImage(tid, imageUrl);
        return tid;
    }

    /**
     * 发帖：本地订阁
     * @param text 文本
     * @param imageUrl 图地址
     * @param lat 纬度
     * @param lng 经度
     * @param address 位置
     * @param subscribeInfo 订阁信息
     * @param noise 是否是噪音
     * @return 图id
     */
    public int postTopicLocally(String text, String imageUrl, double lat,
                                double lng, String address, JSONObject subscribeInfo, int noise) {
        // Same sequence as the six-argument form, with the caller's noise value passed to the
        // request.
        int tid = postTopicRequest(text, "locally", imageUrl, lat, lng, address, subscribeInfo, noise);

        // 上传本地图片
        ImageUploader uploader = new ImageUploader(context);
        uploader.uploadImage(tid, imageUrl);
        return tid;
    }
    
    /**
     * 发帖：本地订阁
     * @param text 文本
     * @param imageUrl 图地址
     * @param lat 纬度
     * @param lng 经度
     * @param address 位置
     * @param subscribeInfo 订阁信息
     * @param noise 是否是噪音
     * @param network_flag
     * @return 图id
     */
    public int postTopicLocally(String text, String imageUrl, double lat,
			double lng, String address, JSONObject subscribeInfo, int noise, int network_flag) {
        // network_flag becomes image_flag of the request; the upload step is the same as in the
        // other local posts.
        int tid = postTopicRequest(text, "locally", imageUrl, lat, lng, address, subscribeInfo, noise, network_flag);

        // 上传本地图片
        ImageUploader uploader = new ImageUploader(context);
        uploader.uploadImage(tid, imageUrl);
        return tid;
	}

    /**
     * 发送视频
     * @param text 文本
     * @param from 来源
     * @param video 本地视频地址
     * @param lat 纬度
     * @param lng 经度
     * @param address 位置
     * @param duration 视频时长
     * @param noise 是否是噪音
     * @return 帖子id，上传失败时为0
     */
    public int postVideoCached(String text, String from, String video,
			double lat, double lng, String address, int duration, int noise) {

        // Starts empty so that a failed or throwing upload leaves length 0 and skips the post
        // below.
        String videoUrl = "";
        try {
	        ImageUploader uploader = new ImageUploader(context);
	        if (uploader.uploadVideo(video)) {
        		videoUrl = uploader.getVideoUrl();
	        }
        } catch (Throwable t) {
        }

        // Example: uploadVideo returns false, videoUrl stays "", postVideo is never called and the
        // method returns 0.
        int tid = 0;
        if (videoUrl.length() > 0) {
            try {
            	tid = postVideo(text, from, videoUrl, lat, lng, address, noise, duration);
            } catch (Throwable t) {
            }
        }

        return tid;
	}

	public void setNickname(String n) {
		this.nickname = n;
	}

	public void setFriendFlag(boolean b) {
		friendFlag = b;
	}

	public boolean loadMyTopics(int offset) {
		// Sends only offset and no user id, unlike loadUserTopics.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		setHost(topicHost);
		getWithParams("/topic/getMyTopics", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonTopics = data.getJSONArray("topics");
			topics = new ArrayList<ResultHolder>();
			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
			this.offset = data.getInt("offset");
			this.more = data.getBoolean("more");
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 最近的帖子：全局
	 * @param offset
	 * @param lng 
	 * @param lat
	 * @return
	 */
	public boolean loadNearestTopics(int offset, double lng, double lat) {
		// The signature takes lng before lat, the reverse of loadLatestTopics and
		// loadPopularTopics; each value is still sent under its own name.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		params.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		setHost(topicHost);
		getWithParams("/topic/getNearest", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonTopics = data.getJSONArray("topics");
			topics = new ArrayList<ResultHolder>();
			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
			this.offset = data.getInt("offset");
			this.more = data.getBoolean("more");
			if (data.has("neighbour")) {
				this.neighbour = data.getInt("neighbour");
			}
			// When the reply has both keys, nearby is read second and its value wins.
			if (data.has("nearby")) {
				this.neighbour = data.getInt("nearby");
			}
			return true;
		} catch (Exception e) {
		}

		return false;
	}

    /**
     * 用户自己的帖子：全局
     * @param offset
     * @param userId 用户id
     * @return
     */
	public boolean loadUserTopics(int offset, int userId) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("uid", String.valueOf(userId)));
		setHost(topicHost);
		getWithParams("/topic/getUserTopics", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonTopics = data.getJSONArray("topics");
			topics = new ArrayList<ResultHolder>();
			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
            // Unlike the other loads, a missing offset or more falls back to 0 and false instead
            // of failing the call.
            if (data.has("offset")) {
                this.offset = data.getInt("offset");
            } else {
                this.offset = 0;
            }
            if (data.has("more")) {
                this.more = data.getBoolean("more");
            } else {
                this.more = false;
            }
            // Profile fields are read only when isfriend is present; isfriend and is_friend are
            // separate keys stored in friendFlag and isFriend. If any later profile key is
            // missing, the catch returns false with the fields before it already set.
            if (data.has("isfriend")) {
                this.friendFlag = data.getBoolean("isfriend");
                // Goes through setIcon so that the text "null" is stored as a null icon.
                setIcon(data.getString("icon"));
                praiseNum = data.getInt("praise_num");
                nickname = data.getString("nickname");
                topicNum = data.getInt("topic_num");
                // 是否是朋友
                isFriend = data.getBoolean("is_friend");
                regTime = data.getLong("regtime");
                // 朋友的数量
                friendNum = data.getInt("friend_num");
            }
			return true;
		} catch (Exception e) {
		}

		return false;
	}

    /**
     * 搜索：全局
     * @param key 关键字
     * @param offset 页偏移
     * @return
     */
    public boolean searchTopicsAndUsers(String key, int offset) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("keyword", key));

        setHost(topicHost);
        getWithParams("/search/query", params);

        if (getErrno() != 0) {
            return false;
        }

        JSONObject data = getData();
        if (data == null) {
            return false;
        }

        try {
            JSONArray jsonTopics = data.getJSONArray("topics");
            topics = new ArrayList<ResultHolder>();
            for (int i = 0; i < jsonTopics.length(); i++) {
            	ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
            	if (topic != null) {
            		topics.add(topic);
            	}
            }
            this.offset = data.getInt("offset");
            this.more = data.getBoolean("more");
            // Reset before the user parse so that a reply without users, or with an empty array,
            // leaves getUsers returning null instead of the previous search's users.
            users = null;
            // 如果搜索到了用户
            if (data.has("user")) {
                // 用户数组
                JSONArray jsonArray = data.getJSONArray("user");
                // 如果用户数组不为空
                if (jsonArray != null && jsonArray.length() > 0) {
                    // 创建一个用户的集合
                    users = new ArrayList<>();
                    // 遍历这个数组
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // 得到json对象
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // 用户的json对象封装成bean
                        MatchUserBean userBean = new MatchUserBean();
                        // Each user needs icon, nickname and uid; a missing key throws, the method
                        // returns false, and users keeps only the entries added before it.
                        userBean.setIcon(jsonObject.getString("icon"));
                        userBean.setNickname(jsonObject.getString("nickname"));
                        userBean.setUserId(jsonObject.getInt("uid"));
                        // 添加到用户的集合里
                        if (userBean != null)
                        users.add(userBean);
                    }
                    return true;
                }
                return true;
            }

            // 没有搜索到用户
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns the live list from the last load, or null if no load has yet reached the point where
     * it builds one.
     */
    public ArrayList<ResultHolder> getTopics() {
        return topics;
    }

    /**
     * 我回复过的帖子
     * @param offset 页偏移
     */
	public boolean loadMyRepliedTopics(int offset) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		setHost(topicHost);
		getWithParams("/topic/getMyRepliedTopics", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonTopics = data.getJSONArray("topics");
			topics = new ArrayList<ResultHolder>();
			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
			// Only offset is updated; more keeps whatever value the previous load left.
			this.offset = data.getInt("offset");
			return true;
		} catch (Exception e) {
		}

		return false;
	}

    /**
     * 邻近帖子：全局
     * @param tid topicId
     * @param offset 页偏移
     */
	public boolean loadNearTopics(int tid, int offset) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		getWithParams("/topic/getNearTopics", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonTopics = data.getJSONArray("topics");
			topics = new ArrayList<ResultHolder>();
			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
			this.offset = data.getInt("offset");
			this.more = data.getBoolean("more");
            // Overwritten only when present, so a reply without address keeps the earlier value.
            if (data.has("address")) {
                this.address = data.getString("address");
            }
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public ArrayList<Integer> getDeletedIds() {
		return deletedIds;
	}

    /**
     * 我赞过的帖子
     * @param offset 页偏移
     */
	public boolean loadMyPraises(int offset) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		setHost(topicHost);
		getWithParams("/praise/getMyPraises", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			// Reads the praises array rather than topics, but stores the parsed items in topics
			// like the other loads.
			JSONArray jsonTopics = data.getJSONArray("praises");
			topics = new ArrayList<ResultHolder>();

			for (int i = 0; i < jsonTopics.length(); i++) {
				ResultHolder topic = parseCell(jsonTopics.getJSONObject(i));
				if (topic != null) {
					topics.add(topic);
				}
			}
			this.offset = data.getInt("offset");
			this.more = data.getBoolean("more");
			return true;
		} catch (Exception e) {
		}

		return false;
	}

    /**
     * 赞过某个帖子的用户：全局
     * @param tid topicId
     * @param offset 页偏移
     */
	public boolean loadPraiseUsers(int tid, int offset) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		setHost(topicHost);
		getWithParams("/praise/getPraiseUsers", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			JSONArray jsonUsers = data.getJSONArray("users");
			if (jsonUsers != null) {
				if (data.has("offset")) {
					// offset is updated only when present, and more is never set by this method.
					this.offset = data.getInt("offset");
				}
				// Builds a new list on each call: is_friend becomes 1 or 0, and avatar is stored
				// as icon. A missing field throws and returns false, leaving a partly filled
				// nearbyUsers.
				nearbyUsers = new ArrayList<NearbyUserTopickInfo>();
				for (int i = 0; i < jsonUsers.length(); i++) {
					NearbyUserTopickInfo user = new NearbyUserTopickInfo();
					JSONObject data1 = jsonUsers.getJSONObject(i);
					user.isFriend = data1.getBoolean("is_friend") ? 1 : 0;
					user.uid = data1.getString("uid");
					user.nickname = data1.getString("nickname");
					user.icon = data1.getString("avatar");
					nearbyUsers.add(user);

				}
				return true;
			}
			return false;
		} catch (Exception e) {
		}

		return false;
	}

	public int getNeighbour() {
		return neighbour;
	}

    /**
     * 删除赞
     * @param tid topicId
     */
	public boolean deletePraise(int tid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		// Success depends only on errno being 0; no data is read. This one uses GET, while
		// deleteTopic and deleteReply use POST.
		getWithParams("/praise/delete", params);

		if (getErrno() == 0) {
			return true;
		}

		return false;
	}

	public boolean isMore() {
		return more;
	}

	public boolean deleteTopic(int tid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		// Returns true only for errno 0; the reply data is not read.
		post("/topic/delete", params);

		if (getErrno() == 0) {
			return true;
		}

		return false;
	}

	public int getOffset() {
		return offset;
	}

	public boolean deleteReply(int rid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", String.valueOf(rid)));
		setHost(topicHost);
		post("/reply/delete", params);

		if (getErrno() == 0) {
			return true;
		}
		return false;
	}

	public boolean reportTopic(int tid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		// Sent as a GET; like the deletes, success is just errno 0.
		getWithParams("/topic/report", params);

		if (getErrno() == 0) {
			return true;
		}
		return false;
	}

	public boolean addPraise(int tid) throws ApiException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", String.valueOf(tid)));
		setHost(topicHost);
		post("/praise/add", params);

		if (getErrno() != 0) {
			return false;
		}

		JSONObject data = getData();
		if (data == null) {
			return false;
		}

		try {
			// Stores the server's updated praise count, readable afterwards through getPraiseNum;
			// a reply without praise returns false.
			praiseNum = data.getInt("praise");
			return true;
		} catch (Exception e) {
		}

		return false;
	}
	
	public void setSelectedIndex(int i) {
		// Held only for callers; no request in this class reads it.
		selectedIndex = i;
	}
	
	public void setTopicNum(int i) {
		// loadUserTopics also overwrites this from topic_num, so a later user load replaces the
		// value set here.
		this.topicNum = i;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public int getPraiseNum() {
		return praiseNum;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int getTopicNum() {
		return topicNum;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public boolean isFriendFlag() {
		return friendFlag;
	}
}
