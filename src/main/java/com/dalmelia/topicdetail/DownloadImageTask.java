/*
 * Downloads one image URL to a file in the app cache on a background thread, then posts the
 * outcome to a Handler on the main thread. doInBackground delegates to downloadImage, which
 * records any failure under ERROR_CODE_KEY in a ContentValues. onPostExecute hands that to
 * sendDownloadResult, which turns it into message 1202 on failure or 1201 otherwise. Both messages
 * carry the URL and the share type, so the receiver can match the result to its request.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

//图片下载线程
public class DownloadImageTask extends AsyncTask<String, Integer, ContentValues> {
	private static String CODE_SHARE_OK_WITH_RETRY = "5009";
	private static String CODE_SHARE_OK_ALT = "5010";
	private static String CODE_ERROR = "5011";
	private static String ERROR_CODE_KEY = "UPDATArrorcode";
	private Handler handler;                 
	private Activity activity;
	private String imageUrl;
	private int shareType;
	private ArrayList<UserInfo> cachedImages = null;
	
	public DownloadImageTask(Handler handler, Activity activity, String imageUrl, int shareType) {
		this.handler = handler;
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.shareType = shareType;
	}
	
	protected ContentValues downloadImage(String... params) {
		HttpURLConnection conn = null;
		ContentValues contentValues = new ContentValues();
		try {
			// The file is named by the URL's hash, so the same URL maps to the same file and is
			// overwritten on each download; a negative hash yields a name such as -42.jpg.
			String path = CommonUtils.getCacheDir() + imageUrl.hashCode() + ".jpg";
			File file = new File(path);
			if(file != null) {
				InputStream in = null;
				OutputStream out = null;
				try {
					URL url = new URL(imageUrl);
				    conn = (HttpURLConnection) url.openConnection();
				    // Connecting may take up to 3 seconds and each read may wait up to 10 seconds.
				    conn.setConnectTimeout(3000);
				    conn.setReadTimeout(10000);
				    conn.setInstanceFollowRedirects(true);
				    in = conn.getInputStream();
				    out = new FileOutputStream(file);
				    CommonUtils.copyStream(in, out);
				    out.close();
				    // Nulling each stream after closing it keeps the finally block from closing it
				    // a second time.
				    out = null;
				    in.close();
				    in = null;
				} catch(Exception e) {
					contentValues.put(ERROR_CODE_KEY, CODE_ERROR);
				} finally {
					if (out != null) try { out.close(); } catch (Exception ignored) {}
					if (in != null) try { in.close(); } catch (Exception ignored) {}
					if (conn != null) conn.disconnect();
				}			
			}
		}catch(Exception e){
			contentValues.put(ERROR_CODE_KEY, CODE_ERROR);
		}
		return contentValues;
		
	}
	
	protected void sendDownloadResult(ContentValues result){
		String errorcode = result.getAsString(ERROR_CODE_KEY);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("download_url", imageUrl);
		bundle.putInt("share_type", shareType);
		if(errorcode != null && (errorcode.equals(CODE_SHARE_OK_ALT) || errorcode.equals(CODE_ERROR) || errorcode.equals(CODE_SHARE_OK_WITH_RETRY))){
			msg.what = 1202;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1201;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected ContentValues doInBackground(String... params) {
		return downloadImage(params);
	}
	@Override
	protected void onPostExecute(ContentValues result) {
		sendDownloadResult(result);
	}
	
	
}
