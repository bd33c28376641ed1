/*
 * Loads a remote image for a chat view as a blurred, resized bitmap and keeps a disk copy for
 * reuse. computeValue looks for a cached file named from the URL under the app directory's files
 * folder and downloads it on a miss. It then decodes the image, blurs it and scales it to the
 * requested size. onResult puts the bitmap into the ImageView, or a flat color on failure. The
 * view is held through a WeakReference so the task does not keep it alive.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.TaskCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

class LoadImageTask implements TaskCallback {
	
	final ChatActivity chatActivity;
	
	private String url;
	private Bitmap bitmap;
	private int width;
	private int height;
	private WeakReference<ImageView> imageViewRef;

	public LoadImageTask(ChatActivity chatActivity, String url, int w, int h,
			ImageView imageView) {
		this.chatActivity = chatActivity;
		this.bitmap = null;
		this.url = url;
		this.width = w;
		this.height = h;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	public int computeValue(Activity activity) {
		// An empty URL fails at once with 0, so onResult shows the placeholder color.
		if(url.length() == 0){
			return 0;
		}
		
		String localname = CommonUtils.getFileName(this.url);
		String filepath = MediaUtils.getDalmeliaDir(activity);
		String localpath = filepath + "files/" + localname;
		FileInputStream is = null;

		try {
			is = new FileInputStream(localpath);
		} catch (FileNotFoundException e) {
			// A cache miss is expected here; is stays null, which selects the download branch
			// below.
			e.printStackTrace();
		}

		if (is == null) {
			InputStream inputstream = null;
			FileOutputStream imageFos = null;
			try {
				URL myFileUrl = new URL(this.url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				// Connect and read each time out after 30 * 1000 = 30000 ms.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setInstanceFollowRedirects(true);
				inputstream = conn.getInputStream();

				File imageCache = new File(localpath);
				imageFos = new FileOutputStream(imageCache);
				// Copied here rather than by CommonUtils.copyStream, which swallows read errors, so
				// an interrupted download reaches the catch below and its partial file is deleted.
				byte[] buf = new byte[5 * 1024];
				int n;
				while ((n = inputstream.read(buf)) != -1) {
					imageFos.write(buf, 0, n);
				}
				imageFos.close();
				inputstream.close();
			} catch (Exception e) {
				try { if (imageFos != null) imageFos.close(); } catch (IOException e2) { }
				try { if (inputstream != null) inputstream.close(); } catch (IOException e2) { }
				// Removing the partial file matters: the next call would otherwise open it as a
				// cache hit and try to decode truncated data.
				new File(localpath).delete();
			}
		}
		
		try {
			// Reopens the freshly downloaded file. If the download failed, the file was deleted,
			// so this throws FileNotFoundException and the task returns 0.
			if (is == null) is = new FileInputStream(localpath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			is = null;
		}
		
		if (is != null) {
			try {
				Bitmap nativeBm = BitmapFactory.decodeStream(is);
				// 高斯模糊
				Bitmap blurredBitmap = BlurUtil.gaussianBlur(nativeBm);
				// Scales to exactly width by height, ignoring the source aspect ratio, with
				// filtering off.
				this.bitmap = Bitmap.createScaledBitmap(blurredBitmap, width, height, false);
			} catch (Throwable th) {
				// Any Throwable from decoding, blurring or scaling, OutOfMemoryError included,
				// leaves bitmap null and makes the task return 0.
				this.bitmap = null;
			} finally {
				try { is.close(); } catch (IOException e) { }
			}
		}
		
		if (this.bitmap == null) {
			return 0;
		}

		return 1;
	}

	@Override
	public void onResult(int state, Activity activity) {
		if (chatActivity.destroyed) return;
		if (this.imageViewRef != null && this.imageViewRef.get() != null) {
			
			ImageView imageView = this.imageViewRef.get();
			
			if (state == 1) {
				if (imageView != null) {
					imageView.setImageBitmap(this.bitmap);
				}
			} else {
				// Any state other than 1 fills the view with a solid ColorDrawable rather than
				// leaving an earlier image in it.
				int bgcolor = 0xffEDEDF2;
				ColorDrawable cd = new ColorDrawable(bgcolor);
				if (imageView != null) {
					imageView.setImageDrawable(cd);
				}
			}
		}
	}

	@Override
	public void onProgress(int value, Activity activity) {
		if (chatActivity.destroyed) return;
	}
}
