/*
 * Fetches a cell's details, a page of its replies and a page of past cells from topicHost through
 * the inherited ServerClient requests. Each JSON response is parsed into fields that the getters
 * read afterwards. Each load method returns true only when errno is 0 and the expected JSON
 * parses, and each replaces its result rather than appending to it. loadReplies and loadPastCells
 * share the offset and hasMore fields, so those fields reflect whichever of the two succeeded
 * last.
 */
package com.dalmelia.api;

import android.app.Activity;

import com.dalmelia.office.OfficeReplyInfo;
import com.dalmelia.specialdetail.ItemDataOfficeTopicList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CellApi extends ServerClient {

	OfficeReplyInfo cellInfo;

	ArrayList<ResultHolder> replies;

	private ArrayList<ItemDataOfficeTopicList> pastCells = null;

	/**
	 * Set from the response's more and offset keys; passing getOffset() back in requests the next
	 * page.
	 */
	boolean hasMore;

	int offset;

	public CellApi(Activity context) {
		this.setContext(context);
	}

	/**
	 * Required keys such as cellid or title throw from the JSON getter when missing, and that
	 * exception is rethrown as RuntimeException rather than returning false. A non-zero errno or
	 * null data returns false and keeps the previous cellInfo.
	 */
	public boolean loadCell(int cellId) {
		boolean resultState = false;
		List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
		httpParams.add(new BasicNameValuePair("cellid", String.valueOf(cellId)));
		this.setHost(topicHost);
		this.getWithParams("/cell/getCellInfo", httpParams);
		if (this.getErrno() == 0) {
			JSONObject cellObjectJson = this.getData();

			if (cellObjectJson != null) {
				this.cellInfo = new OfficeReplyInfo();
				try {
					JSONObject cellJson = cellObjectJson.getJSONObject("cellInfo");
					if (cellJson != null) {
						this.cellInfo.tid = cellJson.getInt("cellid");
						cellInfo.replyType = cellJson.getInt("replytype");
						cellInfo.showNum = cellJson.getInt("shownum");
						cellInfo.type = cellJson.getInt("type");
						cellInfo.shareUrl = cellJson.getString("url");
						cellInfo.srcImage = cellJson.getString("image");
						cellInfo.text = cellJson.getString("sharedesc");
						cellInfo.time = cellJson.getLong("addtime");
						cellInfo.title = cellJson.getString("title");
						// These keys are optional: when one is absent, its field keeps the value a
						// new OfficeReplyInfo starts with.
						if (cellJson.has("subject")) {
							cellInfo.extraText = cellJson.getString("subject");
						}

						if (cellJson.has("content")) {
							cellInfo.content = cellJson.getString("content");
						}

						if (cellJson.has("button1")) {
							this.cellInfo.button1 = cellJson.getString("button1");
						}

						if (cellJson.has("button2")) {
							this.cellInfo.button2 = cellJson.getString("button2");
						}

						if (cellJson.has("background")) {
							this.cellInfo.extraInfo = cellJson.getString("background");
						}

						resultState = true;
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return resultState;
	}

	/**
	 * The offset argument is only sent to the server; the response's offset then overwrites the
	 * field. For example, calling with 0 and receiving offset 20 with more true leaves getOffset()
	 * at 20 and hasMore() true. Any JSON error returns false.
	 */
	public boolean loadReplies(int cellId, int offset) {
		boolean loadState = false;
		ArrayList<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
		httpParams.add(new BasicNameValuePair("cellid", String.valueOf(cellId)));
		httpParams.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		this.setHost(topicHost);
		this.post("/cell/getReplies", httpParams);
		if (this.getErrno() == 0) {
			JSONObject jsonObj = this.getData();
			if (jsonObj != null) {
				try {
					JSONArray repliesJson = jsonObj.getJSONArray("replies");
					if (repliesJson != null) {
						// The list is replaced before parsing, so a failure part-way through
						// leaves only the entries parsed so far.
						this.replies = new ArrayList<ResultHolder>();
						for (int i = 0; i < repliesJson.length(); i++) {
							ResultHolder rh = parseCell(repliesJson.getJSONObject(i));
							if (rh != null) {
								this.replies.add(rh);
							}
						}
						this.offset = jsonObj.getInt("offset");
						hasMore = jsonObj.getBoolean("more");
						loadState = true;
					}
				} catch (Exception e) {
					loadState = false;
				}
			}
		}
		return loadState;
	}

	/**
	 * Maps cellid, thumb, content, subject and participationnum of each cells entry onto tid,
	 * imageSrc, content, title and number. An empty array succeeds with an empty list.
	 */
	public boolean loadPastCells(int offset) {
		boolean resultState = false;
		this.setHost(this.topicHost);
		List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
		httpParams.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		this.post("/cell/pastCells", httpParams);
		if (this.getErrno() == 0) {
			JSONObject data = this.getData();
			if (data != null) {
				try {
					JSONArray jsonArray = data.getJSONArray("cells");
					this.pastCells = new ArrayList<ItemDataOfficeTopicList>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ItemDataOfficeTopicList cell = new ItemDataOfficeTopicList();
						cell.tid = jsonObject.getInt("cellid");
						cell.imageSrc = jsonObject.getString("thumb");
						cell.content = jsonObject.getString("content");
						cell.title = jsonObject.getString("subject");
						cell.number = jsonObject.getInt("participationnum");
						this.pastCells.add(cell);
					}
					// Reached only after every entry has parsed, so a failure inside the loop
					// keeps the previous paging values.
					this.offset = data.getInt("offset");
					this.hasMore = data.getBoolean("more");
					resultState = true;
				} catch (Exception e) {
					resultState = false;
				}
			}
		}
		return resultState;
	}

	public OfficeReplyInfo getCellInfo() {
		return this.cellInfo;
	}

	public int getOffset() {
		return this.offset;
	}

	public boolean hasMore() {
		return this.hasMore;
	}

	public ArrayList<ResultHolder> getReplies() {
		return this.replies;
	}

	public ArrayList<ItemDataOfficeTopicList> getPastCells() {
		return this.pastCells == null ? null : this.pastCells;
	}

}
