/*
 * Downloads the item's background file from bkUrl into a "mimo" folder under
 * MediaUtils.getDalmeliaDir, skipping the download when that file already exists, and reports 0 to
 * 100 progress through LoadingTask. computeValue maps success to 0 and failure to -1. onResult
 * resets the item's cover filter and progress view, calls cancelLoad and, on success, passes bkUrl
 * to bkClickListener.onItemPicked. Unlike ResourceDownloader it treats any status other than 200
 * as failure and does no unzipping.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class SimpleDownloader implements TaskCallback{
	final PickerPagerViewItem item;
	private LoadingTask callback = null;
	
	public SimpleDownloader(PickerPagerViewItem item, LoadingTask callback){
		this.item = item;
		
		this.callback = callback;
	}
	
	private void updateProgress(int count) {
		if(callback!=null){
			callback.reportProgress(count);
		}
	}
	
	private boolean downloadFile(Context context){
		boolean ret = true;
		
		String path = MediaUtils.getDalmeliaDir(context) + "mimo" + File.separator;
		MediaUtils.ensureDir(path);
		String file = path + CommonUtils.getFileName(item.bkUrl);
		File tmp = new File(file);
		if(!tmp.isFile()){
			//download
	        HttpClient httpClient = MyApplication.getHttpClient();
	        MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_DEFAULT);
	        
	        HttpGet httpGet = new HttpGet(item.bkUrl);
	        FileOutputStream out = null;
	        InputStream is = null;
	        
			try {
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				
                is = entity.getContent();
                // A status other than 200 is thrown and caught below, so an error body is never
                // kept as the file.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
                }
                if (is != null) {
                    File rawAvatarFile = new File(file);
                    out = new FileOutputStream(rawAvatarFile);
                    byte[] buf = new byte[10 * 1024];

                    int ch = -1;
                    int current = 0;
                    int lastPercent = 0;
                    while ((ch = is.read(buf)) != -1) {
                        out.write(buf, 0, ch);
                        current += ch;
                        
                        // This uses the full 0 to 100 scale: 2560 of 10240 bytes gives 25, and 0
                        // while the length is unknown. Progress is reported only on change.
                        int percent = length > 0 ? (int)(current*100/length) : 0;
                        if(lastPercent!=percent) {
                        	lastPercent = percent;
                        	updateProgress(percent);
                        }
                    }

                    out.flush();
                }
                // The file is closed before the re-encode below, so the decoder reads the whole
                // download.
                if (out != null) {
                    out.close();
                    out = null;
                }

                // Below Ice Cream Sandwich the saved file is decoded and written back as JPEG
                // under the same path.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    CommonUtils.saveBitmapAsJpeg(CommonUtils.decodeFileWithOptions(new File(file), 0, false), file);
                }
			} catch (Throwable e) {
				ret = false;
			} finally {
				if (out != null) {
					try {
						out.close();
						out = null;
					} catch (Throwable t) {
					
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Throwable t) {
					
					}
				}
				// Removes the partial file so the existence check above does not reuse it on the
				// next call.
				if (!ret) {
					tmp.delete();
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public int computeValue(Activity callback) {
		return downloadFile(callback) ? 0 : -1;
	}

	@Override
	public void onResult(int result, Activity callback) {
		item.coverView.setColorFilter(0);
		item.progressView.setVisibility(View.INVISIBLE);
		item.cancelLoad();
		if(result>=0){
			if(item.bkClickListener!=null){
				item.bkClickListener.onItemPicked(item, item.bkUrl);
			}
		}
	}

	@Override
	public void onProgress(int progress, Activity callback) {
		// A value of 0 or outside 1 to 100 leaves the bar unchanged.
		if(progress>0&&progress<=100){
			item.progressView.setProgress(progress);
		}
	}
}
