/*
 * Uploads the owner's chosen pictures and then publishes the post text with its place name and
 * image list, working as a TaskCallback. computeValue does the network work and onResult reports
 * back on the owner. computeValue fills urls and thumbs in pairs, one per uploaded picture, and
 * buildImagesJson reads them back together with each cached file's size. The returned state is 0
 * on success and -1 when an upload fails. It is -2 when the post call fails or the image JSON
 * could not be built; onResult closes the owner only on 0.
 */
package com.dalmelia.socialcircle;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.ImageUploader;
import com.dalmelia.api.SocialApi;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.ImageSize;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.TaskCallback;

import com.tracking.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CirclePublisher implements TaskCallback {

	/**
	 * Remote image URLs, index-aligned with thumbs; an entry goes into both lists only after a
	 * successful upload.
	 */
	ArrayList<String> urls;
	ArrayList<String> thumbs;
	final CreateBlogofSocialCircle owner;

	public CirclePublisher(CreateBlogofSocialCircle owner)
	{
		this.owner = owner;
		urls = new ArrayList<String>();
		thumbs = new ArrayList<String>();
	}
	
	/**
	 * Builds {"images":[{url,thumb,width,height},...]}, with the sizes as strings read from each
	 * cached upload. It indexes thumbs by the url index. It returns an empty string when nothing
	 * was uploaded and null when any step throws.
	 */
	private String buildImagesJson() {
		String images = "";
		if (urls.size() != 0 && thumbs.size() != 0) {
			JSONObject picObject = new JSONObject();
			JSONArray array = new JSONArray();
			try {
				for (int i = 0; i < urls.size(); i++) {
					JSONObject objectItem = new JSONObject();
					objectItem.put("url", urls.get(i));
					objectItem.put("thumb", thumbs.get(i));
					// Reads the size from the copy that moveImageFile renamed into the files
					// folder under the URL's file name.
					String imgPath = MediaUtils.getDalmeliaDir(owner) + "files"
							+ File.separator + CommonUtils.getFileName(urls.get(i));
					ImageSize imageSize = BitmapLoader.readBounds(imgPath);
					objectItem.put("width", Integer.valueOf(imageSize.width).toString());
					objectItem.put("height",Integer.valueOf(imageSize.height).toString());
					array.put(objectItem);
				}
				picObject.put("images", array);
				images = picObject.toString();
			} catch (Throwable e) {
				images = null;
			}
		}
		return images;
	}

	/**
	 * Renames the prepared upload file at newPath to files/ plus the URL's file name inside the
	 * app directory, which is where buildImagesJson later reads its size.
	 */
	private void moveImageFile(String oldPath, String newPath, String url) {
		File oldFile = new File(newPath);
		String cacheFilePath = MediaUtils.getDalmeliaDir(owner) + "files"
				+ File.separator + CommonUtils.getFileName(url);
		oldFile.renameTo(new File(cacheFilePath));
	}
	
	@Override
	public int computeValue(Activity activity) {
		int state = 0;
		String locName = "火星";
		double longitude = 0, latitude = 0;
		String images = "";
		SocialApi socialApi = new SocialApi();
		ImageUploader imageUploader = new ImageUploader(activity);
		boolean succ = true;
		for (int i = 0; i < owner.picPaths.size(); i++) 
		{
			String imagePath = owner.picPaths.get(i);
			UploadTarget target = owner.buildImageInfo(imagePath);
			// One first attempt; if it fails, the inner loop retries up to four more times (j = 0
			// to 3) before giving up.
			if (!imageUploader.uploadThumbnail(target.path, target.minWidth,target.minHeight)) {
				int j = 0;
				for (j = 0; j <= 3; j++)
				{
					if (imageUploader.uploadThumbnail(target.path,target.minWidth, target.minHeight)) 
					{
						moveImageFile(imagePath, target.path,imageUploader.getResult().url);
						urls.add(imageUploader.getResult().url);
						thumbs.add(imageUploader.getResult().thumbUrl);
						break;
					}
				}
				// j only passes 3 when every retry failed; the outer loop then stops and state
				// becomes -1.
				if (j > 3) {
					succ = false;
					break;
				}
				continue;
			 }
			 else 
			 {
				moveImageFile(imagePath, target.path, imageUploader.getResult().url);
				urls.add(imageUploader.getResult().url);
				thumbs.add(imageUploader.getResult().thumbUrl);
			 }
		}
		
		if (!succ) {
			state = -1;
		} else {
			boolean pubSucc = true;
			if (state == 0 && urls.size() == thumbs.size()) {
				// Uses the picked place name only when locIndex points inside a non-empty list;
				// otherwise the default name stays.
				if (owner.locations != null && owner.locations.size() > 0
						&& owner.locIndex < owner.locations.size()) {
					locName = owner.locations.get(owner.locIndex);
				}
				FontManager fontManager = FontManager.getInstance();
				double MARS_LATITUDE = fontManager.getLatitude(MyApplication.getInstance());
				double MARS_LONGITUDE = fontManager.getLongitude(MyApplication.getInstance());
				// The default name sends zero coordinates; any chosen place sends the coordinates
				// read from FontManager.
				if (locName.equalsIgnoreCase("火星")) {
					longitude = 0;
					latitude = 0;
				} else {
					longitude = MARS_LONGITUDE;
					latitude = MARS_LATITUDE;
				}
				images = buildImagesJson();
				// A null image JSON counts as failure without calling addNote; with no pictures
				// the empty string is sent.
				pubSucc = images != null && socialApi.addNote(owner.content, longitude,latitude, locName, images);
				if (!pubSucc) {
					state = -2;
				}
			} else {
				state = -1;
			}
		}
		return state;
	}

	@Override
	public void onProgress(int value, Activity activity) {

	}
	
	@Override
	public void onResult(int result,Activity activity) {
		// Skips all UI work once the owner is destroyed, since the task can finish after the
		// activity is gone.
		if (!owner.destroyed) {
			if (owner.progressDialog != null)
				owner.progressDialog.dismiss();
			if (result != 0) {
				Toast.makeText(activity, "发布失败，请重试", Toast.LENGTH_SHORT).show();
			} else {
				// urls is empty only when no picture was uploaded, and that decides which
				// analytics event is sent.
				if (urls.size() == 0) {
					Analytics.onEvent(activity, "circle_publish_nopic_send_succ");
				} else {
					Analytics.onEvent(activity, "circle_publish_pic_send_succ");
				}
				
				Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
				// Returns result code 99 to the starting activity, then closes with a custom exit
				// animation.
				owner.setResult(99);
				owner.finish();
				owner.overridePendingTransition(R.anim.userinfo_left_in,
						R.anim.userinfo_right_out);
			}
		}
	}
}
