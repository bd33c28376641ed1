package com.dalmelia.weimicreate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ImageUploader;
import com.dalmelia.loadimage.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Passes sourceUrl to searchTags and downloads the returned entries as URLs. The list and cursor
 * live in FontManager (wordList, index), so they outlive this task. Files go to dalmelia/create/.
 */
class PicDownloadTask implements TaskCallback {
	private String sourceUrl;
	private Handler handler;
	public String currentUrl = "";
	public String localPath = "";
	public boolean stopped = false;

	public PicDownloadTask(String url, Handler handler) {
		this.sourceUrl = url;
		this.handler = handler;
	}

	/**
	 * True when a file named after the URL's last segment already exists in dalmelia/create/. It
	 * creates that directory as a side effect.
	 */
	private boolean isCached(String url, Context owner) {
		if (url == null || url.length() == 0) {
			return false;
		}

		String picName = CommonUtils.getFileName(url);
		String tempDir = MediaUtils.getDalmeliaDir(owner);
		tempDir += "create/";
		MediaUtils.ensureDir(tempDir);

		String location = tempDir + picName;
		if (new File(location).isFile()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies to end of stream in 50 KB chunks. A read or write error is thrown to the caller.
	 */
	private void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024 * 50;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Return codes are these:
	 */
	@Override
	public int computeValue(Activity owner) {
		ImageUploader imageUploader = new ImageUploader(owner);

		int ret = -1;
		try {
			Message msge = null;
			
			// A cursor past the end forces a new search for the same term.
			if(FontManager.getInstance().index>=FontManager.getInstance().wordList.size()){
				FontManager.getInstance().fontNames=null;
			}
			// Searches when there are no results yet or the term changed beyond letter case, as in
			// NewDalmeliaCreate. A new term clears the list and resets index; the same term appends
			// to the list.
			if (FontManager.getInstance().fontNames == null||(!(FontManager.getInstance().defaultText.equalsIgnoreCase(sourceUrl)))){
				msge = new Message();
				msge.what = PicChangeInfo.MSG_SHOW_PROGRESS;
				// Progress is shown before the blocking search.
				handler.sendMessage(msge);
				if(!(FontManager.getInstance().defaultText.equalsIgnoreCase(sourceUrl))){
					FontManager.getInstance().wordList.clear();
					FontManager.getInstance().index = 0;
				}
				FontManager.getInstance().fontNames = imageUploader.searchTags(sourceUrl);
				for (int i = 0; i < FontManager.getInstance().fontNames.length; i++){
					FontManager.getInstance().wordList.add(FontManager.getInstance().fontNames[i]);
				}
				FontManager.getInstance().defaultText = sourceUrl;
				
			}

			
			// Guards the get(index) calls below.
			if (FontManager.getInstance().wordList.size() == 0 || FontManager.getInstance().index >= FontManager.getInstance().wordList.size()) {
				return -2;
			}

			ret = -6;
			HttpGet httpGet = new HttpGet(FontManager.getInstance().wordList.get(FontManager.getInstance().index));
			currentUrl = FontManager.getInstance().wordList.get(FontManager.getInstance().index);

			String downloadFile;
			String eventflowTempDir = MediaUtils.getDalmeliaDir(owner);
			downloadFile = eventflowTempDir + "create/";
			MediaUtils.ensureDir(downloadFile);

			String downloadFilePath = CommonUtils.getFileName(currentUrl);
			downloadFilePath = downloadFile + downloadFilePath;
			// Set before the cache check so the handler gets the path for cached hits too.
			localPath = downloadFilePath;
			if (isCached(currentUrl, owner)) {
				return 0;
			}

			// Only sends progress if the search branch has not already sent it.
			if (msge == null) {
				msge = new Message();
				msge.what = PicChangeInfo.MSG_SHOW_PROGRESS;
				handler.sendMessage(msge);
			}

			HttpClient client = MyApplication.getHttpClient();
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_DEFAULT);
			HttpResponse httpResponse = client.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					try {
						ret = -4;
						// Below ICE_CREAM_SANDWICH the download is re-decoded and re-saved as JPEG in
						// place; from it on the raw bytes are kept.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							File file = new File(downloadFilePath);
							FileOutputStream fos = new FileOutputStream(file);
							copyStream(instream, fos);
							fos.close();
							CommonUtils.saveBitmapAsJpeg(CommonUtils.decodeFileWithOptions(file, 0, false), downloadFilePath);
						} else {
							File file = new File(downloadFilePath);
							FileOutputStream fos = new FileOutputStream(file);
							copyStream(instream, fos);
							fos.close();
						}
					} finally {
						instream.close();
					}

					ret = 0;
				} else {
					ret = -5;
				}
			} else {
				ret = -3;
			}
		} catch (Exception ex) {
			// A download cut off while writing leaves a partial file, which isCached would reuse.
			if (ret == -4) {
				new File(localPath).delete();
			}
		}
		return ret;
	}

	@Override
	public void onResult(int ret, Activity owner) {
		// Set before the message so isStopped is already true when the handler runs.
		stopped = true;
		Message msge = new Message();
		// 0 reaches the success branch of PicChangeHandler; negative codes reach its default
		// branch.
		msge.what = ret;
		handler.sendMessage(msge);
	}

	@Override
	public void onProgress(int progress, Activity owner) {

	}
}
