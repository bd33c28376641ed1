/*
 * Downloads a file over HTTP into the app's chat folder, named after the URL's file name, and
 * reports success as a boolean. downloadFile fetches with the shared client and streams the body
 * to disk through copyStream. On older systems it can route an image through a decode-and-resave
 * step. Any failure ends as false rather than as an exception.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ChatFileDownloader {

	/**
	 * Subfolder under the app folder. EmoticonManager.needsDownload builds the same path to look
	 * for an existing download.
	 */
	public static String CHAT_DIR = "chat/";
	
	/**
	 * Does nothing for a null stream and closes neither stream on success. A read or write error
	 * closes the output stream and is rethrown unchecked, so the caller can tell a partial copy
	 * from a full one.
	 */
	private static void copyStream(final InputStream is, final OutputStream os) {

		if (is == null) {
			return;
		}
		final byte[] buf = new byte[1024];
		int count;
		try {
			final InputStream bufferedInputStream = is;
			while (true) {
				count = bufferedInputStream.read(buf, 0, 1024);
				if (count == -1) {
					break;
				}
				os.write(buf, 0, count);
			}
		} catch (final Exception e) {
			try {
				os.close();
			} catch (final Exception closeError) {
			}
			throw new RuntimeException(e);
		}
	}
	
	public static boolean downloadFile(Context context, String fileUrl, boolean genursmall) {
		boolean ok = false;
		try {
			HttpGet httpGet = new HttpGet(fileUrl);
			HttpClient client = MyApplication.getHttpClient();
			// The long timeout is set before execute so that it covers this request.
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_LONG);
			HttpResponse response = client.execute(httpGet);
			// Only a 200 response with a body is saved. Any other status returns false without
			// touching the disk.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					String saveFilePath = null;
					try {
						String dalmeliaDir = MediaUtils.getDalmeliaDir(context);
						String chatDir = dalmeliaDir + CHAT_DIR;
						MediaUtils.ensureDir(chatDir);
						String fileName = MediaUtils.getFileName(fileUrl);
						saveFilePath = chatDir + fileName;
						
						// With genursmall set below API 14, the body goes to a _tmp file first. It
						// is then decoded into a bitmap, written to the final path through
						// saveBitmapAsJpeg, and the temporary file is removed. In every other case
						// the bytes are stored as received.
						if(genursmall){
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){ // under Android 4.0
								String saveFilePath_temp = saveFilePath + "_tmp";
								File saveFile_temp = new File(saveFilePath_temp);
								FileOutputStream fos_temp = new FileOutputStream(saveFile_temp);
								copyStream(is, fos_temp);
								fos_temp.close();
								Bitmap tempBitmap = CommonUtils.decodeFileWithOptions(saveFile_temp, 0, false);
								CommonUtils.saveBitmapAsJpeg(tempBitmap, saveFilePath);
								saveFile_temp.delete();
							}else{  // Android 4.0 and above
								File saveFile = new File(saveFilePath);
								FileOutputStream fos = new FileOutputStream(saveFile);
								copyStream(is, fos);
								fos.close();
							}
						}else{
							File saveFile = new File(saveFilePath);
							FileOutputStream fos = new FileOutputStream(saveFile);
							copyStream(is, fos);
							fos.close();
						}
						
						// Reached only if every write step above finished without throwing.
						ok = true;
					} catch (Exception e) {
						// A partial file would be taken for a finished download later on.
						if (saveFilePath != null) {
							new File(saveFilePath).delete();
						}
					} finally {
						if (is != null) {
							is.close();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Exceptions from the request or from closing the stream are swallowed by the outer catch,
		// so callers see only this flag.
		return ok;
	}
	
}
