/*
 * Uploads a file as a multipart POST through inherited ServerClient methods and returns the data
 * object left by the response. Each upload method sets its own host before posting, so the
 * messageHost set in the constructor is replaced on every call.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MediaUploader extends ServerClient {

	public MediaUploader(Context context) {
		this.setContext(context);
		this.setHost(ServerClient.messageHost);
	}
	
	/**
	 * Sends the audio string under part name file, with uploadid audio and type 2, to /file/upload
	 * on uploadStaticHost.
	 */
	public JSONObject uploadAudio(String audio){
		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("uploadid", "audio"));
		parameters.add(new BasicNameValuePair("type", "2"));
		this.setHost(ServerClient.uploadStaticHost);
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", audio);
		this.postMultipart("/file/upload", files, parameters);
		return this.getData();
	}
	
	/**
	 * Sends as upload type "1" to uploadImageHost. entity is passed straight through to
	 * postMultipartWithBody.
	 */
	public JSONObject uploadImage(String image, MultipartEntity entity) {
		// The image string goes under part name file alongside uploadid chat, posted to
		// /image/upload.
		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("uploadid", "chat"));
		parameters.add(new BasicNameValuePair("type", "1"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", image);
		this.setHost(ServerClient.uploadImageHost);
		this.postMultipartWithBody("/image/upload", files, parameters, entity);
		return this.getData();
	}
}
