/*
 * Posts replies to a cell on topicHost. Every public method goes through postReply, which calls
 * the inherited publishImage on /reply/add with zero for its two fixed numeric arguments. The
 * variants differ only in the source string (search or locally) and the last string (null or
 * cell). The locally variants then start an image upload keyed by the returned reply id, so the
 * reply must be posted first to obtain that id.
 */
package com.dalmelia.api;

import android.app.Activity;

import org.json.JSONObject;

public class ReplyApi2 extends ServerClient {

	public ReplyApi2(Activity context) {
		this.setContext(context);
	}

	public int addSearchReply(int cellId, String content, String extraText, double latitude, double longitude, String address, JSONObject extra) {
		return this.postReply(cellId, content, "search", extraText, latitude, longitude, address, extra, null);

	}

	/**
	 * Returns whatever publishImage returns, which the add methods treat as the reply id.
	 */
	protected int postReply(int cellId, String content, String source, String extraText, double latitude, double longitude, String address, JSONObject extra, String input) {
		this.setHost(topicHost);
		return this.publishImage("/reply/add", cellId, content, source, extraText, latitude, longitude, address, extra, 0, input, 0);
	}

	public int addLocalReply(int cellId, String content, String extraText, double latitude, double longitude, String address, JSONObject extra) {
		int replyId = this.postReply(cellId, content, "locally", extraText, latitude, longitude, address, extra, null);
		ImageUploader iu = new ImageUploader(context);
		iu.uploadImage(replyId, extraText);
		return replyId;
	}

	public int addCellSearchReply(int cellId, String content, String extraText, double latitude, double longitude, String address, JSONObject extra) {
		return this.postReply(cellId, content, "search", extraText, latitude, longitude, address, extra, "cell");
	}

	public int addCellLocalReply(int cellId, String content, String extraText, double latitude, double longitude, String address, JSONObject extra) {
		int replyId = this.postReply(cellId, content, "locally", extraText, latitude, longitude, address, extra, "cell");
		ImageUploader iu = new ImageUploader(context);
		iu.uploadImage(replyId, extraText);
		return replyId;
	}
}
