/*
 * Drives a sliced video upload against the upload host, plus a play-info lookup on the topic host,
 * using the request and response handling inherited from ServerClient. createTask (or setTicket)
 * must supply the ticket first: createTask stores the ticket, slice count and slice size the
 * server returns, and uploadSlice and completeUpload send that ticket back with each request.
 * completeUpload hashes the whole file and keeps the URL the server reports, while requestPlay
 * switches the host and records an mp4 URL and a stream mode. Each call reports success as a
 * boolean rather than throwing, and results are read afterwards through the getters.
 */
package com.dalmelia.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dalmelia.videorecorder.FileHasher;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadTask extends ServerClient {

	/**
	 * Sent as the uploadid parameter on each create, upload and complete request.
	 */
	public static final String uploadIdVideo = "video";

	/**
	 * Server-issued upload ticket, filled by createTask or setTicket and echoed by uploadSlice and
	 * completeUpload.
	 */
	private String ticket = "";
	private int sliceCount = 0;
	private int sliceSize = 0;
	private String url = "";
	private String mp4Url = null;
	/**
	 * Set to 2 when the play response marks the video as a stream and to 1 when it says not; it
	 * stays as it was if the flag is absent.
	 */
	private int streamMode = 2;

	/**
	 * Starts on the upload host; requestPlay later changes the host on this same instance.
	 */
	public UploadTask(Context context) {
		this.setContext(context);
		setHost(uploadStaticHost);
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * Asks the server to open a task for filesize bytes, then reads slices, ticket and slicesize
	 * from the response data. Returns false if the request throws, the data is missing, or any of
	 * the three keys is absent or mistyped; fields read before the failing key keep their new
	 * values.
	 */
	public boolean createTask(int filesize) {
		boolean result = true;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("filesize", Integer.valueOf(filesize).toString()));
		params.add(new BasicNameValuePair("uploadid", uploadIdVideo));

		// Both catches map any failure, including Errors, to false.
		try {
			this.getWithParams("/task/create", params);
		} catch (Exception e) {
			return false;
		} catch (Throwable e) {
			return false;
		}

		JSONObject data = this.getData();
		if (data != null) {

			try {
				sliceCount = data.getInt("slices");
				ticket = data.getString("ticket");
				sliceSize = data.getInt("slicesize");
			} catch (Throwable e) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Posts one slice file as a multipart upload under the current ticket. index, offset and md5
	 * are sent as given, while slicesize is the file's own length on disk. Success means the post
	 * did not throw and the server's errno is 0.
	 */
	public boolean uploadSlice(String filepath, int index, int offset, String md5) {
		boolean result = false;

		// Null, empty or non-regular-file paths are rejected before any request is made.
		if (filepath == null || filepath.length() == 0 || !new File(filepath).isFile()) {
			return result;
		}

		if (index < 0) {
			return result;
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ticket", ticket));
		params.add(new BasicNameValuePair("slicenum", Integer.valueOf(index).toString()));
		int slicesize = (int) new File(filepath).length();
		params.add(new BasicNameValuePair("slicesize", Integer.valueOf(slicesize).toString()));
		params.add(new BasicNameValuePair("offset", Integer.valueOf(offset).toString()));
		params.add(new BasicNameValuePair("md5", md5));
		params.add(new BasicNameValuePair("uploadid", uploadIdVideo));

		HashMap<String, String> fileParams = new HashMap<String, String>();
		fileParams.put("file", filepath);

		try {
			this.postMultipart("/task/upload", fileParams, params);
		} catch (Throwable e) {
			Log.e("multiple thread uplaod(UploadPiece)", "Threadid: " + Thread.currentThread().getId() + "e false"
					+ e.getMessage());
			return false;
		}

		if (super.getErrno() == 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Looks up play info for a positive id on the topic host. On errno 0 with data, it stores
	 * video.mp4 as mp4Url and derives streamMode from the optional stream flag. Ids of zero or
	 * below return false without a request, and a missing video object or mp4 key returns false.
	 */
	public boolean requestPlay(int stickerId) {
		boolean result = false;
		if (stickerId > 0) {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("tid", String.valueOf(stickerId)));
			setHost(topicHost);
			getWithParams("/video/play", params);

			if (getErrno() == 0) {
				JSONObject data = this.getData();
				if (data != null) {
					try {
						JSONObject video = data.getJSONObject("video");
						mp4Url = video.getString("mp4");

						if (video.has("stream")) {
							boolean isStream = video.getBoolean("stream");
							if (isStream) {
								streamMode = 2;
							} else {
								streamMode = 1;
							}
						}

						result = true;
					} catch (Exception e) {
						result = false;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Finishes the task by hashing the whole local file with FileHasher.md5, sending that hash
	 * with the ticket, and keeping the url from the response. If hashing fails, the error is
	 * swallowed and the request still goes out. Returns false for a bad path, a throwing request,
	 * missing data, or data without url.
	 */
	public boolean completeUpload(String filepath) {
		boolean result;

		if (filepath == null || filepath.length() == 0 || !new File(filepath).isFile()) {
			result = false;
		} else {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("ticket", ticket));
			String md5 = "";
			try {
				md5 = FileHasher.md5(new File(filepath));
			} catch (Throwable e) {
			}

			params.add(new BasicNameValuePair("md5", md5));
			params.add(new BasicNameValuePair("uploadid", uploadIdVideo));

			result = false;

			try {
				this.getWithParams("/task/complete", params);
			} catch (Exception e) {
				return false;
			} catch (Throwable e) {
				return false;
			}

			JSONObject data = this.getData();
			if (data != null) {
				try {
					url = data.getString("url");
				} catch (Throwable e) {
					return result;
				}
			}
			// Reached either with data null, giving false, or after url was read, giving true.
			result = data != null;
		}

		return result;
	}

	public int getSliceSize() {
		return sliceSize;
	}

	public int getSliceCount() {
		return sliceCount;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUrl() {
		return url;
	}

	public String getMp4Url() {
		return mp4Url;
	}

	public int getStreamMode() {
		return streamMode;
	}
}
