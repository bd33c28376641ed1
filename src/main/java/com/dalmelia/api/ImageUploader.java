/*
 * Sends local image and video files to the upload server as multipart posts to /image/upload,
 * telling the kinds apart by the uploadid form field, and keeps the returned URLs in fields. Each
 * upload first sets the inherited host, then posts, then reads the parsed response through
 * getData. So getImageUrl, getVideoUrl and getResult reflect the latest call of their own kind
 * that got data back. searchTags uses the same client state against topicHost to fetch tags for a
 * piece of text.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader extends ServerClient {
	/**
	 * Set only by uploadThumbnail when its response carries data; stays null before that.
	 */
	UploadResult result;
	private String videoUrl="";
	public ImageUploader(Context ctx){
		this.setContext(ctx);
	}
	private String imageUrl="";
	
	public String getVideoUrl() {
		return videoUrl;
	}
	/**
	 * Returns false if the post throws or the response lacks url; when getData is null, imageUrl
	 * keeps its previous value and the method still returns true.
	 */
	public boolean uploadImage(int maxWidth, String imagePath){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		params.add(new BasicNameValuePair("uploadid", "topic"));
		
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", imagePath);
		this.setHost(uploadImageHost);
		try {
			this.postMultipart("/image/upload", files, params);
		} catch (Throwable e1) {
			return false;
		}
		JSONObject data = this.getData();
		if (data != null) {
			try {
				imageUrl = data.getString("url");
			} catch (Throwable e) {
				return false;
			}
		}
		return true;
		
		
	}
	
	//上传视频
	public boolean uploadVideo(String videoPath){
		// True means only that the post did not throw; a response without url leaves videoUrl as
		// it was.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uploadid", "video"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file",videoPath);
		this.setHost(uploadImageHost);
		try {
			this.postMultipart("/image/upload", files, params);
		} catch (Throwable e1) {
			return false;
		}
		JSONObject data = this.getData();
		if (data != null) {
			try {
				videoUrl = data.getString("url");
			} catch (Throwable e) {
				
			}
		}
		return true;
		
		
	}
	
	
	public boolean uploadThumbnail(String imagePath,int w, int h){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uploadid", "newsfeed"));
		// The size is sent as width_height, so 200 and 150 give thumb_task 200_150.
		params.add(new BasicNameValuePair("thumb_task", w +"_"+h));
		
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", imagePath);
		this.setHost(uploadImageHost);
		try {
			this.postMultipart("/image/upload", files, params);
		} catch (Throwable e1) {
			return false;
		}
		JSONObject res = this.getData();
		if(res != null){
			try {
				this.result = new UploadResult();
				this.result.url = res.getString("url");
				this.result.thumbUrl = res.getString("thumb");
			} catch (Throwable e) {
				return false;
			}
		}		
		return true;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String[] searchTags(String text){
		// Ten fixed slots; any index the response does not fill stays null.
		String[] tags = new String[10];
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", text));
		
		this.setHost(topicHost);
		this.getWithParams("/image/search", params);
		JSONArray data = this.getDataArrayRaw();
		
		for (int i=0; data != null && i<data.length(); i++) {
			try {
				tags[i] = data.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tags;
	}
	
	public UploadResult getResult() {
		return result;
	}
	
	

}
