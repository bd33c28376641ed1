/*
 * Refreshes the cover off the UI thread. It loads the cover info from the owning CoverApi and
 * deletes the cached file when no URL is given. Otherwise it downloads the image when its md5
 * differs from the saved one or the file is missing. After a complete download it stores the URL
 * and md5 in the owner's preferences, so later runs skip the download.
 */
package com.dalmelia.api;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalmelia.loadimage.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class CoverDownloadTask extends AsyncTask<Void, Void, Void> {
	final CoverApi owner;
	
	CoverDownloadTask(CoverApi owner) {
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		
		try {
			CoverInfo coverInfo = owner.loadCoverInfo();
			if(coverInfo != null) {
				File file = new File(owner.coverPath);
				
				// An empty URL means no cover is offered, so the cached image is removed.
				if(coverInfo.getUrl().equals("")) {
					file.delete();
				}else if(!coverInfo.getMd5().equals(owner.getSavedMd5()) || !file.exists()) {
					FileOutputStream ostream = null;
					InputStream istream = null;
					boolean downloaded = false;
					
					HttpClient httpClient = MyApplication.getHttpClient();
					MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_SHORT);
					HttpGet get = new HttpGet(coverInfo.getUrl());
					HttpResponse response;
					try {
						response = httpClient.execute(get);
						istream = response.getEntity().getContent();
						// The body stream is opened before the status check. A non-200 status
						// throws here, so nothing is written and ostream stays null.
						if (response.getStatusLine().getStatusCode() != 200) {
							throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
						}
						
						if(istream != null) {
				    		File f = new File(owner.coverPath);
				    		ostream = new FileOutputStream(f);
				    		
				    		byte[] b = new byte[1024];  
			                int offset = -1;
			                // Each read returns the number of bytes placed in b, so only that many
			                // are written; -1 marks the end of the stream.
			                while((offset = istream.read(b)) != -1) {
			                	ostream.write(b, 0, offset);  
			                }
			                ostream.flush();
	                    }
						
		                if(ostream != null)
		                {
		                	ostream.close();
		                	// Set only after the whole body has been copied and the file closed;
		                	// an exception before this point leaves it false.
		                	downloaded = true;
		                }
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if(ostream != null) ostream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if(istream != null) istream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// The md5 is saved only after a full download, so after a failed attempt the
					// saved md5 still differs and the next run tries again.
					if(downloaded) {
						SharedPreferences.Editor editor = owner.prefs.edit();
						editor.putString("url", coverInfo.getUrl());
						editor.putString("md5", coverInfo.getMd5());
						editor.commit();
					} else if(ostream != null) {
						file.delete();
					}
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return null;
	}
		
}
