/*
 * Downloads an image URL to localPath so it can be saved to the device gallery. computeValue
 * fetches it with the app's shared HttpClient, switched to the long socket timeout, and writes the
 * response body to the file. Below API level 14 it then decodes the file and rewrites it as JPEG.
 * It returns 0 on success and a negative code for each failure. onResult acts only on 0, showing a
 * toast and asking the media scanner to index the file.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class SaveFileTask implements TaskCallback {
	
	final ChatActivity chatActivity;
	
	private String url;
	private String localPath;

	public SaveFileTask(ChatActivity chatActivity, String url, String localPath) {
		this.chatActivity = chatActivity;
		this.url = url;
		this.localPath = localPath;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. A null input writes nothing. On an
	 * exception the output stream is closed and the exception is rethrown unchecked to the caller.
	 */
	private void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		if (is != null) {
			try {
				byte[] bytes = new byte[buffer_size];
				while (true) {
					int count = is.read(bytes, 0, buffer_size);
					if (count == -1)
						break;
					os.write(bytes, 0, count);
				}
			} catch (Exception ex) {
				try {
					os.close();
				} catch (Exception closeEx) {
				}
				throw new RuntimeException(ex);
			}
		}
	}

	@Override
	public int computeValue(Activity activity) {
		// Android 4.0 以下，下载后重新保存成 JPEG 格式
		
		try {
			// ret stays 0 only when the file was written without an exception. The other codes are
			// -3 for no entity, -4 for a write or re-encode failure and -6 for a non-200 status.
			// -2 covers anything thrown outside those steps, such as a failed execute.
			int ret = 0;
			HttpGet request = new HttpGet(url);
			HttpClient httpClient = MyApplication
					.getHttpClient();
			
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_LONG);
			
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					try {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							// JPEG格式
							File imageFile = new File(localPath);
							FileOutputStream fos = new FileOutputStream(
									imageFile);
							// On failure copyStream closes fos itself before rethrowing, so
							// control skips fos.close and lands in the catch that sets -4.
							copyStream(is, fos);
							fos.close();
							
							// 重新解码
							Bitmap bmp = CommonUtils.decodeFileWithOptions(imageFile, 0, false);
							
							// 重新保存
							CommonUtils.saveBitmapAsJpeg(bmp, localPath);
							
						} else {
							// 直接用原始数据保存
							File imageFile = new File(localPath);
							FileOutputStream fos = new FileOutputStream(
									imageFile);
							copyStream(is, fos);
							fos.close();
						}
					} catch (Exception ex) {
						// Catches the RuntimeException from copyStream, file-open errors, and
						// decode or JPEG save failures alike.
						ret = -4;
						// The partial file is not kept in the picture directory.
						new File(localPath).delete();
					} finally {
						// The entity stream is closed on every path, and errors while closing are
						// ignored.
						if (is != null) {
							try {
								is.close();
							} catch (Exception ex) {
							}
						}
					}
				} else {
					ret = -3;
				}
			} else {
				ret = -6;
			}
			
			return ret;
		} catch (Exception e) {
		}

		return -2;
	}

	@Override
	public void onResult(int state, Activity activity) {
		if (chatActivity.destroyed) return;
		// Only 0 counts as success; every negative code ends without a toast.
		if (state == 0) {
			Toast.makeText(activity, "已保存到本地相册", Toast.LENGTH_SHORT).show();
			
			// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI makes the media
			// scanner index the new file so gallery apps list it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
            intent.setData(Uri.fromFile(new File(localPath)));  
            
            chatActivity.sendBroadcast(intent);  
		}
	}

	@Override
	public void onProgress(int value, Activity activity) {
		if (chatActivity.destroyed) return;
	}

}
