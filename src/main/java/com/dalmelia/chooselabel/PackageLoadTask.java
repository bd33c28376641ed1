/*
 * Loads the stickers of one package in the background through StickerManager and posts the outcome
 * to a handler. Both result messages carry the package id under key_packeageid, so the receiver
 * knows which package they concern. A null or empty sticker list, or any exception, sends
 * MSG_PACKAGE_LOAD_FAILED. Otherwise MSG_LABELS_LOADED carries the list as the single element of
 * key_data.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.StickerManager;

import java.util.ArrayList;

public class PackageLoadTask extends AsyncTask<String, Integer, ContentValues> {
	private static String errorCodeKey = "UPDATArrorcode";
	private static String errorCodeServer = "5010";
	private static String errorCodeTimeout = "5011";
	private static String errorCodeNetwork = "5009";
	private static String errorCodeNoData = "1501";
	private Handler handler;
	private Activity activity;
	private String packageId;

	private ArrayList<ChooseLabelData> entries;

	public PackageLoadTask(Handler handler, Activity activity,
			String packageId ) {
		super();
		this.handler = handler;
		this.activity = activity;
		this.packageId = packageId;
	}

	protected ContentValues loadEntries(String... params) {
		ContentValues values = new ContentValues();
		try {
			StickerManager stickerManager = new StickerManager(activity);
			entries = stickerManager.getStickers(packageId);
			
			// An empty list is a failure here, reported with the timeout code just like an
			// exception.
			if (entries != null && entries.size() > 0) {

			} else {
				values.put(errorCodeKey, errorCodeTimeout);
			}
		} catch (Exception e) {
			values.put(errorCodeKey, errorCodeTimeout);
		}
		return values;
	}

	protected void sendPackageResult(ContentValues values) {
		String errorCode = values.getAsString(errorCodeKey);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Set before branching so that both the failure and the success message name the package.
		bundle.putString("key_packeageid", packageId);
		if (errorCode != null && (errorCode.equals(errorCodeServer) || errorCode.equals(errorCodeTimeout) || errorCode.equals(errorCodeNetwork) || errorCode.equals(errorCodeNoData))) {
			msg.what = ChooseLabelHandler.MSG_PACKAGE_LOAD_FAILED;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = ChooseLabelHandler.MSG_LABELS_LOADED;
			// The sticker list is wrapped inside another list so a single putParcelableArrayList
			// call carries it. The raw cast lets that nested list pass as the method's argument
			// type.
			ArrayList<ArrayList<ChooseLabelData>> tempData = new ArrayList<ArrayList<ChooseLabelData>>();
			tempData.add(entries);
			bundle.putParcelableArrayList("key_data", (ArrayList) tempData);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}


	@Override
	protected ContentValues doInBackground(String... params) {
		return loadEntries(params);
	}

	@Override
	protected void onPostExecute(ContentValues result) {
		sendPackageResult(result);
	}

}
