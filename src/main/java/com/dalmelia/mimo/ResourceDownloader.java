/*
 * Downloads a record zip and then its cover zip into a "mimo" folder under
 * MediaUtils.getDalmeliaDir, unpacking each into a folder named like the zip without its
 * extension. computeValue fetches the cover only after the record succeeds and returns 0 or -1.
 * Progress passes through LoadingTask.reportProgress to onProgress, which moves the item's
 * progress bar. onResult clears the item's loading look, calls cancelLoad and, on success, passes
 * the record details to recordClickListener. A zip already on disk is not downloaded again, but is
 * still unpacked.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.Context;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ResourceDownloader implements TaskCallback{
	final PickerPagerViewItem item;
	private LoadingTask callback = null;
	/**
	 * Running total shared by both downloads: each download starts from the value the previous one
	 * reached, so with known lengths the record fills 0 to 50 and the cover 50 to 100.
	 */
	int progress = 0;
	
	public ResourceDownloader(PickerPagerViewItem item, LoadingTask callback){
		this.item = item;
		
		this.callback = callback;
	}
	
	private void updateProgress(int count) {
		if(callback!=null){
			callback.reportProgress(count);
		}
	}
	
	private boolean downloadAndUnzip(String zipUrl, Context context, boolean progressSection){
		boolean ret = true;
		
		String path = MediaUtils.getDalmeliaDir(context) + "mimo" + File.separator;
		MediaUtils.ensureDir(path);
		// For ".../mimo/a.zip" the unpack folder is ".../mimo/a/".
		String zipFile = path + CommonUtils.getFileName(zipUrl);
		String unzipDir = zipFile.substring(0, zipFile.lastIndexOf('.')) + File.separator;
		File file = new File(zipFile);
		// Only an existing file is checked, so any failure below must delete the file to allow a
		// retry.
		if(!file.isFile()){
			//download
	        HttpClient httpClient = MyApplication.getHttpClient();
	        MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_DEFAULT);
	        
	        HttpGet httpGet = new HttpGet(zipUrl);
	        FileOutputStream out = null;
	        InputStream is = null;
	        
			try {
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				
                is = entity.getContent();
                if (is != null) {
                    File rawAvatarFile = new File(zipFile);
                    out = new FileOutputStream(rawAvatarFile);
                    byte[] buf = new byte[10 * 1024];

                    int ch = -1;
                    int current = 0;
                    int lastPercent = 0;
                    int baseProgress = progress;
                    while ((ch = is.read(buf)) != -1) {
                        out.write(buf, 0, ch);
                        current += ch;
                        
                        // The value is halved, so it runs 0 to 50: 5120 of 10240 bytes gives 25, and
                        // 0 while the length is unknown.
                        int percent = length > 0 ? (int)(current*100/length)/2 : 0;
                        progress = baseProgress + percent;
                        // Reports only when the percent changes, so reads of 10 KB chunks do not
                        // report every pass.
                        if(lastPercent!=percent) {
                        	lastPercent = percent;
                        	updateProgress(progress);
                        }
                    }

                    out.flush();
                }
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				ret = false;
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			} catch (Throwable e) {
				ret = false;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Throwable t) {
					}
				}
				if (out != null) {
					try {
						out.close();
						out = null;
					} catch (Throwable t) {
					
					}
				}
			}
		}
		// Removes a partial zip so the existence check above does not reuse it.
		if(!ret){
			file.delete();
		}
		if(ret && new File(zipFile).isFile()){
			//unzip
			MediaUtils.ensureDir(unzipDir);
			
			try{
				ZipUtils.unzipFile(zipFile, unzipDir);
				File f = new File(unzipDir);
				// A missing or empty unpack folder counts as failure, and the zip is deleted so
				// the next call downloads it again.
				if(!f.isDirectory()){
					throw new Exception();
				}
				File[] files = f.listFiles();
				if(files==null||files.length==0){
					throw new Exception();
				}
			}catch(Throwable e){
				new File(zipFile).delete();
				ret = false;
			}
		}
		return ret;
	}
	
	@Override
	public int computeValue(Activity callback) {
		int ret = 0;
		
		// The record comes first; the cover is fetched only if it succeeded, and either failure
		// gives -1.
		boolean record = downloadAndUnzip(item.recordUrl, callback, true);
		if(record){
			boolean cover = downloadAndUnzip(item.recordCoverUrl, callback, false);
			if(!cover){
				ret = -1;
			}
		}else{
			ret = -1;
		}
		return ret;
	}

	@Override
	public void onResult(int result, Activity callback) {
		// The cover filter is cleared and the bar hidden whatever the result, before cancelLoad.
		item.coverView.setColorFilter(0);
		item.progressView.setVisibility(View.INVISIBLE);
		item.cancelLoad();
		if(result>=0){
			if(item.recordClickListener!=null){
				item.recordClickListener.onSelected(item, item.recordUrl, item.recordCoverUrl, item.recordTitle, item.recordExtra);
			}
		}
	}

	@Override
	public void onProgress(int progress, Activity callback) {
		// Values outside 1 to 100 are ignored, and 95 or more is drawn as full, so 97 shows 100.
		if(progress>0&&progress<=100){
			if(progress>=95){
				progress = 100;
			}
			item.progressView.setProgress(progress);
		}
	}
}
